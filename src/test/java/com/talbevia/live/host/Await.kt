package com.talbevia.live.host

import android.os.Looper
import io.reactivex.Observable
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] (network answers come from other threads), for at most 10 s. */
fun awaitMain(done: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("nothing arrived in time")
}

/** The first item of this observable, or its error. */
fun <T> Observable<T>.await(): Result<T> {
    var result: Result<T>? = null
    subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
    awaitMain { result != null }
    return result!!
}
