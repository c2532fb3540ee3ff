package com.hapi.player.video

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.abs

/**
 * A video's cover: it fills the view when the picture's shape is within the tolerance setTolerance(float) of the view's,
 * else it shows the whole picture.
 */
class CoverImgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private var tolerance = 0f
    private var imageWidth = 0
    private var imageHeight = 0

    fun setTolerance(tolerance: Float) {
        this.tolerance = tolerance
    }

    /** The picture's size, for choosing how it is shown. */
    fun setImageSize(width: Int, height: Int) {
        imageWidth = width
        imageHeight = height
        chooseScale()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        chooseScale()
    }

    private fun chooseScale() {
        if (imageWidth <= 0 || imageHeight <= 0 || width <= 0 || height <= 0) return
        val image = imageWidth.toFloat() / imageHeight
        val view = width.toFloat() / height
        scaleType = if (abs(image - view) / view <= tolerance) ScaleType.CENTER_CROP else ScaleType.FIT_CENTER
    }
}
