/*
 * Robolectric tests of shared framework helpers. They check that preferences persist across
 * `SpUtil` instances, that `PRouter` starts a routed activity and reports a lost route, that
 * `SmartRefreshHelper` pages and shows its empty and error views, and that `LifeCircleCall` stops
 * delivering once its owner is destroyed. Asynchronous steps are drained by running the main
 * looper's queue with `idle`.
 */
package com.galmeto.base

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.WebTransportModel
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.quararen.ut.SpUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import web.WebActivity

@RunWith(RobolectricTestRunner::class)
class FrameworkTest {
    /**
     * Runs every task queued on the main looper, standing in for the real message loop.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun spUtilKeepsValuesAcrossInstances() {
        // Each call fetches `SpUtil` by name anew, so the reads prove that values persist under
        // the name and not in one object.
        SpUtil.getInstance("t").put("time", 42L)
        SpUtil.getInstance("t").putBoolean("seen", true)
        SpUtil.getInstance("t").putString("name", "a")
        assertEquals(42L, SpUtil.getInstance("t").get("time", 0L))
        assertTrue(SpUtil.getInstance("t").getBoolean("seen", false))
        assertEquals("a", SpUtil.getInstance("t").getString("name"))
        // A different name has none of these values, so the default is returned.
        assertEquals("d", SpUtil.getInstance("other").getStringDefault("name", "d"))
    }

    @Test
    fun pRouterStartsARoutedActivityWithItsExtrasAndReportsALostRoute() {
        // Registers `/test/web` to `WebActivity` directly in ARouter for this test.
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/test/web"] = RouteMeta.build(RouteType.ACTIVITY, WebActivity::class.java, "/test/web", "test", null, -1, Int.MIN_VALUE)
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val model = WebTransportModel().apply { url = "http://x/y"; title = "t" }
        // The extra key "webTransportModel" is the one `WebActivity` reads.
        PRouter.navigation(activity, ARouter.getInstance().build("/test/web").withSerializable("webTransportModel", model))
        var started = shadowOf(activity).nextStartedActivity
        repeat(250) { // ARouter looks the route up on its own threads, then starts it on the main one
            if (started == null) { Thread.sleep(20); idle(); started = shadowOf(activity).nextStartedActivity }
        }
        // Polling gives up after about 250 × 20 ms, 5 seconds; if nothing started, `started` is
        // null and this line fails.
        assertEquals(WebActivity::class.java.name, started.component!!.className)
        assertEquals("http://x/y", (started.getSerializableExtra("webTransportModel") as WebTransportModel).url)

        var lost: PRouterCallBack.TYPE? = null
        // This test registers no route for "/login/login", so the callback is expected to report
        // `LOST`.
        PRouter.navigation(activity, ARouter.getInstance().build("/login/login"), object : PRouterCallBack {
            override fun onFail(type: PRouterCallBack.TYPE, s: String) { lost = type }
        })
        idle()
        assertEquals(PRouterCallBack.TYPE.LOST, lost)
    }

    @Test
    fun smartRefreshHelperPagesAndShowsTheEmptyAndErrorViews() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.setText(android.R.id.text1, item)
            }
        }
        val list = RecyclerView(activity)
        val layout = SmartRefreshLayout(activity).apply { addView(list) }
        val empty = CommonEmptyView(activity)
        val pages = ArrayList<Int>()
        // The assertions below rely on pages being counted from 0 and a full page holding 2 rows;
        // each requested page number is recorded in `pages`.
        val helper = SmartRefreshHelper<String>(adapter, list, layout, empty, 2, 0, true) { pages.add(it) }
        fun pullUp() {
            val t = SystemClock.uptimeMillis()
            // A synthetic drag from y 500 to 100 stands in for a pull-up that asks for the next
            // page.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 500f, 0))
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10f, 100f, 0))
        }

        helper.refresh()
        // Two rows fill the page, so more pages may still be requested.
        helper.onFetchDataFinish(listOf("a", "b"))
        assertEquals(listOf("a", "b"), adapter.data)
        assertEquals(View.GONE, empty.visibility)
        pullUp()
        helper.onFetchDataFinish(listOf("c"))
        assertEquals(listOf("a", "b", "c"), adapter.data)
        pullUp() // the last page was short: no more pages are asked for
        assertEquals(listOf(0, 1), pages)

        // A refresh starts again from page 0, which is why the log ends with 0, 1, 0.
        helper.refresh()
        // An empty first page shows the empty view.
        helper.onFetchDataFinish(emptyList())
        assertEquals(View.VISIBLE, empty.visibility)
        // An error then replaces the empty text with `R.string.empty_error`.
        helper.onFetchDataError()
        assertEquals(activity.getString(R.string.empty_error), empty.findViewById<TextView>(R.id.tvEmpty).text)
        assertEquals(listOf(0, 1, 0), pages)
    }

    @Test
    fun lifeCircleCallDropsAResultAfterItsOwnerIsDestroyed() {
        val controller = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup()
        val got = ArrayList<Int>()
        // The call is tied to the activity's lifecycle; 1 is delivered while the activity is
        // alive.
        val call = LifeCircleCall<Int>(controller.get()) { got.add(it) }
        call.onResult(1)
        controller.pause().stop().destroy()
        // After destroy, the result is dropped, so only 1 is recorded.
        call.onResult(2)
        assertEquals(listOf(1), got)
    }
}
