package com.galmeto.base.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

/**
 * An image, animated (webp, gif) when it plays on its own; from the network or the app's drawables.
 */
class SimpleWebpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SimpleDraweeView(context, attrs) {
    private var uri: Uri? = null
    private var autoPlay = false

    fun loadNet(url: String?) {
        show(if (url.isNullOrEmpty()) null else Uri.parse(url))
    }

    fun loadRes(resId: Int) {
        show(Uri.parse("res://${context.packageName}/$resId"))
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
        show(uri)
    }

    private fun show(uri: Uri?) {
        this.uri = uri
        controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(autoPlay)
            .setOldController(controller).build()
    }
}
