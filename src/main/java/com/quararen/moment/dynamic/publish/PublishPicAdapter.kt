/*
 * Binds one chosen picture or video per row: picPath is loaded into a square image, the video mark
 * shows only for video items, and ivClose is registered so the adapter's child-click listener
 * receives the remove taps.
 */
package com.quararen.moment.dynamic.publish

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.PublishPicBean
import com.galmeto.base.widget.SquareImageView
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R

/**
 * The chosen pictures or video of a new moment, each with a remove button (ivClose, a child click).
 */
class PublishPicAdapter(layoutResId: Int, data: ArrayList<PublishPicBean>) : BaseQuickAdapter<PublishPicBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: PublishPicBean) {
        val picture = helper.getView<SquareImageView>(R.id.ivPublishPic).apply { setSquare(true) }
        ImageLoader.with(mContext).load(item.picPath).placeholder(R.drawable.moments_loading_img_picture_sqr).into(picture)
        // GONE rather than INVISIBLE, so a picture row keeps no space for the mark.
        helper.getView<View>(R.id.ivPublishVideo).visibility = if (item.isVideo) View.VISIBLE else View.GONE
        helper.addOnClickListener(R.id.ivClose)
    }
}
