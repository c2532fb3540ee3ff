package com.talbevia.live.activity.splash

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.BootImg
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.ut.SpUtil

/**
 * The splash's start-up: the splash ad configuration (kept for the next start), whether the saved session is still
 * valid, and the boot image.
 */
class SplashViewModel(application: Application) : BaseViewModel(application) {
    val initResult = MutableLiveData<Boolean>()
    val loginState = MutableLiveData<Boolean?>()
    val bootImgData = MutableLiveData<BootImg?>()

    fun requestInit() {
        initResult.value = true
    }

    /** Stores the splash ad configuration where the splash reads it, and applies the app's switches. */
    fun loadConfig() {
        getRepo(ConfigReposity::class.java).getSplashConfig(UserInfoManager.getUserId()).subscribe({
            ConstantCacha.flagAA = it.adSwitch
            ConstantCacha.canShowFirstCharge = it.firstCharge
            ConstantCacha.isControlTransition = it.controlTransition
            ConstantCacha.transitionSwitch = it.transitionSwitch
            ConstantCacha.flagC = it.flagC
            ConstantCacha.flagD = it.flagD
            ConstantCacha.flagF = it.flagF
            val sp = SpUtil.getInstance(SPConstant.Config.spName)
            sp.putString(KEY_SPLASH_AD_CONF, JSON.toJSONString(it.splashAd))
            sp.putBoolean(KEY_SPLASH_AD_SHOW, it.splashAd.show_total > 0)
        }, { it.printStackTrace() })
    }

    /** True when a saved session is valid with the backend. */
    fun checkLogin() {
        val login = UserInfoManager.getLoginModel() ?: return run { loginState.value = false }
        getRepo(UserReposity::class.java).checkLogin(login.uid, login.token ?: "")
            .subscribe({ loginState.value = it.data == true }, { loginState.value = false })
    }

    fun loadBootImg() {
        getRepo(ConfigReposity::class.java).getBootImg().subscribe({ bootImgData.value = it }, { bootImgData.value = null })
    }

    companion object {
        const val KEY_SPLASH_AD_CONF = "KEY_SPLASH_AD_CONF"
        const val KEY_SPLASH_AD_SHOW = "KEY_SPLASH_AD_SHOW"
    }
}
