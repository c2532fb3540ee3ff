/*
 * A bottom sheet with WEIXIN and WEIXIN_CIRCLE buttons; each one dismisses the dialog and answers
 * with its PlatformType.
 */
package com.galmeto.base.dialog

import android.view.View
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.lib_multi_share.PlatformType

/**
 * Where to share: the chosen platform (PlatformType) is the positive answer.
 */
class CommonShareDialog : BasePNdialogFragment() {
    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId() = R.layout.dialog_common_share

    override fun init() {
        choose(R.id.tvShareWeixin, PlatformType.WEIXIN)
        choose(R.id.tvShareCircle, PlatformType.WEIXIN_CIRCLE)
        // Cancel only closes the dialog and sends neither a positive nor a negative answer.
        requireView().findViewById<View>(R.id.tvShareCancel).setOnClickListener { dismiss() }
    }

    /**
     * The dialog is dismissed before onPositive delivers the platform to the listener.
     */
    private fun choose(id: Int, platform: PlatformType) {
        requireView().findViewById<View>(id).setOnClickListener {
            dismiss()
            onPositive(platform)
        }
    }
}
