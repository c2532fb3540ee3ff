/*
 * Shows the live streams of followed hosts as a three-column grid with an ad banner, a
 * TranceAddictionView and a custom empty state, and reloads through the view model. Data flows
 * from loadFollowingLiveList on the view model into followPlayingLiveData or anchorErrorLiveData,
 * which observeLiveData routes to onListLoaded or onLoadError, and both hand the result to
 * followRefreshHelper. createAdapter must run before initView, because initView and the click
 * handler use the focusAdapter it assigns. Views are looked up through a per-fragment id cache,
 * which onDestroyView empties so a new view hierarchy is searched afresh.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.FocusonAdapter
import com.talbevia.live.event.EventCurrentFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.event.MessageEvent
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.ViewUtil
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.TranceAddictionView
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

class FocusonFragment : BaseAdPageFragment<HomeSubPageViewModel>() {

    override fun getAdPlacement(): String {
        return adBannerCode
    }

    private val adBannerCode = EnvironmentConfig.AD_BANNER_FRIEND_FOCUS

    private var firstLoad = true
    /**
     * Returns the adapter and also keeps it in focusAdapter, the only place that lateinit field is
     * set.
     */
    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> = FocusonAdapter().apply {
        focusAdapter = this
    }

    private lateinit var focusAdapter: BaseQuickAdapter<LiveModel, BaseViewHolder>

    private lateinit var followRefreshHelper: SmartRefreshHelper<LiveModel>

    /**
     * Together with the load started in initView and the refresh callback, this is one of three
     * places that request the followed-live list.
     */
    override fun lazyFetcher(savedInstanceState: Bundle?) {
        this.viewModel.loadFollowingLiveList()
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun initView(rootView: View) {

        initAdBanner()
        // The same view is both registered as a lifecycle observer and given data; with no login
        // model the uid string becomes the text "null".
        lifecycle.addObserver(findViewById<TranceAddictionView>(R.id.tranceAddiction))
        findViewById<TranceAddictionView>(R.id.tranceAddiction)
            .setTranceData("${UserInfoManager.getLoginModel()?.uid}", getSupportFM())

        focusAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }

        viewModel.loadFollowingLiveList()

        //初始化三列网格列表
        val manager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = focusAdapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(FoucusonItemDecoration())
        // The default empty content is removed so focus_empty becomes the empty view's only custom
        // layout; because a parent is passed to inflate, the returned layout is that empty view
        // itself, which is why the button is found through it.
        findViewById<CommonEmptyView>(R.id.emptyView).removeAllViews()
        findViewById<CommonEmptyView>(R.id.emptyView).setBackgroundTrans(true)
        val layout =LayoutInflater.from(context).inflate(R.layout.focus_empty,findViewById<CommonEmptyView>(R.id.emptyView))
        // followRefreshHelper must be assigned before onListLoaded or onLoadError runs, since both
        // use it.
        followRefreshHelper = SmartRefreshHelper(
            focusAdapter,
            findViewById<RecyclerView>(R.id.recycler_view),
            findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            findViewById<CommonEmptyView>(R.id.emptyView), 0, 0, false
        ) {
            // Runs when the helper asks for more data, such as on pull-to-refresh.
            viewModel.loadFollowingLiveList()
        }
        layout.findViewById<Button>(R.id.bt_focus_gotohot).setOnClickListener {
            onGotoHotClick(it)
        }
        //滑动监听
        findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            // On idle or settling, the first child held by the layout manager decides the report:
            // position 0 passes false, any other position passes true; nothing is reported when
            // there are no children or no refreshListener.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE, RecyclerView.SCROLL_STATE_SETTLING -> {
                        // 获取第一个可见项的 view
                        val firstVisibleItemView = recyclerView.layoutManager?.getChildAt(0)
                        firstVisibleItemView?.let { itemView ->
                            // 获取第一个可见项的 position
                            val position = recyclerView.layoutManager?.getPosition(itemView)
                            refreshListener?.onScrollPositionChanged(position != 0)
                        }
                    }
                }
            }

        })
    }


    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads the adapter's current data, so position must still be in range when the click
        // arrives.
        val liveModel = focusAdapter.data[position]
        //关注里面的数据-点击直接进入直播间
        if (liveModel.topage.equals("0")) {
            if (ConstantCacha.canShowFirstCharge && !ConstantCacha.isRecharge) {
                // Only the first two grid items trigger the first-charge dialog, and only for
                // non-manager users while first charge may be shown and the user has not
                // recharged; the dialog then replaces entering the room.
                if (!UserInfoManager.getUserInfo()!!.isManager && (position == 0 || position == 1)) {
                    var dialog = FirstChargeDialog()
                    dialog.show(getSupportFM()!!)
                    return
                }
            }
            viewModel.enterLiveRoom(liveModel)
        } else {
            PRouter.navigation(
                context, ARouter.getInstance()
                    .build("/userCenter/userHome")
                    .withInt("uid", liveModel.host.uid.toInt())
            )
        }
    }

    private fun onGotoHotClick(view: View) {
        // Only effect of the empty-state button: posts EventCurrentFragment(1) on the default
        // EventBus.
        EventBus.getDefault().post(EventCurrentFragment(1))
    }

    override fun observeLiveData() {
        super.observeLiveData()

        viewModel.followPlayingLiveData.observe(this, Observer(::onListLoaded))

        viewModel.anchorErrorLiveData.observe(this, Observer(::onLoadError))
    }


    class FoucusonItemDecoration :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val index = layoutParams.viewLayoutPosition
            // Column is derived from adapter position in the three-column grid, e.g. index 5 gives
            // column 2.
            val column = index % 3

            val margin = ViewUtil.dp2px(8f)
            val marginTop = ViewUtil.dp2px(7f)
            val marginBottom = ViewUtil.dp2px(8f)

            // 每列左右各留一半水平间距
            when (column) {
                0 -> {
                    // Each cell gets half the 8dp spacing on both sides, so two neighbouring cells
                    // are 8dp apart and the grid edges get 4dp; all three column branches set the
                    // same offsets.
                    outRect.set(margin / 2, marginTop, margin / 2, marginBottom)
                }
                1 -> {
                    outRect.set(margin / 2, marginTop, margin / 2, marginBottom)
                }
                else -> {
                    outRect.set(margin / 2, marginTop, margin / 2, marginBottom)
                }
            }
        }
    }


    private fun onListLoaded(list: List<LiveModel>?) {
        followRefreshHelper.onFetchDataFinish(list)
        LogUtil.log("关注1-->"+list?.size)
        // The loading dialog is cancelled only on the first result, whether that is a list or an
        // error.
        if (firstLoad) {
            firstLoad = false
            LoadingDialog.getInstance().cancelLoadingDialog()
        }
        // A pending scroll-to-top is served once a list arrives and then cleared, so later loads
        // do not scroll again.
        if (isScrollToTopPending()) {
            findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            setScrollToTopPending(false)
        }
        // Sent after both success and error.
        EventBus.getDefault().post(MessageEvent("stopRotation"))
    }

    private fun onLoadError(unit: Unit) {
        followRefreshHelper.onFetchDataError()
        LogUtil.log("关注2")
        if (firstLoad) {
            firstLoad = false
            LoadingDialog.getInstance().cancelLoadingDialog()
        }
        EventBus.getDefault().post(MessageEvent("stopRotation"))
    }

    var pageViewCache = mutableMapOf<Int, View>()
    @Suppress("UNCHECKED_CAST")
    override fun <V : View> findViewById(id: Int): V {
        // Only found views are cached, so an id looked up before the view exists is searched again
        // on the next call.
        var view = pageViewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id)
            if (view != null) {
                pageViewCache[id] = view
            }
        }
        return view as V
    }

    override fun onValueChanged(data: String) {
    }

    override fun getPageType(): String {
        return "gz"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here keeps the next view hierarchy from being served views of the
        // destroyed one.
        clearViewCache()
    }

    override fun clearViewCache() {
        pageViewCache.clear() // 清理视图缓存
    }

}
