/*
 * Holds account actions for one screen. Each public method sends a repository request obtained
 * through getRepo and subscribes to it, then either pushes the result into one of the lazily
 * created LiveData fields or shows the error message as a toast. WeChat binding runs in two
 * stages: bindWeiXin needs an activity registered through setActivityHandler to start the platform
 * login, then bindWeiXinCode sends the received token and openid to the server. The cached user in
 * UserInfoManager is shared state that several methods read or rewrite.
 */
package com.galmeto.moudule.user.setting

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.AccountSwitchBean
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.ShareMaoBean
import com.example.basebean.bean.UpDataModel
import com.quararen.frame.IActivityHandler
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.BaseApplication
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.user.UserReposity
import java.lang.ref.WeakReference

class SettingViewModel(application: Application) : BaseViewModel(application) {

    val updataLiveData by lazy { MutableLiveData<UpDataModel>() }

    /**
     * Only ever set to true, after a successful delete; failures leave it untouched and only show
     * a toast.
     */
    val dellLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * Carries the new LoginModel after a switch, or null when the switch request fails, so
     * observers must handle null.
     */
    val switchAccountLiveData by lazy { MutableLiveData<LoginModel>() }

    val AccountLiveData by lazy { MutableLiveData<AccountSwitchBean>() }

    val shareMaoInformationLiveData by lazy { MutableLiveData<ShareMaoBean>() }

    val bindWxLiveData by lazy { MutableLiveData<Unit>() }

    /**
     * Kept weak so this view model does not hold the activity alive; bindWeiXin needs it set and
     * the activity still reachable, as it dereferences the context with !!.
     */
    private var handlerRef: WeakReference<IActivityHandler>? = null
    fun setActivityHandler(contextHandler: IActivityHandler) {
        handlerRef = WeakReference(contextHandler)
    }

    /**
     * Errors are both toasted and logged, a cancel is only logged, and only a successful user-info
     * callback goes on to the server bind.
     */
    fun bindWeiXin() {
        IcedShare.login(handlerRef?.get()?.activityContext!!, PlatformType.WEIXIN, object : LoginListener(){
            override fun onError(errorMsg: String) {
                super.onError(errorMsg)
                ToastUtil.show(AppCache.getContext(),errorMsg)
                LogUtil.e("bindWeiXin errorMsg-->$errorMsg")
            }

            override fun onCancel() {
                super.onCancel()
                LogUtil.e("bindWeiXin onCancel")
            }

            override fun onGetUserInfo(userInfo: AuthUserInfo) {
                super.onGetUserInfo(userInfo)
                // Hands the result to the main thread before the bind request starts, even when the
                // activity is gone by then. The values passed are the token and then the openid.
                Handler(Looper.getMainLooper()).post {
                    bindWeiXinCode(userInfo.token, userInfo.openId)
                }
            }
        })

    }

    /**
     * On success the cached user is marked as WeChat-bound and no longer a tourist, and is written
     * back before bindWxLiveData fires, so observers that read UserInfoManager see the new state.
     */
    private fun bindWeiXinCode(token: String, openid: String) {
        getRepo(UserReposity::class.java).uidBindWeiXin(UserInfoManager.getUserId(), token, openid)
                .withShowLoading(this)
                .subscribe({
                    val userInfo = UserInfoManager.getUserInfo()
                    userInfo?.uidBindWeiXin = true
                    userInfo?.is_tourist = 0
                    UserInfoManager.updateUserInfo(userInfo!!)
                    bindWxLiveData.value = Unit
                }, {
                    it.message?.asToast(getApplication())
                })
    }

    fun checkVersion() {
        getRepo(ConfigReposity::class.java).getVersion("android", BaseApplication.appId.toString(), "1")
                .withShowLoading(this)
                .subscribe({ it ->
                    updataLiveData.value = it
                }, {
                    ToastUtil.show(getApplication(), it.message)
                })
    }


    /**
     * Returns without a request when no login model is cached; unlike checkVersion it shows no
     * loading indicator.
     */
    fun loadAccountRelations(){
        if (UserInfoManager.getLoginModel() == null) {
            return
        }
        getRepo(ConfigReposity::class.java).accountRelationPage(UserInfoManager.getLoginModel()!!.uid.toString())
                .subscribe({ it ->
                    AccountLiveData.value = it
                }, {
                    ToastUtil.show(getApplication(), it.message)
                })
    }


    /**
     * The current user's uid is the owner and del_uid the relation to remove; the call requires
     * cached user info.
     */
    fun deleteAccountRelation(del_uid:String) {
        getRepo(ConfigReposity::class.java).delAccountRelation(UserInfoManager.getUserInfo()?.uid!!, del_uid)
                .withShowLoading(this)
                .subscribe({
                    ToastUtil.show(getApplication(), "删除成功")
                    dellLiveData.value = true
                }, {
                    ToastUtil.show(getApplication(), it.message)
                })
    }

    public fun switchLogin(uid: String){
        getRepo(ConfigReposity::class.java).switchLogin(uid)
                .subscribe({ it ->
                    switchAccountLiveData.value = it
                }, {
                    switchAccountLiveData.value = null
                    ToastUtil.show(getApplication(), it.message)
                })
    }


    /**
     * Writes the fresh user info straight into UserInfoManager and emits no LiveData, so nothing
     * in this view model is notified.
     */
    fun refreshUserInfo() {
        getRepo(UserReposity::class.java)
                .getUserInfo(UserInfoManager.getUserId())
                .subscribe({
                    UserInfoManager.updateUserInfo(it)
                }, {
                    ToastUtil.show(AppCache.getContext(), it.message)
                })
    }

    /**
     * The result goes to shareMaoInformationLiveData; errors use the application-wide context from
     * AppCache for the toast.
     */
    fun loadShareMaoInformation() {
        getRepo(UserReposity::class.java)
                .getShareMaoInformation()
                .subscribe({ it ->
                    shareMaoInformationLiveData.value = it
                }, { it ->
                    ToastUtil.show(AppCache.getContext(), it.message)
                })
    }
}
