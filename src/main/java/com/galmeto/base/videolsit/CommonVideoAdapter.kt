/*
 * Supplies the rows of the video pager and can report an effectively endless item count, which
 * lets the pager keep paging past the last row. setNewData resets nextLoad and loadMoreEnd clears
 * it; getItemCount reads it together with isNeedNotMaxItem and isLoadMoreEnable. Each created row
 * can get an optional cover view. Each bound row gets its controller filled and a gesture
 * detector, where a single tap toggles pause and a double tap goes to doubleClickCall.
 */
package com.galmeto.base.videolsit

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.PlayAble
import com.hapi.player.video.LifecycleVideoView
import com.quararen.logger.LogUtil
import com.galmeto.base.R

open class CommonVideoAdapter<T : PlayAble>(private val videoPlayer: LifecycleVideoView) :
    VerticalAdapter<T>(R.layout.item_album_video) {
    open fun getCoverLayout(parent: ViewGroup?): View? {
        return null
    }

    /**
     * When true, the count is always the real row count and never the endless count.
     */
    var isNeedNotMaxItem = false

    private var nextLoad = true
    override fun setNewData(list: MutableList<T>?) {
        super.setNewData(list)
        nextLoad = true
    }

    override fun loadMoreEnd(gone: Boolean) {
        nextLoad = false
        super.loadMoreEnd(gone)
    }

    /**
     * Returns data.size while more pages may load and load-more is enabled, and Integer.MAX_VALUE
     * otherwise. For example, after loadMoreEnd with 5 rows the count becomes MAX_VALUE, and the
     * fragment's onSelect maps positions back to rows with modulo 5.
     */
    override fun getItemCount(): Int {
        if (isNeedNotMaxItem) {
            return data.size;
        }
        if (nextLoad && isLoadMoreEnable) return data.size
        return Integer.MAX_VALUE
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val baseViewHolder = super.onCreateDefViewHolder(parent, viewType)
        val coverView = getCoverLayout(parent)
        if (coverView != null) {
            baseViewHolder.itemView.findViewById<FrameLayout>(R.id.flCoverContent)
                .addView(coverView)
            baseViewHolder.itemView.findViewById<FrameLayout>(R.id.flCoverContent).visibility =
                View.VISIBLE
            LogUtil.debug("TAG-L-onInitComplete>>onChildViewAttachedToWindow onInitComplete onReloadPage onSelect  adapter come in flCoverContent 可见 ....-->")
        }
        return baseViewHolder
    }

    /**
     * A new detector and touch listener are set on every bind, and the listener consumes every
     * touch on the row.
     */
    override fun convert(helper: BaseViewHolder, item: T) {
        Log.d("SmallVideoCtroller", "position" + data.indexOf(item))
        helper.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoCtroller).convet(item)
        val listener = MyOnGestureListener(helper, item)
        val gestureDetector = GestureDetector(mContext, listener)
        helper.itemView.setOnTouchListener { v, event ->
            gestureDetector.onTouchEvent(event)
            true
        }
    }

    /**
     * By default it does nothing and returns false.
     */
    open fun doubleClickCall(helper: BaseViewHolder, item: T): Boolean {
        return false
    }

    inner class MyOnGestureListener(val helper: BaseViewHolder, val item: T) :
        GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            return doubleClickCall(helper, item)
        }

        /**
         * A tap while the player is neither playing nor paused is still consumed, with no action.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause()
                return true
            } else if (videoPlayer.isPaused()) {
                videoPlayer.resume()
                return true
            }
            return true
        }
    }
}
