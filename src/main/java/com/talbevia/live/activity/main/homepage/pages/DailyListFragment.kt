/*
 * Sub page of type "rb" that shows live rooms in a two-column grid, using the same lazily created
 * adapter for the base class and the RecyclerView.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.DailyAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.quararen.ut.ViewUtil

class DailyListFragment: BaseHomeSubPage<HomeSubPageViewModel>() {

    val adapter: DailyAdapter by lazy { DailyAdapter() }

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> = adapter
    override fun onValueChanged(value: String) {}
    override fun getPageType(): String = "rb"

    override fun setViewData(savedInstanceState: Bundle?) {
        resetViewState()
        val gridLayoutManager = GridLayoutManager(context, 2)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(GridItemDecoration())
        // refreshData calls lazyFetcher, which uses smartRefreshHelper, so this must run after
        // initView has built it.
        refreshData()
    }

    class GridItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Same offsets as CYfRoomFragment's decoration, with s as the spacing. Even positions
            // like 4 get left 2s and right s, and odd ones the reverse; both get top 2s and no
            // bottom. Each column gap is therefore s + s = 2s, matching the outer edges.
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val position = layoutParams.viewLayoutPosition
            val totalSpanCount = 2
            val space = ViewUtil.dp2px(4.5f)
            when (position % totalSpanCount) {
                0 -> {
                    // 左列
                    outRect.set(space * 2, space * 2, space, 0)
                }

                2 -> {
                    // 左列
                    outRect.set(space * 2, space * 2, space, 0)
                }

                else -> {
                    // 右列
                    outRect.set(space, space * 2, space * 2, 0)
                }
            }
        }
    }
}
