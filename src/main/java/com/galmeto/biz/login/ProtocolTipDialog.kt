/*
 * The first consent prompt, shown in the shared tip layout. Confirm stores consent, dismisses the
 * dialog and reports positive. Its companion helpers also fill and record for
 * ProtocolAgainTipDialog, which uses the same view ids.
 */
package com.galmeto.biz.login

import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.quararen.ut.SpUtil

/**
 * Asks for consent to the user agreement and privacy policy; agreeing is remembered ("protocolConfig" /
 * "isReadProtocol"). Disagreeing leaves it open for the caller's second prompt.
 */
class ProtocolTipDialog : BasePNdialogFragment() {

    init {
        applyCancelable(false)
    }

    override fun getViewLayoutId() = R.layout.dialog_common_tip

    override fun init() {
        // The texts can only be set once the view exists, because showTip calls requireView, which
        // throws when there is no view.
        showTip(this, R.string.protocol_title, R.string.protocol_content, R.string.protocol_agree, R.string.protocol_disagree)
        requireView().findViewById<TextView>(R.id.tvTipConfirm).setOnClickListener {
            agreed()
            dismiss()
            onPositive("")
        }
        // Unlike confirm, this leaves the dialog showing, so the negative listener must dismiss it
        // or open another prompt on top.
        requireView().findViewById<TextView>(R.id.tvTipCancel).setOnClickListener { onNegative("") }
    }

    class TipBuild {
        private var listener: BaseDialogFragment.BaseDialogListener? = null
        fun setListener(listener: BaseDialogFragment.BaseDialogListener) = apply { this.listener = listener }
        fun build() = ProtocolTipDialog().apply { listener?.let { setDefaultListener(it) } }
    }

    companion object {
        fun agreed() {
            // Writes true, and nothing here ever clears it, so consent stays recorded once given.
            SpUtil.getInstance("protocolConfig").put("isReadProtocol", true)
        }

        fun showTip(dialog: BasePNdialogFragment, title: Int, content: Int, confirm: Int, cancel: Int) {
            // Every text is set with setText(int), so all four arguments must be string resource
            // ids and not raw text.
            val view = dialog.requireView()
            view.findViewById<TextView>(R.id.tvTipTitle).setText(title)
            view.findViewById<TextView>(R.id.tvTipContent).setText(content)
            view.findViewById<TextView>(R.id.tvTipConfirm).setText(confirm)
            view.findViewById<TextView>(R.id.tvTipCancel).setText(cancel)
        }
    }
}
