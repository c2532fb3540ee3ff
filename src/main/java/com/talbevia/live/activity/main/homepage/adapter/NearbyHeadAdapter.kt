/*
 * Binds NearbyModel items into item_nearby_head rows: convert hands each item to bindNearbyItem,
 * which sets the host name, the address with a fixed fallback text when empty, the distance with a
 * km suffix and a 150 by 150 avatar.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.text.TextUtils
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.NearbyModel
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.quararen.widget.RoundImageView

class NearbyHeadAdapter :
    BaseQuickAdapter<NearbyModel, BaseViewHolder>(R.layout.item_nearby_head, mutableListOf()) {

    override fun convert(holder: BaseViewHolder, item: NearbyModel) {
        bindNearbyItem(holder, item)
    }

    protected fun bindNearbyItem(helper: BaseViewHolder, item: NearbyModel) {
        helper.setText(com.quararen.game.R.id.tvName, item.host.getUsername())
        helper.setText(
            com.garreto.live.app.R.id.tvAddress,
            if (TextUtils.isEmpty(item.lbs.getAddress())) "来自火星" else item.lbs.getAddress()
        )
        // A distance of "1.2" shows as "1.2km"; an empty or null distance writes an empty string,
        // so a recycled row drops its old value.
        if (!TextUtils.isEmpty(item.distance)) {
            helper.setText(R.id.tvDistance, item.distance + "km")
        } else {
            helper.setText(R.id.tvDistance, "")
        }
        // Placeholder and error share one drawable, so a failed avatar looks the same as one still
        // loading.
        ImageLoader.with(helper.itemView.context).placeholder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).thumbnail(0.1f).resize(150, 150)
            .load(item.host.getAvatar()).into(helper.itemView.findViewById<RoundImageView>(R.id.rivAvatar))
    }

}
