package com.galmeto.base;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * A screen with no view model of its own.
 */
public abstract class SimpleBaseActivity extends BaseActivity<BaseViewModel> {
}
