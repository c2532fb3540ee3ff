/*
 * Robolectric tests of the ad views. A small fragment built on BaseAdFragment is added to a set-up
 * activity, and whether its banner appears depends on ConstantCacha.flagAA. A NewsFeedHelper load
 * hands its views to a shown callback and a dislike callback. AdsManager.init runs before every
 * test, so each test starts from the same ad registration.
 */
package com.quararen.readerAds

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.example.basebean.ConstantCacha
import com.galmeto.base.BaseAdFragment
import com.galmeto.base.R
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.readerAds.news_feed.NewsFeedHelper
import com.talbevia.live.host.passTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * A minimal subclass that gives BaseAdFragment a layout and a key, so its banner logic can run
     * on its own.
     */
    class BannerPage : BaseAdFragment<BaseViewModel>() {
        override fun requestLayoutId() = R.layout.layout_banner_ad
        override fun getAppKey() = "945100003"
    }

    /**
     * Lazy, so the activity is built on its first use in registerApp and then shared by every step
     * of that test.
     */
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    @Before
    fun registerApp() {
        AdsManager.init(activity, "", "5001121", true, false, true)
    }

    private fun showPage(): View {
        val page = BannerPage()
        // commitNow adds the page synchronously. passTime then lets 1500 ms pass in looper time
        // and in real time, so the ad can load before the view is read.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        passTime(1500)
        return page.requireView()
    }

    @Test
    fun bannerShowsWhenAdsAreOnAndItsCloseButtonHidesIt() {
        ConstantCacha.flagAA = true
        val root = showPage()
        assertEquals(1, root.findViewById<ViewGroup>(R.id.bannerContainer).childCount)
        val close = root.findViewById<View>(R.id.vClose)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        assertEquals(View.GONE, root.findViewById<View>(R.id.rlAd).visibility)
    }

    @Test
    fun noBannerWhenAdsAreOff() {
        ConstantCacha.flagAA = false
        val root = showPage()
        assertEquals(0, root.findViewById<ViewGroup>(R.id.bannerContainer).childCount)
        assertEquals(View.GONE, root.findViewById<View>(R.id.vClose).visibility)
    }

    @Test
    fun feedAdsReachTheCallerAndDislikeNamesTheView() {
        val shown = ArrayList<View?>()
        val disliked = ArrayList<View>()
        // Asks for two ads (the last argument). Each callback records the views it gets, so the
        // test can count and compare them.
        NewsFeedHelper(activity, activity.lifecycle, "945200001").loadAdList(arrayOf(160f, 0f), activity, { shown.add(it) }, { disliked.add(it) }, 2)
        // Runs everything queued on the main looper, so both ads have reached the shown callback
        // before the count.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, shown.size)
        // The close control is the direct child TextView of the second ad whose text is "×".
        val close = (shown[1] as ViewGroup).let { ad -> (0 until ad.childCount).map { ad.getChildAt(it) }.first { (it as? TextView)?.text == "×" } }
        close.performClick()
        assertEquals(1, disliked.size)
        // assertSame checks identity: the dislike callback gets the very view that the shown
        // callback received.
        assertSame(shown[1], disliked[0])
    }
}
