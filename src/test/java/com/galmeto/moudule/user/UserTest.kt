/*
 * Robolectric tests drive the user module's screens against the test host's backend: the me tab,
 * the fans rank, a user's home page, the settings view model and the WeChat bind flow. Each test
 * first signs in a user with startedApp, then builds a screen. It waits with passUntil for the
 * data the backend supplies, and taps views that Screen finds by id name or visible text. It then
 * checks the texts shown, the routes asked for through lostRoute, the activities started and the
 * toasts. Some assertions check state that one test carries from an earlier step to a later one,
 * such as the closed bind tip or a follow that was flipped.
 */
package com.galmeto.moudule.user

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.CrashHandler
import com.galmeto.base.vm.WxBindViewModel
import com.galmeto.moudule.user.fansrank.MyFansRankActivity
import com.galmeto.moudule.user.setting.SettingViewModel
import com.garreto.live.app.wxapi.WXEntryActivity
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareConfiguration
import com.quararen.frame.IActivityHandler
import com.quararen.moment.dynamic.MomentDetailsActivity
import com.talbevia.live.host.started
import com.talbevia.live.host.lostRoute
import com.talbevia.live.host.HostApp
import com.talbevia.live.host.backendDown
import com.talbevia.live.host.crash
import com.talbevia.live.host.Screen
import com.talbevia.live.host.passTime
import com.talbevia.live.host.passUntil
import com.talbevia.live.host.startedApp
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import web.WebActivity

/**
 * The h1500dp qualifier gives a tall screen, so the rows that tests read by child index are laid
 * out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1500dp")
class UserTest {
    /**
     * Set by showMe. The first test finishes it before calling showMe again, so the second call
     * builds a new host.
     */
    private lateinit var activity: FragmentActivity

    /**
     * Signs in 10001 and hosts a new MeFragment in a bare FragmentActivity. It returns only once
     * the balance text is non-empty, which the tests take as the sign that the profile has loaded.
     */
    private fun showMe(): MeFragment {
        startedApp("10001")
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val me = MeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, me).commitNow()
        passUntil { Screen.find("tvMyBalance").let { it is TextView && it.text.isNotEmpty() } }
        return me
    }

    /**
     * Fails the test when the view is missing, because a null result from find cannot be cast to
     * TextView.
     */
    private fun text(id: String) = (Screen.find(id) as TextView).text.toString()

    @Test
    fun theMeTabShowsTheProfileAndRemembersTheBindTipIsClosed() {
        // The name, follow count, balance and three fans-rank rows are the backend's values for
        // user 10001.
        showMe()
        assertEquals("小鹿", text("tvUserName"))
        assertEquals("3", text("tvFollowNumber"))
        assertEquals("100金币", text("tvMyBalance"))
        assertEquals(3, (Screen.find("rcyFansRank") as RecyclerView).adapter!!.itemCount)
        // These six entries are looked up by their visible labels, not by id.
        listOf("粉丝", "贵族", "钱包", "等级", "成就", "客服").forEach { assertTrue(it, Screen.find(it) != null) }
        assertFalse(Screen.find("ivGetCoin")?.isShown == true) // no member, VIP level "0"
        assertTrue(Screen.find("clTipBind")!!.isShown)
        // Closing the bind tip asks for confirmation, and 确定 confirms it. After that the tip is
        // gone from the layout, so find returns null rather than a hidden view.
        Screen.tap("ivBIndClose")
        Screen.tap("确定")
        passTime(100)
        assertNull(Screen.find("clTipBind"))
        // a new tab (the next start) keeps it closed
        activity.finish()
        showMe()
        assertNull(Screen.find("clTipBind"))
    }

    @Test
    fun theMeTabsEntriesAskForTheirRoutesAndRecordTheirStatistic() {
        showMe()
        Screen.tap("clMyWallet")
        // The wallet tap records a statistic with posi wdqb. The test waits for that event to
        // reach the backend before it checks the route.
        passUntil { HostApp.backend.events.any { it.getString("posi") == "wdqb" } }
        assertTrue(lostRoute("/userCenter/myWallet") != null)
        Screen.tap("tvFollow")
        assertTrue(lostRoute("/userCenter/FansFollow")!!.contains("type=1"))
        Screen.tap("clAristocratic")
        // pageVipLevel carries the user's VIP level, which is 0 for 10001.
        assertTrue(lostRoute("/userCenter/VipNobleActivity")!!.contains("pageVipLevel=0"))
        Screen.tap("clFansRank")
        assertEquals(MyFansRankActivity::class.java.name, started().component!!.className)
        Screen.tap("clCustomer")
        // The customer-service entry opens no screen; it shows a toast with the user's name.
        assertEquals("官方客服：小鹿", ShadowToast.getTextOfLatestToast())
        Screen.tap("ivInvite")
        assertEquals(WebActivity::class.java.name, started().component!!.className)
        // Tapping one's own avatar opens UserDetailActivity with uid as an Int extra equal to the
        // signed-in 10001.
        Screen.tap("ivUserAvatar")
        val home = started()
        assertEquals(UserDetailActivity::class.java.name, home.component!!.className)
        assertEquals(10001, home.getIntExtra("uid", 0))
    }

    @Test
    fun theFansRankListsWhoGaveTheMost() {
        startedApp("10001")
        val rank = Robolectric.buildActivity(MyFansRankActivity::class.java).setup().get()
        val list = rank.findViewById<RecyclerView>(R.id.rvFansRank)
        passUntil { list.childCount == 3 }
        val rows = (0 until 3).map { Screen.text(list.getChildAt(it)) }
        assertTrue(rows[0], rows[0].contains("阿狸") && rows[0].contains("贡献520金币"))
        assertTrue(rows[2], rows[2].contains("米粒"))
    }

    /**
     * Waits until the follow button has text and is also enabled, because tests tap it straight
     * away and a disabled view performs no click.
     */
    private fun showHome(uid: Int): UserDetailActivity {
        startedApp("10001")
        val home = Robolectric.buildActivity(UserDetailActivity::class.java, Intent().putExtra("uid", uid)).setup().get()
        passUntil { text("tvUserDetailFollow").isNotEmpty() && home.findViewById<TextView>(R.id.tvUserDetailFollow).isEnabled }
        return home
    }

    /**
     * Used for recycler children, which have no id name that Screen.tap could look up. The 50 ms
     * passed afterwards lets the click run before the next assertion.
     */
    private fun tap(view: View) {
        Screen.touch(view, 0f, 0L)
        passTime(50)
    }

    /**
     * Each profile row is an included layout with its value in tvRight; include is the id given to
     * that include.
     */
    private fun row(home: UserDetailActivity, include: Int) = home.findViewById<View>(include).findViewById<TextView>(R.id.tvRight).text.toString()

    @Test
    fun theUserHomeShowsTheProfileAndFollowsAsTheBackendAnswers() {
        // 10002 starts out followed. Each tap flips the text once the backend answers, so the test
        // waits for the text before it checks isSelected.
        val home = showHome(10002)
        assertEquals("阿狸", row(home, R.id.incl_name))
        assertEquals("10002", row(home, R.id.incl_id))
        assertEquals("1", row(home, R.id.incl_sex))
        val follow = home.findViewById<TextView>(R.id.tvUserDetailFollow)
        assertEquals("已关注", follow.text.toString())
        Screen.tap("tvUserDetailFollow")
        passUntil { follow.text == "关注" }
        assertFalse(follow.isSelected)
        Screen.tap("tvUserDetailFollow")
        passUntil { follow.text == "已关注" }
        assertTrue(follow.isSelected)
        Screen.tap("llUserDetailTalk")
        // The private chat route carries the viewed user as conv_peer.
        assertTrue(lostRoute("/message/private_chat")!!.contains("conv_peer=10002"))
        Screen.tap("ivUserDetailHeader")
        assertTrue(lostRoute("/ImgList/photoList") != null)
        Screen.tap("ivUserDetailBack")
        assertTrue(home.isFinishing)
    }

    @Test
    fun theSocialPartSkipsItemsUnderReview() {
        showHome(10002)
        passUntil { text("tvPhotoNum") == "3" }
        assertEquals("2", text("tvVideoNum"))
        assertEquals("1", text("tvReleaseNum"))
        val photos = Screen.find("rcvPhoto") as RecyclerView
        tap(photos.getChildAt(1))
        assertEquals("相片审核中", ShadowToast.getTextOfLatestToast())
        tap(photos.getChildAt(2))
        assertTrue(lostRoute("/ImgList/albumPhotoList")!!.contains("position=1"))
        val videos = Screen.find("icvVideo") as RecyclerView
        tap(videos.getChildAt(0))
        assertEquals("视频审核中", ShadowToast.getTextOfLatestToast())
        tap(videos.getChildAt(1))
        assertTrue(lostRoute("/VideoWatch/SmallVideoList")!!.contains("position=0"))
        // The release count opens the author's moments screen, with the author's name passed as an
        // extra.
        Screen.tap("rlRelease")
        val moments = started()
        assertEquals(MomentDetailsActivity::class.java.name, moments.component!!.className)
        assertEquals("阿狸", moments.getStringExtra("name"))
    }

    @Test
    fun theSettingsCallsWorkAsTheirScreenCallsThem() {
        startedApp("10001")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val settings = SettingViewModel(RuntimeEnvironment.getApplication())
        settings.checkVersion()
        passUntil { settings.updataLiveData.value != null }
        assertEquals("1.1.0", settings.updataLiveData.value!!.versionName)
        settings.loadAccountRelations()
        passUntil { settings.AccountLiveData.value != null }
        assertEquals(listOf(10005, 10006), settings.AccountLiveData.value!!.list.map { it.uid })
        settings.deleteAccountRelation("10006")
        passUntil { settings.dellLiveData.value == true }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        settings.switchLogin("10005")
        passUntil { settings.switchAccountLiveData.value != null }
        assertEquals(10005, settings.switchAccountLiveData.value!!.uid)
        // An unknown uid toasts 用户不存在 and clears the value that the successful switch to 10005 had
        // set.
        settings.switchLogin("99999")
        passUntil { ShadowToast.getTextOfLatestToast() == "用户不存在" }
        assertNull(settings.switchAccountLiveData.value)
        settings.loadShareMaoInformation()
        passUntil { settings.shareMaoInformationLiveData.value != null }
        // WeChat sign-in for binding, set up as the splash does: WeChat is not installed here, and the SDK says so
        com.quararen.lib_multi_share.IcedShare.init(RuntimeEnvironment.getApplication(),
            com.quararen.lib_multi_share.IcedShareConfiguration.builder().platformKeys("wx0000000000000000", "").build())
        // bindWeiXin needs an activity context, which it gets from this handler.
        settings.setActivityHandler(object : IActivityHandler {
            override fun getActivityContext() = host
        })
        settings.bindWeiXin()
        assertEquals("登录失败，请确认已安装微信", ShadowToast.getTextOfLatestToast())
        val wx = WxBindViewModel(RuntimeEnvironment.getApplication())
        wx.bindHost(object : IActivityHandler {
            override fun getActivityContext() = host
        })
        // Clears the earlier identical toast, so the next assertion can only pass if the second
        // view model shows it again.
        ShadowToast.reset()
        wx.bindWeiXin()
        assertEquals("登录失败，请确认已安装微信", ShadowToast.getTextOfLatestToast())
        // The nickname is changed first, so the wait can only end after getUserInfo has fetched
        // and stored the backend's 小鹿.
        UserInfoManager.updateUserInfo(UserInfoManager.getUserInfo()!!.apply { nickname = "old" })
        wx.getUserInfo()
        passUntil { UserInfoManager.getUserInfo()!!.nickname == "小鹿" }
    }

    @Test
    fun aWeChatAnswerToABindBindsTheAccountAndACancelBindsNothing() {
        startedApp("10001")
        val app = RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // a phone with WeChat: the SDK checks WeChat's signature
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
            .apply { isAccessible = true }.get(null) as String
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(android.content.pm.Signature(signature))
        })
        // Unlike the settings test, this setup also passes appKeys.
        IcedShare.init(app, IcedShareConfiguration.builder().platformKeys("wx0000000000000000", "").appKeys("wxsecret", "").build())
        // Flipped before the last answer, so the handler then returns null. The test checks that
        // binding still completes without the screen that asked.
        var hostGone = false
        val wx = WxBindViewModel(app).apply { bindHost(object : IActivityHandler { override fun getActivityContext() = if (hostGone) null else host }) }
        // Reads the bind flag from the backend itself, not from the cached UserInfoManager copy.
        val bound = { HostApp.post("/user/userInfo", "uid" to "10001").contains("\"uidBindWeiXin\":true") }
        // Delivers a WeChat response the way WeChat returns to the app: by starting
        // WXEntryActivity with an intent that HostApp.fromWeChat builds from resp.
        fun answer(resp: SendAuth.Resp) {
            Robolectric.buildActivity(WXEntryActivity::class.java, HostApp.fromWeChat(WXEntryActivity::class.java, resp)).setup()
            passTime(100)
        }
        wx.bindWeiXin()
        // A cancel and a denied auth must both leave the account unbound; only the denial toasts
        // its errStr.
        answer(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        wx.bindWeiXin()
        answer(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED; errStr = "拒绝授权" })
        assertEquals("拒绝授权", ShadowToast.getTextOfLatestToast())
        assertFalse(bound())
        wx.bindWeiXin()
        hostGone = true // the screen that asked is gone while the user is in WeChat
        answer(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wxcode1" })
        // Only ERR_OK carries a code, and only that answer ends with the cached user info marked
        // as bound.
        passUntil { UserInfoManager.getUserInfo()!!.uidBindWeiXin }
        assertTrue(bound())
    }

    @Test
    fun aPageMarkedVisibleEarlyAndAFailedStatisticDoNotCrash() {
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication()) // as the splash does
        startedApp("10001")
        MeFragment().userVisibleHint = true // a pager marks its page visible before the page has a view
        showMe()
        // With the backend down, the wallet statistic fails. The route must still be asked for,
        // and crash must stay null.
        backendDown()
        Screen.tap("clMyWallet")
        passTime(500)
        assertTrue(lostRoute("/userCenter/myWallet") != null)
        assertNull(crash())
    }
}
