/*
 * loadSplashAd asks the ad SDK for a splash ad within timeoutMs; an error and a timeout both end
 * in onLoadAdError, while a loaded ad has its view put in place of the container's contents before
 * onLoadAdSuccess. The showing flag is set when the ad reports it is shown and cleared in over,
 * when the ad is skipped or its time runs out. checkAdOver reads that flag to decide whether the
 * caller goes on now or waits for over to report the end.
 */
package com.quararen.readerAds.splash

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.quararen.readerAds.AdsHelper

/**
 * The splash ad: shown in the splash's container; its end (skipped or timed out) is the handler's onAdOver.
 */
class SplashAdHelper(
    private val context: Context,
    lifecycle: Lifecycle,
    adKey: String,
    isDownLoadAppTip: Boolean,
    handler: AdsHelper.OnLoadAdSimpleHandler
) : AdsHelper(context, lifecycle, adKey, isDownLoadAppTip, handler) {

    private var showing = false

    fun loadSplashAd(timeoutMs: Int, container: FrameLayout) {
        val slot = AdSlot.Builder().setCodeId(codeId).build()
        // A new loader is made on each call, unlike the banner helper's single lazy one.
        TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(slot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String) {
                handler?.onLoadAdError()
            }

            override fun onTimeout() {
                handler?.onLoadAdError()
            }

            override fun onSplashAdLoad(ad: TTSplashAd) {
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(view: View?, type: Int) {
                        handler?.onClickAd(type)
                    }

                    override fun onAdShow(view: View?, type: Int) {
                        showing = true
                    }

                    override fun onAdSkip() = over()

                    override fun onAdTimeOver() = over()
                })
                // The view is added before the ad reports that it is shown, so a checkAdOver in
                // between still sees showing false and reports the end at once.
                container.removeAllViews()
                container.addView(ad.splashView)
                handler?.onLoadAdSuccess()
            }
        }, timeoutMs)
    }

    /** Goes on at once when no ad is showing; a showing ad goes on when it ends. */
    fun checkAdOver() {
        if (!showing) handler?.onAdOver()
    }

    private fun over() {
        showing = false
        handler?.onAdOver()
    }
}
