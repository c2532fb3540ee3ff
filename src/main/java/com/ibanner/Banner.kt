/*
 * Builds a FrameLayout holding a ViewPager, with a row of dot views over its bottom centre. update
 * swaps in new data, rebuilds the adapter and one dot per item, highlights the first dot and
 * restarts the turn timer. The page listener repaints the dots on every selection. The timer is a
 * self-reposting runnable on the main looper, cancelled when the view leaves the window.
 */
package com.ibanner

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ibanner.interfaces.ViewPagerHolderCreator

/**
 * A carousel of pages, one per datum, made by the holder creator setHolderCreator(creator); it turns to the next page
 * every [intervalMs] and shows a dot per page (getIndicatorLayoutParams() / setIndicatorLayoutParams(lp)).
 */
class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Read each time the timer reposts, so a change takes effect after the turn already pending.
     */
    var intervalMs = 3000L
    private val pager = ViewPager(context)
    private val dots = LinearLayout(context)
    private var creator: ViewPagerHolderCreator? = null
    private var data: List<Any> = emptyList()
    private val main = Handler(Looper.getMainLooper())
    /**
     * Reposts itself on every run, so the chain keeps ticking until removed; with zero or one item
     * it ticks without moving.
     */
    private val turn = object : Runnable {
        override fun run() {
            // Wraps to the first page: with 4 items, page 3 goes to (3 + 1) % 4 = 0.
            if (data.size > 1) pager.currentItem = (pager.currentItem + 1) % data.size
            main.postDelayed(this, intervalMs)
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Added after the pager, so the dots draw on top of the pages.
        addView(dots, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Keeps the highlighted dot in step with both swipes and timed turns.
            override fun onPageSelected(position: Int) = showDot(position)
        })
    }

    /** The dots' layout params. */
    fun getIndicatorLayoutParams(): MarginLayoutParams = dots.layoutParams as MarginLayoutParams

    fun setIndicatorLayoutParams(lp: MarginLayoutParams) {
        dots.layoutParams = lp
    }

    fun setHolderCreator(creator: ViewPagerHolderCreator) {
        this.creator = creator
    }

    fun update(list: List<Any>) {
        data = list
        // A fresh adapter on each update makes the pager drop its old pages and rebuild them from
        // the new list.
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = data.size
            // instantiateItem returns the page view itself as its key, so identity comparison
            // matches it.
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // A new holder is created for each page instantiated; holders are not reused.
                val holder = creator!!.createViewHolder()
                val view = holder.onCreateView(context)
                holder.onBind(context, position, data[position])
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        dots.removeAllViews()
        repeat(data.size) {
            // Dot size and margins are raw pixels, not dp.
            dots.addView(View(context), LinearLayout.LayoutParams(16, 16).apply { setMargins(6, 6, 6, 6) })
        }
        // Highlights the first dot directly, matching the page a new adapter starts on.
        showDot(0)
        // Removing any pending turn first keeps a single timer chain, however often update is
        // called.
        main.removeCallbacks(turn)
        main.postDelayed(turn, intervalMs)
    }

    private fun showDot(selected: Int) {
        for (i in 0 until dots.childCount) {
            // The selected dot is opaque white and the others a translucent white.
            dots.getChildAt(i).setBackgroundColor(if (i == selected) Color.WHITE else Color.parseColor("#80FFFFFF"))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends the timer chain; nothing restarts it until the next update.
        main.removeCallbacks(turn)
    }
}
