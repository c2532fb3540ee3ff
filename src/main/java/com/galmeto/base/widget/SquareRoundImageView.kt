/*
 * Applies the same square rule to a RoundImageView: while square is true, the width measure spec
 * is used for both dimensions.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import com.quararen.widget.RoundImageView

/**
 * A rounded image as high as it is wide, while square.
 */
class SquareRoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RoundImageView(context, attrs) {
    private var square = true

    fun setSquare(square: Boolean) {
        this.square = square
        // Starts a new measure so the changed flag takes effect.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, if (square) widthMeasureSpec else heightMeasureSpec)
    }
}
