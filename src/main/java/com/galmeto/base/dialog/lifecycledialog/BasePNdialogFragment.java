/*
 * Subclasses call onPositive or onNegative with their data, which reach the single listener's
 * click methods. Closing the dialog also reaches it when it is a BaseDialogListener. With no
 * listener set, answers are dropped. The listener is raw-typed, so the type of the data is never
 * checked against it.
 */
package com.galmeto.base.dialog.lifecycledialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog with a positive and a negative answer, reported to its listener.
 */
public abstract class BasePNdialogFragment extends BaseDialogFragment {

    public interface BasePNdialogListener<T> {
        default void onDialogPositiveClick(DialogFragment dialog, T any) {
        }

        default void onDialogNegativeClick(DialogFragment dialog, T any) {
        }
    }

    protected BasePNdialogListener mDefaultListener;

    @SuppressWarnings("rawtypes")
    public BasePNdialogFragment setDefaultListener(BasePNdialogListener listener) {
        mDefaultListener = listener;
        return this;
    }

    /** Reports the positive answer with its data. */
    @SuppressWarnings("unchecked")
    protected void onPositive(Object data) {
        if (mDefaultListener != null) mDefaultListener.onDialogPositiveClick(this, data);
    }

    @SuppressWarnings("unchecked")
    protected void onNegative(Object data) {
        if (mDefaultListener != null) mDefaultListener.onDialogNegativeClick(this, data);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only BaseDialogListener has onDismiss, so a plain BasePNdialogListener is not told when
        // the dialog closes.
        if (mDefaultListener instanceof BaseDialogListener) {
            ((BaseDialogListener) mDefaultListener).onDismiss(this, "");
        }
    }
}
