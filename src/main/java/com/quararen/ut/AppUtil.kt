/*
 * Reads this app's version code from the package manager through the deprecated int field.
 */
package com.quararen.ut

import android.content.Context

object AppUtil {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
