package com.quararen.imageloader

import android.graphics.Bitmap

/**
 * Receives a loaded bitmap, or the failure.
 */
abstract class ImageLoadListener {
    abstract fun onLoaded(bitmap: Bitmap)
    abstract fun onFailed(e: Throwable)
}
