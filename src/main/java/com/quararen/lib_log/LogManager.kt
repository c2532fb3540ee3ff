package com.quararen.lib_log

import android.app.Application
import java.io.File

/**
 * The app's log file: each start of the app is recorded in files/logs/app.log.
 */
object LogManager {
    @JvmStatic
    fun init(application: Application) {
        append(application, "app.log", "start ${application.packageName}")
    }

    internal fun append(application: Application, name: String, line: String) {
        val dir = File(application.filesDir, "logs").apply { mkdirs() }
        File(dir, name).appendText("${System.currentTimeMillis()} $line\n")
    }
}
