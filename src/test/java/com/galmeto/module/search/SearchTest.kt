/*
 * Robolectric tests cover the search screen: the recommended anchors grid, keyword results,
 * following, the stored search history, and a failing backend. showSearch waits until
 * recommendations fill the list. search() sets the field's text and fires IME_ACTION_SEARCH as the
 * keyboard would. stored() reads the history saved in SpUtil as a JSON array, and chips() reads
 * the history shown on screen, so each test can compare the stored and shown history.
 */
package com.galmeto.module.search

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.example.basebean.bean.SearchModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.utils.CrashHandler
import com.galmeto.module.search.adapter.SearchAdapter
import com.galmeto.moudule.user.UserDetailActivity
import com.quararen.ut.SpUtil
import com.talbevia.live.activity.main.homepage.HomeFragment
import com.talbevia.live.host.started
import com.talbevia.live.host.Screen
import com.talbevia.live.host.backendDown
import com.talbevia.live.host.crash
import com.talbevia.live.host.passTime
import com.talbevia.live.host.passUntil
import com.talbevia.live.host.startedApp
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private lateinit var controller: ActivityController<SearchActivity>
    /**
     * Getters read the current controller, so they follow the activity rebuilt by a second
     * showSearch.
     */
    private val activity get() = controller.get()
    private val list get() = activity.findViewById<RecyclerView>(R.id.search_recycler_view)

    private fun showSearch() {
        controller = Robolectric.buildActivity(SearchActivity::class.java).setup()
        // A non-empty adapter means the recommendations have loaded.
        passUntil { list.adapter!!.itemCount > 0 }
    }

    private fun search(keyword: String) {
        (Screen.find("et_search_edit") as EditText).setText(keyword)
        (Screen.find("et_search_edit") as EditText).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    private fun stored(): List<String> =
        JSON.parseArray(SpUtil.getInstance(SPConstant.AppConfig.spName).getString(SPConstant.AppConfig.KEY_SEARCH_HISTORYS) ?: "[]", String::class.java)

    /**
     * as? yields an empty list when the history layout is not shown.
     */
    private fun chips(): List<String> = (Screen.find("flSearchHistory") as? android.view.ViewGroup)?.let { fl ->
        (0 until fl.childCount).map { (fl.getChildAt(it).findViewById<TextView>(R.id.tvSearchTxt)).text.toString() }
    } ?: emptyList()

    /**
     * Keeps the views in list order, so the same index in two id lists refers to the same cell.
     */
    private fun texts(id: String): List<String> = Screen.all(list).filter { Screen.idName(it) == id }.map { (it as TextView).text.toString() }

    @Test
    fun theHomeTabOpensSearchWhileTheBackendSwitchIsOn() {
        startedApp("10001")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches HomeFragment at once, so the wait below sees its views.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commitNow()
        passUntil { Screen.find("tvHomeSearch")?.isShown == true }
        Screen.tap("tvHomeSearch")
        assertEquals(SearchActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun theRecommendedAnchorsShowInAGridAndAreFollowedFromThere() {
        startedApp("10001")
        showSearch()
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        val names = texts("tv_nickname")
        assertTrue(names.containsAll(listOf("阿狸", "晴天", "米粒")))
        assertFalse("小鹿" in names) // the user's own account is not recommended
        // The nickname's index also picks that anchor's follow button, since each cell has both
        // views.
        val row = names.indexOf("晴天")
        assertEquals("关注", texts("tv_follow")[row])
        Screen.touch(Screen.all(list).filter { Screen.idName(it) == "tv_follow" }[row], 0f, 0L)
        passUntil { texts("tv_follow")[row] == "已关注" }
        // the backend keeps it
        search("晴天")
        // A fresh search reloads the user from the backend, so this shows the follow was stored
        // there.
        passUntil { texts("tvFollow") == listOf("已关注") }
    }

    @Test
    fun aKeywordSearchListsTheUsersWhoseHomesOpenAndAreFollowed() {
        startedApp("10001")
        showSearch()
        search("米")
        passUntil { texts("tvNickName") == listOf("米粒") }
        assertEquals(listOf("10005"), texts("tvUserID"))
        assertEquals(listOf("Lv.11"), texts("fmLevel"))
        Screen.tap("tvFollow")
        passUntil { texts("tvFollow") == listOf("已关注") }
        Screen.tap("searchCover")
        val home = started()
        assertEquals(UserDetailActivity::class.java.name, home.component!!.className)
        assertEquals(10005, home.getIntExtra("uid", 0))
        // nobody by that name: the empty view
        search("无此人")
        passUntil { Screen.find("emptyView")?.isShown == true }
        assertFalse(list.isShown)
        // clearing the field brings back the recommendations; cancel closes
        Screen.tap("ivClear")
        // Leaving a search restores the grid layout used for recommendations.
        passUntil { list.isShown && list.layoutManager is GridLayoutManager }
        assertTrue(Screen.find("tvRecommendLiveTip")!!.isShown)
        Screen.tap("tv_search_cancel")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theHistoryKeepsTheNewestFirstWithoutRepeatsAndForgetsWhatIsRemoved() {
        startedApp("10001")
        showSearch()
        // Searching "晴" a second time moves it to the front rather than adding it again: 晴, 米, 阿.
        listOf("阿", "晴", "米", "晴").forEach { search(it) }
        assertEquals(listOf("晴", "米", "阿"), stored())
        // an empty keyword only asks for one
        search("")
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        // The search key with an empty field adds nothing either.
        activity.onKeyDown(KeyEvent.KEYCODE_SEARCH, null) // the keyboard's search key too
        assertEquals(listOf("晴", "米", "阿"), stored())
        // the next visit shows them in that order
        controller.pause().stop().destroy()
        showSearch()
        assertEquals(listOf("晴", "米", "阿"), chips())
        val fl = Screen.find("flSearchHistory") as android.view.ViewGroup
        // Deleting the first chip removes it both from storage and from the shown row.
        Screen.touch(fl.getChildAt(0).findViewById(R.id.ivSearchDelete), 0f, 0L) // "晴", searched twice
        passTime(100)
        assertEquals(listOf("米", "阿"), stored())
        assertEquals(listOf("米", "阿"), chips())
        // a chip searches again and moves to the front
        Screen.tap("阿")
        passUntil { texts("tvNickName") == listOf("阿狸") }
        // The chip's search moves "阿" ahead of "米".
        assertEquals(listOf("阿", "米"), stored())
        (Screen.find("et_search_edit") as EditText).setText("")
        Screen.tap("ivClearSearchHistory")
        assertEquals(emptyList<String>(), stored())
        assertNull(Screen.find("llSearchHisTip"))
    }

    @Test
    fun theHistoryKeepsTwentyAndDropsTheOldest() {
        startedApp("10001")
        showSearch()
        (1..22).forEach { search("k$it") }
        // After 22 searches only the 20 newest remain, from k22 down to k3; k1 and k2 are dropped.
        assertEquals((22 downTo 3).map { "k$it" }, stored())
    }

    @Test
    fun aRefusedFollowShowsTheBackendsMessageAndLeavesTheRow() {
        startedApp("10001")
        showSearch()
        search("小鹿")
        passUntil { texts("tvNickName") == listOf("小鹿") }
        assertNull(Screen.find("rlRoot")) // no follow button on one's own row
        // With no button on one's own row, the test calls the view model directly; the backend
        // refuses, its message is toasted and the row stays unfollowed.
        activity.viewModel.followUser(SearchModel().apply { uid = "10001"; nickname = "小鹿" }, 0, SearchActivity.Type.SearchType)
        passUntil { ShadowToast.getTextOfLatestToast() == "不能关注自己" }
        assertFalse((list.adapter as SearchAdapter).data[0].follow)
    }

    @Test
    fun aSearchThatCannotReachTheBackendDoesNotCrash() {
        // The installed crash handler is what crash() reads; with the backend down, the search
        // must still leave it null after 500 ms.
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication()) // as the splash does
        startedApp("10001")
        showSearch()
        backendDown()
        search("米")
        passTime(500)
        assertNull(crash())
    }
}
