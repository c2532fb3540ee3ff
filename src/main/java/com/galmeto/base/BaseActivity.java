package com.galmeto.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.galmeto.base.widget.LoadingDialog;
import com.galmeto.base.widget.message.MsgNotifyProxy;
import com.galmeto.base.widget.message.TestDialog;
import com.quararen.frame.IActivityHandler;
import com.quararen.frame.mvvm.FinalVMActivity;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * The screens' base: its view model, its layout, and the hooks in the order they run:
 * onActivityCreateStart, initView, observeLiveData, setViewData. Without a tool bar the window has no title bar.
 * A new IM message shows as a banner on the screen in front.
 */
public abstract class BaseActivity<T extends BaseViewModel> extends FinalVMActivity<T> implements IActivityHandler,
        Toolbar.OnMenuItemClickListener {

    protected LayoutInflater mInflater;
    private TestDialog newMessageBanner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (!isToolBarEnable()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        MsgNotifyProxy.Companion.init(this).setNewMessageData(this::showNewMessage);
        onActivityCreateStart();
        mInflater = getLayoutInflater();
        View contentView = mInflater.inflate(requestLayoutId(), null);
        setContentView(contentView);
        if (isToolBarEnable() && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getViewModel().getLoadingLiveData().observe(this, show -> {
            if (Boolean.TRUE.equals(show)) {
                LoadingDialog.getInstance().showLoadingDialog(this, "");
            } else {
                LoadingDialog.getInstance().cancelLoadingDialog();
            }
        });
        initView(contentView);
        observeLiveData();
        setViewData(savedInstanceState);
    }

    private void showNewMessage(V2TIMMessage message) {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        if (newMessageBanner != null && newMessageBanner.isAdded()) {
            newMessageBanner.updateMsgInfo(message);
        } else {
            newMessageBanner = new TestDialog();
            newMessageBanner.setMsgInfo(message);
            newMessageBanner.show(getSupportFragmentManager());
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** The tool bar's view (the window's action bar); hiding it gives its room to the content. */
    public View getToolbar() {
        return findViewById(R.id.action_bar_container);
    }

    /** A tool bar's menu item is handled as an options menu item. */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return onOptionsItemSelected(item);
    }

    public void onActivityCreateStart() {
    }

    public abstract int requestLayoutId();

    public void initView(View contentView) {
    }

    public void observeLiveData() {
    }

    public void setViewData(Bundle savedInstanceState) {
    }

    public boolean isToolBarEnable() {
        return true;
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    public FragmentManager getSupportFM() {
        return getSupportFragmentManager();
    }
}
