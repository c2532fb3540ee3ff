/*
 * Holds the LiveData and network calls for the first-charge gift configs, the user's gift bag and
 * the MaoTai bag purchase. Each fetch gets a repository through getRepo, subscribes to its stream
 * and posts the result to one lazily created LiveData. The two config fetches post null on
 * failure, while the gift bag and MaoTai fetches only log. Both pay methods send the same literal
 * 240 and the type mao_tai_gift: Alipay hands its result to a callback, and WeChat builds a PayReq
 * and sends it through the given IWXAPI.
 */
package com.galmeto.base.comvm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.example.basebean.bean.AliPayResultBean
import com.example.basebean.bean.MaoTaiBagInformation
import com.example.basebean.bean.UserGiftBagBean
import com.example.basebean.bean.config.FirstChangeConfig
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.BaseApplication
import com.galmeto.base.config.FirstChargeNewConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.room.RoomReposity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

class FirstChangeVM(application: Application) : BaseViewModel(application) {
    /**
     * 毛台礼包信息
     */
    val maoTaiBagInformationLiveData: MutableLiveData<MaoTaiBagInformation> by lazy {
        // Created on first access, so every setter and observer shares one instance.
        MutableLiveData<MaoTaiBagInformation>()
    }

    /**
     * 首冲礼包配置
     */
    val firstChangeConfigLiveData: MutableLiveData<FirstChangeConfig> by lazy {
        MutableLiveData<FirstChangeConfig>()
    }

    /**
     * 新首充礼包配置
     */
    val firstChargeNewConfigLiveData: MutableLiveData<FirstChargeNewConfig> by lazy {
        MutableLiveData<FirstChargeNewConfig>()
    }


    /**
     * 用户礼包
     */
    val userGiftBgLiveData: MutableLiveData<UserGiftBagBean> by lazy {
        MutableLiveData<UserGiftBagBean>()
    }
    /**
     * Only errors are handled, by printing the stack trace; the success result is ignored.
     */
    fun getControlTransitionUserFinish(is_finish:String?){
        // is_finish is force-unwrapped, so null throws before any request. With no user,
        // uid.toString() sends the text "null".
        getRepo(RoomReposity::class.java).getControlTransitionUserFinish(UserInfoManager.getUserInfo()?.uid.toString(),"240",is_finish!!)
            .subscribe({}){it.printStackTrace()}
    }
    fun getFirstChargeConfig() {
        getRepo(ConfigReposity::class.java)
            .getFirstChangeConfig(UserInfoManager.getUserId())
            .subscribe({ t ->
                firstChangeConfigLiveData.value = t
            }, { e ->
                e.printStackTrace()
                // Observers receive null on failure, so they must handle a null value.
                firstChangeConfigLiveData.value = null
            })
    }

    /**
     * Failures are only logged; the LiveData keeps whatever value it had before.
     */
    fun getUserGiftBag() {
        getRepo(ConfigReposity::class.java)
            .getUserGiftBag(UserInfoManager.getUserId().toString())
            .subscribe({ t ->
                userGiftBgLiveData.value = t
            }, { e ->
                LogUtil.debug("getUserGiftBag", e)
            })
    }

    /**
     * Errors are logged under the getUserGiftBag tag, the same tag used above.
     */
    fun getMaoTaiBagInformation() {
        getRepo(ConfigReposity::class.java)
            .getMaoTaiInformation()
            .subscribe({ t ->
                maoTaiBagInformationLiveData.value = t
            }, { e ->
                LogUtil.debug("getUserGiftBag", e)
            })
    }


    /**
     * On success the result goes to callBack; on failure the error message is shown as a toast and
     * logged, and callBack is not called.
     */
    fun aliPay(auid:String,callBack: (bean: AliPayResultBean) -> Unit){
        getRepo(ConfigReposity::class.java).aliPay(UserInfoManager.getUserInfo()?.uid.toString(),"aliPay","mao_tai_gift","sdk",
            240.toString(), BaseApplication.chanic,auid)
            .subscribe({t->
                callBack(t)
            },{e->
                ToastUtil.show(AppCache.getContext(),e.message)
                LogUtil.debug("getUserGiftBag", e)
            })
    }

    /**
     * Fetches the signed order fields from the server, then hands them to WeChat through api; the
     * payment outcome is not returned here.
     */
    fun weiPay(auid:String,api: IWXAPI){
        ReposityManager.getInstance().getRepository(ConfigReposity::class.java).weixPay(UserInfoManager.getUserInfo()?.uid.toString(),"wxPay","mao_tai_gift","sdk","sdk",
            240.toString(), BaseApplication.chanic,auid)
            .subscribe({data->
                val req = PayReq().apply {
                    appId = data.appid
                    partnerId = data.partnerid
                    prepayId = data.prepayid
                    nonceStr = data.noncestr
                    timeStamp = data.timestamp
                    // Sign=WXPay is the fixed package value the WeChat pay request expects.
                    packageValue = "Sign=WXPay"
                    sign = data.sign
                    extData = "maotai"
                }
                api.sendReq(req)
            },{
                ToastUtil.show(AppCache.getContext(),it.message)
            })
    }

    /**
     * 首冲礼包新配置请求
     */
    fun getFirstChargeConfigNew(type: Int){
        // The app id and type are passed straight through; failure posts null like
        // getFirstChargeConfig, with no logging.
        getRepo(ConfigReposity::class.java)
            .getFirstChargeConfigNew(BaseApplication.appId.toString(),type)
            .subscribe({ t ->
                firstChargeNewConfigLiveData.value = t
            }, { e ->
                firstChargeNewConfigLiveData.value = null
            })
    }

}
