/*
 * Robolectric tests exercise the conversation list screen against the IM server double and pushes
 * delivered by HostApp. showList signs user 10001 in to IM, launches ConversationListActivity and
 * waits for rows. rows() renders each laid-out row as "name unread", so most assertions compare
 * ordered lists. Chat opening is checked through the PRouter "lost route" log line rather than
 * through a started activity, and avatar taps through the started intent.
 */
package com.galmeto.module.chat.conv

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.helper.UserInfoManager
import com.example.libv2im.ImMessageListenerManager
import com.galmeto.module.chat.R
import com.im.libim.IMManagerUser
import com.talbevia.live.host.HostApp
import com.talbevia.live.host.Screen
import com.talbevia.live.host.awaitMain
import com.talbevia.live.host.imLogin
import com.talbevia.live.host.passTime
import com.talbevia.live.host.passUntil
import com.talbevia.live.host.startedApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import server.ImServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // every row on screen
class ChatTest {
    private var controller: ActivityController<ConversationListActivity>? = null

    /**
     * Hides the imported imLogin(). It returns null when IM sign-in succeeds; otherwise it returns
     * a code, which the last test expects to be 70001.
     */
    private fun imLogin(uid: String): Int? {
        startedApp(uid)
        return imLogin()
    }

    private fun showList() {
        assertNull(imLogin("10001"))
        controller = Robolectric.buildActivity(ConversationListActivity::class.java).setup()
        passUntil { rows().isNotEmpty() }
    }

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    private fun list() = Screen.find("msgRv") as RecyclerView

    /**
     * childCount covers only laid-out children, hence the tall screen qualifier; children without
     * tvName, such as the header, are dropped.
     */
    private fun rowViews() = (0 until list().childCount).map { list().getChildAt(it) }.filter { it.findViewById<View>(R.id.tvName) != null }

    /** Each row as "name unread". */
    private fun rows() = rowViews().map {
        // A hidden unread badge counts as "0", so a cleared row reads "name 0".
        val unread = it.findViewById<TextView>(R.id.tvUnread)
        "${it.findViewById<TextView>(R.id.tvName).text} ${if (unread.isShown) unread.text else "0"}"
    }

    private fun row(name: String) = rowViews().first { it.findViewById<TextView>(R.id.tvName).text == name }

    private fun longPress(name: String) {
        // An 800 ms touch acts as a long press; the 100 ms after it lets the menu appear.
        Screen.touch(row(name), 0f, 800L)
        passTime(100)
    }

    /**
     * The router logs each route it cannot find. The last matching message holds the query, such
     * as conv_peer and conv_type, and the result is null when nothing was logged.
     */
    private fun routeAskedFor(path: String) =
        ShadowLog.getLogs().lastOrNull { it.tag == "PRouter" && it.msg.startsWith("lost route $path") }?.msg

    @Test
    fun theListShowsTheConversationsWithUnreadCountsAndTheHeader() {
        showList()
        assertEquals(listOf("星星 1", "橙子 1", "阿狸 2", "可乐 1"), rows())
        assertEquals("那八点见", row("阿狸").findViewById<TextView>(R.id.tvMsg).text.toString())
        assertEquals("星星关注了你", row("星星").findViewById<TextView>(R.id.tvMsg).text.toString())
        // The header's text is taken from the parent of llOfficial; the unread counts appear in it
        // as quoted numbers.
        val header = Screen.text(Screen.find("llOfficial")!!.parent as View)
        listOf("官方消息", "欢迎来到直播", "星光公会", "今晚八点公会活动", "公会申请", "\"2\"", "动态消息", "\"3\"").forEach {
            assertTrue(header, header.contains(it))
        }
        assertTrue(Screen.find("ivReturn")!!.isShown)
    }

    @Test
    fun pullToRefreshShowsWhatChangedMeanwhile() {
        showList()
        // Marking a conversation read on the server sends no push, so the list changes only after
        // the pull at the next step, a 400 px touch with no duration.
        ImServer.get().markRead("10001", "c2c_10002") // read on another device
        Screen.touch(list(), 400f, 0L)
        passUntil { rows().contains("阿狸 0") }
        assertEquals(listOf("星星 1", "橙子 1", "阿狸 0", "可乐 1"), rows())
    }

    @Test
    fun aDeliveredMessageMovesItsRowToTheTopAndShowsTheBanner() {
        showList()
        // The message from 10006 raises 可乐 from 1 to 2 and moves that row above the rest.
        HostApp.deliver("10006", "10001", "在吗[微笑]")
        passUntil { rows().first() == "可乐 2" }
        assertEquals(listOf("可乐 2", "星星 1", "橙子 1", "阿狸 2"), rows())
        assertEquals("在吗[微笑]", row("可乐").findViewById<TextView>(R.id.tvMsg).text.toString())
        val banner = Screen.find("tvMsg")!!.rootView
        assertTrue(Screen.text(banner).contains("\"可乐\""))
        // a press on the banner opens that chat
        Screen.touch(Screen.find("ivHead")!!, 0f, 400L)
        passTime(100)
        assertTrue(routeAskedFor("/message/private_chat")!!.contains("conv_peer=10006"))
    }

    @Test
    fun aFansGroupsBannerOpensTheGroupAndAClosedListStopsListening() {
        showList()
        // Sent to a fans group, so the opened route carries conv_type=Group.
        HostApp.deliver("10009", "10009_fans", "开播啦")
        passUntil { (Screen.find("tvMsg") as TextView?)?.text?.toString() == "开播啦" }
        Screen.touch(Screen.find("ivHead")!!, 0f, 400L)
        passTime(100)
        val chat = routeAskedFor("/message/private_chat")!!
        assertTrue(chat, chat.contains("conv_peer=10009_fans") && chat.contains("conv_type=Group"))
        close()
        controller = null
        // After close, no ConversationListFragment remains in either listener list of
        // ImMessageListenerManager.
        assertTrue((ImMessageListenerManager.reciveMessageListeners + ImMessageListenerManager.onRefreshMessageListeners)
            .none { it is ConversationListFragment })
    }

    @Test
    fun pushesGoToTheRowTheHeaderOrANewRowAndOnlyPeopleShowABanner() {
        showList()
        HostApp.deliver("10002", "10001", "到了吗")
        // 阿狸 had 2 unread, so one more message gives 3 and moves the row to the top.
        passUntil { rows().first() == "阿狸 3" }
        // a new peer's conversation is added at the end
        HostApp.deliver("10009", "10001", "你好")
        passUntil { rows().last() == "清风 1" }
        assertEquals(listOf("阿狸 3", "星星 1", "橙子 1", "可乐 1", "清风 1"), rows())
        // the guild group and the official account update the header; the official one shows no banner
        HostApp.deliver("10007", "guild_7", "我到直播间了")
        passUntil { (Screen.find("tvGroupMsg") as TextView).text == "我到直播间了" }
        HostApp.deliver("admin", "10001", "系统维护通知")
        passUntil { (Screen.find("tvOfficialMsg") as TextView).text == "系统维护通知" }
        assertEquals("2", (Screen.find("tvOfficialUnread") as TextView).text)
        assertEquals(5, rows().size)
        val banner = Screen.find("ivHead")!!.rootView
        assertEquals("你好", (banner.findViewById<TextView>(R.id.tvMsg)).text.toString())
    }

    @Test
    fun markAllReadClearsTheCountsAndToasts() {
        showList()
        Screen.tap("tvClear")
        passUntil { ShadowToast.getTextOfLatestToast() == "消息全部已读" }
        // The official badge must also be hidden or absent before the rows are compared.
        passUntil { rows().all { it.endsWith(" 0") } && !Screen.find("tvOfficialUnread").let { it != null && it.isShown } }
        assertEquals(listOf("星星 0", "橙子 0", "阿狸 0", "可乐 0"), rows())
    }

    @Test
    fun longPressPinsUnpinsMarksReadAndDeletes() {
        showList()
        longPress("可乐")
        Screen.tap("置顶")
        passTime(100)
        longPress("橙子")
        Screen.tap("置顶")
        passUntil { rows().first() == "橙子 1" }
        // pinned first, each part latest first, here and after a reload from IM
        assertEquals(listOf("橙子 1", "可乐 1", "星星 1", "阿狸 2"), rows())
        Screen.touch(list(), 400f, 0L)
        passTime(500)
        assertEquals(listOf("橙子 1", "可乐 1", "星星 1", "阿狸 2"), rows())
        longPress("橙子")
        Screen.tap("取消置顶")
        passTime(100)
        // Unpinning puts 橙子 back at its place among unpinned rows by latest message, behind the
        // still pinned 可乐.
        assertEquals(listOf("可乐 1", "星星 1", "橙子 1", "阿狸 2"), rows())
        longPress("阿狸")
        Screen.tap("标为已读")
        passUntil { rows().contains("阿狸 0") }
        longPress("星星")
        Screen.tap("删除")
        passUntil { rows().size == 3 }
        Screen.touch(list(), 400f, 0L)
        passTime(500)
        // The deleted 星星 stays gone after a reload from IM, and the read state of 阿狸 is kept.
        assertEquals(listOf("可乐 1", "橙子 1", "阿狸 0"), rows())
    }

    @Test
    fun aRowOpensTheChatAndItsAvatarTheUsersHome() {
        showList()
        Screen.touch(row("阿狸").findViewById(R.id.tvMsg), 0f, 0L)
        passTime(500) // apart from the next tap, which would else be a double tap
        val chat = routeAskedFor("/message/private_chat")!!
        assertTrue(chat, chat.contains("conv_peer=10002") && chat.contains("conv_type=C2C"))
        Screen.touch(row("阿狸").findViewById(R.id.headIv), 0f, 0L)
        passTime(100)
        // The avatar starts UserDetailActivity with the peer's uid and isCanShowLiving set to
        // true.
        val home = shadowOf(controller!!.get()).nextStartedActivity
        assertEquals(com.galmeto.moudule.user.UserDetailActivity::class.java.name, home.component!!.className)
        assertEquals(10002, home.getIntExtra("uid", 0))
        assertTrue(home.getBooleanExtra("isCanShowLiving", false))
    }

    @Test
    fun imSignInTakesTheSessionsTokenAndRefusesAStaleOne() {
        assertNull(imLogin("10001"))
        assertEquals("10001", IMManagerUser.getMessageOperator()!!.getLoginUser())
        val sp = RuntimeEnvironment.getApplication().getSharedPreferences(UserInfoManager.SP_NAME, 0)
        // Replaces the token inside the stored login entry with "stale", so the next init loads a
        // session that IM sign-in refuses.
        sp.edit().putString(UserInfoManager.KEY_LOGIN, sp.getString(UserInfoManager.KEY_LOGIN, null)!!.replace("tk10001", "stale")).commit()
        UserInfoManager.init()
        assertEquals(70001, imLogin())
    }
}
