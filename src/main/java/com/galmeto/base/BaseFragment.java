/*
 * A base for pages. onAttach keeps the context, and onCreateView inflates requestLayoutId without
 * attaching it. onViewCreated then runs the hooks in a fixed order, giving the arguments to
 * initData and the saved state to setViewData. The view model is made on first request from the
 * arguments and the activity's application, then kept in a field and reused.
 */
package com.galmeto.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * The pages' base: its view model, its layout, and the hooks in the order they run:
 * initData, initView, observeLiveData, setViewData, onFragmentCreateEnd.
 */
public abstract class BaseFragment<T extends BaseViewModel> extends Fragment {

    protected LayoutInflater mInflater;
    protected Context mContext;
    private View rootView;
    private T viewModel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        // With attachToRoot false, the fragment manager adds the returned view to the container
        // itself; attaching it here as well would add it twice.
        rootView = inflater.inflate(requestLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs first, so the later hooks can use what it read from the arguments; the
        // arguments may be null.
        initData(getArguments());
        initView(view);
        observeLiveData();
        setViewData(savedInstanceState);
        onFragmentCreateEnd();
    }

    public T getViewModel() {
        // Made on first call; calling this before the page is attached throws from
        // requireActivity.
        if (viewModel == null) {
            viewModel = BaseViewModel.provide(this, requireActivity().getApplication(), getArguments());
        }
        return viewModel;
    }

    public abstract int requestLayoutId();

    public void initData(Bundle argments) {
    }

    public void initView(View rootView) {
    }

    public void observeLiveData() {
    }

    public void setViewData(Bundle savedInstanceState) {
    }

    public void onFragmentCreateEnd() {
    }

    public View getRootView() {
        return rootView;
    }

    public Activity getActivityContext() {
        return getActivity();
    }

    /** The manager for this page's dialogs and child pages; null once the page is detached. */
    public FragmentManager getSupportFM() {
        return isAdded() ? getChildFragmentManager() : null;
    }
}
