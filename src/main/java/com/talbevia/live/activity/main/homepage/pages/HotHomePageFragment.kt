/*
 * Runs the hot tab of the home page: a staggered grid whose header holds a banner, a switch view,
 * two anchor grids (top and bottom) and a horizontal strip, each filled by view-model LiveData
 * observers. lazyFetcher and EventBus "refresh" messages start loads, and observers push results
 * into adapters or hide empty sections. A tap on any list sets clickSource and calls
 * viewModel.enterLiveRoom. gotoRoom then builds the room list from the adapters that clickSource
 * picks and navigates there. Recharge flags in ConstantCacha decide whether the first two top
 * items open a first-charge dialog instead of a room.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.BannerHolderCreator
import com.talbevia.live.activity.main.homepage.adapter.HotAnchorAdapter
import com.talbevia.live.activity.main.homepage.adapter.NewrecomAdapter
import com.talbevia.live.widght.MaxRecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.AvatarLiveList
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.event.MessageEvent
import com.ibanner.Banner
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.MultipleAdBean
import com.galmeto.base.bean.getDataFromMultiple
import com.galmeto.base.bean.toListFromMultipleList
import com.galmeto.base.bean.toMultipleAdList
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.TranceChargeDialog
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.RandomMemu
import com.galmeto.base.widget.LoadingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 热门首页子页面
 */
class HotHomePageFragment : BaseAdHomeSubPage<HomeSubPageViewModel>(), TranceChargeDialog.ChargeCallback {

    /**
     * Main grid adapter, assigned only in createAdapter; initView, the click handlers and gotoRoom
     * all use this same instance.
     */
    private lateinit var adapter: HotAnchorAdapter

    //轻松一刻
    private lateinit var newrecomAdapter: BaseQuickAdapter<LiveModel, BaseViewHolder>

    /**
     * Created in initView; the recharge observer dismisses it once recharge status arrives, if it
     * is showing.
     */
    private lateinit var firstChargeDialog: FirstChargeDialog
    /**
     * Created in setViewData; showChargeDialog needs it to exist first.
     */
    lateinit var tranceChargeDialog: TranceChargeDialog //充值弹窗

    // 视图引用
    private var switchView: View? = null
    /**
     * Header views found in initView; they are nullable, so observers that reach them through ?.
     * do nothing while they are unset.
     */
    private var bannerView: Banner? = null
    private var recyclerTop: MaxRecyclerView? = null
    private var recyclerBottom: MaxRecyclerView? = null
    private var newrecomRecycler: MaxRecyclerView? = null
    private var newrecomLayout: ConstraintLayout? = null

    // 上下列表适配器
    private lateinit var adapterTop: HotAnchorAdapter
    /**
     * Top and bottom grids use playback types 0 and 1, and the main grid uses 2.
     */
    private lateinit var adapterBottom: HotAnchorAdapter

    /**
     * 点击来源：0-热门主体或上下, 1-轻松一刻
     */
    private var clickSource = 0

    /**
     * setSource replaces this key at runtime.
     */
    override var adKey: String = EnvironmentConfig.AD_MESSAGE_FRIEND_HOT

    override val adStartCount: Int = 2

    override val adInterval = 11

    override val itemWidthRatio: Float = 1.0f

    val rowCount: Int = 3

    /**
     * "rm" is also the fromType that gotoRoom sends for taps from the main, top or bottom lists.
     */
    override fun getPageType(): String = "rm"

    override fun setSource(source: String) {
        adKey = source
    }

    /**
     * At position 1 it inserts adViews[1] as an ad row at index 4 of the top list. It does so only
     * when the list has 4 or more items, so the index is never past the end: with 4 items the ad
     * is appended, and with 10 it becomes the fifth row. Each call at position 1 inserts another
     * ad, and the next topLiveData update replaces the list, ads included.
     */
    override fun onPositionChanged(position: Int) {
        super.onPositionChanged(position)
        if(position == 1){
            if(adapterTop.data.size >= 4){
                adapterTop.addData(4,MultipleAdBean<LiveModel>(
                    MultipleAdBean.AD, adViews[1]
                ))
            }
        }
    }

    /**
     * The adapter is kept in a field so later code refers to the same object the base page was
     * given.
     */
    override fun createAdapter(): BaseQuickAdapter<MultipleAdBean<LiveModel>, BaseViewHolder> {
        adapter = HotAnchorAdapter()
        return adapter
    }


    override fun observeLiveData() {
        super.observeLiveData()
        // A null list is ignored, and an empty list hides the banner instead of showing a blank
        // one.
        viewModel.bannerLiveData.observe(this) { data ->
            data?.let {
                if (it.isEmpty()) {
                    bannerView?.visibility = View.GONE
                } else {
                    bannerView?.visibility = View.VISIBLE
                    bannerView?.update(it)
                }
            }
        }
        viewModel.shopSwitchLiveData.observe(this) {
            it?.let { switch ->
                switchView?.visibility = if (switch.isSwitchs) View.VISIBLE else View.GONE
            }
        }
        // Top and bottom lists are wrapped as MultipleAdBean so they share the ad-capable
        // HotAnchorAdapter.
        viewModel.topLiveData.observe(this) { list ->
            adapterTop.setNewData(list.toMultipleAdList())
        }
        viewModel.bottomLiveData.observe(this) { list ->
            adapterBottom.setNewData(list.toMultipleAdList())
        }
        viewModel.newrecomLiveData.observe(this) { list ->
            list?.let {
                if (it.isEmpty()) {
                    newrecomLayout?.visibility = View.GONE
                } else {
                    newrecomLayout?.visibility = View.VISIBLE
                    newrecomAdapter.setNewData(it)
                }
            }
        }
        // Stores the recharge flag globally, closes the first-charge dialog and rebinds the top
        // grid, whose first two items are gated by that flag in onTopItemClick.
        viewModel.isRechargeLiveData.observe(this) { t ->
            t?.let {
                ConstantCacha.isRecharge = it.isRecharge
                if (firstChargeDialog.isAdded) {
                    firstChargeDialog.dismiss()
                }
                adapterTop.notifyDataSetChanged()
            }
        }

        // Transition mode turns on only when is_transition is "1" and the list is non-empty. It
        // then caches the list, calls finishControlTransition("0") and turns off both first-charge
        // and general dialogs. Any other reply only clears isTransition.
        viewModel.controlTransitionAnchorList.observe(this, Observer { avatarLiveList: AvatarLiveList ->
            if (avatarLiveList.is_transition == "1" && avatarLiveList.list.size > 0) {
                ConstantCacha.isTransition = true
                ConstantCacha.liveModelList = avatarLiveList.list
                viewModel.finishControlTransition("0")
                ConstantCacha.canShowFirstCharge = false
                ConstantCacha.canShowDialog = false
            } else {
                ConstantCacha.isTransition = false
            }
        })
    }

    /**
     * Also the body of refreshData, which passes null. This fragment receives its own
     * START_REFRESH_LIVE post in onEvent but ignores it, since only "refresh" triggers a reload.
     */
    override fun lazyFetcher(savedInstanceState: Bundle?) {
        viewModel.loadShopSwitch()
        viewModel.loadMainBanners()
        EventBus.getDefault().post(MessageEvent("START_REFRESH_LIVE"))
    }

    /**
     * Receives every MessageEvent posted on the default bus; only the exact text "refresh" reloads
     * banners.
     */
    @Subscribe
    public fun onEvent(messageEvent: MessageEvent) {
        LogUtil.debug("收到刷新消息1")
        if (messageEvent.message.equals("refresh")) {
            LogUtil.debug("收到刷新消息2")
            viewModel.loadMainBanners()
        }
    }

    /**
     * The isAdded check keeps the dialog from being shown twice, and the callback is attached
     * after show.
     */
    fun showChargeDialog() {
        if (!tranceChargeDialog.isAdded) {
            tranceChargeDialog.show(supportFM)
            tranceChargeDialog.setCallback(this)
        }
    }

    /**
     * Registration here and removal in onDestroy tie the subscription to the fragment, not to its
     * view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registEventBus(this)
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        super.onDestroy()
    }

    override fun onValueChanged(value: String) {

    }

    /**
     * The transition anchor list is requested only when ConstantCacha.isControlTransition is set.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        tranceChargeDialog = TranceChargeDialog()

        if (ConstantCacha.isControlTransition) {
            viewModel.requestControlTransitionAnchorList()
        }
    }
    /**
     * Only the top and bottom adapters are driven here; the main adapter follows the view
     * lifecycle alone.
     */
    fun resumeAdapters() {
        adapterBottom.resume()
        adapterTop.resume()
    }

    fun pauseAdapters() {
        adapterBottom.pause()
        adapterTop.pause()
    }

    /**
     * Builds the header and the three grids, then adds the header to the main adapter before
     * binding it. The loading dialog shown here is not dismissed in this class.
     */
    override fun initView(view: View) {
        super.initView(view)
        firstChargeDialog = FirstChargeDialog()

        LoadingDialog.getInstance().showLoadingDialog(activity, "")
        val staggeredLayoutManager = StaggeredGridLayoutManager(RandomMemu.getHotSpan(), OrientationHelper.VERTICAL)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = staggeredLayoutManager

        // The recycler is passed as parent only for layout params; attachToRoot is false because
        // addHeaderView inserts the header itself.
        val header = LayoutInflater.from(context)
            .inflate(R.layout.layout_hot_page_header, findViewById<ViewGroup>(R.id.recycler_view), false)
        bannerView = header.findViewById(R.id.bannerView)
        bannerView?.let {
            // Moves the banner indicator to 2dp above the bottom edge.
            val lp = it.getIndicatorLayoutParams()
            lp.bottomMargin = ViewUtil.dp2px(2f)
            it.setIndicatorLayoutParams(lp)
        }

        newrecomLayout = header.findViewById<ConstraintLayout>(R.id.newrecomlayout)
        recyclerTop = header.findViewById(R.id.recyclertop)
        // Top and bottom grids each ask RandomMemu.getHotSpan() for their span count separately
        // from the main grid.
        val recyclerTopLayoutManager = StaggeredGridLayoutManager(RandomMemu.getHotSpan(), OrientationHelper.VERTICAL)
        recyclerTop?.layoutManager = recyclerTopLayoutManager
        recyclerTop?.addItemDecoration(ReItemDecoration())
        adapterTop = HotAnchorAdapter()
        adapterTop.setPlaybackType(0)
        adapterTop.bindToRecyclerView(recyclerTop)
        recyclerBottom = header.findViewById(R.id.recyclerbottom)
        val recyclerBottomLayoutManager = StaggeredGridLayoutManager(RandomMemu.getHotSpan(), OrientationHelper.VERTICAL)
        recyclerBottom?.layoutManager = recyclerBottomLayoutManager
        recyclerBottom?.addItemDecoration(ReItemDecoration())
        adapterBottom = HotAnchorAdapter()
        adapterBottom.bindToRecyclerView(recyclerBottom)
        adapterBottom.setPlaybackType(1)

        newrecomRecycler = header.findViewById(R.id.recycler)
        // The new-recommendation strip scrolls horizontally, unlike the vertical grids.
        newrecomRecycler?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        newrecomRecycler?.addItemDecoration(NewRecomItemDecoration())
        newrecomAdapter = NewrecomAdapter()
        newrecomRecycler?.adapter = newrecomAdapter


        bannerView?.setHolderCreator(BannerHolderCreator())

        // The header must be added before binding so it becomes adapter position 0.
        adapter.addHeaderView(header)
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recycler_view))
        adapter.setPlaybackType(2)
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(GridItemDecoration())

        adapter.setOnItemClickListener { adapter, view, position ->
            onAnchorClick(adapter, view, position)
        }
        adapterTop.setOnItemClickListener { adapter, view, position ->
            onTopItemClick(adapter, view, position)
        }
        adapterBottom.setOnItemClickListener { adapter, view, position ->
            onBottomItemClick(adapter, view, position)
        }

        newrecomAdapter.setOnItemClickListener { adapter, view, position ->
            onNewrecomItemClick(adapter, view, position)
        }

        // The three anchor adapters follow the lifecycle of this view, so a recreated view's
        // adapters replace the old ones. resumeAdapters and pauseAdapters drive only the top and
        // bottom lists.
        viewLifecycleOwner.lifecycle.addObserver(adapterTop)
        viewLifecycleOwner.lifecycle.addObserver(adapterBottom)
        viewLifecycleOwner.lifecycle.addObserver(adapter)
        // Reports whether the first attached child is past position 0, which is the header.
        // Example: with the header at the top, position is 0 and false is sent; once it scrolls
        // off, a grid item comes first and true is sent.
        findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                LogUtil.debug("onScrolled--> dx$dx")
                val mLayoutManager = recyclerView.layoutManager
                val childAt = mLayoutManager!!.getChildAt(0)
                childAt?.let {
                    val position = recyclerView.layoutManager!!.getPosition(it)

                    // refreshListener may be null, in which case nothing is reported.
                    refreshListener?.onScrollPositionChanged(position != 0)
                }

            }
        })
    }

    /**
     * Data positions come from the adapter's own list, so the header is not counted in position.
     */
    private fun onAnchorClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = this.adapter.data[position]
        // clickSource must be set before enterLiveRoom, because gotoRoom reads it to build the
        // room list. An ad row has no room.
        clickSource = 0
        val liveModel = item.getDataFromMultiple() ?: return
        viewModel.enterLiveRoom(liveModel)
    }


    /**
     * The first-charge gate applies only while first charge may show, the user has not recharged
     * and is not a manager. Then positions 0 and 1 open the dialog and return without entering a
     * room, while position 2 onward enters normally. getUserInfo() is asserted non-null here.
     */
    private fun onTopItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapterTop.data[position]
        clickSource = 0
        if (ConstantCacha.canShowFirstCharge && !ConstantCacha.isRecharge && !UserInfoManager.getUserInfo()!!.isManager) {
            if (position == 0 || position == 1) {
                if (!firstChargeDialog.isAdded) {
                    firstChargeDialog.show(requireFragmentManager())
                }
                return
            }
        }
        // Asserted non-null, unlike onAnchorClick, which returns on a null item.
        val liveModel = item.getDataFromMultiple()!!
        viewModel.enterLiveRoom(liveModel)
    }

    private fun onBottomItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapterBottom.data[position]
        clickSource = 0
        val liveModel = item.getDataFromMultiple()!!

        viewModel.enterLiveRoom(liveModel)
    }

    /**
     * Source 1 makes gotoRoom use only this strip's items and send fromType "xr".
     */
    private fun onNewrecomItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = newrecomAdapter.data[position]
        clickSource = 1
        viewModel.enterLiveRoom(item)
    }

    /**
     * Recharge status is fetched only until the user is known to have recharged; the top grid is
     * rebound each time so its gated items redraw.
     */
    override fun onResume() {
        super.onResume()
        if (!ConstantCacha.isRecharge) {
            viewModel.loadRechargeStatus()
        }
        adapterTop.notifyDataSetChanged()
    }

    /**
     * Source 0 adds rooms in a fixed order: top, then bottom, then main. Source 1 uses only the
     * strip. entenModel is asserted non-null before navigation.
     */
    override fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        val rooms = ArrayList<LiveModel>()
        var fromType = "rm";
        if (clickSource == 0) {
            rooms.addAll(adapterTop.data.toListFromMultipleList())
            rooms.addAll(adapterBottom.data.toListFromMultipleList())
            rooms.addAll(adapter.data.toListFromMultipleList())
        } else if (clickSource == 1) {
            rooms.addAll(newrecomAdapter.data)
            fromType = "xr"
        }
        val postcard = ARouter.getInstance()
            .build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", data.liveModel)
            .withSerializable("entenModel", data.entenModel!!)
            .withSerializable("fromType",fromType)
            .withSerializable("ROOM_LIST", rooms)

        // An empty callback object is passed, so navigation results are not handled here.
        PRouter.navigation(context, postcard, object : PRouterCallBack {})
    }

    override fun hasCharge() {

    }

    override fun refreshData() {
        lazyFetcher(null)
    }

    /**
     * Clearing the cache after the view is destroyed keeps a recreated view from being served
     * views of the old one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * View 缓存
     */
    private val pageViewCache = mutableMapOf<Int, View>()
    @Suppress("UNCHECKED_CAST")
    override fun <V : View> findViewById(id: Int): V {
        // 先查缓存，有就直接返回
        var view = pageViewCache[id]
        if (view == null) {
            // 从当前 Fragment 的 rootView 里找
            view = getView()?.findViewById(id)
            // 找得到就缓存起来
            view?.let { pageViewCache[id] = it }
        }
        return view as V
    }

    override fun clearViewCache() {
        pageViewCache.clear()
    }
}
