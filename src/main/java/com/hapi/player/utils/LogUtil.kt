package com.hapi.player.utils

import android.util.Log

/** The player library's log. */
object LogUtil {
    @JvmStatic
    fun log(msg: String) {
        Log.d("hapi.player", msg)
    }
}
