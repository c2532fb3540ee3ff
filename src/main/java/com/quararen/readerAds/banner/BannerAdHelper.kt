/*
 * loadBanner asks the lazily created loader for one ad sized from a width and a ratio, then swaps
 * the loaded ad in as current, destroying the previous one, and renders it. A successful render
 * replaces the container's contents, reports success and posts a delayed call to the reload
 * listener on the main handler; that listener decides whether loadBanner runs again. On destroy
 * the posted reload is dropped and the current ad destroyed, which works because the base class
 * registered this helper as a lifecycle observer.
 */
package com.quararen.readerAds.banner

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.quararen.readerAds.AdsHelper

/**
 * A banner ad in a container; [refreshMs] after each one is shown, the reload listener asks for the next.
 */
class BannerAdHelper(
    private val context: Context,
    private val refreshMs: Int,
    lifecycle: Lifecycle,
    adKey: String,
    isDownLoadAppTip: Boolean = false,
    handler: AdsHelper.OnLoadAdSimpleHandler
) : AdsHelper(context, lifecycle, adKey, isDownLoadAppTip, handler) {

    private val main = Handler(Looper.getMainLooper())
    private var reload: (() -> Unit)? = null
    private var current: TTNativeExpressAd? = null
    /**
     * Created at the first loadBanner call, from the context given to the constructor.
     */
    private val adNative by lazy { TTAdSdk.getAdManager().createAdNative(context) }

    fun setOnReloadListener(reload: () -> Unit) {
        this.reload = reload
    }

    /** Loads a banner [widthDp] wide and [widthDp] / [ratio] high into [container]. */
    fun loadBanner(widthDp: Float, ratio: Double, container: ViewGroup, activity: Activity) {
        // The height comes from the ratio: width 320 with ratio 6.4 asks for a height of 50.
        val slot = AdSlot.Builder().setCodeId(codeId).setExpressViewAcceptedSize(widthDp, (widthDp / ratio).toFloat()).setAdCount(1).build()
        adNative.loadBannerExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                handler?.onLoadAdError()
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
                // This class's constructor takes a non-null handler, so the !! holds; an empty ad
                // list counts as a load error.
                val ad = ads.firstOrNull() ?: return handler!!.onLoadAdError()
                // The previous ad is destroyed before being replaced, so each refresh keeps only
                // one live ad.
                current?.destroy()
                current = ad
                ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdClicked(view: View?, type: Int) {
                        handler?.onClickAd(type)
                    }

                    override fun onAdShow(view: View?, type: Int) {}

                    override fun onRenderFail(view: View?, msg: String?, code: Int) {
                        handler?.onLoadAdError()
                    }

                    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                        // Clearing the container drops the old banner; the new view is detached
                        // from any other parent before being added, since a View can have only one
                        // parent.
                        container.removeAllViews()
                        (view?.parent as? ViewGroup)?.removeView(view)
                        container.addView(view)
                        handler?.onLoadAdSuccess()
                        // The delay counts from the render, and every successful render posts its
                        // own reload.
                        main.postDelayed({ reload?.invoke() }, refreshMs.toLong())
                    }
                })
                ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                        // Disliking empties the container but leaves any posted reload in place,
                        // so that reload still fires.
                        container.removeAllViews()
                    }

                    override fun onCancel() {}
                    override fun onShow() {}
                })
                // The interaction and dislike listeners are set before render, so they receive the
                // render's result.
                ad.render()
            }
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Null removes every callback on this helper's own handler, which only carries the posted
        // reloads.
        main.removeCallbacksAndMessages(null)
        current?.destroy()
    }
}
