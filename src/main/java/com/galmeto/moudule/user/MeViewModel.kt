/*
 * Runs two independent loads from UserReposity by the saved user id, in any order, each posting
 * into its own LiveData. Failures are only logged, so each LiveData keeps its last value, which is
 * null before the first success.
 */
package com.galmeto.moudule.user

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.UserInfo
import com.example.basebean.bean.WalletModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil

/**
 * The "me" tab's data: the signed-in user's profile (kept in UserInfoManager as it arrives) and wallet.
 */
class MeViewModel(application: Application) : BaseViewModel(application) {
    private val userInfoLiveData = MutableLiveData<UserInfo?>()
    private val walletLiveData = MutableLiveData<WalletModel?>()

    fun getUserInfoLiveData(): LiveData<UserInfo?> = userInfoLiveData

    fun getWalletLiveData(): LiveData<WalletModel?> = walletLiveData

    fun loadUserInfo() {
        getRepo(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId()).subscribe({
            // The shared cache is updated before observers are told, so any of them reading
            // UserInfoManager sees the new profile.
            UserInfoManager.updateUserInfo(it)
            userInfoLiveData.value = it
        }, { LogUtil.e("个人信息 ${it.message}") })
    }

    fun loadWallet() {
        getRepo(UserReposity::class.java).getWallet(UserInfoManager.getUserId())
            .subscribe({ walletLiveData.value = it }, { LogUtil.e("钱包 ${it.message}") })
    }
}
