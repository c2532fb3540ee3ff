package com.talbevia.live.activity.main.homepage.adapter

import androidx.core.view.ViewCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel

/**
 * A list of live rooms; each row first gets the common binding (its shared-element name, the room's cover), then
 * its subclass's.
 */
open class BaseLiveOptionAdapter(layoutResId: Int, data: MutableList<LiveModel>) :
    BaseQuickAdapter<LiveModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        bindLiveItem(helper, item)
    }

    open fun bindLiveItem(helper: BaseViewHolder, item: LiveModel) {
        ViewCompat.setTransitionName(helper.itemView, item.cover)
    }
}
