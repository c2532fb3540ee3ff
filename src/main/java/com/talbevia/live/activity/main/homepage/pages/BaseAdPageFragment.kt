/*
 * Base class for home sub-pages that show one banner ad, either in a top slot or in a bottom slot
 * chosen by primaryLayout. When the fragment finishes creating, it binds the chosen slot's close
 * button, container and ad layout. It loads a banner only if ConstantCacha.flagAA is set, and lets
 * the close button hide the whole ad layout. The BannerAdHelper is built lazily; a successful load
 * reveals the close button, and its reload callback runs the same delayed load again.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.view.View
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import com.talbevia.live.R
import com.example.basebean.ConstantCacha
import com.quararen.readerAds.AdsHelper
import com.quararen.readerAds.banner.BannerAdHelper
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import kotlinx.coroutines.delay

abstract class BaseAdPageFragment<T: HomeSubPageViewModel> : BaseHomeSubPage<T>() {

    private var topCloseButton: View? = null
    private var topBannerContainer: CardView? = null
    private var topAdLayout: RelativeLayout? = null

    private var bottomCloseButton: View? = null
    private var bottomBannerContainer: CardView? = null
    private var bottomAdLayout: RelativeLayout? = null

    /**
     * Created on the first loadBannerAd call, inside a started lifecycle, so requireContext and
     * getAdPlacement are read at that point.
     */
    private val bannerAdHelper by lazy {
        BannerAdHelper(
            requireContext(), 30 * 1000, this.lifecycle, getAdPlacement(),
            handler = object : AdsHelper.OnLoadAdSimpleHandler {
                override fun onLoadAdError() {

                }

                override fun onLoadAdSuccess() {
                    if (primaryLayout) {
                        topCloseButton?.visibility = View.VISIBLE
                    } else {
                        bottomCloseButton?.visibility = View.VISIBLE
                    }
                }
            }
        ).apply {
            setOnReloadListener { loadBannerAd() }
        }
    }

    /**
     * Subclasses override this to pick the bottom slot; it must hold its final value before
     * onFragmentCreateEnd, because binding, loading and the success handler all read it.
     */
    open var primaryLayout = true

    abstract fun getAdPlacement(): String
    private fun loadBannerAd(){
        // Runs only while the fragment is at least started and waits one second first; the width
        // is the screen width in dp minus 30, so a 360 dp screen gives 330.
        lifecycleScope.launchWhenStarted {
            delay(1000)
            val width = ViewUtil.px2dp(ScreenUtil.getScreenWidth()) - 30
            bannerAdHelper.loadBanner(
                width.toFloat(),
                2.30769,
                (if (primaryLayout) topBannerContainer else bottomBannerContainer)!!,
                requireActivity()
            )
        }
    }

    override fun onFragmentCreateEnd() {
        super.onFragmentCreateEnd()

        if (primaryLayout) {
            bindTopViews()
        } else {
            bindBottomViews()
        }

        if (ConstantCacha.flagAA) {
            loadBannerAd()
        }

        if (primaryLayout) {
            topCloseButton?.setOnClickListener { topAdLayout?.visibility = View.GONE }
        } else {
            bottomCloseButton?.setOnClickListener { bottomAdLayout?.visibility = View.GONE }
        }
    }

    /** Binds the banner's views of the chosen layout. */
    fun initAdBanner() {
        if (primaryLayout) bindTopViews() else bindBottomViews()
    }

    private fun bindTopViews() {
        // Each lookup throws if rootView is null or the id is absent from the inflated layout.
        topCloseButton = rootView?.findViewById<View>(R.id.vClose)!!
        topBannerContainer = rootView?.findViewById<CardView>(R.id.bannerContainer)!!
        topAdLayout = rootView?.findViewById<RelativeLayout>(R.id.rlAd)!!
    }

    private fun bindBottomViews() {
        bottomCloseButton = rootView?.findViewById<View>(R.id.vClose2)!!
        bottomBannerContainer = rootView?.findViewById<CardView>(R.id.bannerContainer2)!!
        bottomAdLayout = rootView?.findViewById<RelativeLayout>(R.id.rlAd2)!!
    }
}
