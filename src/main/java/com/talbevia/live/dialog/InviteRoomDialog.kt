/*
 * Shows the invite text with the inviting anchor's `auid` taken from the login model. Confirm
 * closes the dialog and asks the app, through `OpenLiveRoomReceiver`, to open that room; cancel
 * only closes.
 */
package com.talbevia.live.dialog

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.talbevia.live.R
import web.OpenLiveRoomReceiver

/**
 * The live room the user was invited into at sign-up: going in asks the app to open that anchor's room.
 */
class InviteRoomDialog : BasePNdialogFragment() {
    override fun getViewLayoutId() = com.galmeto.base.R.layout.dialog_common_tip

    override fun init() {
        // Empty when there is no login or no invite info; the dialog still shows and confirm still
        // broadcasts the empty id.
        val auid = UserInfoManager.getLoginModel()?.jyInviteInfo?.auid ?: ""
        requireView().findViewById<TextView>(R.id.tvTipTitle).setText(R.string.invite_title)
        requireView().findViewById<TextView>(R.id.tvTipContent).text = getString(R.string.invite_content, auid)
        requireView().findViewById<TextView>(R.id.tvTipCancel).apply {
            setText(R.string.tip_cancel)
            setOnClickListener { dismiss() }
        }
        requireView().findViewById<TextView>(R.id.tvTipConfirm).apply {
            setText(R.string.invite_enter)
            setOnClickListener {
                dismiss()
                // Sends the in-package broadcast guarded by the view-room permission; whatever
                // listens on `OpenLiveRoomReceiver` does the opening.
                OpenLiveRoomReceiver.open(requireContext(), auid)
            }
        }
    }
}
