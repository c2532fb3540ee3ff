/*
 * Runs lazyFetcher once, when the page is both resumed and marked visible, whichever of onResume
 * and setUserVisibleHint comes last. The state saved in onCreate is passed on to it. Subscribers
 * can also be registered on, and removed from, the default EventBus, and repeat calls are skipped.
 */
package com.galmeto.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * A page that fetches its data the first time it is shown (resumed and visible to the user).
 */
public abstract class BaseLazyLoadFragment<T extends BaseViewModel> extends BaseFragment<T> {

    private boolean fetched = false;
    private Bundle savedState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fetchIfShown();
    }

    private void fetchIfShown() {
        // fetched stays true for this instance, so showing the page again fetches nothing; a
        // visible hint set before resume waits for onResume.
        if (!fetched && isResumed() && getUserVisibleHint()) {
            fetched = true;
            lazyFetcher(savedState);
        }
    }

    public void lazyFetcher(Bundle savedInstanceState) {
    }

    public void registEventBus(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregisterEventBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
