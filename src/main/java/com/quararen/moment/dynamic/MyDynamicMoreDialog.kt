/*
 * Bottom sheet built from a serialized MomentModel argument. Each of its three buttons dismisses
 * the sheet first, and the pin and delete buttons then call whichever listener was set.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.example.basebean.bean.MomentModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.moment.R

/**
 * A moment's "more" sheet: pin or unpin it on its author's page (the state listener gets 1 or 0), or delete it.
 */
class MyDynamicMoreDialog : BaseDialogFragment() {
    private var onDelete: (() -> Unit)? = null
    private var onState: ((Int) -> Unit)? = null

    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    fun setOnDeleteListener(listener: () -> Unit) {
        onDelete = listener
    }

    fun setOnStateListener(listener: (Int) -> Unit) {
        onState = listener
    }

    override fun getViewLayoutId() = R.layout.dialog_dynamic_more

    override fun init() {
        // An is_top of 1 means pinned and any other value means not pinned. This throws if the
        // arguments have no MomentModel under "moment", so create the dialog through newInstance.
        val pinned = (requireArguments().getSerializable("moment") as MomentModel).is_top == 1
        requireView().findViewById<TextView>(R.id.tvMoreTop).apply {
            setText(if (pinned) R.string.moment_cancel_top else R.string.moment_top)
            setOnClickListener {
                dismiss()
                // The listener gets the opposite of the current state: a pinned moment sends 0 and
                // an unpinned one sends 1. Both listeners are optional, and with none set a tap
                // only dismisses.
                onState?.invoke(if (pinned) 0 else 1)
            }
        }
        requireView().findViewById<View>(R.id.tvMoreDelete).setOnClickListener {
            dismiss()
            onDelete?.invoke()
        }
        requireView().findViewById<View>(R.id.tvMoreCancel).setOnClickListener { dismiss() }
    }

    companion object {
        fun newInstance(moment: MomentModel) = MyDynamicMoreDialog().apply {
            arguments = Bundle().apply { putSerializable("moment", moment) }
        }
    }
}
