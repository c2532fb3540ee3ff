/*
 * Shows a password prompt; confirm hands the trimmed entry to the listener and cancel reports a
 * negative answer, each closing the dialog first.
 */
package com.galmeto.base.dialog

import android.widget.EditText
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment

/**
 * Asks for a secret room's password; confirming hands the password over as the positive answer.
 */
class SecretDialog : BasePNdialogFragment() {

    override fun getViewLayoutId() = R.layout.dialog_secret

    override fun init() {
        val view = requireView()
        view.findViewById<TextView>(R.id.tvSecretConfirm).setOnClickListener {
            val password = view.findViewById<EditText>(R.id.etSecret).text.toString().trim()
            // A blank or whitespace-only entry is ignored, so the dialog stays open and nothing is
            // reported.
            if (password.isEmpty()) return@setOnClickListener
            dismiss()
            onPositive(password)
        }
        view.findViewById<TextView>(R.id.tvSecretCancel).setOnClickListener {
            dismiss()
            // Cancel passes an empty string as its data, so a negative answer never carries a
            // password.
            onNegative("")
        }
    }
}
