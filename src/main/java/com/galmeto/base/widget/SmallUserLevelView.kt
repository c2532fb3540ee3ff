/*
 * Shows a level as white, centered 10sp text reading "Lv." followed by the level, on a solid
 * colored background.
 */
package com.galmeto.base.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * A user's level as a small badge.
 */
class SmallUserLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        textSize = 10f
        setBackgroundColor(Color.parseColor("#7B61FF"))
        // The padding is in raw pixels, so the side gaps look smaller on denser screens.
        setPadding(8, 0, 8, 0)
    }

    fun setLevel(level: String) {
        text = "Lv.$level"
    }
}
