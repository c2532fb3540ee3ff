package com.galmeto.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * A result callback bound to a screen: a result that arrives after the screen is destroyed is dropped.
 */
class LifeCircleCall<T>(private val owner: LifecycleOwner, private val call: (T) -> Unit) {
    fun onResult(result: T) {
        if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            call(result)
        }
    }
}
