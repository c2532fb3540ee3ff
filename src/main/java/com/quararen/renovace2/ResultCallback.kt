package com.quararen.renovace2

/**
 * Receives a request's reply on the main thread; the reply's type is this callback's type argument.
 */
abstract class ResultCallback<T> {
    abstract fun onSuccess(t: T?)

    open fun onError(e: Throwable) {
        android.util.Log.w("Renovace", "request failed: $e")
    }
}
