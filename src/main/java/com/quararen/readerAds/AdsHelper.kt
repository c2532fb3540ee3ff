package com.quararen.readerAds

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

/**
 * The base of the ad helpers: the ad placement ([codeId]) and the screen's handler; it follows the screen's
 * lifecycle, so the helpers' lifecycle methods run.
 */
open class AdsHelper(
    context: Context,
    lifecycle: Lifecycle,
    val codeId: String,
    val isDownLoadAppTip: Boolean,
    val handler: OnLoadAdSimpleHandler?
) : LifecycleObserver {

    init {
        lifecycle.addObserver(this)
    }

    /** What an ad did: loaded, failed, was clicked, is over. */
    interface OnLoadAdSimpleHandler {
        fun onLoadAdSuccess()
        fun onLoadAdError()
        fun onClickAd(type: Int) {}
        fun onAdOver() {}
    }
}
