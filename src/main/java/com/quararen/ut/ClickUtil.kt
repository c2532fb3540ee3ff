package com.quararen.ut

import android.os.SystemClock

object ClickUtil {
    private var lastClick = 0L

    /** False for a click within 500 ms of the last one that was let through. */
    @JvmStatic
    fun canClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick in 0 until 500) return false
        lastClick = now
        return true
    }
}
