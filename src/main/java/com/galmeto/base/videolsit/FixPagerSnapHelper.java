package com.galmeto.base.videolsit;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps one page at a time; a lone laid-out page is the snap view even where PagerSnapHelper finds none.
 */
public class FixPagerSnapHelper extends PagerSnapHelper {
    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View view = super.findSnapView(layoutManager);
        if (view == null && layoutManager.getChildCount() == 1) {
            return layoutManager.getChildAt(0);
        }
        return view;
    }
}
