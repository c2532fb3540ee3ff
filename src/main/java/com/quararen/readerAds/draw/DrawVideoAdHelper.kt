/*
 * Requests a single express draw-feed video ad sized relative to the screen, renders it, and
 * passes the rendered view to onRender. A loading flag blocks overlapping requests. The flag is
 * cleared on a load error, an empty result, a render failure or a render success, so the next call
 * can fetch again. Every ad that is used is kept in adList and destroyed in onDestroy.
 */
package com.quararen.readerAds.draw

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.quararen.readerAds.AdsHelper
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil

/**
 * [scale] 广告高度相对于屏幕高度比例
 */
class DrawVideoAdHelper(
  private val context: Context,
  lifecycle: Lifecycle,
  adId: String,
  isDownLoadAppTip: Boolean = true,
  handler: AdsHelper.OnLoadAdSimpleHandler? = null,
  val onRender: (View) -> Unit,
  var scale: Float = 1f
) : AdsHelper(context, lifecycle, adId, isDownLoadAppTip, handler) {

  private val adNative by lazy { TTAdSdk.getAdManager().createAdNative(context) }

  /**
   * Computed once on first load, so changing scale afterwards does not resize
   * later requests. Example: ratio 0.5 on a 1920 px tall screen asks for 960 px, converted to dp.
   */
  private val sizeDp by lazy {
    listOf(
      ViewUtil.px2dp(ScreenUtil.getScreenWidth().toFloat()).toFloat(),
      ViewUtil.px2dp(scale * ScreenUtil.getScreenHeight()).toFloat()
    )
  }

  /**
   * Index 0 is read as the width and index 1 as the height, so the list needs at least two
   * entries. Every request is marked as a preload.
   */
  private fun buildSlot(sizeDp: List<Float>, count: Int): AdSlot {
    return AdSlot.Builder()
      .setCodeId(codeId)
      .setExpressViewAcceptedSize(sizeDp[0], sizeDp[1])
      .setSupportDeepLink(true)
      .setAdCount(count)
      .setAdLoadType(TTAdLoadType.PRELOAD)
      .build()
  }

  private var loading = false

  /**
   * 拉取信息流广告
   */
  fun loadOneDrawVideoAd() {
    // Returns silently while a request or render is still pending, so repeated calls do not stack
    // up requests.
    if (loading) return
    loading = true
    adNative.loadExpressDrawFeedAd(buildSlot(sizeDp, 1), object : TTAdNative.NativeExpressAdListener {
      override fun onError(code: Int, message: String?) {
        loading = false
        handler?.onLoadAdError()
      }

      override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        if (ads.isNullOrEmpty())
          // The also block runs on the nullable result of the safe call, so the flag is cleared
          // even when handler is null.
          handler?.onLoadAdError().also { loading = false }
        else {
          handler?.onLoadAdSuccess()
          // Only the first ad is used even when more come back. It is stored so that onDestroy can
          // release it.
          adList.add(ads[0])
          ads[0].setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
            }

            override fun onAdShow(view: View?, type: Int) {
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
              loading = false
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
              loading = false
              // The flag is cleared before onRender runs, so the callback may start the next load.
              // A null view is dropped without notice.
              view?.let { this@DrawVideoAdHelper.onRender.invoke(it) }
            }
          })
          ads[0].render()
        }
      }
    })
  }


  private val adList by lazy { ArrayList<TTNativeExpressAd>() }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    // The list is not cleared afterwards, so the destroyed ads stay referenced.
    adList.forEach {
      it.destroy()
    }
  }


}
