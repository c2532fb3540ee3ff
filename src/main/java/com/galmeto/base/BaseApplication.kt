/*
 * Base application that copies the app id and channel string from the subclass into shared static
 * fields, turns debug mode off and registers itself in AppCache, all before the platform's
 * onCreate runs.
 */
package com.galmeto.base

import android.app.Application
import android.content.Context
import android.util.Log
import com.quararen.ut.AppCache
import com.quararen.ut.constans.Constants
import com.quararen.ut.helper.ActivityManager

/**
 * @Description: BaseApplication
 */
abstract class BaseApplication : Application() {

    companion object {

        var watchTime: Int = 0

        var appId: Int = 240

        var chanic: String = "ASO000"

        /**
         * Always finishes every tracked activity; only when complete is true does it also clear
         * the cached context and end the process.
         */
        fun exitAPP(complete: Boolean) {
            ActivityManager.getInstance().finishAll()
            if (complete) {
                AppCache.setContext(null)
                System.exit(0)
            }
        }
    }


    override fun onCreate() {
        appId = getAppId()
        chanic = getChanic()
        Constants.IS_DEBUG = false
        AppCache.setContext(this)
        super.onCreate()
        Log.d("BaseApplication", "BaseApplication onCreate");
    }

    override fun attachBaseContext(base: Context) {

        super.attachBaseContext(base)
    }

    abstract fun getAppId(): Int

    abstract fun getChanic(): String

}
