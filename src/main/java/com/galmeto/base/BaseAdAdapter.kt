package com.galmeto.base

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.MultipleAdBean

/**
 * A list of items with ad rows among them (MultipleAdBean): an ad row is a frame that shows the ad's view, the
 * other rows are the subclass's.
 */
abstract class BaseAdAdapter<T, VH : BaseViewHolder>(layoutResId: Int) :
    BaseQuickAdapter<MultipleAdBean<T>, VH>(layoutResId, ArrayList()) {

    override fun getDefItemViewType(position: Int) = data[position].type

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        if (viewType == MultipleAdBean.AD) {
            createBaseViewHolder(FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        } else {
            super.onCreateDefViewHolder(parent, viewType)
        }

    /** Shows the ad's view in its row, taking it from the row it was in before. */
    protected fun convertAd(helper: VH, item: MultipleAdBean<T>) {
        val ad = item.adView ?: return
        (ad.parent as? ViewGroup)?.removeView(ad)
        (helper.itemView as FrameLayout).apply {
            removeAllViews()
            addView(ad)
        }
    }
}
