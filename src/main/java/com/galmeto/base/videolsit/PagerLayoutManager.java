/*
 * Turns a LinearLayoutManager into a one-page-at-a-time pager that hosts a single shared ViewGroup
 * inside whichever item view is current. A snap helper settles scrolling on one page. A child
 * attach listener notices the first page and changes in the adapter's data count. The sign of the
 * last scroll delta tells whether a detaching page was left forward or backward, and the idle
 * scroll state reports the newly settled page. setViewGroup turns these events into moving the
 * shared view between item views and calling onReloadPage and onDestroyPage, with posFlag,
 * currentIndex, isSpecial and dataSize shared by all these callbacks.
 */
package com.galmeto.base.videolsit;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quararen.logger.LogUtil;

public class PagerLayoutManager extends LinearLayoutManager {

    private FixPagerSnapHelper mPagerSnapHelper;
    private OnViewPagerListener mOnViewPagerListener;
    private RecyclerView mRecyclerView;
    /**
     * Adapter position of the page the shared view was last given to; onPageRelease only tears
     * down a page whose position equals it, and onPageSelected skips a page equal to it unless
     * isSpecial is set.
     */
    public int posFlag = 0;
    public int mCurrentIndex = 0;
    /**
     * Signed delta of the last scroll call on either axis; the detach listener reads its sign as
     * the scroll direction.
     */
    private int mDrift;
    private boolean mCanVerticalScroll = true;


    IreloadInterface listener;
    /**
     * Adapter data count seen at the previous child attach; starting at 0 means the first attach
     * with any data counts as a change.
     */
    int dataSize = 0;

    /**
     * Last position handled by attach or idle; the idle handler reports only a page whose position
     * differs from it, unless isSpecial is set.
     */
    private int currentIndex = 0;
    /**
     * Set when the data count changed between attaches; it makes attach and idle report even with
     * several children or an unchanged position, and onPageSelected clears it.
     */
    boolean isSpecial = false;


    /**
     * Callbacks used by setViewGroup: onDestroyPage when the page recorded in posFlag detaches,
     * onReloadPage when a page is set up or selected; itemView is that item's root view.
     */
    public interface IreloadInterface {

        void onDestroyPage(boolean isNext, int position,View itemView);

        void onReloadPage(int position, boolean isBottom,View itemView);

    }

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        init();
    }

    public PagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        init();
    }

    private void init() {
        mPagerSnapHelper = new FixPagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper must be attached before onScrollStateChanged can find snap views. The
        // view is kept for the adapter lookups in the attach listener and in realPosition. The
        // listener is removed first, so attaching to a window again does not register it twice.
        mPagerSnapHelper.attachToRecyclerView(view);
        mRecyclerView = view;
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    public void setCanVerticalScroll(boolean b) {
        mCanVerticalScroll = b;
    }

    /**
     * The flag can only block vertical scrolling; when it is true the answer still depends on the
     * orientation given to the super class.
     */
    @Override
    public boolean canScrollVertically() {
        if (!mCanVerticalScroll) {
            return false;
        }
        return super.canScrollVertically();
    }

    @Override
    public void onScrollStateChanged(int state) {

        //滚动停止 SCROLL_STATE_IDLE 触发
        // 滚动拖动时 SCROLL_STATE_DRAGGING
        //SCROLL_STATE_SETTLING 释放滚动惯性中
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                LogUtil.debug("TAG-SCROLL_STATE_IDLE>>SCROLL_STATE_IDLE  come in..");
                View snapView = mPagerSnapHelper.findSnapView(this);
                if (snapView != null) {
                    int position = getPosition(snapView);
                    LogUtil.debug("TAG-SCROLL_STATE_IDLE>>SCROLL_STATE_IDLE  pos -->  " + position);
                    // Reports only when a single child is laid out, meaning one full page has
                    // settled, or whenever a data change is pending; settling on position 4 of 5
                    // items passes isBottom true, since 4 == 5 - 1.
                    if ((mOnViewPagerListener != null && getChildCount() == 1) || isSpecial) {

                        if (position != currentIndex || isSpecial) {
                            currentIndex = position;
                            if (mOnViewPagerListener != null) {
                                mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1,snapView);
                            }
                        }

                    }
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                LogUtil.debug("TAG-SCROLL_STATE_SETTLING>>SCROLL_STATE_SETTLING  come in..===================================");
                Log.i("zjcc", "" + findLastVisibleItemPosition());

                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                LogUtil.debug("TAG-SCROLL_STATE_DRAGGING>>SCROLL_STATE_DRAGGING  come in..-=============================================================");

                View dragView = mPagerSnapHelper.findSnapView(this);
                if (dragView != null) {
                    getPosition(dragView);
                }
                break;
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler,
                                  RecyclerView.State state) {
        // Recorded before delegating, so a page detached during this scroll sees the direction in
        // mDrift.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    private RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            LogUtil.debug("TAG-L-=======================>>onChildViewAttachedToWindow  come in..");
            LogUtil.debug("TAG-L-onChildViewAttachedToWindow+   " + getChildCount());
            LogUtil.debug("TAG-L-onChildViewAttachedToWindow+  position:  " + findFirstCompletelyVisibleItemPosition());
            LogUtil.debug("TAG-L-onChildViewAttachedToWindow+  getposition:  " + getPosition(view));

            // Requires a BaseQuickAdapter; the count is compared with the one from the previous
            // attach to detect inserted or removed data.
            int cur = ((BaseQuickAdapter) mRecyclerView.getAdapter()).getData().size();
            LogUtil.debug("TAG-L-==================>>onChildViewAttachedToWindow  cur" + cur + "    dataSize" + dataSize);

            // 数据源数量变化时标记为特殊情况
            if (cur < dataSize) {
                isSpecial = true;
            } else {
                if (cur > dataSize) {
                    isSpecial = true;
                }
            }

            LogUtil.debug("TAG-L-onChildViewAttachedToWindow+  posFlag:  " + posFlag);
            // One attached child means a single page is showing; with a pending data change the
            // attach is handled even if more children are present.
            if ((mOnViewPagerListener != null && getChildCount() == 1) || isSpecial) {
                int pos = getPosition(view);
                LogUtil.debug("TAG-L-onChildViewAttachedToWindow>>onChildViewAttachedToWindow  pos:--->" + String.valueOf(pos));

                currentIndex = pos;
                posFlag = pos;
                // posFlag is shifted one step with the change: with the view attached at position
                // 9, growing from 10 to 20 items gives posFlag 10, and shrinking gives 8.
                if (cur < dataSize) {
                    posFlag--;
                } else if (cur > dataSize) {
                    posFlag++;
                }
                if (mOnViewPagerListener != null) {
                    mOnViewPagerListener.onInitComplete(view);
                }
            }
            // Stored after the checks, so the next attach compares against this count.
            dataSize = cur;

        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            LogUtil.debug("TAG-L-onChildViewDetachedFromWindow>>onChildViewDetachedFromWindow  come in..");
            // A zero drift, as when nothing has scrolled yet, is reported as moving to the next
            // page.
            if (mDrift >= 0) {
                if (mOnViewPagerListener != null) {
                    mOnViewPagerListener.onPageRelease(true, getPosition(view), view);
                }
            } else {
                if (mOnViewPagerListener != null) {
                    mOnViewPagerListener.onPageRelease(false, getPosition(view),view);
                }
            }
        }
    };


    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    /**
     * Replaces any listener set earlier through setOnViewPagerListener with one that moves the
     * given shared view into the current page.
     */
    public void setViewGroup(final ViewGroup viewGroup, final IreloadInterface reloadInterface) {
        this.listener = reloadInterface;

        setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete(View view) {

                LogUtil.debug("TAG-L-onInitComplete>>onChildViewAttachedToWindow onInitComplete come in..");
                // The item view must be a ViewGroup; the shared view is removed from its old
                // parent first because addView throws for a view that still has a parent, and
                // index 0 draws it beneath the item's other children.
                ViewGroup itemviewGroup = (ViewGroup) view;

                if (viewGroup.getParent() != null) {
                    ViewGroup parent = (ViewGroup) viewGroup.getParent();
                    parent.removeView(viewGroup);
                }
                itemviewGroup.addView(viewGroup, 0);

                if (reloadInterface != null) {
                    LogUtil.debug("TAG-L-onInitComplete>>onChildViewAttachedToWindow onInitComplete onReloadPage come in..");
                    // Passes the fixed value -1000 instead of an adapter position, and false for
                    // isBottom.
                    reloadInterface.onReloadPage(-1000,false,itemviewGroup);
                }

            }

            @Override
            public void onPageRelease(boolean isNext, int position, View view) {
                LogUtil.debug("TAG-L-onPageRelease_cur-position>>onChildViewDetachedFromWindow onPageRelease  currentIndex" + currentIndex + "    " + position);
                LogUtil.debug("TAG-L-onPageRelease_cur-position>>onChildViewDetachedFromWindow onPageRelease  posFlag" + posFlag + "    " + position);

                //销毁该页面
                if (posFlag == position) {
                    // Only a page whose position equals posFlag is torn down; other detaching
                    // pages produce no callback.
                    ViewGroup parent = (ViewGroup) view;
                    parent.removeView(viewGroup);

                    if (reloadInterface != null) {
                        reloadInterface.onDestroyPage(isNext, position,view);
                    }
                }

            }

            @Override
            public void onPageSelected(int p, boolean isBottom,View furrentItemView) {
                // Skips the page already recorded in posFlag, unless a data change forces a
                // reload.
                if (posFlag == p && (!isSpecial)) {
                    return;
                }
                int realPisition = realPosition(p);
                LogUtil.debug("TAG-L-onPageSelected>onScrollStateChanged SCROLL_STATE_IDLE realPosition" + realPisition);

                ViewGroup parent = (ViewGroup) furrentItemView;

                // Adds the shared view only when no page holds it, for example after onPageRelease
                // removed it; if it is still inside another page it stays there.
                if (viewGroup.getParent() == null) {
                    parent.addView(viewGroup, 0);
                }

                if (reloadInterface != null) {
                    reloadInterface.onReloadPage(realPosition(p), isBottom,parent);
                }

                // Clearing isSpecial and recording p makes a later idle on the same page return
                // early.
                isSpecial = false;
                posFlag = p;
            }
        });

    }

    /**
     * Maps an adapter position onto the data list by wrapping: with 5 items, position 7 gives 2.
     * An empty list gives 0, and positions below the data count, negatives included, pass through
     * unchanged.
     */
    private int realPosition(int position) {
        int N = ((BaseQuickAdapter) mRecyclerView.getAdapter()).getData().size();
        if (N == 0) return 0;
        if (position >= N) {
            return position % N;
        }
        return position;
    }

    /**
     * Wrapped position of the first visible item; with nothing visible, the -1 from
     * findFirstVisibleItemPosition passes through realPosition unchanged.
     */
    public int getPosition() {
        return realPosition(findFirstVisibleItemPosition());
    }
}
