package com.quararen.lib_multi_share

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Sharing and third-party sign-in through the platforms' SDKs (WeChat's is the real one).
 */
object IcedShare {
    private var configuration: IcedShareConfiguration? = null
    private var wxApi: IWXAPI? = null
    private var pendingShare: ShareListener? = null
    private var pendingLogin: LoginListener? = null

    /** Registers the app with WeChat under the configured app id. */
    @JvmStatic
    fun init(application: Application, configuration: IcedShareConfiguration) {
        this.configuration = configuration
        wxApi = WXAPIFactory.createWXAPI(application, configuration.weixinAppId, true).apply {
            registerApp(configuration.weixinAppId)
        }
    }

    /** Shares [entity] as a web page to WeChat; [listener] hears the answer WeChat gives (onShareResp). */
    @JvmStatic
    fun share(activity: Activity, entity: IcedShareEntity, listener: ShareListener) {
        val api = wxApi ?: return listener.onError("分享未初始化")
        val req = SendMessageToWX.Req().apply {
            transaction = "share" + System.currentTimeMillis()
            message = WXMediaMessage(WXWebpageObject(entity.url)).apply {
                title = entity.title
                description = entity.description
            }
            scene = if (entity.platform == PlatformType.WEIXIN_CIRCLE) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        }
        if (api.sendReq(req)) {
            pendingShare = listener
        } else {
            listener.onError("分享失败，请确认已安装微信")
        }
    }

    /** Signs in with WeChat ([platform] is WeChat's): [listener] hears the user WeChat authorizes (onLoginResp). */
    @JvmStatic
    fun a(activity: Activity, platform: PlatformType, listener: LoginListener) {
        val api = wxApi ?: return listener.onError("微信登录未初始化")
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "login" + System.currentTimeMillis()
        }
        if (api.sendReq(req)) {
            pendingLogin = listener
        } else {
            listener.onError("登录失败，请确认已安装微信")
        }
    }

    /** Hands what WeChat sent to this app's callback screen to [handler]. */
    @JvmStatic
    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler) {
        wxApi?.handleIntent(intent, handler)
    }

    /** WeChat's answer to the pending share. */
    @JvmStatic
    fun onShareResp(resp: BaseResp) {
        val listener = pendingShare ?: return
        pendingShare = null
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> listener.onSuccess()
            BaseResp.ErrCode.ERR_USER_CANCEL -> listener.onCancel()
            else -> listener.onError(resp.errStr ?: "分享失败")
        }
    }
}
