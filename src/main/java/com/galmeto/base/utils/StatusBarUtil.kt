/*
 * Lays an activity's content under a transparent status bar and reads that bar's height in pixels,
 * so layouts can make room for it.
 */
package com.galmeto.base.utils

import android.app.Activity
import android.graphics.Color
import android.view.View

object StatusBarUtil {
    /** Draws the content under a transparent status bar. */
    @JvmStatic
    fun transparentStatusBar(activity: Activity) {
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    @JvmStatic
    fun getStatusBarHeight(activity: Activity?): Int {
        // Returns 0 for a null activity, or when the platform has no status_bar_height dimen (id
        // 0).
        val res = (activity ?: return 0).resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
