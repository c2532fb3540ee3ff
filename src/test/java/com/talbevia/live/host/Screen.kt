package com.talbevia.live.host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What a person sees: the shown windows (activities, dialogs, popups), bottom first, and their views. */
object Screen {
    fun windows(): List<View> = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown }

    private var screen: Bitmap? = null

    /**
     * Draws a frame of every window at its size, as a phone's screen does: scrolls and animations that advance on
     * draw go on (a smaller canvas would clip them away).
     */
    fun frame() {
        for (window in windows()) {
            if (window.width <= 0 || window.height <= 0) continue
            val bitmap = screen?.takeIf { it.width == window.width && it.height == window.height }
                ?: Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888).also { screen = it }
            window.draw(Canvas(bitmap))
        }
    }

    /** Shown and at least partly inside its window's visible area (not on a pager's page off screen). */
    fun onScreen(v: View) = v.isShown && v.getGlobalVisibleRect(Rect())

    fun all(v: View): List<View> =
        if (!onScreen(v)) emptyList() else listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    fun idName(v: View): String? = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null

    /** Each shown window, and in it each shown view with an id or a text, as `Type#id "text"`. */
    fun text(): String = buildString {
        for (root in windows()) {
            append("== window ${(root.layoutParams as? WindowManager.LayoutParams)?.title}\n")
            dump(root, 1)
        }
    }

    /** The same for one view and what it holds. */
    fun text(view: View): String = buildString { dump(view, 0) }

    private fun StringBuilder.dump(v: View, depth: Int) {
        if (!onScreen(v)) return
        val id = idName(v)
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }
        if (id != null || text != null) {
            append("  ".repeat(depth) + "${v.javaClass.simpleName}#${id ?: "-"}" + (text?.let { " \"$it\"" } ?: "") + "\n")
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    /** The shown view on screen with this id name or text, searched from the topmost window down, once laid out. */
    fun find(key: String): View? {
        shadowOf(Looper.getMainLooper()).idle()
        for (root in windows().asReversed()) {
            all(root).firstOrNull { idName(it) == key }?.let { return it }
            all(root).firstOrNull { (it as? TextView)?.text?.toString() == key }?.let { return it }
        }
        return null
    }

    /** A finger on the view with this id name or text, as a person taps; then what is due runs. */
    fun tap(key: String) {
        touch(find(key) ?: throw AssertionError("no shown view \"$key\"\n" + text()), 0f, 0L)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A finger on the middle of [v]'s shown part, through its window as a phone delivers it: held [holdMs], moved
     * [dy] px down and [dx] px right (a swipe), then lifted.
     */
    fun touch(v: View, dy: Float, holdMs: Long, dx: Float = 0f) {
        shadowOf(Looper.getMainLooper()).idle() // pending layout first: the finger lands where the view is drawn
        frame()
        val root = v.rootView
        val shown = Rect().also { v.getGlobalVisibleRect(it) } // the part inside the window: the finger lands there
        val x = shown.exactCenterX()
        val y = shown.exactCenterY()
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, ex: Float, ey: Float) =
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, ex, ey, 0))
        send(MotionEvent.ACTION_DOWN, x, y)
        if (holdMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs))
        for (step in 1..5) {
            if (dx != 0f || dy != 0f) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                send(MotionEvent.ACTION_MOVE, x + dx * step / 5, y + dy * step / 5)
            }
        }
        send(MotionEvent.ACTION_UP, x + dx, y + dy)
    }
}
