/*
 * Receives WeChat's callbacks in an activity and routes each response to IcedShare: a send-message
 * response goes on as a share result, a SendAuth response as a sign-in result.
 */
package com.quararen.lib_multi_share.platform.wx

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.quararen.lib_multi_share.IcedShare
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * The screen WeChat answers (the app's wxapi.WXEntryActivity extends it): a share's and a sign-in's answer go back
 * to IcedShare.
 */
open class WXCallbackActivity : Activity() {
    private val shareHandler = object : IWXAPIEventHandler {
        // Requests that WeChat starts are ignored; only responses are routed.
        override fun onReq(req: BaseReq) {}

        override fun onResp(resp: BaseResp) {
            // The two checks are independent, so a response that matched both would reach both
            // handlers.
            if (resp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) IcedShare.onShareResp(resp)
            if (resp is SendAuth.Resp) IcedShare.onLoginResp(resp)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IcedShare.handleIntent(intent, shareHandler)
    }

    /**
     * An activity instance that is reused gets its new intent here instead of in onCreate, so both
     * paths hand the intent on.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        IcedShare.handleIntent(intent, shareHandler)
    }
}
