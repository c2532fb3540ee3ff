/*
 * While sqare is true, this frame measures with its width spec in place of its height spec, so its
 * height follows its width.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame as high as it is wide, while square.
 */
class SqareFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var sqare = true

    fun setSqare(sqare: Boolean) {
        this.sqare = sqare
        // requestLayout makes the new mode apply on the next measure pass.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, if (sqare) widthMeasureSpec else heightMeasureSpec)
    }
}
