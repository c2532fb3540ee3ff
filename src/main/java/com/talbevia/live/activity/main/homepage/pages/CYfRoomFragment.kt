/*
 * Sub page of type "cy" that shows live rooms in a two-column grid and gives its base class an ad
 * placement code. Its adapter is created lazily and returned from createAdapter, so the base
 * class's list and the RecyclerView set here share one instance.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.MkfRoomAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.quararen.ut.ViewUtil
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.widget.CommonEmptyView

class CYfRoomFragment : BaseAdPageFragment<HomeSubPageViewModel>() {

    val adapter: MkfRoomAdapter by lazy { MkfRoomAdapter() }
    /**
     * Only set and read through setAdLoaded and isAdLoaded.
     */
    private var adLoaded = false
    private val adBannerCode: String = EnvironmentConfig.AD_BANNER_FRIEND_CY

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> = adapter
    override fun getAdPlacement(): String = adBannerCode
    fun setAdLoaded(loaded: Boolean) {
        adLoaded = loaded
    }
    fun isAdLoaded(): Boolean = adLoaded
    override fun onValueChanged(value: String) {}
    override fun getPageType(): String = "cy"

    /**
     * Unlike DailyListFragment, this does not call refreshData here; the empty view gets its icon
     * and tip text.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        resetViewState()
        val gridLayoutManager = GridLayoutManager(context, 2)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(GridItemDecoration())
        findViewById<CommonEmptyView>(R.id.emptyView).setEmptyIcon(R.drawable.moments_img_blank)
        findViewById<CommonEmptyView>(R.id.emptyView).setEmptyTips("主播正在精心准备中，先去热门逛逛吧~")
    }

    class GridItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The column comes from the position's parity, with s as the spacing. Even positions
            // get left 2s, top 2s, right s; odd positions such as 5 get left s, top 2s, right 2s.
            // The outer edges and the gap between columns (s + s) are all 2s, and there is no
            // bottom offset.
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
