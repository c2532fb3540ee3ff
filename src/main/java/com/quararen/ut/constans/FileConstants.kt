package com.quararen.ut.constans

import android.content.Context
import java.io.File

/**
 * The app's file folders, under its own storage.
 */
object FileConstants {
    @JvmStatic
    fun init(context: Context) {
        File(context.cacheDir, "files").mkdirs()
    }
}
