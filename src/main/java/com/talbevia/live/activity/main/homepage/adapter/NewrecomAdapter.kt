package com.talbevia.live.activity.main.homepage.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.quararen.imageloader.ImageLoader
import com.talbevia.live.R

/**
 * The hot page's horizontal 轻松一刻 list: a card per room with its cover and host.
 */
class NewrecomAdapter : BaseLiveOptionAdapter(R.layout.item_newrecom, arrayListOf()) {
    override fun bindLiveItem(helper: BaseViewHolder, item: LiveModel) {
        super.bindLiveItem(helper, item)
        helper.setText(R.id.tvRecomName, item.host.username)
        ImageLoader.with(mContext).load(item.host.avatar).placeholder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle).into(helper.getView<ImageView>(R.id.ivRecomCover))
    }
}
