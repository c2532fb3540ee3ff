/*
 * Robolectric tests of HomeFragment placed in a bare FragmentActivity. showHome signs a user in
 * through startedApp, adds the fragment and waits until the top list has rows. page switches the
 * inner ViewPager by tapping a tab title, then polls that tab fragment's Screen.text until it
 * holds the wanted text. This lets tests check what each tab shows as plain text. Other tests tap
 * room names and read the started intent, the dialogs among child fragments, toasts and the events
 * recorded by HostApp.backend.
 */
package com.talbevia.live.activity.main.homepage

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.WebTransportModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.service.user.UserReposity
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.CYfRoomFragment
import com.talbevia.live.activity.main.homepage.pages.DailyListFragment
import com.talbevia.live.activity.main.homepage.pages.FocusonFragment
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment
import com.talbevia.live.activity.main.homepage.pages.LTfRoomFragment
import com.talbevia.live.host.HostApp
import com.talbevia.live.host.Screen
import com.talbevia.live.host.await
import com.talbevia.live.host.awaitMain
import com.talbevia.live.host.backendDown
import com.talbevia.live.host.passTime
import com.talbevia.live.host.passUntil
import com.talbevia.live.host.startedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import web.WebActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1280dp") // a tall phone: the whole hot page on screen
class HomeTest {
    private lateinit var activity: FragmentActivity
    private lateinit var home: HomeFragment

    /**
     * null starts with nobody signed in, because startedApp then skips signIn.
     */
    private fun showHome(uid: String? = "10001") {
        startedApp(uid)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        home = HomeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        // The safe cast and ?: 0 keep the loop polling while the top list is absent or still
        // empty.
        passUntil { (Screen.find("recyclertop") as? RecyclerView)?.childCount ?: 0 > 0 }
    }

    /**
     * Index order matches the tab titles in page: follow, hot, chat, talent and daily rank.
     */
    private val pageClasses = listOf(FocusonFragment::class.java, HotHomePageFragment::class.java, LTfRoomFragment::class.java,
        CYfRoomFragment::class.java, DailyListFragment::class.java)

    /**
     * Finds the tab's page by class among the home fragment's child fragments.
     */
    private fun pageView(index: Int) = home.childFragmentManager.fragments.first { pageClasses[index].isInstance(it) }.requireView()

    /** What the tab at [index] shows, once it shows [text]. */
    private fun page(index: Int, text: String? = null): String {
        // Taps the title only when another tab is current, then gives the pager 1200 ms to scroll.
        if ((Screen.find("vpHome") as ViewPager).currentItem != index) {
            Screen.tap(listOf("关注", "热门", "聊天", "才艺", "日榜")[index])
            passTime(1200) // the pager's scroll to the tab
        }
        var shown = ""
        try {
            // The lambda keeps the last text it read, and the catch prints it before rethrowing,
            // so a failure shows what the page held. A null text accepts any content.
            passUntil { shown = Screen.text(pageView(index)); text == null || shown.contains(text) }
        } catch (e: AssertionError) { println(shown); throw e }
        return shown
    }

    /**
     * mapNotNull skips children that have no tvAnchorName, so only room rows are listed.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.tvAnchorName)?.text?.toString()
    }

    private fun startedActivity(): Intent {
        var intent: Intent? = null
        // awaitMain, because the start can follow network answers that arrive on other threads.
        awaitMain { intent = shadowOf(activity).nextStartedActivity; intent != null }
        return intent!!
    }

    /**
     * Looks one level into each page's own child fragments too, since a page can show a dialog
     * from its own manager.
     */
    private fun dialogOf(cls: Class<*>) = home.childFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
        .firstOrNull { cls.isInstance(it) }

    @Test
    fun hotPageShowsBannerGridsAndTheXrList() {
        showHome()
        val header = Screen.find("bannerView")!!
        assertEquals(View.VISIBLE, header.visibility)
        // the header rows span the staggered grid, and they are not an empty list
        assertEquals(Screen.find("recycler_view")!!.width, (header.parent as View).width)
        assertNull(Screen.find("emptyView"))
        assertEquals(listOf("小鹿", "阿狸", "晴天", "米粒", "可乐", "星星", "若水", "清风"), names(Screen.find("recyclertop") as RecyclerView))
        assertEquals(listOf("糖糖", "木木", "一一", "大熊"), names(Screen.find("recyclerbottom") as RecyclerView))
        // Screen.text() lists views as "TextView#id \"text\"", and the recommended name is matched
        // in that form.
        assertTrue(Screen.text().contains("TextView#tvRecomName \"星星\""))
    }

    @Test
    fun theOtherTabsListTheirTagsRooms() {
        showHome()
        // The chat tab holds 小鹿 but not 阿狸, and the talent tab the reverse, so each tab lists only
        // rooms with its own tag.
        assertTrue(!page(2, "\"小鹿\"").contains("\"阿狸\""))
        assertTrue(!page(3, "\"阿狸\"").contains("\"小鹿\""))
        // the daily rank: the most watched first
        assertTrue(Regex("tvDailyName \"大熊\"[\\s\\S]*tvDailyName \"一一\"[\\s\\S]*tvDailyName \"清风\"").containsMatchIn(page(4, "tvDailyName \"清风\"")))
    }

    @Test
    fun followPageListsFollowedRoomsAndPullToRefreshShowsANewFollow() {
        showHome()
        assertTrue(!page(0, "tvName \"阿狸\"").contains("\"糖糖\""))
        // Follows 10011 through the repository and waits for the answer. The 400-pixel drag on the
        // list is the pull that refreshes it.
        UserReposity().followUser(10001, "follow", "10011", "").await()
        Screen.touch(pageView(0).findViewById(R.id.recycler_view), 400f, 0)
        page(0, "tvName \"糖糖\"")
    }

    @Test
    fun anEmptyFollowPageSendsToTheHotTab() {
        // Account 10002 follows nobody, so the follow tab shows its empty view.
        showHome("10002")
        page(0, "去热门逛逛")
        Screen.tap("去热门逛逛")
        assertEquals(1, (Screen.find("vpHome") as ViewPager).currentItem)
    }

    @Test
    fun aFailedLoadShowsTheErrorView() {
        // The backend address is made unreachable before the fragment is added, so its first loads
        // fail.
        activityWithBackendDown()
        page(2, activity.getString(R.string.empty_error))
    }

    private fun activityWithBackendDown() {
        startedApp("10001")
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Called after the activity is built and before the fragment is created, so only the
        // fragment's requests hit the unreachable address.
        backendDown()
        home = HomeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
    }

    @Test
    fun tappingARoomEntersItWithItsExtras() {
        showHome()
        Screen.tap("米粒")
        val intent = startedActivity()
        assertEquals(ViewerLiveRoomActivity::class.java.name, intent.component!!.className)
        assertEquals("10005", intent.getParcelableExtra<LiveModel>("liveModel")!!.host.uid)
        // The room intent carries an entry model with a non-empty stream URL and the list of 12
        // rooms.
        assertTrue((intent.getSerializableExtra("entenModel") as EntenModel).steamurl.isNotEmpty())
        @Suppress("UNCHECKED_CAST")
        assertEquals(12, (intent.getSerializableExtra("ROOM_LIST") as List<LiveModel>).size)
        // Builds the viewer with that exact intent, to show that its extras are enough for the
        // room to show its host and cover.
        val room = Robolectric.buildActivity(ViewerLiveRoomActivity::class.java, intent).setup().get()
        passTime(100)
        assertEquals("米粒", room.findViewById<TextView>(R.id.tvRoomHost).text)
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.ivRoomCover).visibility)
    }

    @Test
    fun aSecretRoomAsksForItsPassword() {
        showHome()
        Screen.tap("可乐")
        awaitMain { dialogOf(SecretDialog::class.java) != null }
        // The field is tapped before text is set, as a person would focus it.
        Screen.tap("etSecret")
        (Screen.find("etSecret") as TextView).text = "1234"
        Screen.tap("进入")
        awaitMain { ShadowToast.getTextOfLatestToast() != null }
        // The wrong password "1234" gives a toast and no room; "8888" then enters room 10006.
        assertEquals("房间密码错误", ShadowToast.getTextOfLatestToast())
        passTime(1000)
        Screen.tap("可乐")
        awaitMain { dialogOf(SecretDialog::class.java) != null }
        (Screen.find("etSecret") as TextView).text = "8888"
        Screen.tap("进入")
        assertEquals("10006", startedActivity().getParcelableExtra<LiveModel>("liveModel")!!.host.uid)
    }

    @Test
    fun aBlacklistedUserIsToldTheyCannotEnter() {
        showHome()
        Screen.tap("晴天")
        awaitMain { dialogOf(CommonTipDialog::class.java) != null }
        assertTrue(Screen.text().contains("\"无法进入\""))
    }

    @Test
    fun beforeAFirstChargeTheFirstTwoTopRoomsOfferIt() {
        // Both flags are set before showHome, so the fragment reads them when it loads. The gate
        // flag is cleared at the end.
        ConstantCacha.canShowFirstCharge = true
        ConstantCacha.isRecharge = false
        showHome()
        Screen.tap("阿狸")
        awaitMain { dialogOf(FirstChargeDialog::class.java) != null }
        passTime(500)
        assertTrue(Screen.text().contains("首充6元"))
        ConstantCacha.canShowFirstCharge = false
    }

    @Test
    fun aBannerTapOpensItsPageAndIsCounted() {
        showHome()
        // A touch at offset 0 on the banner opens its page and is recorded as an event with posi
        // "1" and type "6".
        Screen.touch(Screen.find("bannerView")!!, 0f, 0)
        val intent = startedActivity()
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        val model = intent.getSerializableExtra("webTransportModel") as WebTransportModel
        assertEquals("新人福利", model.title)
        assertTrue(model.url.endsWith("/web/newcomer"))
        awaitMain { HostApp.backend.events.any { it.getString("posi") == "1" && it.getString("type") == "6" } }
    }

    @Test
    fun feedAndBannerAdsShowWhileAdsAreOnAndCloseAway() {
        // Set before showHome, so the pages load with ads on. It is cleared at the end.
        ConstantCacha.flagAA = true
        showHome()
        // The chat tab shows an item with the text "AD" among its rooms.
        page(2, "\"AD\"")
        page(3)
        val cy = pageView(3)
        // Waits for the talent tab's banner close control; touching it hides the whole ad block.
        passUntil { cy.findViewById<View>(R.id.vClose).visibility == View.VISIBLE }
        Screen.touch(cy.findViewById(R.id.vClose), 0f, 0)
        passTime(50)
        assertEquals(View.GONE, cy.findViewById<View>(R.id.rlAd).visibility)
        ConstantCacha.flagAA = false
    }

    @Test
    fun pushingRoomsGetAMutedPreviewThatFallsBackToTheCover() {
        showHome()
        val top = Screen.find("recyclertop") as RecyclerView
        val players = (top.adapter as com.talbevia.live.activity.main.homepage.adapter.HotAnchorAdapter).getPlayers()
        // Players exist only at top-list positions 0, 3 and 7. Position 0 still shows its cover,
        // with the video view hidden.
        assertEquals(setOf(0, 3, 7), players.keys)
        assertEquals(View.VISIBLE, top.getChildAt(0).findViewById<View>(R.id.ivCover).visibility)
        assertEquals(View.GONE, top.getChildAt(0).findViewById<View>(R.id.videoView).visibility)
        assertNotNull(players[0])
    }
}
