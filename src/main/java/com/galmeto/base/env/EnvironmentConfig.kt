package com.galmeto.base.env

import android.content.Context
import com.example.basebean.bean.ConfigBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.quararen.logger.LogUtil
import com.quararen.ut.AppCache

/**
 * The app's environment: the backend's address (a setting, SharedPreferences "env_config" / "host_url", so that a
 * run points it at its own server), WeChat's sign-in server's (the same way), the ad placements, the vendor keys,
 * and state the start-up screens share.
 */
object EnvironmentConfig {
    const val SP_NAME = "env_config"
    const val KEY_HOST = "host_url"
    const val KEY_WX_API = "wx_api_url"
    private const val DEFAULT_HOST = "http://127.0.0.1:8080"

    private var host: String? = null

    /** The backend's address, from the setting. */
    @JvmStatic
    val HOST_URL: String
        get() = host ?: load(AppCache.getContext())

    /** WeChat's sign-in server, a setting too ("env_config" / "wx_api_url"), else WeChat's own. */
    @JvmStatic
    val WX_API_URL: String
        get() = AppCache.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_WX_API, null)
            ?: "https://api.weixin.qq.com"

    /** The backend's web pages. */
    @JvmStatic
    val HOST_WEB_URL: String
        get() = "$HOST_URL/web"

    const val AD_APPID = "5001121"
    const val AD_SPLASH = "887300001"
    const val AD_BANNER_MESSAGE = "945100001"
    const val AD_BANNER_SEARCH = "945100002"
    const val AD_BANNER_MINE = "945100003"
    const val AD_BANNER_FRIEND_CY = "945100004"
    const val AD_BANNER_FRIEND_FOCUS = "945100005"
    const val AD_MESSAGE_FRIEND_HOT = "945200001"
    const val AD_MESSAGE_LT = "945200002"
    const val AD_MESSAGE_HOME_FOCUS = "945200003"
    const val AD_MESSAGE_HOME_MOMENT = "945200004"
    const val AD_MESSAGE_VIDEO = "945300001"

    /** The customer service vendor's keys (none: the chat starts without a receiver). */
    const val ZHICHI_APP_KEY = ""
    const val ZHICHI_GROUP_ID = ""

    /** The live player's licence. */
    const val TX_LICENCE = "http://license.vod2.myqcloud.com/license/v1/live.licence"
    const val TX_KEY = "live_licence_key"

    /** The IM group every user joins for broadcasts. */
    const val IMSDK_BIGGROUDID = "bigGroup_240"

    /** Whether rooms use the new gift panel, as the login says. */
    @JvmStatic
    var isUseGiftShell = false

    /** Whether the privacy terms changed since the user agreed, and when they changed. */
    @JvmStatic
    var privacyDialogShow = false

    @JvmStatic
    var privacysc_update_time = ""

    /** The promotion card of the user's configuration. */
    @JvmStatic
    var sGoldenAutumnBean: ConfigBean.GoldenAutumnCard? = null

    /** Signs the user out ([code]: 1 asked to sign in again, 4 banned): the session goes and the screens are told. */
    @JvmStatic
    fun onLogout(code: Int) {
        LogUtil.debug("logout $code")
        UserInfoManager.logout()
        UserStatusMonitor.notifyLoginOut()
    }

    /** Reads the settings again. */
    @JvmStatic
    fun init(context: Context) {
        load(context)
    }

    private fun load(context: Context): String =
        (context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_HOST, null) ?: DEFAULT_HOST)
            .also { host = it }
}
