package com.quararen.ut

import android.os.Handler
import android.os.Looper

object MainThreadHelper {
    private val handler get() = Handler(Looper.getMainLooper())

    @JvmStatic
    fun postDelayed(block: () -> Unit, delayMs: Long) {
        handler.postDelayed(block, delayMs)
    }

    /** Runs [block] now when on the main thread, else posts it there. */
    @JvmStatic
    fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }
}
