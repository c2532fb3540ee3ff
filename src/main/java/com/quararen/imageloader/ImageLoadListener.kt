package com.quararen.imageloader

import android.graphics.Bitmap

/**
 * Receives a loaded bitmap, or the failure.
 */
abstract class ImageLoadListener {
    abstract fun a(bitmap: Bitmap)
    abstract fun a(e: Throwable)
}
