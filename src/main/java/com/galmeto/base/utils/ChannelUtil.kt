package com.galmeto.base.utils

import android.content.Context
import com.galmeto.base.BaseApplication

/**
 * The channel the app was shipped through.
 */
object ChannelUtil {
    @JvmStatic
    fun getChannel(context: Context): String = BaseApplication.chanic

    /** Baidu's channel gets a reduced moments feed. */
    @JvmStatic
    fun isBaiduChannel(): Boolean = BaseApplication.chanic.startsWith("BD")
}
