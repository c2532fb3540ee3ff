package com.talbevia.live.host

import android.content.Intent
import android.os.Looper
import com.facebook.drawee.backends.pipeline.Fresco
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.quararen.readerAds.AdsManager
import io.reactivex.Observable
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** What the splash sets up before the main screen, for a test that starts past it: [uid] signed in (or nobody). */
fun startedApp(uid: String?) {
    val app = RuntimeEnvironment.getApplication() as HostApp
    // a fresh process: Robolectric keeps statics between tests, and restarts the clock the fast-tap checks read
    listOf(com.galmeto.base.utils.Utility::class.java, com.quararen.ut.ClickUtil::class.java).forEach {
        it.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(null, 0L)
    }
    uid?.let { app.signIn(it) }
    UserInfoManager.init()
    if (!Fresco.hasBeenInitialized()) Fresco.initialize(app)
    AdsManager.init(app, "", EnvironmentConfig.AD_APPID, true, false, true)
}

/** Starts the IM service and signs the saved session's user in, as the splash and the main screen do; the code of a refusal. */
fun imLogin(): Int? {
    com.galmeto.module.chat.SessionHelper.init()
    var result: Int? = null
    val callback = object : com.im.libim.iminterface.IMTIMCallBack {
        override fun onSuccess() { result = 0 }
        override fun onError(code: Int, msg: String) { result = code }
    }
    com.galmeto.im.IMManager.getInstance().registerLoginCallback(callback, true)
    com.galmeto.im.IMManager.getInstance().login(RuntimeEnvironment.getApplication())
    awaitMain { result != null }
    com.galmeto.im.IMManager.getInstance().registerLoginCallback(callback, false)
    return result.takeIf { it != 0 }
}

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
        Screen.frame()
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

/** The next activity the app starts, waited for as passUntil does. */
fun started(): Intent {
    var intent: Intent? = null
    passUntil { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
    return intent!!
}

/** The router's log line for a route the app asked for that this program does not hold, if any. */
fun lostRoute(path: String) = ShadowLog.getLogs().lastOrNull { it.tag == "PRouter" && it.msg.startsWith("lost route $path") }?.msg

/** The first item of this observable, or its error. */
fun <T> Observable<T>.await(): Result<T> {
    var result: Result<T>? = null
    subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
    awaitMain { result != null }
    return result!!
}

/** Points the app at an address where no backend answers, as a phone without network would. */
fun backendDown() {
    val app = RuntimeEnvironment.getApplication()
    app.getSharedPreferences(EnvironmentConfig.SP_NAME, 0).edit().putString(EnvironmentConfig.KEY_HOST, "http://127.0.0.1:9").commit()
    EnvironmentConfig.init(app)
}

/** The crash that the app's CrashHandler logged, if any. */
fun crash() = ShadowLog.getLogs().firstOrNull { it.tag == "CrashHandler" && it.msg.startsWith("crash") }?.throwable
