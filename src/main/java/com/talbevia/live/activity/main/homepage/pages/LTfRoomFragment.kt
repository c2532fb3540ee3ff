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

/**
 * Two-column staggered feed mixing live rooms with ads.
 */
class LTfRoomFragment : BaseAdHomeSubPage<HomeSubPageViewModel>(){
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
     * The base class receives 4 here, which is not the grid's span. The layout below uses 2
     * columns.
     */
    override val adStartCount: Int get() {
        return columnCount
    }

    override val adInterval: Int get() {
        return itemSpacing
    }

    override val itemWidthRatio: Float get() {
        return aspectRatio
    }

    private val columnCount: Int = 4
    private val itemSpacing: Int = 11
    private val aspectRatio: Float = 1.0f

    /**
     * Lazy, so createAdapter and setViewData share one adapter instance.
     */
    private val adapterLazy: Lazy<MkAdfRoomAdapter> = lazy { MkAdfRoomAdapter().also { it.setThumbnailMode(false) } }
    val newsFeedHelper: MkAdfRoomAdapter by adapterLazy


    override fun createAdapter(): BaseQuickAdapter<MultipleAdBean<LiveModel>, BaseViewHolder> {
        return newsFeedHelper
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Ad state is reset before refreshData so the new load starts from fresh ad positions.
        resetAdState()
        var manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        (findViewById(R.id.recycler_view) as RecyclerView).adapter = newsFeedHelper
        (findViewById(R.id.recycler_view) as RecyclerView).layoutManager = manager
        (findViewById(R.id.recycler_view) as RecyclerView)
            .addItemDecoration(GridItemDecoration())
        (findViewById(R.id.emptyView) as CommonEmptyView)
            .setEmptyIcon(R.drawable.moments_img_blank)
        (findViewById(R.id.emptyView) as CommonEmptyView)
            .setEmptyTips("主播正在精心准备中，先去热门逛逛吧~")
        refreshData()
    }

    override fun getPageType(): String {
        return "lt"
    }

    var viewCache9 = mutableMapOf<Int,View>()
    @Suppress("UNCHECKED_CAST")
    override fun <V : View> findViewById(id: Int): V {
        var view = viewCache9[id]
        if(view == null){
            view = getView()?.findViewById(id)
            if (view != null) {
                viewCache9[id] = view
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
            // Even positions count as left and odd as right. At 4.5dp the outer edge gets 9dp and
            // the inner edge 4.5dp, so the two columns are 9dp apart. Top is 9dp and bottom is 0.
            val column = index % 2

            val margin = ViewUtil.dp2px(4.5F)
            if (column == 0 || column == 2) {
                outRect.set(margin * 2, margin * 2, margin, 0)
            } else {
                outRect.set(margin, margin * 2, margin * 2, 0)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache9.clear() // 清理视图缓存
    }
}
