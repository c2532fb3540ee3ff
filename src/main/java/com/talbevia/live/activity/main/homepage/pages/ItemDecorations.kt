package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.ut.ViewUtil

/** Even gaps around the cells of the hot page's top and bottom grids. */
class ReItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = ViewUtil.dp2px(4.5f)
        outRect.set(space, space, space, space)
    }
}

/** A gap before each card of the horizontal 轻松一刻 list. */
class NewRecomItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(ViewUtil.dp2px(9f), 0, 0, 0)
    }
}

/** Even gaps around the cells of the hot page's main grid; the header row gets none. */
class GridItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildViewHolder(view).itemViewType == BaseQuickAdapter.HEADER_VIEW) return
        val space = ViewUtil.dp2px(4.5f)
        outRect.set(space, space, space, space)
    }
}
