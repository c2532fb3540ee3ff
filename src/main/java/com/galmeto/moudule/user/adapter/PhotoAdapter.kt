/*
 * Binds photos into the media layout it shares with VideoAdapter: the photo's url as the image, a
 * review mark, and a hidden play icon.
 */
package com.galmeto.moudule.user.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.PhotoOrVideoBeen
import com.galmeto.moudule.user.R
import com.quararen.imageloader.ImageLoader

/**
 * A user's photos in a row; one under review ("1") is marked.
 */
class PhotoAdapter : BaseQuickAdapter<PhotoOrVideoBeen, BaseViewHolder>(R.layout.item_user_media, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: PhotoOrVideoBeen) {
        ImageLoader.with(mContext).load(item.url).placeholder(R.drawable.default_square_small).into(helper.getView<View>(R.id.ivMedia))
        // Only status "1" shows the review mark; any other value, null included, hides it.
        helper.getView<View>(R.id.tvMediaReview).visibility = if (item.status == "1") View.VISIBLE else View.GONE
        // The shared layout has a play icon, which photos hide.
        helper.getView<View>(R.id.ivMediaPlay).visibility = View.GONE
    }
}
