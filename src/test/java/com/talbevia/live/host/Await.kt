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

/** Lets [ms] pass for the app, in real time too (work on other threads, coroutine delays), running what is due. */
fun passTime(ms: Long) {
    repeat((ms / 25).toInt()) {
        Thread.sleep(25)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25))
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Lets the app's time pass (as passTime) until [done], for at most [maxMs]. */
fun passUntil(maxMs: Long = 10000, done: () -> Boolean) {
    repeat((maxMs / 25).toInt()) {
        if (done()) return
        passTime(25)
    }
    throw AssertionError("not done after $maxMs ms")
}

/** The first item of this observable, or its error. */
fun <T> Observable<T>.await(): Result<T> {
    var result: Result<T>? = null
    subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
    awaitMain { result != null }
    return result!!
}
