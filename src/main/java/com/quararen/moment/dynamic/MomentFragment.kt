/*
 * Hosts a tabbed moments screen: a ViewPager of list and video pages tied to a MagicIndicator tab
 * strip, plus a publish button that routes to the publish screen. Page changes go to the
 * activity-scoped DynamicPageVm, and its indicator-colour LiveData recolours the tab views. When
 * the channel check is true, the tab index is offset by one between the pager position and the
 * view-model value. An IM extra-message listener is registered in initData and removed in
 * onDestroy; it shows the follow dot for user action 70. Video playback is started or paused only
 * while pager position 1 is current.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.im.BaseIMMElem
import com.example.basebean.bean.im.msg.IMMessage
import com.im.libim.IMMiddleInterface
import com.im.libim.iminterface.IMC2cExtraMsgLister
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.moment.R
import com.quararen.moment.dynamic.page.MomentListFragment
import com.quararen.moment.dynamic.page.MomentVideoFragment
import com.quararen.prouter.PRouter
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.LazyFragmentAdapter
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.DarkModeManager
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import kotlinx.android.synthetic.main.moment_fragment.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class MomentFragment : BasePublishMomentFragment() {


    /**
     * Scoped to the host activity, so other fragments of that activity get the same instance; it
     * is null if the fragment is not attached when first read.
     */
    private val mDynamicPageVm: DynamicPageVm? by lazy {
        activity?.let { ViewModelProviders.of(it).get(DynamicPageVm::class.java) }
    }

    /**
     * Only the array's size is used by getCount, which sets the tab count. There is one tab when
     * ConstantCacha.flagR is set off the checked channel, and two otherwise.
     */
    private val tittles by lazy {
        if (ChannelUtil.isBaiduChannel()) arrayOf("", "")
        else {
            if (ConstantCacha.flagR)
                arrayOf("")
            else arrayOf("", "")
        }
    }
    val viewPager: ViewPager
        get() = vpMomentPages


    /**
     * Held as a field so the start/stop/visibility methods reach the same instance that pageList
     * puts at position 1.
     */
    private var videoFragment: MomentVideoFragment = MomentVideoFragment()
    /**
     * With flagR set there is a single list page; otherwise the list page comes first and the
     * video page second.
     */
    private val pageList: List<BaseFragment<out BaseViewModel>> by lazy {
        if (ConstantCacha.flagR) listOf(MomentListFragment.newInstance(""))
        else listOf(MomentListFragment.newInstance(""), videoFragment)
    }
    private val imC2cExtraMsgLister = object : IMC2cExtraMsgLister {
        override fun onC2cExtraMsg(imMessage: IMMessage<BaseIMMElem>) {
            // The safe call matters because the message can arrive while no view exists; the dot
            // is left hidden on the checked channel.
            if (imMessage.baseIMMessageBean.userAction == 70 && !ChannelUtil.isBaiduChannel()) {
                followNewDot?.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Filled as the navigator asks for title views, so recolouring reaches only views created so
     * far; entries are never removed.
     */
    private val tabViews: ArrayList<ScaleTransitionPagerTitleView> = ArrayList()
    private val commonNavigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tittles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = ScaleTransitionPagerTitleView(context).apply {
                text = tittles[index]
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                setTextColor(this@MomentFragment.resources.getColor(R.color.main_black))
                val padding = ViewUtil.dp2px(2f)
                setPadding(
                    padding, 0,
                    padding, 0
                )
                normalColor = this@MomentFragment.resources.getColor(R.color.main_black)
                selectedColor = this@MomentFragment.resources.getColor(R.color.main_black)
            }
            tabViews.add(simplePagerTitleView)
            // The tab index is used directly as the pager position.
            simplePagerTitleView.setOnClickListener { vpMomentPages.currentItem = index }

            return simplePagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            return QiliaoIndicator(context)
        }

    }

    override fun observeLiveData() {
        // The value is a view-model tab index. In dark mode it is shifted back by one on the
        // checked channel (value 2 gives tab 1) before matching. In light mode both colours are
        // main_black, so the selected tab looks the same as the others.
        mDynamicPageVm?.changeIndicationColorLiveData?.observe(this, Observer {
            tabViews.forEachIndexed { index, scaleTransitionPagerTitleView ->
                if (DarkModeManager.isDarkMode()) {
                    scaleTransitionPagerTitleView.normalColor = resources.getColor(R.color.color_15_text)
                    scaleTransitionPagerTitleView.selectedColor = resources.getColor(R.color.color_16_text)
                    scaleTransitionPagerTitleView.setTextColor(scaleTransitionPagerTitleView.normalColor)
                    val currentIndex: Int? =
                        if (ChannelUtil.isBaiduChannel()) it - 1
                        else it
                    currentIndex?.let {
                        if (index == currentIndex) {
                            scaleTransitionPagerTitleView.setTextColor(scaleTransitionPagerTitleView.selectedColor)
                        }
                    }
                } else {
                    scaleTransitionPagerTitleView.normalColor = resources.getColor(R.color.main_black)
                    scaleTransitionPagerTitleView.selectedColor = resources.getColor(R.color.main_black)
                    scaleTransitionPagerTitleView.setTextColor(scaleTransitionPagerTitleView.normalColor)
                    it?.let {
                        if (index == it) {
                            scaleTransitionPagerTitleView.setTextColor(scaleTransitionPagerTitleView.selectedColor)
                        }
                    }
                }

            }
        })
    }

    /**
     * Writes the pager position in view-model form (plus one on the checked channel), which fires
     * the observer above and recolours the tabs.
     */
    fun updateCurrentPage() {
        mDynamicPageVm?.changeIndicationColorLiveData?.value =
            if (ChannelUtil.isBaiduChannel()) viewPager.currentItem + 1
            else viewPager.currentItem
    }

    override fun requestLayoutId(): Int {
        return R.layout.moment_fragment
    }

    override fun initData(argments: Bundle?) {
        // Paired with the unregister in onDestroy, so the listener spans the fragment's lifetime
        // rather than its view's.
        IMMiddleInterface.registerExtraMsgLister(imC2cExtraMsgLister)
    }

    override fun onDestroy() {
        super.onDestroy()
        IMMiddleInterface.unRegisterExtraMsgLister(imC2cExtraMsgLister)
    }

    fun startVideoIfSelected() {
        // The isAdded check skips the call before the child fragment is attached; position 1 holds
        // the video page only when pageList has two entries.
        if (videoFragment.isAdded && viewPager.currentItem == 1) {
            videoFragment.onSelectsStartPlay()
        }
    }

    fun stopVideoIfSelected() {
        if (videoFragment.isAdded && viewPager.currentItem == 1) {
            videoFragment.pauseVideo()
        }
    }

    override fun initView(rootView: View) {
        // The limit equals the page count, so no page is torn down while swiping.
        vpMomentPages.setOffscreenPageLimit(pageList.size)
        vpMomentPages.adapter = LazyFragmentAdapter(pageList, supportFM)
        val commonNavigator = CommonNavigator(context).apply {
            scrollPivotX = 0.7f
            adapter = commonNavigatorAdapter
        }
        miMomentTabs.navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the tab strip, so the indicator
        // tracks swipes.
        ViewPagerHelper.bind(miMomentTabs, vpMomentPages)
        vpMomentPages.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Opening the first page clears the dot set by the IM listener.
                if (position == 0) {
                    followNewDot.visibility = View.GONE
                }
                // Index 2 only arises through the shift: position 1 on the checked channel gives
                // 2, which shows ivMask and sends onRefresh(true). Other indexes hide the mask and
                // send false. With no listener assigned, the mask is left as it is.
                val index = if (ChannelUtil.isBaiduChannel()) position + 1 else position
                mDynamicPageVm?.selectTab(index)
                refreshListener?.let {
                    if (index == 2) {
                        ivMask.visibility = View.VISIBLE
                        it.onRefresh(true)
                    } else {
                        ivMask.visibility = View.GONE
                        it.onRefresh(false)
                    }
                }
            }
        })
        ivPublish.setOnClickListener {
           val postcard = ARouter.getInstance().build("/Moment/PublishUpdataActivity")
            PRouter.navigation(context, postcard)
        }


        // The starting page is the first with flagR set, and the second otherwise.
        if (ConstantCacha.flagR) {
            vpMomentPages.currentItem = 0
        } else {
            vpMomentPages.currentItem = 1
        }
    }

    /**
     * Sizes the status spacer to the system status bar height, only on KitKat and later.
     */
    private fun adjustStatusBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val layoutParams = view_moment_status.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = StatusBarUtil.getStatusBarHeight(activity)
            view_moment_status.layoutParams = layoutParams
        }

    }

    interface RefreshListener {
        fun onRefresh(refreshing: Boolean)
    }

    var refreshListener: RefreshListener? = null
    /**
     * Replaces any earlier listener, since only one is held.
     */
    fun assignRefreshListener(refreshListener: RefreshListener) {
        this.refreshListener = refreshListener
    }

    /**
     * When hidden, the video fragment gets the same hint and the pager returns to its starting
     * page. The null check skips the reset before the view exists, and super runs after these
     * steps.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (!isVisibleToUser) {
            videoFragment.setUserVisibleHint(isVisibleToUser)
            vpMomentPages?.let {
                if (ConstantCacha.flagR) {
                    viewPager.currentItem = 0
                } else {
                    viewPager.currentItem = 1
                }
            }
        } else {
           onUserVisible()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    fun onUserVisible() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

}
