/*
 * Binds recommended SearchModel items into grid cells: avatar with a placeholder and error image,
 * nickname, and a follow button styled by isFollow. The avatar is always a child click. The follow
 * button is registered as one only while the user is not followed, so the screen's child-click
 * handler sees follow taps only for users not yet followed.
 */
package com.galmeto.module.search.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.SearchModel
import com.galmeto.module.search.R
import com.quararen.imageloader.ImageLoader

/**
 * The recommended anchors shown in a grid while nothing is typed: avatar, nickname and a follow button.
 */
class SearchRecommendAdapter : BaseQuickAdapter<SearchModel, BaseViewHolder>(R.layout.item_search_recommend, ArrayList<SearchModel>()) {

    override fun convert(helper: BaseViewHolder, item: SearchModel) {
        ImageLoader.with(mContext).load(item.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(helper.getView<View>(R.id.iv_avatar))
        helper.setText(R.id.tv_nickname, item.nickname)
        helper.addOnClickListener(R.id.iv_avatar)
        // Both branches set text, color and background, so a recycled cell never keeps the other
        // state.
        if (item.isFollow) {
            helper.setText(R.id.tv_follow, R.string.str_followed)
            helper.setTextColor(R.id.tv_follow, mContext.resources.getColor(R.color.color_BCBCBC))
            helper.setBackgroundRes(R.id.tv_follow, R.color.transparent)
        } else {
            helper.addOnClickListener(R.id.tv_follow)
            helper.setText(R.id.tv_follow, R.string.str_follow)
            helper.setTextColor(R.id.tv_follow, mContext.resources.getColor(R.color.color_ffff4444))
            helper.setBackgroundRes(R.id.tv_follow, R.drawable.shape_search_follow)
        }
    }
}
