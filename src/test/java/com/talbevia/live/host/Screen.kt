package com.talbevia.live.host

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

    /** Draws a frame of every window, as a phone's screen does: scrolls and animations that advance on draw go on. */
    fun frame() {
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888))
        windows().forEach { it.draw(canvas) }
    }

    fun all(v: View): List<View> =
        if (!v.isShown) emptyList() else listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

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
        if (!v.isShown) return
        val id = idName(v)
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }
        if (id != null || text != null) {
            append("  ".repeat(depth) + "${v.javaClass.simpleName}#${id ?: "-"}" + (text?.let { " \"$it\"" } ?: "") + "\n")
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    /** The shown view with this id name or text, searched from the topmost window down. */
    fun find(key: String): View? {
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
     * A finger on the middle of [v], through its window as a phone delivers it: held [holdMs], moved [dy] px
     * (a swipe), then lifted.
     */
    fun touch(v: View, dy: Float, holdMs: Long) {
        shadowOf(Looper.getMainLooper()).idle() // pending layout first: the finger lands where the view is drawn
        frame()
        val root = v.rootView
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val x = at[0] + v.width / 2f
        val y = at[1] + v.height / 2f
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, ey: Float) =
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, ey, 0))
        send(MotionEvent.ACTION_DOWN, y)
        if (holdMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs))
        for (step in 1..5) {
            if (dy != 0f) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                send(MotionEvent.ACTION_MOVE, y + dy * step / 5)
            }
        }
        send(MotionEvent.ACTION_UP, y + dy)
    }
}
