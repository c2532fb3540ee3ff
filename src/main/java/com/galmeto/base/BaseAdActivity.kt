/*
 * Loads a banner ad into bannerContainer after creation, but only when ConstantCacha.flagAA is set
 * and the layout has that container. Once an ad loads, the close button appears; tapping it hides
 * rlAd. The helper is built on the first load, and its reload listener calls loadBannerAd again,
 * so each reload works out the width anew.
 */
package com.galmeto.base

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import com.example.basebean.ConstantCacha
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.readerAds.AdsHelper
import com.quararen.readerAds.banner.BannerAdHelper
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil

/**
 * A screen with a banner ad (its layout holds rlAd, bannerContainer and vClose) while ads are on; the close
 * button hides it.
 */
abstract class BaseAdActivity<T : BaseViewModel> : BaseActivity<T>() {

    abstract fun getAppKey(): String

    /**
     * Built lazily on the first loadBannerAd, so getAppKey is called only when an ad slot is about
     * to load.
     */
    private val bannerAdHelper by lazy {
        BannerAdHelper(this, 30000, lifecycle, getAppKey(), handler = object : AdsHelper.OnLoadAdSimpleHandler {
            override fun onLoadAdSuccess() {
                findViewById<View>(R.id.vClose).visibility = View.VISIBLE
            }

            override fun onLoadAdError() {}
        }).apply { setOnReloadListener { loadBannerAd() } }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        findViewById<View>(R.id.vClose)?.setOnClickListener { findViewById<RelativeLayout>(R.id.rlAd).visibility = View.GONE }
        if (ConstantCacha.flagAA && findViewById<View>(R.id.bannerContainer) != null) loadBannerAd()
    }

    private fun loadBannerAd() {
        // Screen width in dp less 30: on a 360 dp wide screen the banner is asked for at 330 dp.
        val width = ViewUtil.px2dp(ScreenUtil.getScreenWidth()) - 30
        bannerAdHelper.loadBanner(width.toFloat(), 2.30769, findViewById<CardView>(R.id.bannerContainer), this)
    }
}
