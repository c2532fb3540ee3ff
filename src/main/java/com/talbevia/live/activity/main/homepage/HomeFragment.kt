/*
 * Builds a ViewPager of five sub-pages under a MagicIndicator tab strip, plus a search entry whose
 * visibility comes from the view model. `initView` wires the pager, the tabs, the search click and
 * the scroll callbacks, and `setViewData` starts the request that `observeLiveData` applies. Each
 * page's scroll report is filtered against `pager.currentItem` before it reaches the single
 * `refreshListener`. `onEvent` and `refreshData` read the lateinit `pager`, so they depend on
 * `initView` having run; before that they throw `UninitializedPropertyAccessException`. EventBus
 * registration spans `onCreate` to `onDestroy`.
 */
package com.talbevia.live.activity.main.homepage

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.galmeto.base.BaseFragment
import com.galmeto.base.LazyFragmentAdapter
import com.galmeto.module.search.SearchActivity
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.BaseAdHomeSubPage
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.activity.main.homepage.pages.BaseSubPage
import com.talbevia.live.activity.main.homepage.pages.CYfRoomFragment
import com.talbevia.live.activity.main.homepage.pages.DailyListFragment
import com.talbevia.live.activity.main.homepage.pages.FocusonFragment
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment
import com.talbevia.live.activity.main.homepage.pages.LTfRoomFragment
import com.talbevia.live.event.EventCurrentFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The home tab: the live lists (follow, hot, chat, talent, daily) under a tab strip, hot first shown. It tells its
 * listener when the shown list leaves its top (refresh mode) or comes back.
 */
class HomeFragment : BaseFragment<HomeSubPageViewModel>() {

    /**
     * Receives true when the shown page has scrolled away from its top, and false when it returns
     * or the tab changes.
     */
    interface RefreshListener {
        fun onRefreshStatusChanged(newStatus: Boolean)
    }

    /**
     * Only one listener is kept, and each call to `setRefreshListener` replaces it; until one is
     * set, every report is dropped.
     */
    private var refreshListener: RefreshListener? = null
    /**
     * Kept parallel to `pages` by index: `titles[i]` labels `pages[i]`. The tab adapter counts
     * `titles` and the pager counts `pages`, so both must keep the same length and order.
     */
    private val titles = listOf("关注", "热门", "聊天", "才艺", "日榜")
    /**
     * Created along with this fragment and shared by the pager adapter, the scroll wiring and
     * `refreshData`.
     */
    private val pages: List<BaseSubPage<HomeSubPageViewModel>> =
        listOf(FocusonFragment(), HotHomePageFragment(), LTfRoomFragment(), CYfRoomFragment(), DailyListFragment())
    private lateinit var pager: ViewPager

    fun setRefreshListener(listener: RefreshListener) {
        refreshListener = listener
    }

    override fun requestLayoutId() = R.layout.fragment_home

    override fun initView(rootView: View) {
        pager = rootView.findViewById(R.id.vpHome)
        // A limit equal to the page count keeps all five pages alive once created, so switching
        // tabs never rebuilds a page or drops its listener.
        pager.offscreenPageLimit = pages.size
        pager.adapter = LazyFragmentAdapter(pages, childFragmentManager)
        val tabs = rootView.findViewById<MagicIndicator>(R.id.miHomeTabs)
        tabs.navigator = CommonNavigator(context).apply {
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount() = titles.size
                // Each title shows grey when unselected and orange when selected, and a click
                // jumps the pager to that index.
                override fun getTitleView(context: Context, index: Int): IPagerTitleView = SimplePagerTitleView(context).apply {
                    text = titles[index]
                    textSize = 16f
                    setPadding(24, 0, 24, 0)
                    normalColor = Color.parseColor("#666666")
                    selectedColor = Color.parseColor("#FF6A3D")
                    setOnClickListener { pager.currentItem = index }
                }

                // With no indicator there is no underline; the selected tab shows only by its
                // colour.
                override fun getIndicator(context: Context): IPagerIndicator? = null
            }
        }
        // Binding makes the strip follow swipes and page selections made on the pager.
        ViewPagerHelper.bind(tabs, pager)
        // Opens on index 1, "热门". The page-change listener is added afterwards, so this first jump
        // sends no report.
        pager.currentItem = 1
        rootView.findViewById<View>(R.id.tvHomeSearch).setOnClickListener { startActivity(Intent(context, SearchActivity::class.java)) }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Every tab change reports false, resetting refresh mode; later scrolling of the
                // new page corrects it through the per-page callbacks.
                refreshListener?.onRefreshStatusChanged(false)
            }
        })
        // Each page's callback captures its own index, and `report` forwards only if that page is
        // the one shown. For example, a scroll report from page 0 while index 1 is shown is
        // dropped. A page of neither base type gets no callback.
        pages.forEachIndexed { index, page ->
            val report = { notAtTop: Boolean -> if (pager.currentItem == index) refreshListener?.onRefreshStatusChanged(notAtTop) }
            (page as? BaseHomeSubPage<*>)?.setRefreshListenerChecked(object : BaseHomeSubPage.RefreshListener {
                override fun onScrollPositionChanged(notAtTop: Boolean) = report(notAtTop)
            })
            (page as? BaseAdHomeSubPage<*>)?.setRefreshListenerSafe(object : BaseAdHomeSubPage.RefreshListener {
                override fun onScrollPositionChanged(notAtTop: Boolean) = report(notAtTop)
            })
        }
    }

    /** The search entry shows while the backend's "smallSearch" switch is on. */
    override fun observeLiveData() {
        viewModel.homeSearchLiveData.observe(this, Observer {
            // Re-evaluated on each emission, and `requireView` throws if the view is gone when the
            // value arrives.
            requireView().findViewById<View>(R.id.tvHomeSearch).visibility = if (it.isSwitchs) View.VISIBLE else View.GONE
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Starts the request whose result the observer above applies.
        viewModel.loadSmallSearchSwitch()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Unregisters before `super.onDestroy()`, so no event reaches a fragment that is being
        // torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** Shows the tab that another screen asks for. */
    @Subscribe
    fun onEvent(event: EventCurrentFragment) {
        // ViewPager clamps an index outside 0 until the page count to the nearest valid page.
        pager.currentItem = event.index
    }

    fun showRefreshState() {
        // Does nothing when the view has not been created yet or has already been destroyed.
        view?.findViewById<View>(R.id.tvRefreshState)?.visibility = View.VISIBLE
    }

    fun hideRefreshState() {
        view?.findViewById<View>(R.id.tvRefreshState)?.visibility = View.GONE
    }

    /** Loads the shown list again. */
    fun refreshData() {
        // Delegates to whichever page is shown, chosen by `pager.currentItem`.
        pages[pager.currentItem].refreshData()
    }
}
