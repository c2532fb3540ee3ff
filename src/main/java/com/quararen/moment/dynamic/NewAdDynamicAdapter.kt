package com.quararen.moment.dynamic

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.MomentModel
import com.galmeto.base.BaseAdAdapter
import com.galmeto.base.bean.MultipleAdBean
import com.hapi.player.video.list.ListEngineManager
import com.quararen.moment.R

/**
 * The moments feed with ad rows among the moments: a moment row is the feed adapter's own (NewDynamicAdapter
 * makes and binds it, over this list's moments), an ad row shows its ad. Clicks report positions in this list.
 */
class NewAdDynamicAdapter(lifecycleOwner: LifecycleOwner) : BaseAdAdapter<MomentModel, BaseViewHolder>(R.layout.item_dynamic_new) {
    private val rows = NewDynamicAdapter(lifecycleOwner).apply {
        setNewData(object : java.util.AbstractList<MomentModel>() {
            override val size get() = this@NewAdDynamicAdapter.data.size

            override fun get(index: Int): MomentModel = this@NewAdDynamicAdapter.data[index].data!!
        })
    }

    fun setOnCoverClickListener(listener: (MomentModel, Int) -> Unit) = rows.setOnCoverClickListener(listener)

    fun setOnTopicClickListener(listener: (String, String) -> Unit) = rows.setOnTopicClickListener(listener)

    /** The rows' players are let go before new rows come. */
    override fun setNewData(data: MutableList<MultipleAdBean<MomentModel>>?) {
        ListEngineManager.reset()
        super.setNewData(data)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == MultipleAdBean.AD) super.onCreateDefViewHolder(parent, viewType) else rows.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is NewDynamicAdapter.DyHolder) rows.onBindViewHolder(holder, position) else super.onBindViewHolder(holder, position)
    }

    override fun convert(helper: BaseViewHolder, item: MultipleAdBean<MomentModel>) = convertAd(helper, item)
}
