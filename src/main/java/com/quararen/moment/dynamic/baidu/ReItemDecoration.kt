/*
 * Gives every card the same 4dp offset on all four sides, so neighboring cards end up 8dp apart
 * and the outer edges get 4dp.
 */
package com.quararen.moment.dynamic.baidu

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quararen.ut.ViewUtil

/**
 * Even gaps around the two-column cards.
 */
class ReItemDecoration : RecyclerView.ItemDecoration() {
    private val gap = ViewUtil.dp2px(4f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(gap, gap, gap, gap)
    }
}
