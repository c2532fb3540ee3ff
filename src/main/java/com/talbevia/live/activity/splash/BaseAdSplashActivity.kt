/*
 * Runs the splash-ad stage of the launch screen and hands control to the subclass through
 * navigateNext. initAds sets up the ad SDK. Then, only when the stored splash flag is true, it
 * either loads an ad into flSplashAdContainer or moves on after one second. The lazily built
 * SplashAdHelper reports back through its handler: a loaded ad starts the skip countdown, and a
 * load error or the ad's end moves on. Tapping the countdown may roll against the configured rate
 * before moving on. The countdown running out calls navigateNext directly.
 */
package com.talbevia.live.activity.splash

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import com.talbevia.live.R
import com.talbevia.live.widght.CountDownNumberView
import com.gyf.barlibrary.ImmersionBar
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.json.JsonUtil
import com.quararen.readerAds.AdsHelper
import com.quararen.readerAds.AdsManager
import com.quararen.readerAds.splash.SplashAdHelper
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.config.ShowAdConf
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.EnvironmentConfig
import kotlin.random.Random

abstract class BaseAdSplashActivity<T : BaseViewModel?> : BaseActivity<T>() {
    private var adClicked = false
    /**
     * Built on first use, by showSplashAd or by a countdown tap. A load success makes the
     * countdown visible and starts it. onAdOver moves on at once. A load error hides the countdown
     * and moves on after one second.
     */
    private val splashAdHelper: SplashAdHelper by lazy {
        SplashAdHelper(
            activityContext,
            lifecycle,
            EnvironmentConfig.AD_SPLASH,
            false,
            object : AdsHelper.OnLoadAdSimpleHandler {
                override fun onClickAd(type: Int) {
                    adClicked = true
                }

                override fun onAdOver() {
                    super.onAdOver()
                    proceed()
                }

                override fun onLoadAdSuccess() {
                    Log.d("BaseSplashAdActivity", "onLoadAdSuccess")
                    findViewById<CountDownNumberView>(R.id.cdvTime).visibility = View.VISIBLE
                    findViewById<CountDownNumberView>(R.id.cdvTime).startCountDown()

                }

                override fun onLoadAdError() {
                    Log.e("BaseSplashAdActivity", "onLoadAdError")
                    findViewById<CountDownNumberView>(R.id.cdvTime).visibility = View.GONE
                    MainThreadHelper.postDelayed({
                        proceed()
                    }, 1000L)
                }
            }
        )
    }


    open fun navigateNext() {}
    /**
     * Private bridge that lets ad callbacks and delayed posts reach the subclass's navigateNext
     * override; a subclass's own private proceed is a separate method and is not called from here.
     */
    private fun proceed() {
        navigateNext()
    }

    /**
     * Read from preferences once per activity and then cached. It is false when the key is absent,
     * which makes showSplashAd return before any ad is loaded.
     */
    private val showTotal: Boolean by lazy {
        SpUtil.getInstance(SPConstant.Config.spName).get(SplashViewModel.KEY_SPLASH_AD_SHOW, false)
    }
    fun getLocalShowTotal(): Boolean {
        return showTotal
    }

    /**
     * Re-read and parsed on every access. A missing string or a null parse result falls back to
     * ShowAdConf(0, 0, 0), which makes both the tap check and showSplashAd skip the ad.
     */
    private val adConf: ShowAdConf
        get() {
            val json = SpUtil.getInstance(SPConstant.Config.spName)
                .getString("KEY_SPLASH_AD_CONF")
            val showAdConf = if (json == null) null else JsonUtil.fromJson(json, ShowAdConf::class.java)
            return showAdConf ?: ShowAdConf(0, 0, 0)
        }

    fun setAdClicked(adClicked: Boolean) {
        this.adClicked = adClicked
    }

    fun getAdClicked(): Boolean {
        return adClicked
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun setViewData(savedInstanceState: Bundle?) {

        findViewById<CountDownNumberView>(R.id.cdvTime).setOnClickListener {
            adClicked = true
            findViewById<CountDownNumberView>(R.id.cdvTime).stopCountDown()
            val showAdConf = adConf
            // A zero switch or a zero rate skips the roll and moves on at once; otherwise a
            // winning roll hands control to splashAdHelper.checkAdOver instead of moving on.
            if (showAdConf.isshow_adv != 0 && showAdConf.rate != 0) {
                val isShow = shouldShowAd(showAdConf.rate)
                if (isShow) {
                    splashAdHelper.checkAdOver()
                } else {
                    proceed()
                }
            } else {
                proceed()
            }
        }
        // Expiry goes straight to navigateNext, without the rate roll that a tap goes through.
        findViewById<CountDownNumberView>(R.id.cdvTime).setOnCountDownFinishListener(object :
            CountDownNumberView.OnCountDownFinishListener {
            override fun onCountDownFinish() {
                navigateNext()
            }
        })
    }

    fun initAds() {
        AdsManager.init(applicationContext, "", EnvironmentConfig.AD_APPID, true, false, true)
        showSplashAd()
    }

    private fun showSplashAd() {
        // With the flag false nothing here continues the flow, so moving on is left to the
        // subclass.
        if (!getLocalShowTotal()) return
        val showAdConf = adConf
        if (showAdConf.isshow_adv == 1) {
            // Only a switch value of exactly 1 loads the ad; any other value moves on after one
            // second.
            splashAdHelper.loadSplashAd(
                5000,
                findViewById<FrameLayout>(R.id.flSplashAdContainer)
            )
        } else {
            MainThreadHelper.postDelayed({
                proceed()
            }, 1000L)
        }
    }

    /**
     * 随机判断是否应该展示广告，如果广告展示比率不小于随机数，则展示。
     */
    private fun shouldShowAd(rate: Int): Boolean {
        val rand = Random(System.currentTimeMillis())
        // nextInt(0, 100) yields 0 to 99, so the inclusive comparison passes for rate + 1 of the
        // 100 values. For example, rate 30 passes on 0..30, which is 31%. Any rate of 99 or more
        // always passes.
        return rand.nextInt(0, 100) <= rate
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 启动页屏蔽 Home 键和返回键
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK
        ) {
            // Returning true consumes these key events, so the default handling never sees them.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onDestroy() {
        super.onDestroy()
        findViewById<CountDownNumberView>(R.id.cdvTime).stopCountDown()
        findViewById<CountDownNumberView>(R.id.cdvTime).release()
        ImmersionBar.with(this).destroy()
    }

}
