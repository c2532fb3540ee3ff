/*
 * Installs one shared handler for uncaught exceptions that logs each crash and then passes it on
 * to whichever handler was the default before init ran.
 */
package com.galmeto.base.utils

import android.app.Application
import android.util.Log

/**
 * Logs an uncaught exception before the default handler ends the process.
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    private var previous: Thread.UncaughtExceptionHandler? = null

    fun init(application: Application) {
        // A repeated init stops here, so previous never points at this handler, which would make
        // uncaughtException call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() === this) return
        previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
        Log.i("CrashHandler", "installed for ${application.packageName}")
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        Log.e("CrashHandler", "crash in ${t.name}", e)
        previous?.uncaughtException(t, e)
    }

    companion object {
        private val instance = CrashHandler()

        @JvmStatic
        fun getInstance() = instance
    }
}
