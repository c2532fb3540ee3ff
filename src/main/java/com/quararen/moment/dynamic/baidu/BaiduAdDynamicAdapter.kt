package com.quararen.moment.dynamic.baidu

import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.MomentModel
import com.galmeto.base.BaseAdAdapter
import com.galmeto.base.bean.MultipleAdBean
import com.galmeto.base.widget.SquareImageView
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R

/**
 * The feed as cards in two columns (the Baidu channel's): a moment's picture or video cover, its text and author;
 * ad rows show their ad.
 */
class BaiduAdDynamicAdapter : BaseAdAdapter<MomentModel, BaseViewHolder>(R.layout.item_baidu_dynamic) {
    override fun convert(helper: BaseViewHolder, item: MultipleAdBean<MomentModel>) {
        val moment = item.data ?: return convertAd(helper, item)
        val cover = if (moment.mine_type == "2") moment.video_cover else moment.pic_path.firstOrNull()
        val coverView = helper.getView<SquareImageView>(R.id.ivCardCover).apply { setSquare(true) }
        ImageLoader.with(mContext).load(cover).placeholder(R.drawable.moments_loading_img_picture_sqr).into(coverView)
        helper.setText(R.id.tvCardContent, moment.content).setText(R.id.tvCardName, moment.nickname)
    }
}
