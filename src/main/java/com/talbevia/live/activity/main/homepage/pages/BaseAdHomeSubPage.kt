/*
 * Shows a pull-to-refresh live list and splices feed ads into it, with subclasses supplying the ad
 * key, slot spacing, width ratio and adapter. initData creates the adapter, and initView then
 * wraps it in a SmartRefreshHelper whose callback asks the view model for this page type's list.
 * Each list result reaches observeLiveData, which hands it to the helper as MultipleAdBean items
 * and then starts a fresh ad load, so ads are inserted into rows already on screen. The companion
 * flag pendingScrollToTop is shared by every instance and is cleared by the next list result. Item
 * clicks and view-model events lead to room navigation or dialogs.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.event.MessageEvent
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.quararen.readerAds.news_feed.NewsFeedHelper
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.MultipleAdBean
import com.galmeto.base.bean.getDataFromMultiple
import com.galmeto.base.bean.toListFromMultipleList
import com.galmeto.base.bean.toMultipleAdList
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.base.widget.TopSmoothScroller
import kotlinx.android.synthetic.main.layout_refresh_recyclerview.*
import org.greenrobot.eventbus.EventBus

/**
 * 带广告功能的基页面
 * 统一管理广告加载逻辑、RefreshListener 滚动监听等
 */
abstract class BaseAdHomeSubPage<VM : HomeSubPageViewModel> : BaseSubPage<VM>() {

    /**
     * The listener is told whether the first attached row is past position 0, but only after
     * scrolling goes idle or starts settling.
     */
    interface RefreshListener {
        fun onScrollPositionChanged(notAtTop: Boolean)
    }

    private lateinit var adapter: BaseQuickAdapter<MultipleAdBean<LiveModel>, BaseViewHolder>
    private lateinit var smartRefreshHelper: SmartRefreshHelper<MultipleAdBean<LiveModel>>
    var refreshListener: RefreshListener? = null

    /**
     * This is fixed at 1. Subclasses choose the ad mode by overriding displayType.
     */
    private val defaultDisplayType: Int = 1
    /**
     * In modes other than 1, this flag is set once the first ad has been handled, so each load
     * inserts at most one ad; resetAdState clears it.
     */
    private var newsAdLoaded = false
    /**
     * Counts the ads that arrive in modes other than 1; onPositionChanged receives the count
     * before it is raised, so the second ad passes 1 and the first passes nothing.
     */
    private var adPosition = 0
    /**
     * Stays true until the first list or error result; while it is true, lazyFetcher posts no
     * START_REFRESH_LIVE and the observer skips the scroll to top.
     */
    private var firstLoad = true

    /**
     * Lazy, so requireContext only runs on the first ad load, once the fragment is attached; that
     * single helper serves every later load.
     */
    private val newsFeedHelper by lazy {
        NewsFeedHelper(
            requireContext(), lifecycle, adKey, true, null
        )
    }

    /** 广告视图存储 */
    var adViews: ArrayList<View> = arrayListOf()

    /** 子类提供广告 key */
    abstract val adKey: String
    /** 广告开始插入的 item 数量 */
    abstract val adStartCount: Int
    /** 广告间隔 */
    abstract val adInterval: Int
    /** 广告宽度比例 */
    abstract val itemWidthRatio: Float

    open val displayType: Int
        get() = defaultDisplayType

    /**
     * Runs at the start of each ad load so a new load can insert again; ad rows already in the
     * adapter are left in place.
     */
    fun resetAdState() {
        adPosition = 0
        newsAdLoaded = false
        adViews.clear()
    }

    fun loadNewsAd() {
        resetAdState()
        // Width in dp is the screen width divided by itemWidthRatio, minus 20; for example, 360 dp
        // with a ratio of 2 gives 160. The height is passed as 0.
        val widthDp = ViewUtil.px2dp(ScreenUtil.getScreenWidth()) / itemWidthRatio - 20
        newsFeedHelper.loadAdList(
            arrayOf(widthDp, 0.0f),
            requireActivity(),
            { adView ->
                if (adView != null) {
                    // In mode 1, every ad that arrives is inserted at the first free slot. In the
                    // other mode, only the first ad is inserted, and later ones are kept in adViews.
                    if (displayType == 1) {
                        // With fewer than adStartCount rows the ad is not inserted. Because idx
                        // stays below size, a list of exactly adStartCount rows gets no ad either.
                        if (adapter.data.size >= adStartCount) {
                            val size = adapter.data.size
                            for (idx in 0 until size) {
                                // Slots start at adStartCount, and adInterval must not be 0.
                                // Example: adStartCount 3 and adInterval 4 give slots 3, 7, 11.
                                if (idx >= adStartCount && (idx - adStartCount) % adInterval == 0) {
                                    // AD marks an ad entry. Skipping it avoids stacking a
                                    // second ad on a slot that already holds one.
                                    if (adapter.data[idx].type != MultipleAdBean.AD) {
                                        // addData shifts the following rows down, and break limits
                                        // each arrival to one insertion. With slots 3 and 7, the
                                        // first ad lands at 3, and the next finds AD there and
                                        // lands at 7.
                                        adapter.addData(idx, MultipleAdBean(MultipleAdBean.AD, adView))
                                        break
                                    }
                                }
                            }
                        }
                    } else {
                        // Every arriving ad is stored here, whether or not it gets inserted.
                        adViews.add(adView)
                        if (!newsAdLoaded) {
                            if (adapter.data.size >= adStartCount) {
                                val size = adapter.data.size
                                for (idx in 0 until size) {
                                    if (idx >= adStartCount && (idx - adStartCount) % adInterval == 0) {
                                        if (adapter.data[idx].type != MultipleAdBean.AD) {
                                            adapter.addData(idx, MultipleAdBean(MultipleAdBean.AD, adView))
                                            break
                                        }
                                    }
                                }
                            }
                            newsAdLoaded = true
                        }
                        if (adPosition != 0) {
                            onPositionChanged(adPosition)
                        }
                        adPosition++
                    }
                }
            },
            { adView ->
                if (displayType == 1) {
                    // Removal callback: only in mode 1, the first row holding that exact view
                    // reference is removed.
                    for (i in adapter.data.indices) {
                        if (adapter.data[i].adView == adView) {
                            adapter.remove(i)
                            break
                        }
                    }
                }
            },
            displayType
        )
    }

    /**
     * Hook for subclasses; it does nothing by default.
     */
    open fun onPositionChanged(position: Int) {}

    fun loadAdIfNeeded() {
        // Ads load only when ConstantCacha.flagAA is set and adKey has non-blank text.
        if (ConstantCacha.flagAA && adKey.isNotBlank()) {
            loadNewsAd()
        }
    }

    override fun lazyFetcher(argments: Bundle?) {
        if (!firstLoad) {
            EventBus.getDefault().post(MessageEvent("START_REFRESH_LIVE"))
        }
        // smartRefreshHelper is lateinit, so initView must have run before this is called.
        smartRefreshHelper.refresh()
    }

    override fun initData(argments: Bundle?) {
        // Created here because initView hands it to SmartRefreshHelper, so initData has to run
        // first.
        adapter = createAdapter()
        adapter.setEnableLoadMore(false)
    }

    override fun observeLiveData() {
        viewModel.anchorLiveData.observe(this) { list ->
            if (::smartRefreshHelper.isInitialized) {
                if (!firstLoad && pendingScrollToTop) {
                    TopSmoothScroller.get().setTargetPosition(0)
                    recycler_view.layoutManager!!
                        .startSmoothScroll(TopSmoothScroller.get())
                }
                smartRefreshHelper.onFetchDataFinish(list.toMultipleAdList())
            }
            // Cleared even when the helper is missing, so a pending scroll request is dropped in
            // that case.
            pendingScrollToTop = false
            firstLoad = false
            LoadingDialog.getInstance().cancelLoadingDialog()
            EventBus.getDefault().post(MessageEvent("stopRotation"))
            // Runs after the list has been delivered, so ad slot indices count the new rows.
            loadAdIfNeeded()
        }

        // Errors reset firstLoad and hide the loading dialog but start no ad load.
        viewModel.anchorErrorLiveData.observe(this) {
            if (::smartRefreshHelper.isInitialized) {
                smartRefreshHelper.onFetchDataError()
            }
            firstLoad = false
            LoadingDialog.getInstance().cancelLoadingDialog()
        }

        viewModel.entenModelLiveData.observe(this) {
            it?.let(::gotoRoom)
        }

        viewModel.blackDialogLiveData.observe(this) {
            showProhibitedDialog()
        }

        viewModel.showSecretDialogLiveModel.observe(this) {
            it?.let(::showSecretDialog)
        }
    }

    open fun gotoRoom(model: HomeSubPageViewModel.EnterRoomWrap) {
        // Unwraps the adapter rows back into LiveModel items.
        val itemData = ArrayList((adapter.data.toListFromMultipleList()))
        val anchorList = ArrayList<LiveModel>()
        // On the "gz" page only rooms whose online_live is "1" go into ROOM_LIST; every other page
        // passes all rows.
        if (getPageType() == "gz") {
            val list = adapter.data.toListFromMultipleList().toMutableList()
            list.forEach {
                if (it.online_live == "1") anchorList.add(it)
            }
        } else {
            anchorList.addAll(itemData)
        }
        val postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", model.liveModel)
            .withSerializable("entenModel", model.entenModel)
            .withSerializable("fromType", getPageType())
            .withSerializable("ROOM_LIST", anchorList)
        // A failed navigation is only logged.
        PRouter.navigation(context, postcard, object : PRouterCallBack {
            override fun onFail(type: PRouterCallBack.TYPE, s: String) {
                LogUtil.e(s)
            }

            override fun onSuccess() {}
        })
    }

    override fun initView(rootView: View) {
        smartRefreshHelper = SmartRefreshHelper(adapter, recycler_view, refresh_layout, emptyView,
            0, 0, false) { viewModel.loadLiveList(getPageType()) }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].getDataFromMultiple()?.let { viewModel.enterLiveRoom(it) }
        }
        recycler_view.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // getChildAt(0) is the first attached child; with no children nothing is
                    // reported.
                    val itemView = recyclerView.layoutManager!!.getChildAt(0)
                    if (itemView != null) {
                        val position = recyclerView.layoutManager!!.getPosition(itemView)
                        refreshListener?.onScrollPositionChanged(position != 0)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
        })
        lifecycle.addObserver(tranceAddiction)
        // The uid is turned into text with Kotlin's nullable toString, so a missing login gives
        // "null".
        tranceAddiction.setTranceData(
            UserInfoManager.loginModel?.uid.toString(), supportFM
        )
    }

    /**
     * Plain setter for refreshListener.
     */
    fun setRefreshListenerSafe(refreshListener: RefreshListener) {
        this.refreshListener = refreshListener
    }

    protected fun showProhibitedDialog() {
        CommonTipDialog.TipBuild()
            .setTittle(requireActivity().getString(R.string.dailog_prohibit_goin))
            .setContent(requireActivity().getString(R.string.dialog_content_prohibit_goin))
            .isNeedCancelBtn(false).build().show(supportFM)
    }

    protected fun showSecretDialog(data: LiveModel) {
        // When supportFM is null, no dialog is shown.
        supportFM?.run {
            SecretDialog().apply {
                setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<Any> {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        // Only a String result leads to a secret entry, which goes through the
                        // view model with that value.
                        if (any is String) {
                            this@BaseAdHomeSubPage.viewModel.enterLiveRoomWithSecret(data, any)
                        }
                    }
                })
            }.show(this)
        }
    }

    abstract fun setSource(source: String)

    override fun refreshData() {
        // Goes through lazyFetcher, so a manual refresh after the first load also posts
        // START_REFRESH_LIVE.
        lazyFetcher(null)
    }

    abstract fun createAdapter(): BaseQuickAdapter<MultipleAdBean<LiveModel>, BaseViewHolder>

    protected fun noOp() {}

    /**
     * Supplies the layout holding recycler_view and refresh_layout, which initView uses.
     */
    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_recyclerview
    }

    abstract override fun getPageType(): String

    companion object {
        /** 下次数据返回时是否滚动到顶部 */
        var pendingScrollToTop = false
    }
}
