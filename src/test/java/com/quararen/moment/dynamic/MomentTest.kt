/*
 * Robolectric tests drive the moments module against the test host's backend for a signed-in user.
 * They cover the moments tab with its feed and video pages, paging, likes, follows, comments,
 * gifts, ads, topics, publishing and a user's own moments screen. Helpers find the feed and video
 * pages among MomentFragment's child fragments and read moment contents from NewAdDynamicAdapter's
 * data. They find a row by its tvContent text after scrolling it into view, so tests address
 * moments by content rather than by position. Taps go through Screen by id name or text, or
 * through Screen.touch on a row's view followed by passTime. Results are checked in adapter data,
 * row texts, toasts, started intents, requested routes and direct backend queries.
 */
package com.quararen.moment.dynamic

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.LastIdModel
import com.galmeto.base.bean.MomentVideoAd
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.quararen.moment.R
import com.quararen.moment.dynamic.page.MomentListFragment
import com.quararen.moment.dynamic.page.MomentVideoFragment
import com.quararen.moment.dynamic.page.MomentVideoVm
import com.talbevia.live.host.lostRoute
import com.talbevia.live.host.HostApp
import com.talbevia.live.host.Screen
import com.talbevia.live.host.imLogin
import com.talbevia.live.host.passTime
import com.talbevia.live.host.passUntil
import com.talbevia.live.host.startedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The h2000dp qualifier gives a tall screen, so several feed rows are laid out at once for row to
 * search.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MomentTest {
    /**
     * Both fields are set by showMoments and reused by the helpers below.
     */
    private lateinit var activity: FragmentActivity
    private lateinit var moments: MomentFragment

    /** The moments tab in a screen that, like the main one, holds the publish button. */
    private fun showMoments(uid: String = "10001") {
        startedApp(uid)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // content gets a generated id so the fragment can be added into it. The sibling ImageView
        // carries the base module's ivMomentPublish id, which the publish test clicks to start
        // PublishDynamicActivity.
        val content = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(FrameLayout(activity).apply {
            addView(content)
            addView(ImageView(activity).apply { id = com.galmeto.base.R.id.ivMomentPublish }, FrameLayout.LayoutParams(60, 60, android.view.Gravity.BOTTOM))
        })
        moments = MomentFragment()
        activity.supportFragmentManager.beginTransaction().add(content.id, moments).commitNow()
        passTime(200)
    }

    private fun showFeed(uid: String = "10001") {
        // The tab opens on page 1, the video page, as the first test asserts, so the feed needs an
        // explicit switch to page 0.
        showMoments(uid)
        moments.viewPager.currentItem = 0
        passUntil { feedData().isNotEmpty() }
    }

    /**
     * Takes the first MomentListFragment child; the throw on none fails a test that runs before
     * the tab has created its pages.
     */
    private fun listPage() = moments.childFragmentManager.fragments.filterIsInstance<MomentListFragment>().first()
    private fun videoPage() = moments.childFragmentManager.fragments.filterIsInstance<MomentVideoFragment>().first()
    private fun feed() = listPage().requireView().findViewById<RecyclerView>(R.id.recycler_view)
    /**
     * Entries with no data or no content are dropped, so this list can be shorter than the
     * adapter. Ads are counted apart from it, as in the ad test.
     */
    private fun feedData() = (feed().adapter as NewAdDynamicAdapter).data.mapNotNull { it.data?.content }
    /**
     * Returns the live model object, so tests can change fields such as heat_num before acting on
     * the row. It throws when no entry has that content.
     */
    private fun moment(content: String) = (feed().adapter as NewAdDynamicAdapter).data.first { it.data?.content == content }.data!!

    /** The row of the moment with [content], scrolled into view. */
    private fun row(content: String): View {
        // Scrolls to the content's index in the content list and then searches the laid-out
        // children by text, so the row must be on screen after the scroll.
        feed().scrollToPosition(feedData().indexOf(content))
        passTime(100)
        return (0 until feed().childCount).map { feed().getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvContent)?.text?.toString() == content }
    }

    private fun tap(content: String, id: Int) {
        Screen.touch(row(content).findViewById(id), 0f, 0L)
        passTime(300)
    }

    /**
     * Each call expects a further page. Scrolling to the last item and touching the list must
     * raise the item count above its earlier value.
     */
    private fun loadMore(list: RecyclerView = feed()) {
        val before = list.adapter!!.itemCount
        list.scrollToPosition(before - 1)
        passTime(100)
        Screen.touch(list, -400f, 0L)
        passUntil { list.adapter!!.itemCount > before }
    }

    /**
     * Parses HostApp.post's response with fastjson, so tests can check or change backend state
     * without going through a screen.
     */
    private fun backend(path: String, vararg params: Pair<String, String>) = com.alibaba.fastjson.JSON.parseObject(HostApp.post(path, *params))

    @Test
    fun theTabShowsTheFeedAndPlaysVideosOnlyOnTheVideoPage() {
        // Videos play only while page 1 is current: switching to the feed stops playback, and
        // switching back starts it again.
        showMoments()
        assertEquals(1, moments.viewPager.currentItem)
        passUntil { videoPage().videoAdapter.data.isNotEmpty() }
        assertEquals(listOf("跳一段新学的舞", "吉他弹唱", "猫咪日常"), videoPage().videoAdapter.data.map { (it as com.example.basebean.bean.MomentModel).content })
        passUntil { videoPage().run { mCommonVideoAdapter.data.isNotEmpty() } && playing() }
        moments.viewPager.currentItem = 0
        passUntil { feedData().isNotEmpty() }
        assertFalse(playing())
        // The feed mixes authors and kinds: 跳一段新学的舞 appears here as well as on the video page.
        assertEquals(listOf("今天的直播好开心 #周末狂欢#", "新拍的照片", "#旅行日记# 海边的日落", "跳一段新学的舞", "大家晚上好"), feedData())
        moments.viewPager.currentItem = 1
        passUntil { playing() }
    }

    @Test
    fun theVideoPageShowsADrawAdAmongTheVideos() {
        // flagAA is global state, so the finally block resets it even when an assertion fails,
        // keeping the ad out of other tests.
        ConstantCacha.flagAA = true
        try {
            showMoments()
            passUntil { videoPage().videoAdapter.data.any { it is MomentVideoAd } }
            // With the flag on, the draw ad takes index 1, so the three videos plus the ad make 4
            // entries.
            assertEquals(1, videoPage().videoAdapter.data.indexOfFirst { it is MomentVideoAd })
            assertEquals(4, videoPage().videoAdapter.data.size)
        } finally {
            ConstantCacha.flagAA = false
        }
    }

    /**
     * Searches every view under the video page, so it finds a playing LifecycleVideoView wherever
     * the adapter placed it.
     */
    private fun playing() = videoPage().requireView().let { Screen.all(it) }.filterIsInstance<com.hapi.player.video.LifecycleVideoView>().any { it.isPlaying() }

    @Test
    fun theFeedPagesUntilTheLastIdIsMinusOne() {
        showFeed()
        while (feedData().size < 13) loadMore()
        assertEquals("第一次发动态", feedData().last())
        assertEquals(13, feedData().distinct().size)
        // the last page said "-1": nothing more comes
        feed().scrollToPosition(12)
        passTime(100)
        Screen.touch(feed(), -400f, 0L)
        passTime(500)
        assertEquals(13, feedData().size)
    }

    @Test
    fun aFollowOverImShowsTheNewFollowerDot() {
        showMoments()
        assertNull(imLogin())
        // The dot is hidden first; a follow of 10001 by 10008, made on the backend only, must make
        // it show.
        assertFalse(moments.requireView().findViewById<View>(R.id.followNewDot).isShown)
        backend("/user/followUser", "uid" to "10008", "target_uid" to "10001")
        passUntil { moments.requireView().findViewById<View>(R.id.followNewDot).isShown }
    }

    @Test
    fun theAvatarOpensALiveAuthorsRoomOrTheProfile() {
        showFeed()
        tap("今天的直播好开心 #周末狂欢#", R.id.ivAvatar)
        var started: Intent? = null
        passUntil { started = shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(ViewerLiveRoomActivity::class.java.name, started!!.component!!.className)
        tap("新拍的照片", R.id.ivAvatar) // 10004 is not live
        assertTrue(lostRoute("/userCenter/userOthersDetailHome")!!.contains("uid=10004"))
    }

    @Test
    fun likeFollowAndTheMoreSheetChangeTheRightRow() {
        showFeed()
        val like = row("新拍的照片").findViewById<TextView>(R.id.tvLike)
        tap("新拍的照片", R.id.tvLike)
        assertEquals("31", like.text.toString())
        tap("#旅行日记# 海边的日落", R.id.follow_webp)
        passUntil { moment("#旅行日记# 海边的日落").isfollow }
        assertFalse(moment("跳一段新学的舞").isfollow) // the same author's other row is left as it was
        assertTrue(backend("/moment/list", "uid" to "10001", "type" to "follow").getJSONObject("data")
            .getJSONArray("list").any { (it as com.alibaba.fastjson.JSONObject).getString("authid") == "3" })
        // someone else's moment cannot be deleted
        tap("新拍的照片", R.id.flMore)
        Screen.tap("删除")
        passUntil { ShadowToast.getTextOfLatestToast() == "只能操作自己的动态" }
        assertTrue(feedData().contains("新拍的照片"))
        // one's own goes
        tap("大家晚上好", R.id.flMore)
        Screen.tap("删除")
        passUntil { !feedData().contains("大家晚上好") }
        // Five moments minus the deleted one leave 4.
        assertEquals(4, feedData().size)
    }

    @Test
    fun aCommentUpdatesItsCountAndTheHeat() {
        showFeed()
        tap("今天的直播好开心 #周末狂欢#", R.id.tvComment)
        passUntil { Screen.find("支持") != null }
        (Screen.find("etComment") as TextView).text = "来啦"
        Screen.tap("tvCommentSend")
        passUntil { row("今天的直播好开心 #周末狂欢#").findViewById<TextView>(R.id.tvComment).text == "3" }
        assertEquals("22", row("今天的直播好开心 #周末狂欢#").findViewById<TextView>(R.id.tvHotValue).text.toString())
        assertTrue(Screen.find("来啦") != null)
        // Dismisses the open comment dialog before the next one is opened from another row.
        listPage().childFragmentManager.fragments.filterIsInstance<DynamicCommentDialog>().forEach { it.dismiss() }
        // a moment whose heat is not known yet counts from nothing
        moment("新拍的照片").heat_num = null
        tap("新拍的照片", R.id.tvComment)
        (Screen.find("etComment") as TextView).text = "好看"
        Screen.tap("tvCommentSend")
        passUntil { row("新拍的照片").findViewById<TextView>(R.id.tvComment).text == "1" }
        assertEquals("2", row("新拍的照片").findViewById<TextView>(R.id.tvHotValue).text.toString())
    }

    @Test
    fun anAdTakesOneSlotAndOwnMomentsAreStillDeletedBesideIt() {
        showFeed()
        while (feedData().size < 13) loadMore()
        ConstantCacha.flagAA = true
        try {
            listPage().setAdCode(com.galmeto.base.env.EnvironmentConfig.AD_MESSAGE_HOME_MOMENT)
            listPage().onDataBound() // as a page that arrives does
            val ads = { (feed().adapter as NewAdDynamicAdapter).data.count { it.isAd() } }
            passUntil { ads() > 0 }
            // The extra wait checks that no second ad is added after the first.
            passTime(200)
            assertEquals(1, ads())
            tap("大家晚上好", R.id.flMore)
            Screen.tap("删除")
            passUntil { !feedData().contains("大家晚上好") }
            // The ad is not in the content list, so deleting one of 13 moments leaves 12.
            assertEquals(12, feedData().size)
        } finally {
            ConstantCacha.flagAA = false
        }
    }

    @Test
    fun theHeatOpensTheContributionListAndShareGoesToWeChat() {
        showFeed()
        tap("新拍的照片", R.id.tvHotValue)
        val web = listPage().childFragmentManager.fragments.filterIsInstance<web.WebDialogFragment>().single()
        passUntil { web.isAdded }
        web.dismiss()
        passTime(100)
        tap("新拍的照片", R.id.tvShare)
        Screen.tap("微信好友")
        passTime(500)
        // no WeChat here: the SDK refuses to send, and the count stays
        assertEquals("0", row("新拍的照片").findViewById<TextView>(R.id.tvShare).text.toString())
    }

    @Test
    fun aGiftIsRefusedForOnesOwnMomentAndSentToOthers() {
        showFeed()
        tap("大家晚上好", R.id.tvGift)
        passUntil { ShadowToast.getTextOfLatestToast() == "不能给自己赠送礼物" }
        tap("新拍的照片", R.id.tvGift)
        passUntil { Screen.find("跑车") != null }
        Screen.tap("跑车")
        Screen.tap("tvGiftSend")
        passUntil { ShadowToast.getTextOfLatestToast() == "金币不足" }
        Screen.tap("玫瑰")
        Screen.tap("tvGiftSend")
        passUntil { row("新拍的照片").findViewById<TextView>(R.id.tvGift).text == "1" }
        assertEquals("40", row("新拍的照片").findViewById<TextView>(R.id.tvHotValue).text.toString())
        assertTrue(Screen.find("送出玫瑰") != null)
    }

    @Test
    fun aTopicOpensItsPageSortedAsChosen() {
        showFeed()
        val content = row("#旅行日记# 海边的日落").findViewById<TextView>(R.id.tvContent)
        (content.text as Spanned).getSpans(0, 6, ClickableSpan::class.java).single().onClick(content) // a tap on "#旅行日记#"
        var started: Intent? = null
        passUntil { started = shadowOf(activity).nextStartedActivity; started != null }
        // The started intent is replayed to build the topic screen. Its title is the topic name
        // without the hash marks.
        val topic = Robolectric.buildActivity(TopicDetailsActivity::class.java, started).setup().get()
        assertEquals("旅行日记", topic.findViewById<TextView>(R.id.toolbar_title_tv).text.toString())
        val list = { topic.findViewById<RecyclerView>(R.id.recycler_view) }
        val shown = { (list().adapter as NewDynamicAdapter).data.map { it.content } }
        passUntil { shown().size == 2 }
        assertEquals(listOf("#旅行日记# 古镇一日游", "#旅行日记# 海边的日落"), shown())
        topic.findViewById<View>(R.id.menu_item).performClick()
        // Choosing 最新 puts the newer moment first and stores new under topicBean, so the choice
        // persists.
        Screen.tap("最新")
        passUntil { shown().firstOrNull() == "#旅行日记# 海边的日落" }
        assertEquals("new", com.quararen.ut.SpUtil.getInstance(com.galmeto.base.constants.SPConstant.AppConfig.spName).getString("topicBean"))
    }

    /** The system's picker answers with [count] new files of this machine. */
    private fun answerPick(publish: Activity, count: Int, suffix: String = ".png") {
        val asked = shadowOf(publish).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, asked.action)
        // Each file gets distinct text so the uris point to different files.
        val uris = (1..count).map { Uri.fromFile(File.createTempFile("pick", suffix).apply { writeText("data $it") }) }
        // A multi-pick result carries every uri in clipData: the first uri builds the ClipData and
        // the rest are added as items.
        val data = Intent().apply { clipData = ClipData.newRawUri("", uris[0]).also { c -> uris.drop(1).forEach { c.addItem(ClipData.Item(it)) } } }
        shadowOf(publish).receiveResult(asked, Activity.RESULT_OK, data)
        passTime(100)
    }

    @Test
    fun publishingKeepsTheLimitsAndPostsForReview() {
        showFeed()
        Screen.tap("ivPublish") // the tab's own button, through its route
        assertEquals(PublishDynamicActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The host's publish button also starts PublishDynamicActivity, and that intent is used to
        // build the publish screen.
        activity.findViewById<View>(com.galmeto.base.R.id.ivMomentPublish).performClick()
        val publish = Robolectric.buildActivity(PublishDynamicActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val photos = publish.findViewById<RecyclerView>(R.id.rvPhoto)
        // Publishing with no text is refused by toast, before any photos are picked.
        Screen.tap("tvPublic")
        assertEquals("请输入您要发送的动态", ShadowToast.getTextOfLatestToast())
        Screen.tap("llPublishAdd")
        Screen.tap("照片")
        answerPick(publish, 9)
        assertEquals(9, photos.adapter!!.itemCount)
        // With 9 photos picked, another pick is refused, and so is a video, which cannot be mixed
        // with photos.
        Screen.tap("llPublishAdd")
        Screen.tap("照片")
        assertEquals("您最多可选择9张图片", ShadowToast.getTextOfLatestToast())
        Screen.tap("llPublishAdd")
        Screen.tap("视频")
        assertEquals("视频不可与图片同时选择", ShadowToast.getTextOfLatestToast())
        // Removing one photo leaves 8, which is the number the backend must store.
        Screen.touch(photos.getChildAt(0).findViewById(R.id.ivClose), 0f, 0L)
        passTime(100)
        assertEquals(8, photos.adapter!!.itemCount)
        (Screen.find("etContent") as TextView).text = "我的新动态"
        Screen.tap("tvPublic")
        assertTrue(publish.isFinishing)
        passUntil { ShadowToast.getTextOfLatestToast() == "请静候审核~" }
        // The newest moment by 10001 is the one just posted; status 1 is checked together with the
        // review toast.
        val mine = backend("/moment/list", "uid" to "10001", "author" to "10001").getJSONObject("data").getJSONArray("list").getJSONObject(0)
        assertEquals("我的新动态", mine.getString("content"))
        assertEquals(1, mine.getIntValue("status"))
        assertEquals(8, mine.getJSONArray("pic_path").size)
        // shown to its author with its review state: not shareable yet
        listPage().smartRefreshHelper.refresh()
        passUntil { feedData().first() == "我的新动态" }
        tap("我的新动态", R.id.tvShare)
        assertEquals("未审核通过的动态不能进行分享", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aUsersMomentsScreenPinsOnTop() {
        startedApp("10001")
        val screen = Robolectric.buildActivity(MomentDetailsActivity::class.java,
            Intent().putExtra("uid", "10001").putExtra("name", "小鹿")).setup().get()
        assertEquals("小鹿", screen.title.toString())
        val shown = { (screen.findViewById<RecyclerView>(R.id.recycler_view).adapter as NewDynamicAdapter).data.map { it.content } }
        passUntil { shown().size == 2 }
        passTime(200)
        assertEquals(listOf("大家晚上好", "第一次发动态"), shown())
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        val old = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvContent).text.toString() == "第一次发动态" }
        Screen.touch(old.findViewById(R.id.flMore), 0f, 0L)
        passTime(200)
        Screen.tap("置顶")
        passUntil { shown().first() == "第一次发动态" }
        // the list's view made again: the screen works on the new one
        val details = screen.supportFragmentManager.fragments.filterIsInstance<MomentDetailsFragment>().single()
        // Detaching and attaching recreates the fragment's view. bigGiftContainer must then point
        // to the new view's flRecyContent.
        screen.supportFragmentManager.beginTransaction().detach(details).commitNow()
        screen.supportFragmentManager.beginTransaction().attach(details).commitNow()
        assertSame(details.requireView().findViewById<View>(R.id.flRecyContent), details.bigGiftContainer)
        passUntil { shown().size == 2 }
        passTime(200)
        // a comment on a moment whose heat is not known yet counts from nothing
        (screen.findViewById<RecyclerView>(R.id.recycler_view).adapter as NewDynamicAdapter).data.first { it.content == "大家晚上好" }.heat_num = null
        val rows = screen.findViewById<RecyclerView>(R.id.recycler_view)
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvContent).text.toString() == "大家晚上好" }
        Screen.touch(row.findViewById(R.id.tvComment), 0f, 0L)
        passTime(300)
        (Screen.find("etComment") as TextView).text = "好看"
        Screen.tap("tvCommentSend")
        passUntil { row.findViewById<TextView>(R.id.tvComment).text == "1" }
        assertEquals("2", row.findViewById<TextView>(R.id.tvHotValue).text.toString())
    }

    @Test
    fun theVideoPagesActions() {
        showMoments()
        passUntil { videoPage().videoAdapter.data.isNotEmpty() && playing() }
        assertEquals("米粒", (Screen.find("tvOwerName") as TextView).text.toString())
        Screen.tap("tvVideoGift")
        passUntil { HostApp.backend.events.any { it.getString("kind") == "bury" && it.getString("type") == "47" } }
        Screen.tap("ivVideoFollow")
        passUntil { ShadowToast.getTextOfLatestToast() == "关注成功" }
        assertTrue(backend("/moment/list", "uid" to "10001", "type" to "follow").getJSONObject("data")
            .getJSONArray("list").any { (it as com.alibaba.fastjson.JSONObject).getString("authid") == "4" })
        Screen.tap("tvVideoMore")
        Screen.tap("广告营销")
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast())
        Screen.tap("ivOwerAvatar")
        var started: Intent? = null
        passUntil { started = shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(ViewerLiveRoomActivity::class.java.name, started!!.component!!.className)
        // a further page keeps the video being watched
        val list = videoPage().requireView().findViewById<RecyclerView>(R.id.rvVideoList)
        list.scrollToPosition(2)
        passTime(200)
        // A backend page of size 2 is pushed into listLiveData directly. The three videos grow to
        // 5, and the first visible position must stay at 2.
        val page = backend("/moment/list", "uid" to "10001", "type" to "video", "size" to "2").getJSONObject("data")
        ViewModelProviders.of(videoPage()).get(MomentVideoVm::class.java).listLiveData.value =
            com.alibaba.fastjson.JSON.parseObject(page.toJSONString(), LastIdModel::class.java)
        passTime(200)
        assertEquals(5, videoPage().videoAdapter.data.size)
        assertEquals(2, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }

    @Test
    fun aVideoListBackOnScreenStartsItsPageOnce() {
        showMoments()
        passUntil { playing() }
        val content = videoPage().requireView().findViewById<ViewGroup>(R.id.flRecyContent)
        val refresh = content.getChildAt(0)
        content.removeView(refresh) // off the window and back, as a page that is shown again
        content.addView(refresh, 0)
        passTime(100)
        ShadowLog.clear()
        videoPage().autoRefresh()
        passUntil { starts() > 0 }
        passTime(500)
        assertEquals(1, starts())
    }

    /** The video pages started since the log was cleared (each preloads the next one). */
    private fun starts() = ShadowLog.getLogs().count { it.tag == "HttpProxyCacheManager" }

    @Test
    fun thePhotoDialogAnswersAfterTheScreenIsRebuilt() {
        startedApp("10001")
        val controller = Robolectric.buildActivity(PublishDynamicActivity::class.java).setup()
        Screen.tap("llPublishAdd")
        passTime(100)
        controller.recreate()
        passTime(100)
        Screen.tap("照片")
        answerPick(controller.get(), 1)
        assertEquals(1, controller.get().findViewById<RecyclerView>(R.id.rvPhoto).adapter!!.itemCount)
    }
}
