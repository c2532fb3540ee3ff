package com.galmeto.base.videolsit;

import android.view.View;

/**
 * The pages of a PagerLayoutManager: the first one laid out, one that leaves, one that is selected.
 */
public interface OnViewPagerListener {
    void onInitComplete(View view);

    void onPageRelease(boolean isNext, int position, View view);

    void onPageSelected(int position, boolean isBottom, View view);
}
