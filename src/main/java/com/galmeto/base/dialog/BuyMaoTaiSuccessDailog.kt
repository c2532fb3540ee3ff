package com.galmeto.base.dialog

import android.view.View
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment

/**
 * "购买成功": the MaoTai gift bag is bought.
 */
class BuyMaoTaiSuccessDailog : BasePNdialogFragment() {
    override fun getViewLayoutId() = R.layout.dialog_common_tip

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvTipTitle).setText(R.string.maotai_buy_success)
        requireView().findViewById<TextView>(R.id.tvTipContent).setText(R.string.maotai_buy_success_content)
        requireView().findViewById<View>(R.id.tvTipCancel).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvTipConfirm).apply {
            setText(R.string.tip_confirm)
            setOnClickListener { dismiss() }
        }
    }
}
