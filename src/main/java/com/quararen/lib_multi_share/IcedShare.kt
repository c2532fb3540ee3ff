package com.quararen.lib_multi_share

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.galmeto.base.env.EnvironmentConfig
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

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
    fun login(activity: Activity, platform: PlatformType, listener: LoginListener) {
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

    /**
     * WeChat's answer to the pending sign-in: a granted one's code is exchanged with WeChat's sign-in server for the
     * access token and the openid. The listener hears the outcome on the main thread.
     */
    @JvmStatic
    fun onLoginResp(resp: SendAuth.Resp) {
        val listener = pendingLogin ?: return
        pendingLogin = null
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> Thread { exchange(resp.code, listener) }.start()
            BaseResp.ErrCode.ERR_USER_CANCEL -> listener.onCancel()
            else -> listener.onError(resp.errStr ?: "登录失败")
        }
    }

    private fun exchange(code: String?, listener: LoginListener) {
        val config = configuration!!
        val url = HttpUrl.get(EnvironmentConfig.WX_API_URL).newBuilder().addPathSegments("sns/oauth2/access_token")
            .addQueryParameter("appid", config.weixinAppId).addQueryParameter("secret", config.weixinSecret)
            .addQueryParameter("code", code).addQueryParameter("grant_type", "authorization_code").build()
        val json = try {
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { JSON.parseObject(it.body()!!.string()) }
        } catch (e: IOException) {
            null
        }
        Handler(Looper.getMainLooper()).post {
            when {
                json == null -> listener.onError("登录失败，请检查网络")
                json.containsKey("errcode") -> listener.onError(json.getString("errmsg"))
                else -> listener.onGetUserInfo(AuthUserInfo(json.getString("access_token"), json.getString("openid")))
            }
        }
    }
}
