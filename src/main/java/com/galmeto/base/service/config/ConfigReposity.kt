/*
 * Each method turns its arguments into named form fields and calls BaseReposity. request returns
 * only the reply's data and fails when the code is not CODE_OK or the data is null. reply, used by
 * buryStatistic and delAccountRelation, returns the whole Model once its code is checked. The work
 * runs on an io thread and results arrive on the main thread. Each subscription posts again, since
 * nothing is cached. Values become strings with toString(), and a null value stays null in the
 * field map.
 */
package com.galmeto.base.service.config

import com.example.basebean.bean.AccountSwitchBean
import com.example.basebean.bean.AliPayResultBean
import com.example.basebean.bean.AvatarLiveList
import com.example.basebean.bean.BootImg
import com.example.basebean.bean.ConfigBean
import com.example.basebean.bean.IsRechargeModel
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.MaoTaiBagInformation
import com.example.basebean.bean.SplashConfig
import com.example.basebean.bean.Switch
import com.example.basebean.bean.UpDataModel
import com.example.basebean.bean.UserGiftBagBean
import com.example.basebean.bean.WxPayOrder
import com.example.basebean.bean.config.FirstChangeConfig
import com.galmeto.base.config.FirstChargeNewConfig
import com.example.basebean.bean.ActiveModel
import com.example.basebean.bean.MaoTaiGuideBean
import com.example.basebean.bean.MiddleButtonConfigBean
import com.galmeto.base.service.BaseReposity
import com.hapi.addiction.Model
import io.reactivex.Observable

/**
 * The user's configuration, switches, statistics, versions, linked accounts, and payments.
 */
class ConfigReposity : BaseReposity() {
    /**
     * Takes uid as text, while most calls here take an Int; both reach the form as the same
     * digits.
     */
    fun getControlTransitionAnchorList(uid: String, app: String): Observable<AvatarLiveList> =
        request("/SmallPackage/controlTransitionAnchorList", "uid" to uid, "app" to app)

    /**
     * An Int uid becomes its decimal string, so getSplashConfig(7) posts uid=7.
     */
    fun getSplashConfig(uid: Int): Observable<SplashConfig> =
        request("/config/splashConfig", "uid" to uid)

    /**
     * Takes no fields, so the post carries an empty form.
     */
    fun getBootImg(): Observable<BootImg> =
        request("/config/bootImg")

    /**
     * TranceChargeDialog calls this on each resume with the signed-in user's id, which is -1 when
     * nobody is signed in.
     */
    fun isRecharge(uid: Int): Observable<IsRechargeModel> =
        request("/config/isRecharge", "uid" to uid)

    /**
     * versionCode is a String here, so it is sent exactly as passed.
     */
    fun getSwitchs(uid: Int, key: String, versionCode: String): Observable<Switch> =
        request("/config/switch", "uid" to uid, "key" to key, "versionCode" to versionCode)

    fun commonUserConfig(uid: Int): Observable<ConfigBean> =
        request("/config/commonUserConfig", "uid" to uid)

    /** Records an event of [type] (for the anchor [auid]). */
    @JvmOverloads
    fun buryStatistic(uid: String, type: Int, auid: Int = 0): Observable<Model<Any>> =
        reply("/config/buryStatistic", "uid" to uid, "type" to type, "auid" to auid)

    /** The activity announced on start. */
    fun activeInfo(uid: Int): Observable<ActiveModel> =
        request("/config/activeInfo", "uid" to uid)

    fun maoTaiGuide(uid: Int): Observable<MaoTaiGuideBean> =
        request("/config/maoTaiGuide", "uid" to uid)

    /** Whether the long connection is used (1 or 2) or not (0). */
    fun socketSwitch(uid: Int): Observable<Int> =
        request("/config/socketSwitch", "uid" to uid)

    /** Whether the app may run on an emulator. */
    fun emulatorCheck(uid: Int): Observable<Boolean> =
        request("/config/emulatorCheck", "uid" to uid)

    fun middleButton(uid: Int): Observable<MiddleButtonConfigBean> =
        request("/config/middleButton", "uid" to uid)

    /** The rooms' settings (name to value). */
    fun liveConfig(uid: Int): Observable<Map<String, String>> =
        request("/config/liveConfig", "uid" to uid)

    /**
     * appId is sent under the field name app, as in getFirstChargeConfigNew and both payment
     * calls.
     */
    fun getVersion(platform: String, appId: String, channel: String): Observable<UpDataModel> =
        request("/config/version", "platform" to platform, "app" to appId, "channel" to channel)

    fun accountRelationPage(uid: String): Observable<AccountSwitchBean> =
        request("/config/accountRelations", "uid" to uid)

    /**
     * Goes through reply, so success is a Model whose data may be null; only a code other than
     * CODE_OK fails.
     */
    fun delAccountRelation(uid: String, del_uid: String): Observable<Model<Any>> =
        reply("/config/delAccountRelation", "uid" to uid, "del_uid" to del_uid)

    /**
     * The returned LoginModel is only handed to the caller; nothing here stores it in
     * UserInfoManager.
     */
    fun switchLogin(uid: String): Observable<LoginModel> =
        request("/config/switchLogin", "uid" to uid)

    /**
     * Keyed by uid, while getFirstChargeConfigNew is keyed by app and type, posts to its own path
     * and parses a different class.
     */
    fun getFirstChangeConfig(uid: Int): Observable<FirstChangeConfig> =
        request("/config/firstChargeConfig", "uid" to uid)

    fun getFirstChargeConfigNew(appId: String, type: Int): Observable<FirstChargeNewConfig> =
        request("/config/firstChargeConfigNew", "app" to appId, "type" to type)

    fun getUserGiftBag(uid: String): Observable<UserGiftBagBean> =
        request("/config/userGiftBag", "uid" to uid)

    /**
     * Takes no fields, like getBootImg.
     */
    fun getMaoTaiInformation(): Observable<MaoTaiBagInformation> =
        request("/config/maoTaiInformation")

    /** An Alipay order for the [goods] ([auid]: the anchor it is bought for). */
    fun aliPay(uid: String, payType: String, goods: String, way: String, appId: String, channel: String, auid: String): Observable<AliPayResultBean> =
        request("/pay/order", "uid" to uid, "pay_type" to payType, "goods" to goods, "way" to way, "app" to appId,
            "channel" to channel, "auid" to auid)

    /**
     * Same path and fields as aliPay plus trade_type, so the two differ in the request only by
     * that field and in the reply class parsed.
     */
    fun weixPay(uid: String, payType: String, goods: String, way: String, tradeType: String, appId: String, channel: String, auid: String): Observable<WxPayOrder> =
        request("/pay/order", "uid" to uid, "pay_type" to payType, "goods" to goods, "way" to way,
            "trade_type" to tradeType, "app" to appId, "channel" to channel, "auid" to auid)
}
