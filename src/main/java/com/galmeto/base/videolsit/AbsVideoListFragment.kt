/*
 * Shows a vertically paged list of playable videos in which every row shares one video player
 * view. The pager layout manager calls back into onSelect when a page is reloaded. onSelect moves
 * the row's controller onto the shared player, sets the row's URL, starts playback and preloads
 * the next row's video. initView builds a SmartRefreshHelper that loads pages through getData,
 * then sets up the adapter, the recycler view and any subclass views before it triggers a refresh.
 * Subclasses supply the start position, the adapter, initAdapter and getData.
 */
package com.galmeto.base.videolsit

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.bean.PlayAble
import com.hapi.player.cache.HttpProxyCacheManager
import com.hapi.player.video.LifecycleVideoView
import com.quararen.logger.LogUtil
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.bean.MomentVideoAd
import com.galmeto.base.refresh.SmartRefreshHelper
import kotlinx.android.synthetic.main.activity_common_refresh_list.*

abstract class AbsVideoListFragment<T : PlayAble> : SimpleBaseFragment() {
    var smartRefreshHelper: SmartRefreshHelper<T>? = null

    protected val recyContent: FrameLayout by lazy {
        flRecyContent
    }

    // Starts at -1 and is set to startPosition in initRecyView.
    protected var currentPositon = -1
    // Inflated once without being attached to flCoverContent, then added as an observer of this
    // fragment's lifecycle.
    protected val mVideoPlayer by lazy {
        val view = layoutInflater.inflate(
            R.layout.video_view,
            flCoverContent,
            false
        ) as LifecycleVideoView
        lifecycle.addObserver(view)
        view
    }
    abstract val startPosition: Int
    abstract val mCommonVideoAdapter: CommonVideoAdapter<T>

    protected val mLayoutManager by lazy {
        val mLayoutManager = PagerLayoutManager(context, OrientationHelper.VERTICAL)
        mLayoutManager.setViewGroup(
            mVideoPlayer,
            object : PagerLayoutManager.IreloadInterface {
                // Leaving a page pauses the shared player if it is playing.
                override fun onDestroyPage(isNext: Boolean, position: Int, v: View?) {
                    if (mVideoPlayer.isPlaying()) {
                        mVideoPlayer.pause()
                    }
                }

                override fun onReloadPage(position: Int, isBottom: Boolean, v: View?) {
                    // A position of -1000 always selects row 0 and skips the posFlag check below.
                    if (position == -1000) {
                        onSelect(0, v, isBottom)
                        return
                    }
                    // A reload of the page equal to posFlag is ignored unless the layout manager
                    // reports isSpecial.
                    if (position != mLayoutManager.posFlag || mLayoutManager.isSpecial) {
                        onSelect(position, v, isBottom);
                    }
                }
            })

        mLayoutManager
    }

    // Only rows that are not MomentVideoAd are set up and started. For an ad row, the previous
    // controller is still detached and the new one is stored.
    open fun onSelect(position: Int, v: View?, isBottom: Boolean) {
        if (mCommonVideoAdapter.data.isEmpty()) {
            return
        }
        // The pager's pages go round the rows once there are no more pages to load.
        val position = position % mCommonVideoAdapter.data.size
        LogUtil.debug("TAG-L-onInitComplete>>onChildViewAttachedToWindow onInitComplete onReloadPage onSelect come in..")
        // Releases the previous page's controller from the shared player before the new page's
        // controller takes its place.
        lastSmallVideoCtroller?.detach()
        if (lastSmallVideoCtroller != null) {
            mVideoPlayer.registerController(lastSmallVideoCtroller!!, false)
        }
        // A null page view leaves no controller, so nothing is set up or played.
        lastSmallVideoCtroller = v?.findViewById(R.id.smallVideoCtroller)
        LogUtil.debug("TAG-L-onInitComplete>>onChildViewAttachedToWindow onInitComplete onReloadPage onSelect  lastSmallVideoCtroller != null${lastSmallVideoCtroller != null}")
        LogUtil.debug("TAG-L-onInitComplete>>onChildViewAttachedToWindow onInitComplete onReloadPage onSelect  mCommonVideoAdapter.data[position] !is MomentVideoAd  ${mCommonVideoAdapter.data[position] !is MomentVideoAd}")
        if (lastSmallVideoCtroller != null && mCommonVideoAdapter.data[position] !is MomentVideoAd) {
            LogUtil.debug("TAG-L-onInitComplete>>onChildViewAttachedToWindow onInitComplete onReloadPage onSelect  lastSmallVideoCtroller != null")
            mVideoPlayer.registerController(lastSmallVideoCtroller!!, true)
            lastSmallVideoCtroller?.attach(mVideoPlayer)
            val nextUrl = mCommonVideoAdapter.data[position].playUrl
            LogUtil.debug("TAG-L-onInitComplete>>onChildViewAttachedToWindow onInitComplete onReloadPage onSelect  nexp-->${nextUrl}")
            mVideoPlayer.setUp(nextUrl, null, false)
            onSelectsStartPlay()
            // Preloading is skipped when this is the last row or the next row is an ad.
            val nextIndex = position + 1
            if (nextIndex < mCommonVideoAdapter.data.size) {
                val nextVideo = mCommonVideoAdapter.data[nextIndex]
                if (nextVideo is MomentVideoAd) {
                    return;
                }
                Log.d("HttpProxyCacheManager", "HttpProxyCacheManager " + position)
                HttpProxyCacheManager.getInstance().preload(activity, nextVideo.playUrl.path, 40)
            }
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_common_refresh_list
    }

    // The refresh helper loads pages of 20 through getData and is built before initAdapter runs.
    // autoRefresh comes last, after the recycler view has its layout manager and adapter.
    final override fun initView(contentView: View?) {
        smartRefreshHelper = SmartRefreshHelper<T>(
            mCommonVideoAdapter,
            rvVideoList,
            refresh_layout,
            emptyView,
            20,
            loadRangeIndex = 0,
            autoRefresh = true,
        ) { page ->
            getData(page)
        }
        // The cover is shown over the list only when a subclass returns a view from
        // getCoverLayout.
        val coverView = getCoverLayout(flCoverContent)
        if (coverView != null) {
            flCoverContent.addView(coverView)
            flCoverContent.visibility = View.VISIBLE
        }
        initAdapter()
        initRecyView()
        initOtherView()

        refresh_layout.autoRefresh()
    }

    open fun initOtherView() {
    }

    fun scrollToTop() {
        rvVideoList.scrollToPosition(0)
    }

    open fun getCoverLayout(parent: ViewGroup?): View? {
        return null;
    }

    abstract fun initAdapter()
    private fun initRecyView() {
        rvVideoList.layoutManager = mLayoutManager
        rvVideoList.animation = null
        rvVideoList.adapter = mCommonVideoAdapter
        currentPositon = startPosition
        // Scrolling is skipped for a start position of 0. Otherwise both the recycler view and the
        // layout manager are moved to the start row.
        if (currentPositon != 0) {
            rvVideoList.scrollToPosition(startPosition)
            mLayoutManager.scrollToPositionWithOffset(startPosition, 0)
        }
    }

    abstract fun getData(page: Int)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    private var lastSmallVideoCtroller: SmallVideoCtroller? = null
    // Runs after setUp in onSelect; by default it starts the shared player at once.
    open fun onSelectsStartPlay() {
        mVideoPlayer.start()
    }

    protected fun getRvVideoList(): RecyclerView = rvVideoList

    fun autoRefresh() {
        refresh_layout.autoRefresh()
    }


}
