package com.quararen.lib_multi_share

import android.app.Application
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Sharing and third-party sign-in through the platforms' SDKs (WeChat's is the real one).
 */
object IcedShare {
    private var configuration: IcedShareConfiguration? = null
    private var wxApi: IWXAPI? = null

    /** Registers the app with WeChat under the configured app id. */
    @JvmStatic
    fun init(application: Application, configuration: IcedShareConfiguration) {
        this.configuration = configuration
        wxApi = WXAPIFactory.createWXAPI(application, configuration.weixinAppId, true).apply {
            registerApp(configuration.weixinAppId)
        }
    }
}
