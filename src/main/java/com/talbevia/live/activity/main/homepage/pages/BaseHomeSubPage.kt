/*
 * Base fragment for home list pages: it shows live rooms in a pull-to-refresh list and opens a
 * room when one is tapped. initData creates the subclass adapter, and initView wraps it in a
 * SmartRefreshHelper whose fetch callback loads this page type's list. Results return through the
 * view model's LiveData to the helper, the room router or a dialog. initialLoad and the shared
 * scroll-to-top flag decide whether a new list scrolls up.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.event.MessageEvent
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.TranceAddictionView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.base.widget.TopSmoothScroller
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

abstract class BaseHomeSubPage<T : HomeSubPageViewModel> : BaseSubPage<T>() {
    /**
     * Built in initView. The observers check isInitialized before using it, but lazyFetcher does
     * not, so lazyFetcher must not run before initView.
     */
    private lateinit var smartRefreshHelper: SmartRefreshHelper<LiveModel>
    private lateinit var adapter: BaseQuickAdapter<LiveModel, BaseViewHolder>
    /**
     * Stays true until the first list or error arrives. While it is true, lazyFetcher skips the
     * START_REFRESH_LIVE broadcast and a new list does not scroll to the top.
     */
    private var initialLoad = true
    var refreshListener: RefreshListener? = null

    companion object {
        /**
         * This is companion state, so one value is shared by every page built on this class. The
         * next list delivered to any of them consumes it.
         */
        private var scrollToTopPending = false
        
        fun setScrollToTopPending(pending: Boolean) {
            scrollToTopPending = pending
        }
        
        fun isScrollToTopPending() = scrollToTopPending

        /** The next loaded list returns to its top while [show] (a refresh the user asked for). */
        fun showLoading(show: Boolean) {
            scrollToTopPending = show
        }
    }

    override fun lazyFetcher(savedInstanceState: Bundle?) {
        //每次主播页刷新数据
        if (!initialLoad) {
            EventBus.getDefault().post(MessageEvent("START_REFRESH_LIVE"))
        }
        smartRefreshHelper.refresh()
    }

    override fun initData(argments: Bundle?) {
        // Must run before initView, which hands this adapter to SmartRefreshHelper; reading a
        // lateinit field earlier throws.
        adapter = createAdapter()
        adapter.setEnableLoadMore(false)
    }

    abstract fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder>

    override fun observeLiveData() {
        viewModel.anchorLiveData.observe(this) { list ->
            // 确保只在初始化后才处理数据
            if (this::smartRefreshHelper.isInitialized) {
                // 需要时平滑滚动到顶部
                if (!initialLoad && scrollToTopPending) {
                    TopSmoothScroller.get().targetPosition = 0
                    val layoutManager = findViewById<RecyclerView>(R.id.recycler_view).layoutManager!!
                    layoutManager.startSmoothScroll(TopSmoothScroller.get())
                }
                
                // 更新数据
                smartRefreshHelper.onFetchDataFinish(list)
            }
            
            // 重置状态
            scrollToTopPending = false
            // Both flags are reset even when the helper was not initialized and the list was
            // dropped, so a pending scroll is consumed either way.
            initialLoad = false
            
            // 取消加载对话框和旋转事件
            LoadingDialog.getInstance().cancelLoadingDialog()
            EventBus.getDefault().post(MessageEvent("stopRotation"))
        }

        // On error, initialLoad is cleared but scrollToTopPending is left set, so the next
        // successful list still scrolls to the top if a scroll was requested.
        viewModel.anchorErrorLiveData.observe(this) {
            if (this::smartRefreshHelper.isInitialized){
                smartRefreshHelper.onFetchDataError()
            }
            initialLoad = false
            LoadingDialog.getInstance().cancelLoadingDialog()
        }
        viewModel.entenModelLiveData.observe(this) {
            if (it != null) {
                gotoRoom(it)
            }
        }

        viewModel.blackDialogLiveData.observe(this) {
            showProhibitDialog()
        }

        viewModel.showSecretDialogLiveModel.observe(this) {
            if (it!=null){
                showSecretDialog(it)
            }
        }
    }

    open fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        val datas = ArrayList(adapter.data)
        val roomList = arrayListOf<LiveModel>()
        // On the "gz" page only items whose topage equals "0" are passed on, so topage values "0",
        // "1", "0" give two rooms. Other pages pass a copy of the whole adapter list.
        if (getPageType() == "gz") {
            adapter.data.forEach {
                if (it.topage.equals("0")) {
                    roomList.add(it)
                }
            }
        } else {
            roomList.addAll(datas)
        }
        val postcard = ARouter.getInstance()
            .build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", data.liveModel)
            .withSerializable("entenModel", data.entenModel)
            .withSerializable("fromType", getPageType())
            .withSerializable("ROOM_LIST", roomList)
        // The callback's onActivityResult is empty, so any result from the room is ignored.
        PRouter.navigation(context, postcard, object : PRouterCallBack {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            }
        })
    }

    override fun initView(rootView: View) {
        // The lambda is the helper's fetch callback and loads the list for this subclass's page
        // type.
        smartRefreshHelper = SmartRefreshHelper<LiveModel>(
                            adapter, findViewById<RecyclerView>(R.id.recycler_view),
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout),
                            findViewById<CommonEmptyView>(R.id.emptyView),
                            0, 0, false, {
                viewModel.loadLiveList(getPageType())
            }
        )

        // Takes the item from this fragment's adapter by position. This class calls gotoRoom only
        // from the entenModelLiveData observer, not directly here.
        adapter.setOnItemClickListener { adapter, view, position ->
            val model = this.adapter.data[position]
            viewModel.enterLiveRoom(model)

        }
        findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reports only when scrolling stops or settles, using the first child the layout
                // manager holds. If that child is at position 3, notAtTop is true; an empty list
                // reports nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    val layoutManager = recyclerView.layoutManager!!
                    val firstVisibleView = layoutManager.getChildAt(0)
                    if (firstVisibleView != null) {
                        val firstVisiblePosition = recyclerView.layoutManager!!.getPosition(firstVisibleView)
                        refreshListener?.onScrollPositionChanged(firstVisiblePosition != 0)
                    }
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }
        })
        // Registered as an observer of this fragment's lifecycle. With no login, the uid text
        // becomes the string "null".
        lifecycle.addObserver(findViewById<TranceAddictionView>(R.id.tranceAddiction))
        findViewById<TranceAddictionView>(R.id.tranceAddiction).setTranceData("${UserInfoManager.loginModel?.uid}",
            supportFM
        )

    }

    fun setRefreshListenerChecked(refreshListener: RefreshListener) {
        this.refreshListener = refreshListener
    }



    protected fun resetViewState() {
    }

    protected fun showProhibitDialog() {
        val dialog = CommonTipDialog.TipBuild()
                .setTittle(requireActivity().getString(R.string.dailog_prohibit_goin))
                .setContent(requireActivity().getString(R.string.dialog_content_prohibit_goin))
                .isNeedCancelBtn(false)
                .build()
        dialog.show(supportFM)
    }

    protected fun showSecretDialog(liveModel: LiveModel) {
        // Does nothing when supportFM is null. A positive click acts only on a String value, which
        // is sent with the captured liveModel to enterLiveRoomWithSecret.
        supportFM?.let {
            val secrekDialog = SecretDialog()
            secrekDialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    if (any is String){
                        viewModel.enterLiveRoomWithSecret(liveModel, any)
                    }
                }
            } as BasePNdialogFragment.BasePNdialogListener<Any>)
            secrekDialog.show(it)
        }
    }

    interface RefreshListener {
        fun onScrollPositionChanged(notAtTop: Boolean)
    }

    /**
     * The layout must contain recycler_view, refresh_layout, emptyView and tranceAddiction,
     * because findViewById's result is used as non-null for each of them.
     */
    override fun requestLayoutId(): Int = R.layout.layout_refresh_recyclerview
}
