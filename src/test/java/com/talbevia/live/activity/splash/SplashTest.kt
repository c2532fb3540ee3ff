/*
 * Robolectric tests of SplashActivity, started from the launcher intent. They cover the consent
 * prompts, the consent flag kept in SpUtil "protocolConfig", and where the splash sends the user
 * next. Results are read from the dialogs in the fragment manager, PRouter log lines, the next
 * started intent and stored preferences.
 */
package com.talbevia.live.activity.splash

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.galmeto.base.R
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.biz.login.ProtocolAgainTipDialog
import com.galmeto.biz.login.ProtocolTipDialog
import com.quararen.ut.SpUtil
import com.talbevia.live.host.HostApp
import com.talbevia.live.host.awaitMain
import com.talbevia.live.host.passTime
import com.talbevia.live.host.passUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The launcher activity, started as the system starts it. */
    private fun launch(): SplashActivity {
        // The launcher component comes from the package manager, so the cast at the end fails the
        // test if the launcher activity is not SplashActivity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, intent).setup().get() as SplashActivity
    }

    private fun dialog(activity: SplashActivity, cls: Class<*>) =
        activity.supportFragmentManager.fragments.firstOrNull { cls.isInstance(it) } as DialogFragment?

    private fun tap(dialog: DialogFragment, id: Int) {
        dialog.requireView().findViewById<TextView>(id).performClick()
        // Runs the work the click posted, so the next dialog or the finish has happened before the
        // test reads it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Like lostRoute in Await.kt, but true if any PRouter log line so far asked for the path.
     */
    private fun routeAskedFor(path: String) = ShadowLog.getLogs().any { it.tag == "PRouter" && it.msg.startsWith("lost route $path") }

    @Test
    fun aFirstStartAsksConsentShowsTheBootImageAndGoesOn() {
        val splash = launch()
        val consent = dialog(splash, ProtocolTipDialog::class.java)!!
        assertEquals(splash.getString(R.string.protocol_title), consent.requireView().findViewById<TextView>(R.id.tvTipTitle).text)
        tap(consent, R.id.tvTipConfirm)
        // Confirming stores isReadProtocol as true.
        assertTrue(SpUtil.getInstance("protocolConfig").getBoolean("isReadProtocol", false))
        awaitMain { splash.findViewById<View>(com.talbevia.live.R.id.ivCover).visibility == View.VISIBLE }
        passUntil { splash.isFinishing }
        // With nobody signed in, the splash shows its boot image, finishes and asks for the login
        // route.
        assertTrue(routeAskedFor("/login/login"))
    }

    @Test
    fun refusingTwiceClosesTheAppWithoutGoingOnOrRemembering() {
        val splash = launch()
        tap(dialog(splash, ProtocolTipDialog::class.java)!!, R.id.tvTipCancel)
        val again = dialog(splash, ProtocolAgainTipDialog::class.java)!!
        // A second refusal finishes the splash with no route, no started activity and no stored
        // consent. A fresh launch asks again.
        tap(again, R.id.tvTipCancel)
        assertNull(dialog(splash, ProtocolTipDialog::class.java))
        assertTrue(splash.isFinishing)
        // Two seconds pass, so that delayed navigation would show up in the checks below.
        passTime(2000)
        assertFalse(routeAskedFor("/login/login"))
        assertNull(shadowOf(splash).nextStartedActivity)
        assertTrue(!SpUtil.getInstance("protocolConfig").getBoolean("isReadProtocol", false))
        assertTrue(dialog(launch(), ProtocolTipDialog::class.java) != null)
    }

    @Test
    fun agreeingOnTheSecondPromptIsRememberedSoTheNextStartDoesNotAsk() {
        val splash = launch()
        tap(dialog(splash, ProtocolTipDialog::class.java)!!, R.id.tvTipCancel)
        tap(dialog(splash, ProtocolAgainTipDialog::class.java)!!, R.id.tvTipConfirm)
        // Consent given on the second prompt is stored, so a fresh launch shows no first prompt.
        assertNull(dialog(launch(), ProtocolTipDialog::class.java))
    }

    @Test
    fun aValidSavedSessionGoesToTheMainScreen() {
        (app as HostApp).signIn("10001")
        SpUtil.getInstance("protocolConfig").put("isReadProtocol", true)
        val splash = launch()
        // The saved session is loaded during launch: the user id reads 10001 before anything else
        // happens.
        assertEquals(10001, UserInfoManager.getUserId())
        passUntil { splash.isFinishing }
        assertEquals(com.talbevia.live.activity.main.MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun withAdsOnButNoneToShowTheSplashWaitsForTheLoginCheck() {
        (app as HostApp).signIn("10001")
        SpUtil.getInstance("protocolConfig").put("isReadProtocol", true)
        SpUtil.getInstance(SPConstant.Config.spName).putBoolean(SplashViewModel.KEY_SPLASH_AD_SHOW, true)
        // An ad config with isshow_adv 0, so the splash has no ad to show even though ads are
        // switched on.
        SpUtil.getInstance(SPConstant.Config.spName).putString(SplashViewModel.KEY_SPLASH_AD_CONF, "{\"isshow_adv\":0,\"rate\":0,\"show_total\":3}")
        // a slow network: the login check answers after the splash's second has passed
        val splash = synchronized(HostApp.backend) { launch().also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)) } }
        passUntil { splash.isFinishing }
        assertEquals(com.talbevia.live.activity.main.MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
