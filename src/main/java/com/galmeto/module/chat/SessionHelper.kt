package com.galmeto.module.chat

import com.quararen.ut.AppCache
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig

/**
 * The chat module's start: the IM service, started once for the app.
 */
object SessionHelper {
    const val SDK_APP_ID = 1400000001

    @JvmStatic
    fun init() {
        if (V2TIMManager.getInstance().isInitialized) return
        V2TIMManager.getInstance().initSDK(AppCache.getContext(), SDK_APP_ID, V2TIMSDKConfig())
    }
}
