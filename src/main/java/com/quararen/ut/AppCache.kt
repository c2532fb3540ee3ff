package com.quararen.ut

import android.app.Application
import android.content.Context
import com.quararen.ut.helper.ActivityManager

/**
 * The application context for code that has none at hand.
 */
object AppCache {

    private var context: Context? = null

    @JvmStatic
    fun getContext(): Context = context!!

    /** Keeps the application (null clears it); an Application also has its activities tracked. */
    @JvmStatic
    fun setContext(context: Context?) {
        this.context = context
        if (context is Application) {
            context.registerActivityLifecycleCallbacks(ActivityManager.getInstance())
        }
    }
}
