/*
 * Shows host items wrapped as MultipleAdBean in a two-column staggered grid, with ad settings
 * exposed to BaseAdHomeSubPage through overridden properties. setViewData resets ad state,
 * attaches the lazily built adapter, layout manager, spacing and empty state, then calls
 * refreshData. Views are fetched through an id cache that is emptied in onDestroyView so a
 * recreated view hierarchy is looked up anew.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.MkAdfRoomAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.MultipleAdBean
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.widget.CommonEmptyView

class LTfRoomFragment : BaseAdHomeSubPage<HomeSubPageViewModel>(){
    /**
     * Starts as the message ad code and can be replaced by setSource.
     */
    private var adCode: String = EnvironmentConfig.AD_MESSAGE_LT

    override val adKey: String get() {
        return adCode
    }

    /**
     * Replaces the ad key returned by adKey, so it has effect only if called before that key is
     * read.
     */
    override fun setSource(source: String) {
        adCode=source
    }

    /**
     * Ads start at item 4; the layout below uses 2 columns.
     */
    override val adStartCount: Int get() {
        return startCount
    }

    override val adInterval: Int get() {
        return interval
    }

    override val itemWidthRatio: Float get() {
        return widthRatio
    }

    /**
     * Fixed values behind adStartCount, adInterval and itemWidthRatio.
     */
    private val startCount: Int = 4
    private val interval: Int = 11
    private val widthRatio: Float = 1.0f

    /**
     * Built once per fragment on first use, so createAdapter and setViewData share the same
     * instance.
     */
    val adapter: MkAdfRoomAdapter by lazy { MkAdfRoomAdapter().also { it.setThumbnailMode(false) } }


    override fun createAdapter(): BaseQuickAdapter<MultipleAdBean<LiveModel>, BaseViewHolder> {
        return adapter
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Ad state is reset before the recycler is wired and data refreshed.
        resetAdState()
        var manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
        findViewById<RecyclerView>(R.id.recycler_view)
            .addItemDecoration(GridItemDecoration())
        findViewById<CommonEmptyView>(R.id.emptyView)
            .setEmptyIcon(R.drawable.moments_img_blank)
        findViewById<CommonEmptyView>(R.id.emptyView)
            .setEmptyTips("主播正在精心准备中，先去热门逛逛吧~")
        refreshData()
    }

    override fun getPageType(): String {
        return "lt"
    }

    var pageViewCache = mutableMapOf<Int,View>()
    @Suppress("UNCHECKED_CAST")
    override fun <V : View> findViewById(id: Int): V {
        // Only non-null lookups are cached, so a missing id is looked up again on later calls.
        var view = pageViewCache[id]
        if(view == null){
            view = getView()?.findViewById(id)
            if (view != null) {
                pageViewCache[id] = view
            }
        }
        return view as V
    }

    override fun onValueChanged(data: String) {
    }

    class GridItemDecoration :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val index = layoutParams.viewLayoutPosition
            // With two columns, index parity picks the side, e.g. index 3 gives column 1.
            val column = index % 2

            val margin = ViewUtil.dp2px(4.5F)
            if (column == 0 || column == 2) {
                // Column 0 gets 2m on the left and m on the right and column 1 the mirror, so with
                // m at 4.5dp the middle gap (m + m) equals each outer edge (2m), 9dp.
                outRect.set(margin * 2, margin * 2, margin, 0)
            } else {
                outRect.set(margin, margin * 2, margin * 2, 0)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache keeps views of the destroyed hierarchy from being returned once the
        // view is recreated.
        clearViewCache()
    }

    override fun clearViewCache() {
        pageViewCache.clear() // 清理视图缓存
    }
}
