/*
 * Robolectric tests of MainActivity as it is reached after the splash. showMain signs a user in
 * through startedApp, runs an optional hook, starts the IM session, builds the activity and waits
 * for its first data. Each test then drives the screen with clicks, socket pushes, delivered
 * messages and elapsed time. It checks the pager page, started intents, router log lines, toasts
 * and whether the activity is finishing. close tears the activity down and clears ConstantCacha
 * flags and ShadowBuild after every test; tests that restart the screen also call it themselves.
 */
package com.talbevia.live.activity.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.event.MessageEvent
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.galmeto.module.chat.SessionHelper
import com.galmeto.module.chat.conv.ConversationListActivity
import com.quararen.moment.dynamic.DynamicPageVm
import com.talbevia.live.R
import com.talbevia.live.activity.splash.SplashViewModel
import com.talbevia.live.host.started
import com.talbevia.live.host.lostRoute
import com.talbevia.live.host.HostApp
import com.talbevia.live.host.Screen
import com.talbevia.live.host.passTime
import com.talbevia.live.host.passUntil
import com.talbevia.live.host.startedApp
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import server.ImServer
import web.OpenLiveRoomReceiver
import web.WebActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class MainTest {
    /**
     * Nullable so that close can run when showMain never built an activity. main uses !!, so it
     * only works after showMain.
     */
    private var controller: ActivityController<MainActivity>? = null
    private val main get() = controller!!.get()
    private val app get() = RuntimeEnvironment.getApplication()

    /** The main screen as the splash opens it for [uid]: the IM service started, the gate passed. */
    private fun showMain(uid: String = "10001", before: () -> Unit = {}) {
        startedApp(uid)
        // The hook runs after sign-in but before the activity is built. This lets it change saved
        // login data, flags or the build fingerprint before the activity reads them.
        before()
        SessionHelper.init()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits until no loading dialog shows and the avatar LiveData holds a value. passUntil
        // throws AssertionError after 10 s.
        passUntil { main.loadDialog?.isShowing != true && main.viewModel.avatarLiveData.value != null }
        // A further 300 ms for the UI work posted after that data.
        passTime(300)
    }

    @After
    fun close() {
        // Only an activity that is not yet destroyed goes through pause, stop and destroy. When a
        // test calls close itself, the @After call therefore does not destroy the same activity
        // twice.
        if (controller?.get()?.isDestroyed == false) controller?.pause()?.stop()?.destroy()
        // Robolectric keeps statics between tests, so the flags set by tests or hooks are cleared
        // here.
        ConstantCacha.canShowFirstCharge = false
        ConstantCacha.flagC = false
        ConstantCacha.flagD = false
        ConstantCacha.flagF = false
        ShadowBuild.reset()
    }

    /** The screen's own anti-addiction view (the home pages hold others under the same id). */
    private fun trance() = (main.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup)
        .let { root -> (0 until root.childCount).map { root.getChildAt(it) }.first { it.id == R.id.tranceAddiction } }

    private fun pager() = main.findViewById<ViewPager>(R.id.mainPager)
    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()
    /** Closes the start-up dialogs a person would close first. */
    private fun closeStartDialogs() {
        // Each control is tapped only if it is on screen, so the helper works whichever of the two
        // dialogs showed up.
        listOf("tvActiveClose", "取消").forEach { if (Screen.find(it) != null) Screen.tap(it) }
    }

    @Test
    fun theTabsSwitchPages() {
        showMain()
        assertEquals("直播", text(R.id.tvHome))
        assertEquals("我的", text(R.id.tvMe))
        main.findViewById<View>(R.id.llMe).performClick()
        passTime(100)
        // Index 2 is the page of the me tab.
        assertEquals(2, pager().currentItem)
        assertEquals(main.resources.getColor(R.color.color_ff4444), main.findViewById<TextView>(R.id.tvMe).currentTextColor)
        // The anti-addiction view shows on the me page; the end of this test checks that it is
        // gone again on the home page.
        assertTrue(trance().visibility == View.VISIBLE)
        main.findViewById<View>(R.id.middleWebView).performClick()
        // The middle button switches to page 1 and records an event with posi "moment". Waiting
        // for that event makes sure the switch has happened before the page is read.
        passUntil { HostApp.backend.events.any { it.getString("posi") == "moment" } }
        assertEquals(1, pager().currentItem)
        main.findViewById<View>(R.id.llHome).performClick()
        passTime(100)
        assertEquals(0, pager().currentItem)
        assertEquals(View.GONE, trance().visibility)
    }

    @Test
    fun theFirstChargeGateSendsThoseWhoNeverPaidToTheMomentsShown() {
        // The gate flag is set before the activity is built, so the activity reads it on start;
        // close clears it.
        showMain { ConstantCacha.canShowFirstCharge = true }
        main.findViewById<View>(R.id.llMe).performClick()
        passTime(100)
        main.findViewById<View>(R.id.llHome).performClick()
        passTime(200)
        // With the gate on, the home tap lands on page 1 and shows FirstChargeDialog instead of
        // opening page 0.
        assertEquals(1, pager().currentItem)
        assertTrue(main.supportFragmentManager.fragments.any { it is FirstChargeDialog })
        // the moments page is shown, so its videos may play
        assertEquals(true, ViewModelProviders.of(main).get(DynamicPageVm::class.java).pageLiveData.value)
    }

    @Test
    @Config(qualifiers = "h300dp") // a list longer than the screen
    fun theHomeRefreshModeSpinsUntilTheListIsBack() {
        showMain()
        main.findViewById<View>(R.id.llHome).performClick()
        passTime(300)
        val home = main.supportFragmentManager.fragments.first { it is com.talbevia.live.activity.main.homepage.HomeFragment }
        // Selects the third page of the home fragment's inner pager, then waits for it to load.
        home.requireView().findViewById<ViewPager>(R.id.vpHome).currentItem = 2
        passTime(1000)
        val list = home.childFragmentManager.fragments[2].requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Scrolling to the last item is what turns the home tab's label into "刷新". The passUntil
        // below waits for that label.
        list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
        passTime(1000)
        passUntil { text(R.id.tvHome) == "刷新" }
        main.findViewById<View>(R.id.llHome).performClick()
        // In that mode a home tap starts rotateAnimator. The "stopRotation" event posted on
        // EventBus must stop it and reset the icon's rotation to 0.
        assertTrue(main.rotateAnimator!!.isRunning)
        EventBus.getDefault().post(MessageEvent("stopRotation"))
        assertFalse(main.rotateAnimator!!.isRunning)
        assertEquals(0f, main.findViewById<View>(R.id.ivHome).rotation)
    }

    @Test
    fun theImGatePassesOrSendsToTheSignIn() {
        showMain()
        // First run: the IM layer is signed in as the user that showMain signed in.
        assertEquals("10001", com.im.libim.IMManagerUser.getMessageOperator()!!.getLoginUser())
        // Ends the first activity so that a second showMain can build a fresh one.
        close()
        showMain {
            val sp = app.getSharedPreferences(UserInfoManager.SP_NAME, 0)
            // Rewrites the saved login entry, replacing "tk10001" with "stale", and reloads it
            // with UserInfoManager.init. The !! fails the test if no login entry was saved.
            sp.edit().putString(UserInfoManager.KEY_LOGIN, sp.getString(UserInfoManager.KEY_LOGIN, null)!!.replace("tk10001", "stale")).commit()
            UserInfoManager.init()
        }
        // The refusal shows as a toast ending with its code. After it, the app asks for the login
        // route and the activity finishes.
        assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith("错误码： 70001"))
        // lostRoute returns the PRouter log line for a route this program does not hold. A
        // non-null line shows that the app asked to go to sign-in.
        assertNotNull(lostRoute("/login/login"))
        assertTrue(main.isFinishing)
    }

    @Test
    fun theStartUpDialogsFollowTheBackend() {
        showMain()
        // The update dialog comes first. It is cancelled before the activity image and the sign
        // button are tapped.
        assertEquals("发现新版本 1.1.0", (Screen.find("alertTitle") as TextView).text.toString())
        Screen.tap("取消")
        Screen.tap("ivActive")
        // started() waits for the next started intent; the image opens WebActivity.
        assertEquals(WebActivity::class.java.name, started().component!!.className)
        Screen.tap("tvSign")
        passUntil { ShadowToast.getTextOfLatestToast() == "签到成功，获得30金币" }
        // 4100 ms for the next start-up tip to appear.
        passTime(4100)
        assertEquals("茅台福袋", (Screen.find("tvTipTitle") as TextView).text.toString())
        Screen.tap("确定")
        // once per account of this device
        close()
        showMain()
        passTime(4100)
        assertNull(Screen.find("茅台福袋"))
    }

    @Test
    fun aBarFromARoomIsToldAndASecretRoomLeftBehindAsksItsPassword() {
        // Account 10002 first gets the bar message. After it is confirmed, a password prompt
        // follows, and "8888" starts the viewer room.
        showMain("10002")
        passUntil { Screen.find("你已被主播禁止进入该直播间") != null }
        Screen.tap("确定")
        (Screen.find("etSecret") as TextView).text = "8888"
        Screen.tap("tvSecretConfirm")
        val room = started()
        assertEquals(ViewerLiveRoomActivity::class.java.name, room.component!!.className)
    }

    @Test
    fun onAnEmulatorTheUserIsSentToSignInWithAPhone() {
        // The emulator fingerprint is set in the hook, before the activity checks it.
        // ShadowBuild.reset in close undoes it.
        showMain { ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11") }
        passUntil { Screen.find("检测到您正在使用模拟器，请用手机登录") != null }
        Screen.tap("确定")
        assertNotNull(lostRoute("/login/login"))
        // After the emulator message is confirmed, the user id reads -1: the session is cleared
        // and the activity finishes.
        assertEquals(-1, UserInfoManager.getUserId())
        assertTrue(main.isFinishing)
    }

    @Test
    fun theMessageEntryOpensTheConversationsAndMarksANewMessage() {
        showMain("10003") // nothing unread
        val mark = main.findViewById<View>(R.id.vUnReadMsg)
        assertEquals(View.GONE, mark.visibility)
        main.findViewById<View>(R.id.flMessage).performClick()
        assertEquals(ConversationListActivity::class.java.name, started().component!!.className)
        // Delivers a message from 10002 to 10003 while the screen is open.
        HostApp.deliver("10002", "10003", "hi")
        // Pausing and resuming the activity runs its resume work again, and that is when the
        // unread mark updates.
        controller!!.pause().resume()
        passUntil { mark.visibility == View.VISIBLE }
    }

    @Test
    fun theLiveCardComesAMinuteInAndEntersItsRoom() {
        showMain("10012") { // the live-card account: the splash's start-up config turns the switches on
            // The hook loads the splash's start-up config and waits for flags C, D and F, so the
            // activity starts with those switches on.
            SplashViewModel(app).loadConfig()
            passUntil { ConstantCacha.flagC && ConstantCacha.flagD && ConstantCacha.flagF }
        }
        val card = main.findViewById<View>(R.id.conLive)
        assertEquals(View.GONE, card.visibility)
        passUntil { ConstantCacha.liveModelList.isNotEmpty() }
        // Advances only the looper clock by 61 s, without sleeping, so the card's one-minute delay
        // falls due.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61))
        assertEquals(View.VISIBLE, card.visibility)
        // The card shows the host name of the first entry in ConstantCacha.liveModelList.
        assertEquals(ConstantCacha.liveModelList[0].host.username, text(R.id.tvNickNames))
        card.performClick()
        assertEquals(ViewerLiveRoomActivity::class.java.name, started().component!!.className)
        // Tapping the card enters its room and hides the card.
        assertEquals(View.GONE, card.visibility)
    }

    @Test
    fun aRoomOpensFromTheBroadcastAndFromANewIntent() {
        showMain()
        // Grants the receiver's permission to the app, so the broadcast sent by
        // OpenLiveRoomReceiver.open is delivered.
        shadowOf(app).grantPermissions(OpenLiveRoomReceiver.PERMISSION)
        OpenLiveRoomReceiver.open(main, "10002")
        assertEquals("10002", (started().getParcelableExtra<LiveModel>("liveModel"))!!.host.uid)
        val model = LiveModel().apply {
            host.uid = "10005"
            avRoomId = "r10005"
        }
        // newIntent hands the running activity a list under "liveModel". The activity enters that
        // room, and started() waits for the launch.
        controller!!.newIntent(Intent().putParcelableArrayListExtra("liveModel", arrayListOf(model)))
        val entered = started()
        assertEquals(ViewerLiveRoomActivity::class.java.name, entered.component!!.className)
        // another user's id, or none, opens nothing
        OpenLiveRoomReceiver.open(main, "undefined")
        // After 300 ms there must be no further started activity.
        passTime(300)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    private fun push(event: String, content: String) {
        // Posts a push for user 10001 to "/socket/push", then lets 300 ms pass so the app can
        // handle it.
        HostApp.post("/socket/push", "uid" to "10001", "event" to event, "content" to content)
        passTime(300)
    }

    @Test
    fun theAccountPushesAreHandled() {
        showMain()
        // Waits for the socket to be authenticated; until then a push would not reach the app.
        passUntil { com.galmeto.base.widget.SocketIOUtilsNew.getInstance().getAuthed() }
        closeStartDialogs()
        push("moneyReward", """{"uid":"10001","contents":"恭喜获得100金币"}""")
        assertNotNull(Screen.find("恭喜获得100金币"))
        push("cosUpdate", """{"uid":"10001"}""")
        passUntil { HostApp.backend.storageKeys.containsKey("10001") }
        // A ban for 10002, another user, must not send the signed-in user 10001 to sign-in.
        push("accountBan", """{"uid":"10002","type":"0","contents":"封禁"}""")
        assertNull(lostRoute("/login/login"))
        push("waplogin", """{"uid":"10001","showMsg":"你的账号在网页登录"}""")
        passUntil { Screen.find("你的账号在网页登录") != null }
        push("accountBan", """{"uid":"10001","type":"0","contents":""}""")
        // A ban for the signed-in user with empty contents still carries a message in the login
        // route. The session is then cleared and the activity finishes.
        assertTrue(lostRoute("/login/login")!!.contains("你的账号已被禁止使用"))
        assertEquals(-1, UserInfoManager.getUserId())
        assertTrue(main.isFinishing)
    }

    @Test
    fun backMovesTheAppAwayAndTheYouthModeOpensItsScreen() {
        showMain("10013") // youth mode on in its login
        // Account 10013 has youth mode on in its login, so the screen asks for the youth mode
        // route.
        assertNotNull(lostRoute("/Youth/YouthModeActivity"))
        main.onBackPressed()
        // Back moves the app away instead of finishing the activity.
        assertFalse(main.isFinishing)
    }

    @Test
    fun anInvitedUserIsAskedIntoTheAnchorsRoom() {
        showMain("10014")
        passUntil { Screen.find("主播10009邀请你进入直播间") != null }
        // The guide's answer runs the invite check again. The count below shows that the second
        // check does not open a second dialog.
        passUntil { main.viewModel.maoTaiGuideData.value != null } // the guide's answer checks again: still one invite
        passTime(200)
        assertEquals(1, main.supportFragmentManager.fragments.count { it is com.talbevia.live.dialog.InviteRoomDialog })
        Screen.tap("进入")
        val room = started()
        assertEquals(ViewerLiveRoomActivity::class.java.name, room.component!!.className)
        // The entered room carries the inviting host's uid.
        assertEquals("10009", room.getParcelableExtra<LiveModel>("liveModel")!!.host.uid)
    }

    @Test
    fun theLuckyDrawShowsItsWebDialog() {
        showMain("10015")
        // Account 10015 gets the lucky draw web dialog, shown by its close control.
        passUntil { Screen.find("tvWebClose") != null }
    }
}
