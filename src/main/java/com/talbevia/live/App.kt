package com.talbevia.live

import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.BaseApplication

/**
 * The app's Application: BaseApplication with this app's id and channel, and ARouter started as on a phone.
 */
open class App : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        ARouter.init(this)
    }

    override fun getAppId(): Int = 240

    override fun getChanic(): String = "ASO001"
}
