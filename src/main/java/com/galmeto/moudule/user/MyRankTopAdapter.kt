/*
 * Binds each Invester's avatar into one cell with a round placeholder; the list starts empty and
 * the owner fills it.
 */
package com.galmeto.moudule.user

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.UserInfo
import com.quararen.imageloader.ImageLoader

/**
 * The user's top fans, as avatars in a row.
 */
class MyRankTopAdapter : BaseQuickAdapter<UserInfo.Invester, BaseViewHolder>(R.layout.item_rank_top, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: UserInfo.Invester) {
        ImageLoader.with(mContext).load(item.avatar).placeholder(R.drawable.default_circle_small).into(helper.getView<View>(R.id.ivRankAvatar))
    }
}
