package com.galmeto.base

import android.app.Activity
import android.app.Dialog
import android.widget.TextView

/**
 * A loading dialog that back and outside taps do not close.
 */
open class LoadDialogNoCancal(activity: Activity) : Dialog(activity) {
    init {
        setContentView(R.layout.dialog_loading)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun show(msg: String) {
        findViewById<TextView>(R.id.tvLoading).text = msg
        show()
    }
}
