/*
 * Each touch the list offers for interception goes to a gesture detector created on first use, and
 * onInterceptTouchEvent returns false, so the list and its rows still receive the touch. The
 * detector's tap and long-press callbacks find the row under the point through rowAt; a tap is
 * then checked against the views the row's holder lists for child clicks. Only the last list that
 * sent a touch is kept, so one instance on two lists works on whichever touched last.
 */
package com.quararen.widget.util

import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Taps and long presses on the rows of a list of a BaseQuickAdapter, with the row's position in the data (headers
 * left out); a tap on one of a row's child-click views is a child click.
 */
abstract class OnItemClickListener : RecyclerView.OnItemTouchListener {
    /**
     * Made with the first list's context and reused for every later touch.
     */
    private var detector: GestureDetector? = null
    private var recyclerView: RecyclerView? = null

    abstract fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int)

    /**
     * By default a long press goes on to onItemLongClick, so a subclass can override either one.
     */
    open fun onItemLongPress(adapter: BaseQuickAdapter<*, *>?, view: View?, event: MotionEvent, position: Int) {
        onItemLongClick(adapter, view, position)
    }

    open fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}

    open fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        recyclerView = rv
        val d = detector ?: GestureDetector(rv.context, gestures).also { detector = it }
        d.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    private val gestures = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // With no matching row the tap is left unconsumed.
            val (adapter, holder, position) = rowAt(e) ?: return false
            // Child views are tried in the order of childClickViewIds; ids with no view in this
            // row are skipped, and the first shown view that holds the point wins.
            val child = holder.childClickViewIds.map { holder.getView<View>(it) }
                .firstOrNull { it != null && it.isShown && contains(it, e) }
            if (child != null) onItemChildClick(adapter, child, position) else onItemClick(adapter, holder.itemView, position)
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val (adapter, holder, position) = rowAt(e) ?: return
            onItemLongPress(adapter, holder.itemView, e, position)
        }
    }

    private fun rowAt(e: MotionEvent): Triple<BaseQuickAdapter<*, *>, BaseViewHolder, Int>? {
        val rv = recyclerView ?: return null
        val adapter = rv.adapter as? BaseQuickAdapter<*, *> ?: return null
        val child = rv.findChildViewUnder(e.x, e.y) ?: return null
        val holder = rv.getChildViewHolder(child) as? BaseViewHolder ?: return null
        // The header count is subtracted: with one header, adapter position 3 is data position 2,
        // and a tap on the header itself gives -1, which is ignored.
        val position = holder.adapterPosition - adapter.headerLayoutCount
        return if (position < 0) null else Triple(adapter, holder, position)
    }

    private fun contains(view: View, e: MotionEvent): Boolean {
        val rv = recyclerView ?: return false
        val rect = Rect()
        // The drawing rect is in the view's own coordinates; offsetDescendantRectToMyCoords moves
        // it into the list's, the same space as the event's x and y.
        view.getDrawingRect(rect)
        rv.offsetDescendantRectToMyCoords(view, rect)
        return rect.contains(e.x.toInt(), e.y.toInt())
    }
}
