/*
 * A bottom sheet showing RoomReposity's gift list in a four-column grid; tapping a gift marks it
 * as chosen and redraws the grid to highlight it. Send posts the chosen gift's id with the user's
 * id and the uid, type and authid arguments. On success it dismisses and answers positive with the
 * reply. Provider builds the dialog with those arguments for the router path. Errors from loading
 * or sending appear as toasts.
 */
package com.galmeto.base.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.OutGiftWrap
import com.galmeto.base.R
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.toast.ToastUtil

/**
 * The gifts from the backend in a grid; one is chosen and sent, and the sent gift is the positive answer.
 */
class OutRoomGiftDialog : BasePNdialogFragment() {
    /**
     * Null until a gift is tapped; while it is null, send is refused with the gift_choose toast.
     */
    private var chosen: OutGiftWrap.GiftBean? = null

    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId() = R.layout.dialog_out_gift

    override fun init() {
        val adapter = object : BaseQuickAdapter<OutGiftWrap.GiftBean, BaseViewHolder>(R.layout.item_out_gift, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: OutGiftWrap.GiftBean) {
                ImageLoader.with(mContext).load(item.img).into(helper.getView<ImageView>(R.id.ivGift))
                helper.setText(R.id.tvGiftName, item.name).setText(R.id.tvGiftPrice, getString(R.string.gift_price, item.price))
                // Compared by identity, so after setNewData replaces the list the old choice
                // matches no row, although send still uses it.
                helper.itemView.setBackgroundColor(if (item === chosen) Color.parseColor("#FFE0E6") else Color.TRANSPARENT)
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            chosen = adapter.data[position]
            // A full refresh clears the previous choice's highlight as well as drawing the new
            // one.
            adapter.notifyDataSetChanged()
        }
        requireView().findViewById<RecyclerView>(R.id.rvGift).apply {
            layoutManager = GridLayoutManager(context, 4)
            this.adapter = adapter
        }
        val repo = ReposityManager.getInstance().getRepository(RoomReposity::class.java)
        repo.giftList().subscribe({ adapter.setNewData(it.toMutableList()) }, { ToastUtil.show(context, it.message) })
        requireView().findViewById<TextView>(R.id.tvGiftSend).setOnClickListener {
            val gift = chosen ?: return@setOnClickListener ToastUtil.show(context, getString(R.string.gift_choose))
            val args = requireArguments()
            // The !! reads throw unless the dialog was made by Provider, which always puts all
            // three arguments.
            repo.sendOutRoomGift(UserInfoManager.getUserId(), args.getString("uid")!!, args.getString("type")!!, args.getString("authid")!!, gift.id)
                .subscribe({
                    dismiss()
                    onPositive(it)
                }, { ToastUtil.show(context, it.message) })
        }
    }

    /** What "/giftview/outRoomGiftDialog" provides. */
    @Route(path = "/giftview/outRoomGiftDialog")
    class Provider : IOutGifProvider {
        /**
         * No set-up is needed; this provider only builds dialogs.
         */
        override fun init(context: Context?) {}

        override fun newOutGiftDialog(uid: String, type: String, authid: String): BasePNdialogFragment = OutRoomGiftDialog().apply {
            arguments = Bundle().apply {
                putString("uid", uid)
                putString("type", type)
                putString("authid", authid)
            }
        }
    }
}
