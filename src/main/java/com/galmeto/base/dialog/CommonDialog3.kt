/*
 * Fills dialog_common_tip with the purchase-success title and hides the content text and the
 * cancel button. Confirm only dismisses and sends no positive answer.
 */
package com.galmeto.base.dialog

import android.view.View
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment

/**
 * A one-button notice that the purchase went through, without the gift bag's details.
 */
open class CommonDialog3 : BasePNdialogFragment() {
    override fun getViewLayoutId() = R.layout.dialog_common_tip

    /**
     * A subclass calls super.init() and then shows tvTipContent again, because it is hidden here.
     */
    override fun init() {
        requireView().findViewById<TextView>(R.id.tvTipTitle).setText(R.string.maotai_buy_success)
        requireView().findViewById<View>(R.id.tvTipContent).visibility = View.GONE
        requireView().findViewById<View>(R.id.tvTipCancel).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvTipConfirm).apply {
            setText(R.string.tip_confirm)
            setOnClickListener { dismiss() }
        }
    }
}
