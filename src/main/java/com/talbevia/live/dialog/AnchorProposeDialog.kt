/*
 * Fills the shared tip layout with the propose texts and hides the cancel button. Confirm only
 * closes the dialog.
 */
package com.talbevia.live.dialog

import android.view.View
import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.talbevia.live.R

/**
 * Proposes that a new user start broadcasting.
 */
class AnchorProposeDialog : BasePNdialogFragment() {
    override fun getViewLayoutId() = com.galmeto.base.R.layout.dialog_common_tip

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvTipTitle).setText(R.string.anchor_propose_title)
        requireView().findViewById<TextView>(R.id.tvTipContent).setText(R.string.anchor_propose_content)
        // Hiding cancel leaves confirm as the only way out through the buttons.
        requireView().findViewById<View>(R.id.tvTipCancel).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvTipConfirm).apply {
            setText(R.string.tip_confirm)
            setOnClickListener { dismiss() }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = AnchorProposeDialog()
    }
}
