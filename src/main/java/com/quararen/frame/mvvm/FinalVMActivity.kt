package com.quararen.frame.mvvm

import com.quararen.frame.FinalActivity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * An activity with the view model its type argument names, made on first use with the intent's extras.
 */
abstract class FinalVMActivity<T : BaseViewModel?> : FinalActivity() {
    val viewModel: T by lazy { BaseViewModel.provide<T>(this, application, intent?.extras) }
}
