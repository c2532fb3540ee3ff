/*
 * A pager tab title that jumps to full size when selected and to minScale of full size when
 * deselected, with no animation between the two.
 */
package com.galmeto.base.widget

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * A text tab that is larger while selected.
 */
class ScaleTransitionPagerTitleView(context: Context) : SimplePagerTitleView(context) {
    /**
     * Read only when the tab is deselected, so a change shows from the next deselection on.
     */
    var minScale = 0.75f

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        scaleX = 1f
        scaleY = 1f
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        scaleX = minScale
        scaleY = minScale
    }
}
