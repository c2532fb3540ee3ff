/*
 * Builds one TTAdConfig from the given id, name and flags and passes it to TTAdSdk.init; the
 * banner and splash helpers get their ad loaders from the same TTAdSdk.
 */
package com.quararen.readerAds

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * Registers the app with the ad service.
 */
object AdsManager {
    @JvmStatic
    fun init(context: Context, appName: String, appId: String, useTextureView: Boolean, debug: Boolean, supportMultiProcess: Boolean) {
        TTAdSdk.init(context, TTAdConfig.Builder().appId(appId).appName(appName).useTextureView(useTextureView)
            .debug(debug).supportMultiProcess(supportMultiProcess).build())
    }
}
