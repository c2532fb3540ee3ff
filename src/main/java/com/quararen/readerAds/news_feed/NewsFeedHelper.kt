/*
 * Loads express native feed ads for a given size and count, renders each one, and passes rendered
 * views to handlerData and dismissed ones to handleDislike. loadAdList stores the size, callbacks
 * and count so that startLoading can repeat the request later. A loading flag, set only in
 * startLoading, keeps those repeated calls from overlapping. Loaded ads accumulate in adList. They
 * are re-rendered on a resume that comes ten seconds or more after the previous one, and they are
 * destroyed and dropped on destroy.
 */
package com.quararen.readerAds.news_feed

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.quararen.readerAds.AdsHelper

class NewsFeedHelper(
  var context: Context,
  lifecycle: Lifecycle,
  code: String,
  isDownLoadAppTip: Boolean = true,
  val loadHandler: AdsHelper.OnLoadAdSimpleHandler? = null
) :
  AdsHelper(context, lifecycle, code, isDownLoadAppTip, loadHandler) {
  /**
   * Width sits at index 0 and an optional height at index 1. The array is assigned only by
   * loadAdList.
   */
  private lateinit var sizeDp: Array<Float>//dp
  private var lastResumeTime: Long? = null;

  fun buildSlot(widthDp: Float, heightDp: Float, count: Int): AdSlot {
    return AdSlot.Builder()
      .setCodeId(codeId) //广告位id
      .setSupportDeepLink(true)
      .setExpressViewAcceptedSize(widthDp, heightDp) //期望模板广告view的size,单位dp
      .setAdCount(count) //请求广告数量
      .setAdLoadType(TTAdLoadType.PRELOAD)//用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载
      .build()
  }


  private var loading = false
  private lateinit var handlerData: (View?) -> Unit
  private lateinit var handleDislike: (View) -> Unit
  private val adList by lazy { ArrayList<TTNativeExpressAd>() }
  private var adCount: Int = 1;

  /**
   * 拉取信息流广告
   */
  fun loadAdList(
    sizeDp: Array<Float>,
    activity: Activity,
    handlerData: (View?) -> Unit,
    handleDislike: (View) -> Unit,
    adCount: Int = 1
  ) {
    this.adCount = adCount;
    this.sizeDp = sizeDp
    this.handlerData = handlerData
    this.handleDislike = handleDislike
    // A one-entry size sends a height of 0f. For example, arrayOf(360f) asks for 360 dp wide with
    // a height of 0.
    adNative.loadNativeExpressAd(
      buildSlot(
        sizeDp[0], if (sizeDp.size > 1) sizeDp[1] else 0f,
        this.adCount
      ), object : TTAdNative.NativeExpressAdListener {

        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
          // Success is reported before the list is checked, so an empty result counts as success
          // and is then followed by handlerData(null).
          loadHandler?.onLoadAdSuccess()
          if (!ads.isNullOrEmpty()) {
            // Each ad gets its own listeners, so handlerData runs once per ad that renders. With
            // adCount 3 it can be called up to three times.
            ads.forEach {
              it.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                override fun onAdClicked(p0: View?, p1: Int) {
                }

                override fun onRenderFail(p0: View?, p1: String?, p2: Int) {
                  loading = false
                }

                override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                  loading = false
                  Log.e("HAOPAI", "onRenderSuccess");
                  handlerData(view)
                }

                override fun onAdShow(p0: View?, p1: Int) {

                }

              })

              // The ad is kept so that onResume can re-render it and onDestroy can release it.
              adList.add(it)
              it.render()
              it.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                override fun onSelected(p0: Int, p1: String?, p2: Boolean) {
                  // Passes the dismissed ad's own express view so the caller can remove that view.
                  handleDislike(it.expressAdView)
                }

                override fun onCancel() {

                }

                override fun onShow() {

                }

              })
            }
          } else {
            // Null tells the caller there is nothing to show and frees the flag for another
            // startLoading.
            handlerData(null)
            loading = false
          }


        }

        // Errors clear the flag and go only to loadHandler; handlerData is not called.
        override fun onError(code: Int, message: String) {
          Log.e("NewsFeedHelper", "loadListAd failed - " + code + " -" + message)
          loadHandler?.onLoadAdError()
          loading = false
        }

      })
  }

  /**
   * 请调用此方法请求广告
   */
  fun startLoading(activity: Activity) {
    // Requires loadAdList to have run first, otherwise the lateinit size and callbacks throw.
    // It reuses them, with adCount reset to 1.
    if (loading) return
    loading = true
    loadAdList(sizeDp, activity, handlerData, handleDislike)
  }

  private val adNative by lazy { TTAdSdk.getAdManager().createAdNative(context) }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    adList.forEach {
      it.destroy()
    }
    // Clearing after destroy stops a later onResume from rendering destroyed ads.
    adList.clear()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onResume() {
    // Any exception thrown while re-rendering is swallowed, so the timestamp below is still
    // updated.
    kotlin.runCatching {
      lastResumeTime?.takeIf {
        // For example, resuming at 0 ms and again at 12000 ms re-renders the ads, while a resume
        // at 8000 ms does not. The first resume only records the time.
        System.currentTimeMillis() - it >= 10 * 1000
      }?.apply {
        adList.forEach { it.render() }
      };
    }
    lastResumeTime = System.currentTimeMillis()
  }
}
