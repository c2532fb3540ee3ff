/*
 * Pager mark for the magic-indicator tabs. The navigator hands in the tab positions, each scroll
 * step moves a fixed-size rect between two tab centers, and onDraw paints that rect.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import com.quararen.ut.ViewUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/**
 * The moments tabs' mark: a short round bar under the selected tab that slides with the pages.
 */
class QiliaoIndicator(context: Context) : View(context), IPagerIndicator {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFF3455B.toInt() }
    private val bar = RectF()
    private var positions: List<PositionData> = emptyList()
    private val barWidth = ViewUtil.dp2px(16f).toFloat()
    private val barHeight = ViewUtil.dp2px(4f).toFloat()

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Nothing moves before position data arrives or when the position is past its end. The
        // last tab has no next tab, so the bar stays on its center.
        val from = positions.getOrNull(position) ?: return
        val to = positions.getOrNull(position + 1) ?: from
        // Blends the two centers in a straight line. With centers at 100 and 300 and an offset of
        // 0.25, the bar centers at 150.
        val center = from.horizontalCenter() + (to.horizontalCenter() - from.horizontalCenter()) * positionOffset
        bar.set(center - barWidth / 2, height - barHeight, center + barWidth / 2, height.toFloat())
        invalidate()
    }

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        positions = dataList
    }

    override fun onDraw(canvas: Canvas) {
        // A corner radius of half the height gives fully round ends. The rect stays empty until
        // the first scroll.
        canvas.drawRoundRect(bar, barHeight / 2, barHeight / 2, paint)
    }
}
