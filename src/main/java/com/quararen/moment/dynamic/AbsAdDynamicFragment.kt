/*
 * Base fragment for a moments feed. It shows MomentModel items wrapped in MultipleAdBean in a
 * RecyclerView and drives paging through a SmartRefreshHelper supplied by the subclass and a
 * DynamicVm. initView builds the layout manager and the scroll listener, and observeLiveData
 * connects view-model results to private handlers. The lazily built adapter reads state that both
 * of those set, so it must not be touched before they run. Pages, deletions, follows and room
 * entry arrive as LiveData and update the list or navigate away. When scrolling stops, it hands
 * off to the autoplay tool and reports which authors are on screen.
 */
package com.quararen.moment.dynamic

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.LastIdModel
import com.example.basebean.bean.MomentModel
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.hapi.player.engine.EngineType
import com.hapi.player.video.list.LifeCircleListVideoPlayer
import com.hapi.player.video.list.ListEngineManager
import com.quararen.moment.dynamic.baidu.BaiduAdDynamicAdapter
import com.quararen.moment.dynamic.baidu.ReItemDecoration
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.galmeto.base.BaseAdAdapter
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MultipleAdBean
import com.galmeto.base.bean.getDataFromMultiple
import com.galmeto.base.bean.toMultipleAdList
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.widget.SimpleWebpView
import kotlin.math.abs

abstract class AbsAdDynamicFragment<T : DynamicVm> : BaseFragment<T>(){

    /**
     * Assigned in initView. The adapter's non-channel path casts it to LinearLayoutManager, so it
     * must exist before the adapter is first read.
     */
    protected var layoutManager: RecyclerView.LayoutManager? = null
    abstract var smartRefreshHelper:SmartRefreshHelper<MultipleAdBean<MomentModel>>
    private var giftAniHelper: OutGiftAniHelper? = null
    /**
     * Sum of absolute vertical scroll deltas since the last idle state. Scrolling down 400 px and
     * back up 400 px counts as 800.
     */
    var scrollDistance:Int = 0
    private lateinit var mEnterRoomVm: EnterRoomVm
    /**
     * Invoked from the load handlers only while smartRefreshHelper reports a refresh in progress.
     */
    var refreshCallback: (() -> Unit)? = null

    abstract val mRecyclerView: RecyclerView
    abstract val bigGiftContainer: ViewGroup
    fun getRecyclerView(): RecyclerView = mRecyclerView
    fun getRootContainer(): ViewGroup = bigGiftContainer
    /**
     * Maps view ids to views found in the current view hierarchy. It is emptied in onDestroyView
     * so views from a destroyed hierarchy are not returned.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Rebuilt by updateAuthIds as authid values, each followed by separator.
     */
    var authIds = ""
    val separator = ','
    /**
     * Read only when the adapter is first created. Changes made after that point do not reach the
     * adapter.
     */
    var type = ""

    /**
     * Built on first access and then fixed. When ChannelUtil.isBaiduChannel() is false, it needs
     * initView to have set layoutManager and giftAniHelper. The enter-room lambda uses
     * mEnterRoomVm, which observeLiveData sets, but only when that lambda is invoked.
     */
    protected val adapter: BaseAdAdapter<MomentModel, out BaseViewHolder>? by lazy {
        if (ChannelUtil.isBaiduChannel()){
            BaiduAdDynamicAdapter().apply {
                setOnItemClickListener { adapter, view, position ->
                    openDynamicDetail(adapter,position)
                }
            }
        }else{
            createMultipleAdapter(requireContext(), this, {
                mEnterRoomVm.startEnterRoom(it.uid.toInt())
            }, viewModel, layoutManager as LinearLayoutManager, childFragmentManager, giftAniHelper!!, false, type) {
                // The last lambda lets the adapter trigger a full list refresh.
                smartRefreshHelper.refresh()
            }
        }
    }

    open fun onDataBound(){}

    private fun createLayoutManager(): RecyclerView.LayoutManager {
        return if (ChannelUtil.isBaiduChannel()) {
            // Two-column vertical grid, paired with the ReItemDecoration added in initView.
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        } else {
            LinearLayoutManager(context)
        }
    }

    override fun initView(rootView: View) {
        // Shadows the rootView parameter: the gift animation layer uses the activity's content
        // view, not this fragment's root.
        val rootView = requireActivity().findViewById<View>(android.R.id.content)
        giftAniHelper = OutGiftAniHelper(rootView as ViewGroup)
        // Registered as a lifecycle observer, so the helper follows the fragment lifecycle.
        lifecycle.addObserver(giftAniHelper!!)
        layoutManager = createLayoutManager()
        if (ChannelUtil.isBaiduChannel()) {
            getRecyclerView().addItemDecoration(ReItemDecoration())
        }
        getRecyclerView().itemAnimator = null
        getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Created once per listener and fed scroll and idle events.
            var autoPlayTool = AutoPlayTool(60, 1)

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayTool.onScrollIdle(recyclerView)
                    // Report the visible authors only after scrolling more than a third of the list height
                    if (scrollDistance > getRecyclerView().height / 3 && layoutManager is LinearLayoutManager) {
                        // Only fully visible rows count. When none is fully visible, these return
                        // RecyclerView.NO_POSITION.
                        val first = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                        val last = (layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                        updateAuthIds(first, last)
                    }
                    // Reset on every idle state, even when nothing was reported, so each gesture
                    // is measured on its own.
                    scrollDistance = 0
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                autoPlayTool.onScrolling()
                scrollDistance += abs(dy)
            }
        })
    }


    /**
     * Walks positions first..last. For every item whose getItem returns a value, it appends that
     * item's authid and a separator, then passes the split list to the view model.
     */
    private fun updateAuthIds(first: Int?, last: Int?) {
        authIds = ""
        if (first != null && last != null) {
            for (i in first..last) {
                adapter?.getItem(i)?.let {
                    authIds = "$authIds${it.getDataFromMultiple<MomentModel>()?.authid}${separator}"
                }
            }
        }
        viewModel.reportVisibleAuthIds(authIds.split(separator))
    }

    override fun observeLiveData() {
        // Scoped to this fragment, and must be set before the adapter's enter-room lambda runs.
        mEnterRoomVm = ViewModelProviders.of(this).get(EnterRoomVm::class.java)
        mEnterRoomVm.setSupportFM(supportFM)
        mEnterRoomVm.entenModelLiveData.observe(this, Observer<EnterRoomVm.EnterRoomWrap?> {
            openLiveRoom(it)
        })
        viewModel.refreshResult().observe(this, Observer<LastIdModel?> {
            onListLoaded(it)
        })
        viewModel.loadMoreResult().observe(this, Observer<LastIdModel?> {
            onMoreLoaded(it)
        })
        viewModel.deleteResult().observe(this, Observer<MomentModel?> {
            removeMomentItem(it)
        })
        viewModel.followResult().observe(this, Observer {
            followAuthor(it)
        })
    }

    /**
     * Opens the video detail route when video_path is non-empty, otherwise the image route. The
     * Parcelable extra is the whole MultipleAdBean from the adapter, not the unwrapped moment.
     */
    private fun openDynamicDetail(adapter: BaseQuickAdapter<*, *>, i: Int) {
        val dynamicItem = (adapter.data[i] as MultipleAdBean<*>).data as MomentModel?
        val path = if (dynamicItem!!.video_path.isNotEmpty()) {
            "/Dynamic/DynamicVideo"
        } else {
            "/Dynamic/DynamicImg"
        }
        val postCard = ARouter.getInstance().build(path).withParcelable("DynamicItem", adapter.data[i] as Parcelable)
        PRouter.navigation(context, postCard)
    }

    private fun openLiveRoom(wrap: EnterRoomVm.EnterRoomWrap?) {
        wrap?.let {
            val entenModel = it.entenModel
            val liveModel = it.liveModel

            // Sent as ROOM_LIST while still empty.
            val list = arrayListOf<Any?>()

            val postCard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                    .withParcelable("liveModel", liveModel)
                    .withSerializable("entenModel", entenModel)
                    .withSerializable("ROOM_LIST", list)
            PRouter.navigation(context, postCard, null)
        }
    }

    /**
     * A null result counts as a fetch error. Otherwise the list is wrapped for the adapter, and
     * more pages are reported available unless last_id is "-1".
     */
    private fun onListLoaded(result: LastIdModel?) {
        if (smartRefreshHelper.isRefreshing) {
            refreshCallback?.invoke()
        }
        if (result == null) {
            smartRefreshHelper.onFetchDataError()
        } else {
            // With both cache flags set for this channel, only the first 10 moments are kept. For
            // example, 25 loaded moments become 10 rows.
            if (ChannelUtil.isBaiduChannel() && ConstantCacha.limitBaiduFeed && !ConstantCacha.showFullBaiduFeed) {
                smartRefreshHelper.onFetchDataFinish(result.list.take(10).toMultipleAdList(), result.last_id != "-1")
            } else {
                smartRefreshHelper.onFetchDataFinish(result.list.toMultipleAdList(), result.last_id != "-1")
            }
            onDataBound()
        }
    }

    /**
     * Same handling as onListLoaded, applied to a load-more result; the refresh helper receives
     * both through onFetchDataFinish.
     */
    private fun onMoreLoaded(result: LastIdModel?) {
        if (smartRefreshHelper.isRefreshing) {
            refreshCallback?.invoke()
        }
        if (result == null) {
            smartRefreshHelper.onFetchDataError()
        } else {
            if (ChannelUtil.isBaiduChannel() && ConstantCacha.limitBaiduFeed && !ConstantCacha.showFullBaiduFeed) {
                smartRefreshHelper.onFetchDataFinish(result.list.take(10).toMultipleAdList(), result.last_id != "-1")
            } else {
                smartRefreshHelper.onFetchDataFinish(result.list.toMultipleAdList(), result.last_id != "-1")
            }
            onDataBound()
        }
    }

    /**
     * Items are matched by authid, the moment's own id; ad entries carry no moment and never match.
     */
    private fun removeMomentItem(moment: MomentModel?) {
        val adapter = this.adapter
        var targetPos = -1
        val data: MomentModel? = if (adapter == null || adapter.data == null) {
            null
        } else {
            var data: MomentModel? = null
            // The loop does not break, so when several items match, the last matching position is
            // removed.
            for (i in adapter.data.indices) {
                var target = adapter.data[i].getDataFromMultiple<MomentModel>()
                if (target != null && target.authid == moment?.authid) {
                    targetPos = i
                    data = target
                }
            }
            data
        }
        if (data != null) {

            var target: LifeCircleListVideoPlayer? = null
            val layoutManager = getRecyclerView().layoutManager

            if (layoutManager != null) {
                // Returns a view only for a row that is currently laid out. An off-screen row is
                // removed without touching its player.
                val view = layoutManager.findViewByPosition(targetPos)
                if (view != null) {
                    target = view.findViewById(com.quararen.moment.R.id.mVideoPlayer)
                }
            }
            // A playing video is released before its row is removed, so playback does not outlive
            // the item.
            if (target != null && target.isPlaying()) {
                target.release()
            }

            adapter?.remove(targetPos)
        }
    }

    /**
     * Marks the moment at position as followed, then shows and autoplays the follow animation in
     * that row.
     */
    private fun followAuthor(position: Int) {
        val item = adapter?.getItem(position)
        val model = item?.getDataFromMultiple<MomentModel>()
        model!!.isfollow = true
        val webp = adapter?.getViewByPosition(position, com.quararen.moment.R.id.follow_webp) as SimpleWebpView
        webp.visibility = View.VISIBLE
        val listener = object : AnimationListener {
            override fun onAnimationStart(drawable: AnimatedDrawable2) {
                val layoutManager = layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val first = layoutManager.findFirstVisibleItemPosition()
                    val last = layoutManager.findLastVisibleItemPosition()
                    // The animation keeps playing only if the row is within the visible range when
                    // it starts. For example, with rows 3..8 visible, position 10 is stopped at
                    // once.
                    if (first <= position && last >= position) {

                    } else {
                        webp.stop()
                    }
                }
            }

            override fun onAnimationFrame(drawable: AnimatedDrawable2, frameNumber: Int) {
            }

            override fun onAnimationStop(drawable: AnimatedDrawable2) {
                // When the animation ends, the view is hidden and reset so it does not stay on
                // screen.
                webp.visibility = View.GONE
                webp.stop()
                webp.clearAnimation()
            }

            override fun onAnimationRepeat(drawable: AnimatedDrawable2) {
            }

            override fun onAnimationReset(drawable: AnimatedDrawable2) {
            }

        }
        webp.setAutoPlay(true, listener)
    }

    open fun getCachedView(id: Int): View? {
        // Only successful lookups are cached. An id not found is searched again on the next call.
        var view = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById<View>(id)?.also {
                viewCache[id] = it
            }
        }
        return view
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Runs for every instance created. It sets up the IJK list player engine with the application
     * context before any view exists.
     */
    init {
        val appContext = AppCache.getContext()
        ListEngineManager.initEngine(appContext,
                EngineType.IJK_PLAYER,
                true,
                true,
                true
        )
    }

}
