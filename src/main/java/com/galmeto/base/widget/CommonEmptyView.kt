package com.galmeto.base.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galmeto.base.R

/**
 * What a list shows when it has no rows: an icon and a tip, or the error tip after a failed load. A page may
 * replace the content with its own layout.
 */
class CommonEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var tips = context.getString(R.string.empty_tips)

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_common_empty, this)
        setBackgroundColor(Color.WHITE)
        visibility = GONE
    }

    fun setEmptyIcon(resId: Int) {
        findViewById<ImageView>(R.id.ivEmpty)?.setImageResource(resId)
    }

    fun setEmptyTips(tips: String) {
        this.tips = tips
        findViewById<TextView>(R.id.tvEmpty)?.text = tips
    }

    fun setBackgroundTrans(trans: Boolean) {
        setBackgroundColor(if (trans) Color.TRANSPARENT else Color.WHITE)
    }

    /** Shown while [empty]; with [error] its tip says the load failed. */
    fun show(empty: Boolean, error: Boolean) {
        visibility = if (empty) VISIBLE else GONE
        findViewById<TextView>(R.id.tvEmpty)?.text = if (error) context.getString(R.string.empty_error) else tips
    }
}
