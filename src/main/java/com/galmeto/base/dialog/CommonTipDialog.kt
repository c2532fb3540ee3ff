/*
 * Builds a tip from Bundle arguments made by newInstance, or by TipBuild through it, and reads
 * them back in init. Confirm dismisses and answers positive with an empty string; cancel dismisses
 * and answers negative with one. TipBuild always leaves the confirm text to the default string.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment

/**
 * A tip with a title, a text, a confirm button and, when asked for, a cancel button.
 */
class CommonTipDialog : BasePNdialogFragment() {

    override fun getViewLayoutId() = R.layout.dialog_common_tip

    override fun init() {
        // Throws if the dialog was created with CommonTipDialog() directly rather than through
        // newInstance.
        val args = requireArguments()
        val view = requireView()
        view.findViewById<TextView>(R.id.tvTipTitle).text = args.getString(TITLE)
        view.findViewById<TextView>(R.id.tvTipContent).text = args.getString(CONTENT)
        view.findViewById<TextView>(R.id.tvTipConfirm).apply {
            // A null CONFIRM, which TipBuild always passes, falls back to the tip_confirm string.
            text = args.getString(CONFIRM) ?: getString(R.string.tip_confirm)
            setOnClickListener { dismiss(); onPositive("") }
        }
        view.findViewById<TextView>(R.id.tvTipCancel).apply {
            visibility = if (args.getBoolean(NEED_CANCEL)) View.VISIBLE else View.GONE
            setOnClickListener { dismiss(); onNegative("") }
        }
    }

    class TipBuild {
        private var title = ""
        private var content = ""
        /**
         * Defaults to true, so built dialogs show cancel unless isNeedCancelBtn(false) is called.
         */
        private var needCancel = true
        private var listener: BaseDialogFragment.BaseDialogListener? = null

        fun setTittle(title: String) = apply { this.title = title }
        fun setContent(content: String) = apply { this.content = content }
        fun isNeedCancelBtn(need: Boolean) = apply { this.needCancel = need }
        fun setListener(listener: BaseDialogFragment.BaseDialogListener) = apply { this.listener = listener }
        /**
         * The listener is set only when one was given; without one, the button answers reach no
         * listener set here.
         */
        fun build(): CommonTipDialog =
            newInstance(title, content, needCancel, null).apply { listener?.let { setDefaultListener(it) } }
    }

    companion object {
        private const val TITLE = "title"
        private const val CONTENT = "content"
        private const val NEED_CANCEL = "needCancel"
        private const val CONFIRM = "confirm"

        @JvmStatic
        fun newInstance(title: String, content: String, needCancel: Boolean, confirm: String?) = CommonTipDialog().apply {
            arguments = Bundle().apply {
                putString(TITLE, title)
                putString(CONTENT, content)
                putBoolean(NEED_CANCEL, needCancel)
                putString(CONFIRM, confirm)
            }
        }
    }
}
