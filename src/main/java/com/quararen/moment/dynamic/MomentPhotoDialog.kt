/*
 * A dialog offering photo or video: each option calls the matching Callback method, if one is set,
 * and then dismisses, while close only dismisses.
 */
package com.quararen.moment.dynamic

import com.quararen.moment.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_moment_photo.*

/**
 * The framework rebuilds this dialog through the no-argument constructor, without a callback: its
 * host hands the callback on again (PublishDynamicActivity.initView).
 */
class MomentPhotoDialog() : BaseDialogFragment() {
    var mCallback: Callback? = null

    // Private, so callers create the dialog through newInstance with a non-null callback.
    private constructor(callback: Callback?) : this() {
        mCallback = callback
    }

    companion object {
        fun newInstance(callback: Callback): MomentPhotoDialog {
            return MomentPhotoDialog(callback)
        }
    }

    override fun getViewLayoutId() = R.layout.dialog_moment_photo

    override fun init() {
        // After the dialog is rebuilt and before its host sets the callback again, these taps only
        // dismiss.
        tvPhoto.setOnClickListener {
            mCallback?.onPhoto()
            dismiss()
        }
        tvVideo.setOnClickListener {
            mCallback?.onVideo()
            dismiss()
        }
        tvClose.setOnClickListener {
            dismiss()
        }
    }

    interface Callback {
        fun onPhoto()
        fun onVideo()
    }
}
