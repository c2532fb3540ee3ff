/*
 * Collects a url and Glide RequestOptions through chainable setters that return the same builder.
 * It then sends the request into an ImageView, or into a CustomTarget that forwards the bitmap or
 * failure to an ImageLoadListener. The companion sets Glide's memory and disk caches from a
 * GlobalConfig once per application context. with makes a fresh builder for each request, and
 * falls back to AppCache's context when given null.
 */
package com.quararen.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.quararen.imageloader.config.DiskCacheStrategy
import com.quararen.imageloader.config.GlobalConfig

/**
 * Loads images over Glide: with(context), then the url and options, then into a view or a listener.
 */
class ImageLoader private constructor(private val context: Context) {
    private var url: String? = null
    /**
     * Each setter stores the options the call returns, so chained calls accumulate.
     */
    private var options = RequestOptions()
    /**
     * 0 means no thumbnail; a positive multiplier such as 0.1f first shows a version at a tenth of
     * the size.
     */
    private var thumbnail = 0f

    fun load(url: String?) = apply { this.url = url }
    fun placeholder(resId: Int) = apply { options = options.placeholder(resId) }
    fun error(resId: Int) = apply { options = options.error(resId) }
    fun diskCacheStrategy(strategy: DiskCacheStrategy) = apply { options = options.diskCacheStrategy(strategy.glide) }
    fun resize(width: Int, height: Int) = apply { options = options.override(width, height) }
    fun transform(transformation: Transformation<Bitmap>) = apply { options = options.transform(transformation) }
    fun thumbnail(sizeMultiplier: Float) = apply { thumbnail = sizeMultiplier }

    /** Shows the image in [view] when it is an ImageView. */
    fun into(view: View) {
        // Any other view is ignored, and no request is started.
        if (view !is ImageView) return
        var request = Glide.with(context).load(url).apply(options)
        if (thumbnail > 0f) request = request.thumbnail(thumbnail)
        request.into(view)
    }

    fun into(listener: ImageLoadListener) {
        // Glide hands onLoadFailed only an error drawable, so the listener gets an
        // IllegalStateException naming the url instead.
        Glide.with(context).asBitmap().load(url).apply(options).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = listener.onLoaded(resource)
            override fun onLoadFailed(errorDrawable: Drawable?) = listener.onFailed(IllegalStateException("load failed: $url"))
            // Nothing to clear, since this target keeps no reference to the bitmap.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    companion object {
        const val DEFAULT_LOADER = "glide"

        private var initializedFor: Context? = null

        /** Sets Glide up once for the application: a second splash would tear down the images that are loading. */
        @JvmStatic
        fun init(context: Context, builder: GlobalConfig.Builder) {
            // Compared by identity, so calls from different activities of one application all map
            // to the same context.
            if (initializedFor === context.applicationContext) return
            initializedFor = context.applicationContext
            val config = builder.build()
            // Sizes are in MB and converted to bytes: the defaults 64 and 256 give 67,108,864 and
            // 268,435,456 bytes.
            Glide.init(context, GlideBuilder()
                .setMemoryCache(LruResourceCache(config.maxSize * 1024L * 1024L))
                .setDiskCache(InternalCacheDiskCacheFactory(context, config.cacheSize * 1024L * 1024L)))
        }

        @JvmStatic
        fun with(context: Context?): ImageLoader = ImageLoader(context ?: com.quararen.ut.AppCache.getContext())
    }
}
