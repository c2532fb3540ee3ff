/*
 * Binds each daily-list row on top of the shared binding: the rank comes from the row position,
 * and the name, audience and picture come from the model.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.quararen.imageloader.ImageLoader
import com.talbevia.live.R

/**
 * The daily list ("rb"): each room with its rank, cover, host and audience.
 */
class DailyAdapter : BaseLiveOptionAdapter(R.layout.item_daily, arrayListOf()) {
    override fun bindLiveItem(helper: BaseViewHolder, item: LiveModel) {
        super.bindLiveItem(helper, item)
        // The rank comes from the adapter position, not from the model, so the first row shows "1"
        // and the fourth shows "4".
        helper.setText(R.id.tvDailyRank, (helper.adapterPosition + 1).toString())
        helper.setText(R.id.tvDailyName, item.host.username)
        helper.setText(R.id.tvDailyWatch, item.watchCount)
        // The cover slot shows the host's avatar, with the same default square used while loading
        // and on failure.
        ImageLoader.with(mContext).load(item.host.avatar).placeholder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle).into(helper.getView<ImageView>(R.id.ivDailyCover))
    }
}
