/*
 * Keeps at most one loading dialog for the whole app. Each show first cancels the earlier dialog,
 * and cancel drops the reference.
 */
package com.galmeto.base.widget

import android.app.Activity
import com.galmeto.base.LoadDialogNoCancal

/**
 * The one loading dialog of the app: shown on an activity until cancelled.
 */
class LoadingDialog private constructor() {
    private var dialog: LoadDialogNoCancal? = null

    fun showLoadingDialog(activity: Activity?, msg: String) {
        // Does nothing for a missing or finishing activity, so no dialog is put on an activity
        // that is going away.
        if (activity == null || activity.isFinishing) return
        cancelLoadingDialog()
        dialog = LoadDialogNoCancal(activity).apply { setCancelable(true); show(msg) }
    }

    fun cancelLoadingDialog() {
        dialog?.let { if (it.isShowing) runCatching { it.dismiss() } }
        dialog = null
    }

    companion object {
        private val instance = LoadingDialog()

        @JvmStatic
        fun getInstance() = instance
    }
}
