/*
 * Adds a banner ad area to a fragment. After the base fragment finishes creating, it looks up the
 * close button, banner card and ad container in rootView. It loads a banner when both the cached
 * flag and show allow it, and the close button hides the whole ad container. The banner helper is
 * built lazily on first load, so the views are bound before it is used. A successful load reveals
 * the close button, and the helper's reload callback starts another delayed load.
 */
package com.galmeto.base

import android.view.View
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import com.example.basebean.ConstantCacha
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.readerAds.AdsHelper
import com.quararen.readerAds.banner.BannerAdHelper
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import kotlinx.coroutines.delay

/**
 *  添加广告布局
 */
abstract class BaseAdFragment <T: BaseViewModel>:  BaseFragment<T>(){

    /**
     * Takes effect only if called before onFragmentCreateEnd, and only the first load checks it;
     * reloads ignore it.
     */
    fun setShowData(show: Boolean){
        this.show = show
    }
    lateinit var vClose: View
    private lateinit var bannerContainer: CardView
    private lateinit var rlAd: RelativeLayout
    private var show = true

    private val mBannerAdHelper: BannerAdHelper by lazy {
        // 广告加载成功后显示关闭按钮
        val adHandler = object : AdsHelper.OnLoadAdSimpleHandler {
            override fun onLoadAdSuccess() {
                vClose.visibility = View.VISIBLE
            }

            override fun onLoadAdError() {}
        }
        val bannerAdHelper = BannerAdHelper(
            requireContext(),
            30000,
            lifecycle,
            this.getAppKey(),
            false,
            adHandler)
        bannerAdHelper.setOnReloadListener {
            loadBannerAd()
        }
        bannerAdHelper
    }

    internal fun loadBannerAd(){
        lifecycleScope.launchWhenStarted {
            // Waits one second while the fragment is started. The size passed is the screen width
            // in dp minus 30, so a 360 dp screen passes 330f.
            delay(1000)
            val screenWidthDp: Int = ViewUtil.px2dp(ScreenUtil.getScreenWidth())
            val bannerHeight = screenWidthDp - 30
            mBannerAdHelper.loadBanner(bannerHeight.toFloat(), 2.30769,bannerContainer,requireActivity())
        }
    }

    override fun onFragmentCreateEnd() {
        super.onFragmentCreateEnd()
        bindViewById()
        if(ConstantCacha.flagAA && show) {
            loadBannerAd()
        }
        vClose.setOnClickListener {
            rlAd.visibility = View.GONE
        }

    }

    fun bindViewById(){
        vClose = rootView?.findViewById<View>(R.id.vClose)!!
        bannerContainer = rootView?.findViewById<CardView>(R.id.bannerContainer)!!
        rlAd = rootView?.findViewById<RelativeLayout>(R.id.rlAd)!!
    }

    abstract fun  getAppKey():String


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
