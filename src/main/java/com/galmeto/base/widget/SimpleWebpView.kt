/*
 * Wraps a Fresco drawee so callers load an image by URL or drawable id. Each load and each
 * setAutoPlay call rebuilds the controller through show, which keeps the uri so a change of
 * autoplay reloads the same image.
 */
package com.galmeto.base.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.graphics.drawable.Animatable
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.controller.ControllerListener
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.drawee.view.SimpleDraweeView

/**
 * An image, animated (webp, gif) when it plays on its own; from the network or the app's drawables.
 */
class SimpleWebpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SimpleDraweeView(context, attrs) {
    private var uri: Uri? = null
    private var autoPlay = false

    fun loadNet(url: String?) {
        // A null or empty URL sets no image instead of parsing an empty Uri.
        show(if (url.isNullOrEmpty()) null else Uri.parse(url))
    }

    fun loadRes(resId: Int) {
        show(Uri.parse("res://${context.packageName}/$resId"))
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
        show(uri)
    }

    /** Plays once the image is set, telling [listener]; a still image is over as soon as it shows. */
    fun setAutoPlay(autoPlay: Boolean, listener: AnimationListener) {
        this.autoPlay = autoPlay
        show(uri, object : BaseControllerListener<ImageInfo>() {
            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                // A still image gives no AnimatedDrawable2, so the listener gets its stop at once,
                // with a new empty drawable.
                val drawable = animatable as? AnimatedDrawable2 ?: return listener.onAnimationStop(AnimatedDrawable2())
                drawable.setAnimationListener(listener)
            }
        })
    }

    fun stop() {
        controller?.animatable?.stop()
    }

    private fun show(uri: Uri?, listener: ControllerListener<ImageInfo>? = null) {
        this.uri = uri
        // Passing the old controller lets Fresco reuse it instead of starting over.
        controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(autoPlay)
            .setControllerListener(listener).setOldController(controller).build()
    }
}
