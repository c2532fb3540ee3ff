package com.galmeto.base.widget

import androidx.recyclerview.widget.LinearSmoothScroller
import com.quararen.ut.AppCache

/**
 * Scrolls a list until its target row is at the top.
 */
class TopSmoothScroller private constructor() : LinearSmoothScroller(AppCache.getContext()) {
    override fun getVerticalSnapPreference(): Int = SNAP_TO_START

    companion object {
        private val instance by lazy { TopSmoothScroller() }

        @JvmStatic
        fun get(): TopSmoothScroller = instance
    }
}
