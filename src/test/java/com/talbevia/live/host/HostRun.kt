/*
 * Runs the app under Robolectric as an interactive session: run() starts the manifest's launcher
 * intent, then reads commands one line at a time and hands them to Screen, to HostApp's backend
 * calls or to the helpers here. The stack list holds one ActivityController per activity, bottom
 * first, and start and settle keep it in step with what the app starts and finishes, in the
 * system's lifecycle order and launch modes. After every command, settle drains the main looper
 * and follows those changes. pendingPick carries a content request from start to the pick command.
 */
package com.talbevia.live.host

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The host's part of a start (not a unit test: surefire's includes skip it; Start runs it). It starts the manifest's
 * launcher activity, follows every activity the app starts or finishes, and takes a person's commands.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostRun {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The last entry is the top activity; an entry can be finishing until settle removes it.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    /**
     * Index into ShadowLog's list, so printLogs prints each entry only once.
     */
    private var logsSeen = 0
    /**
     * The toast text shown by the previous screen command, for the "(seen)" mark.
     */
    private var lastToast: CharSequence? = null

    @Test
    fun run() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (launch == null) {
            println("no launcher activity in the manifest yet: nothing to start")
            return
        }
        // as a phone does at install: the permissions the manifest asks for are granted
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        start(launch)
        settle()
        println(HELP)
        // The host.commands property (Start's --commands) names a command file; without it,
        // commands come from standard input, and end of input ends the loop.
        val input = System.getProperty("host.commands")?.let { File(it).bufferedReader() } ?: System.`in`.bufferedReader()
        while (true) {
            print("> ")
            val line = input.readLine() ?: break
            // A limit of 3 keeps spaces in the last argument: "type query hello world" gives
            // ["type", "query", "hello world"]; rest() joins parts 1 and 2 again, so "tap Sign in"
            // looks for the text "Sign in".
            val parts = line.trim().split(Regex("\\s+"), limit = 3)
            // Echoed only when reading a file, so the transcript shows each command before its
            // output.
            if (System.getProperty("host.commands") != null) println(line)
            // A throw here, such as an index error from "follow 1" with no target, is printed and
            // the loop goes on.
            try {
                when (parts[0]) {
                    "" -> {}
                    "screen", "s" -> screen()
                    "tap" -> find(rest(parts))?.let { Screen.touch(it, 0f, 0L) }
                    "longtap" -> find(rest(parts))?.let { Screen.touch(it, 0f, 800L) }
                    "swipe" -> find(parts.getOrElse(1) { "" })?.let { swipe(it, parts.getOrElse(2) { "" }) }
                    "type" -> (find(parts.getOrElse(1) { "" }) as? TextView)?.text = parts.getOrElse(2) { "" }
                    "search" -> (find(rest(parts)) as? TextView)?.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
                    "back" -> back()
                    "wait" -> advance(parts.getOrElse(1) { "1000" }.toLong())
                    "shot" -> shot(File(parts.getOrElse(1) { "target/screenshots/screen.png" }))
                    "launch" -> start(launch)
                    "follow" -> println(HostApp.post("/user/followUser", "uid" to parts[1], "target_uid" to parts[2]))
                    "pick" -> pick(line.trim().split(Regex("\\s+")).drop(1))
                    "push" -> line.trim().split(Regex("\\s+"), limit = 4).let {
                        // A limit of 4 keeps a JSON payload with spaces whole; with no payload it
                        // sends "{}".
                        println(HostApp.post("/socket/push", "uid" to it[1], "event" to it[2], "content" to it.getOrElse(3) { "{}" }))
                    }
                    "message" -> line.trim().split(Regex("\\s+"), limit = 4).let { println(HostApp.deliver(it[1], it[2], it.getOrElse(3) { "" })) }
                    "quit", "q" -> break
                    else -> println(HELP)
                }
            } catch (e: Throwable) {
                println("error: $e")
                e.stackTrace.take(12).forEach { println("    at $it") }
            }
            // Runs after every command, failed ones too, so activities started before a throw are
            // still followed.
            settle()
        }
        // Tears down from the top of the stack to the bottom, ignoring failures.
        stack.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    private fun rest(parts: List<String>) = parts.drop(1).joinToString(" ")

    /** A finger drawn across [v] (up, down, left or right), then frames while a pager or list settles. */
    private fun swipe(v: View, way: String) {
        // A horizontal swipe covers 80% of the view's width, negative for left: on a 1000 px
        // pager, left moves the finger 800 px toward x = 0. Vertical swipes move 400 px.
        when (way) {
            "left", "right" -> Screen.touch(v, 0f, 0L, v.width * 0.8f * if (way == "left") -1 else 1)
            else -> Screen.touch(v, if (way == "up") -400f else 400f, 0L)
        }
        passTime(600)
    }

    private var pendingPick: Intent? = null

    /** The system's picker answers the app with [files] (this machine's paths), or cancels with none. */
    private fun pick(files: List<String>) {
        // Without an open content request it only prints a note; each request is answered at most
        // once.
        val asked = pendingPick ?: return println("no picker is open")
        pendingPick = null
        // Relative paths resolve against the working directory.
        val uris = files.map { android.net.Uri.fromFile(File(it).absoluteFile) }
        val data = Intent().apply {
            // With no files, data has no clip and the result below is RESULT_CANCELED.
            uris.firstOrNull()?.let { first ->
                clipData = android.content.ClipData.newRawUri("", first).also { clip -> uris.drop(1).forEach { clip.addItem(android.content.ClipData.Item(it)) } }
            }
        }
        // The top activity gets the result for the intent it started, so its request code matches.
        shadowOf(stack.last().get()).receiveResult(asked, if (uris.isEmpty()) Activity.RESULT_CANCELED else Activity.RESULT_OK, data)
    }

    /**
     * Starts an activity of the app as the system would, pausing the one below it; a singleTask activity in the
     * stack (the activities above it finish) or a singleTop one on top gets the intent instead.
     */
    private fun start(intent: Intent) {
        val name = intent.component?.className
        val cls = name?.let { runCatching { Class.forName(it) }.getOrNull() }
        // An intent that names no loadable Activity class of the app, an implicit one for
        // instance, is only logged.
        if (cls == null || !Activity::class.java.isAssignableFrom(cls)) {
            println("-- asked the system for $intent (no activity of this app answers it)")
            if (intent.action == Intent.ACTION_GET_CONTENT) {
                pendingPick = intent
                println("-- the system's picker is open: answer with pick FILE... (none: cancel)")
            }
            return
        }
        // Finishing activities are never reused as the target of a new intent.
        val running = stack.filter { !it.get().isFinishing }
        // The launch mode comes from the manifest; if the lookup fails it is null and the activity
        // is started anew.
        val existing = when (runCatching { app.packageManager.getActivityInfo(ComponentName(app, cls), 0).launchMode }.getOrNull()) {
            ActivityInfo.LAUNCH_SINGLE_TASK -> running.lastOrNull { it.get().javaClass == cls }
            ActivityInfo.LAUNCH_SINGLE_TOP -> running.lastOrNull()?.takeIf { it.get().javaClass == cls }
            else -> null
        }
        if (existing != null) {
            val onTop = existing === stack.last()
            // A view of the stack: clearing it below removes these entries from the stack.
            val above = stack.subList(stack.indexOf(existing) + 1, stack.size)
            above.asReversed().forEachIndexed { i, it ->
                println("-- finished ${it.get().javaClass.name}")
                // Index 0 is the topmost, the only resumed one, so only it is paused and stopped;
                // the rest were stopped when something started above them.
                runCatching { (if (i == 0) it.pause().stop() else it).destroy() } // only the top one was resumed
            }
            above.clear()
            println("-- new intent to ${cls.name}")
            // A top activity was resumed and is paused; one lower down was stopped and is
            // restarted; either way it gets onNewIntent, then onResume.
            if (onTop) existing.pause() else existing.restart()
            existing.newIntent(intent).resume()
            return
        }
        // The current top pauses before the new activity is created, as on a device.
        stack.lastOrNull()?.let { runCatching { it.pause() } }
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(cls as Class<out Activity>, intent)
        stack.add(controller)
        println("-- started ${cls.name}")
        controller.setup()
        // The one below is stopped only after the new one has resumed; a finishing one is left for
        // settle to destroy.
        stack.getOrNull(stack.size - 2)?.let { below -> if (!below.get().isFinishing) runCatching { below.stop() } }
    }

    /** Runs what is due, then follows started and finished activities until nothing changes. */
    private fun settle() {
        // At most 50 rounds, so an app that keeps starting activities cannot hang the host; each
        // round handles one change and repeats, or returns once nothing changed.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            printLogs()
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                start(next); return@repeat
            }
            // The topmost finishing activity is handled first.
            val finished = stack.lastOrNull { it.get().isFinishing }
            if (finished != null) {
                println("-- finished ${finished.get().javaClass.name}")
                runCatching { finished.pause().stop().destroy() }
                val wasTop = stack.last() === finished
                stack.remove(finished)
                // The new top comes back to the front only when the removed one was on top.
                if (wasTop) stack.lastOrNull()?.let { runCatching { it.restart().resume() } }
                return@repeat
            }
            return
        }
    }

    /** Lets [ms] of the app's time pass, in real time too (its network and timers on other threads). */
    private fun advance(ms: Long) {
        // Robolectric's clock advances only through idleFor, so "wait 120" runs steps of 50, 50
        // and 20 ms, each also slept in real time, drawn and settled.
        val end = SystemClock.uptimeMillis() + ms
        while (SystemClock.uptimeMillis() < end) {
            val step = minOf(50, end - SystemClock.uptimeMillis())
            Thread.sleep(step)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            Screen.frame()
            settle()
        }
    }

    private fun printLogs() {
        val logs = ShadowLog.getLogs()
        while (logsSeen < logs.size) {
            val item = logs[logsSeen++]
            // Only warnings and worse are printed; the letter is picked by log priority minus 2,
            // so WARN (5) gives "W".
            if (item.type >= Log.WARN) println("log ${"VDIWEA"[item.type - 2]}/${item.tag}: ${item.msg}${item.throwable?.let { " $it" } ?: ""}")
        }
    }

    private fun screen() {
        println("== top activity: ${stack.lastOrNull()?.get()?.javaClass?.name}")
        print(Screen.text())
        val toast = ShadowToast.getTextOfLatestToast()
        if (toast != null) println("== latest toast: $toast" + if (toast == lastToast) " (seen)" else "")
        lastToast = toast
    }

    /**
     * Prints why and returns null, so the callers' ?.let skip the action.
     */
    private fun find(key: String): View? = Screen.find(key) ?: null.also { println("no shown view with id or text \"$key\"") }

    /** Back goes to the topmost window: a dialog, a popup or the activity. */
    private fun back() {
        // Windows are listed bottom first, so the last is the topmost; with none shown nothing
        // happens.
        val top = Screen.windows().lastOrNull() ?: return
        // A down then an up, as a key press, so handlers that act on either see the press.
        top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    private fun shot(file: File) {
        val top = Screen.windows().lastOrNull() ?: return
        // Creates parent folders, such as target/screenshots for the default path.
        file.absoluteFile.parentFile.mkdirs()
        val bmp = Bitmap.createBitmap(top.width, top.height, Bitmap.Config.ARGB_8888)
        top.draw(Canvas(bmp))
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote ${file.path} (${top.width}x${top.height})")
    }

    companion object {
        /**
         * Printed at start and for any unknown command.
         */
        const val HELP = """commands: screen | tap ID-or-TEXT | longtap ID-or-TEXT | swipe ID up|down|left|right | type ID TEXT | search ID (the keyboard's search key) | back | wait MS | launch | shot FILE.png | message FROM TO TEXT (IM from account FROM to user or group TO) | follow FROM TO (account FROM follows TO) | pick FILE... (answers the system's picker) | push UID EVENT JSON (a backend push) | quit"""
    }
}
