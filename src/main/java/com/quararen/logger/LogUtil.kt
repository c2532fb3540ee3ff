package com.quararen.logger

import android.util.Log
import com.galmeto.base.config.SavaLogConfig

/**
 * The app's log, on android.util.Log under one tag.
 */
object LogUtil {
    private var tag = "talbevia"

    @JvmStatic
    fun init(config: SavaLogConfig) {
        tag = config.tag
    }

    @JvmStatic
    fun log(msg: String) {
        Log.i(tag, msg)
    }

    /** A debug line; the arguments (a Throwable among them) follow the message. */
    @JvmStatic
    fun debug(msg: String, vararg args: Any?) {
        Log.d(tag, if (args.isEmpty()) msg else msg + " " + args.joinToString(" "))
    }

    @JvmStatic
    fun e(msg: String) {
        Log.e(tag, msg)
    }

    @JvmStatic
    fun e(tr: Throwable) {
        Log.e(tag, tr.message, tr)
    }
}
