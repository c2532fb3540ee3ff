/*
 * Binds each RoomGameModel to an item_room_game row: the image from item.icon goes into ivGameIcon
 * and the title into tvGameTitle. The list starts empty.
 */
package com.galmeto.base

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.RoomGameModel
import com.quararen.imageloader.ImageLoader

/**
 * A room's games: icon and title.
 */
class GameModelAdapter : BaseQuickAdapter<RoomGameModel, BaseViewHolder>(R.layout.item_room_game, ArrayList<RoomGameModel>()) {
    override fun convert(helper: BaseViewHolder, item: RoomGameModel) {
        ImageLoader.with(mContext).load(item.icon).into(helper.getView<android.view.View>(R.id.ivGameIcon))
        helper.setText(R.id.tvGameTitle, item.title)
    }
}
