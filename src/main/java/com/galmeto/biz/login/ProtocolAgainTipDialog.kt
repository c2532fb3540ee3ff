/*
 * The second consent prompt. It fills the shared tip layout through ProtocolTipDialog.showTip, and
 * either button dismisses it before the listener is told.
 */
package com.galmeto.biz.login

import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment

/**
 * The second prompt after a refusal: agreeing here is remembered too; either answer closes it.
 */
class ProtocolAgainTipDialog : BasePNdialogFragment() {

    init {
        applyCancelable(false)
    }

    override fun getViewLayoutId() = R.layout.dialog_common_tip

    override fun init() {
        ProtocolTipDialog.showTip(this, R.string.protocol_again_title, R.string.protocol_again_content,
            R.string.protocol_agree, R.string.protocol_disagree)
        requireView().findViewById<TextView>(R.id.tvTipConfirm).setOnClickListener {
            // Consent is stored before dismissing and before the positive callback, so a listener
            // that reads the stored flag already sees it set.
            ProtocolTipDialog.agreed()
            dismiss()
            onPositive("")
        }
        requireView().findViewById<TextView>(R.id.tvTipCancel).setOnClickListener {
            dismiss()
            onNegative("")
        }
    }

    class TipBuild {
        private var listener: BaseDialogFragment.BaseDialogListener? = null
        fun setListener(listener: BaseDialogFragment.BaseDialogListener) = apply { this.listener = listener }
        /**
         * Attaches the listener only when one was given. Calling build without setListener gives a
         * dialog with no default listener.
         */
        fun build() = ProtocolAgainTipDialog().apply { listener?.let { setDefaultListener(it) } }
    }
}
