/*
 * Links the current user's account to WeChat. bindHost stores a weak reference to the host, and
 * bindWeiXin starts a WeChat login through IcedShare from that host's activity. On a successful
 * login the token and openId go to bindWeixin, which calls the user repository while a loading
 * indicator shows. When that call succeeds, the cached user is marked as bound and not a tourist,
 * saved back, and bindWxLiveData emits Unit. bindHost must be called before bindWeiXin, and
 * getUserInfo separately reloads the cached user from the repository.
 */
package com.galmeto.base.vm

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.UserInfo
import com.quararen.frame.IActivityHandler
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import java.lang.ref.WeakReference

class WxBindViewModel : BaseViewModel {
    /**
     * Held weakly so this view model does not keep the activity alive, which means get() can
     * return null once the host is gone.
     */
    private var mHost: WeakReference<IActivityHandler>? = null

    // 绑定微信
    val bindWxLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    constructor(application: Application) : super(application)

    fun bindHost(contextHandler: IActivityHandler) {
        this.mHost = WeakReference(contextHandler)
    }

    fun bindWeiXin() {
        // This is null if bindHost was never called or the host was collected, and the !! on the
        // next line then throws.
        val activity = mHost?.get()?.activityContext
        IcedShare.login(activity!!, PlatformType.WEIXIN,
            object : LoginListener() {
                override fun onError(errorMsg: String) {
                    super.onError(errorMsg)
                    ToastUtil.show(AppCache.getContext(), errorMsg)
                    LogUtil.e("bindWeiXin errorMsg-->" + errorMsg)
                }

                override fun onCancel() {
                    super.onCancel()
                    LogUtil.e("bindWeiXin onCancel")
                }

                override fun onGetUserInfo(userInfo: AuthUserInfo) {
                    super.onGetUserInfo(userInfo)

                    // Starts bindWeixin on the main thread rather than on the thread the callback
                    // arrives on, even when the host activity is gone by then.
                    Handler(Looper.getMainLooper()).post {
                        bindWeixin(userInfo.token, userInfo.openId)
                    }
                }
            }
        )
    }

    private fun bindWeixin(token: String, openid: String) {
        getRepo(UserReposity::class.java)
            .uidBindWeiXin(UserInfoManager.getUserId(), token, openid)
            .withShowLoading(this)
            .subscribe({
                // This needs a cached user: if there is none, the safe-call assignments are
                // skipped and the !! below throws.
                val userInfo = UserInfoManager.getUserInfo()
                userInfo?.uidBindWeiXin = true
                userInfo?.is_tourist = 0

                UserInfoManager.updateUserInfo(userInfo!!)

                // The value is set directly, and LiveData accepts that only on the main thread.
                bindWxLiveData.value = Unit
            }, {
                // An error with a null message shows no toast.
                it.message?.asToast(getApplication<Application>())
            })
    }


    fun getUserInfo() {
        getRepo(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId())
            .subscribe({ t: UserInfo ->
                UserInfoManager.updateUserInfo(t)
            }) {
                ToastUtil.show(AppCache.getContext(),it.message)}
    }
}
