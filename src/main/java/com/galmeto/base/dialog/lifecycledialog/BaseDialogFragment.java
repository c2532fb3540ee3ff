/*
 * Subclasses supply a layout id and an init() hook. onCreateView drops the title bar and inflates
 * the layout, then onActivityCreated applies the stored placement, animation and outside-tap
 * setting to the window and calls init(). The apply and set methods only record values, so they
 * must come before the dialog is shown for onActivityCreated to use them; applyCancelable also
 * sets back-key cancelling at once. show(FragmentManager) tags the fragment with its class's
 * simple name.
 */
package com.galmeto.base.dialog.lifecycledialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * The dialogs' base: its layout (getViewLayoutId), then init() once the view and the window exist; where the window
 * sits (applyGravityStyle), whether back and outside taps close it (applyCancelable), and its animation.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** A dialog's answers; every member has a default, so a caller takes only what it needs. */
    public interface BaseDialogListener extends BasePNdialogFragment.BasePNdialogListener<Object> {
        /**
         * BasePNdialogFragment calls this after the dialog closes, always with an empty string as
         * data.
         */
        default void onDismiss(DialogFragment fragment, Object data) {
        }
    }

    /**
     * True by default, so back and outside taps close the dialog unless a caller turns it off.
     */
    private boolean cancelable = true;
    private GravityEnum gravity = GravityEnum.Center;
    /**
     * 0 keeps the window's default animation; any other value is used as a window animation style
     * in onActivityCreated.
     */
    private int animationStyle = 0;

    public void applyCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // Back-key cancelling changes right away through DialogFragment; the outside-tap part is
        // applied only in onActivityCreated.
        setCancelable(cancelable);
    }

    public void applyGravityStyle(GravityEnum gravity) {
        this.gravity = gravity;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public abstract int getViewLayoutId();

    public abstract void init();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature only works before the window gets its content, and the dialog receives
        // this view only after it is returned.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // attachToRoot is false because the dialog adds the view to its window itself.
        return inflater.inflate(getViewLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Center, and any value without a case, only centres the window. Bottom and TOP
            // stretch it to full width. HeightFullScreen fills both width and height and leaves
            // the gravity as it was.
            switch (gravity) {
                case Bottom:
                    lp.gravity = Gravity.BOTTOM;
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    break;
                case TOP:
                    lp.gravity = Gravity.TOP;
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    break;
                case HeightFullScreen:
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    break;
                default:
                    lp.gravity = Gravity.CENTER;
            }
            // The attributes are read, edited and written back; the edits to lp reach the window
            // only through this call.
            window.setAttributes(lp);
            if (animationStyle != 0) {
                window.setWindowAnimations(animationStyle);
            }
            getDialog().setCanceledOnTouchOutside(cancelable);
        }
        // init() runs even without a window, but always after the view exists, so subclasses may
        // call requireView() there.
        init();
    }

    public void show(FragmentManager manager) {
        // Two dialogs of the same class get the same tag.
        show(manager, getClass().getSimpleName());
    }
}
