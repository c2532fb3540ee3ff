package com.galmeto.base.utils

import android.os.Build
import android.os.SystemClock

object Utility {
    private var lastClick = 0L

    @JvmStatic
    fun getPhoneBrand(): String = Build.BRAND ?: ""

    @JvmStatic
    fun getBuildVersion(): String = Build.VERSION.RELEASE ?: ""

    /** True when a tap may go on; false for one within 800 ms of the last one let through. */
    @JvmStatic
    fun checkFastDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick in 0 until 800) return false
        lastClick = now
        return true
    }
}
