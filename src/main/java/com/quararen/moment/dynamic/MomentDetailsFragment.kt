/*
 * Shows one user's moment list with pull-to-refresh and paging. newInstance puts the uid into the
 * arguments, and initView reads it. initView then attaches the layout manager and adapter to the
 * recycler view and builds a SmartRefreshHelper whose page loader asks the view model for that
 * user's moments. It then starts the first refresh. Views are looked up through this fragment's
 * own id cache, and ListEngineManager is released with the view.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.bean.MomentModel
import com.hapi.player.video.list.ListEngineManager
import com.quararen.moment.R
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MomentDetailsFragment : AbsDynamicFragment<DynamicVm>() {
    override lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>
    var uid: String? = null

    companion object {
        fun newInstance(uid: String) = MomentDetailsFragment().apply {
            arguments = Bundle().apply {
                putString("uid", uid)
            }
        }
    }

    override fun requestLayoutId() = R.layout.layout_refresh_recyclerview

    override fun initView(rootView: View?) {
        // The uid is read here, before the first refresh; without a "uid" argument it stays null
        // and the !! in loadPage throws.
        arguments?.let {
            this.uid = it.getString("uid")
        }
        super.initView(rootView)
        (findCachedView(R.id.recycler_view) as RecyclerView).layoutManager = layoutManager
        (findCachedView(R.id.recycler_view) as RecyclerView).adapter = adapter
        // The adapter must already be set here, or the !! throws.
        val quickAdapter = adapter!!
        val refreshRecyclerView = findCachedView(R.id.recycler_view) as RecyclerView
        val refreshLayout = findCachedView(R.id.refresh_layout) as SmartRefreshLayout
        val emptyView = findCachedView(R.id.emptyView) as CommonEmptyView?
        val loadPage: (Int) -> Unit = { pageIndex ->
            viewModel.loadMomentList(pageIndex, "new", "", "", "", uid!!)
        }
        smartRefreshHelper = SmartRefreshHelper(
            quickAdapter, refreshRecyclerView, refreshLayout, emptyView, 5, 0, true, loadPage
        )
        // Starts loading the first page as soon as setup is done.
        smartRefreshHelper.refresh()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun initData(argments: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // ListEngineManager is released after the superclass cleanup, each time the view goes
        // away.
        ListEngineManager.release()
        clearViewCache()
    }

    /**
     * Resolved from the current view on each access, so it must not be read before the view exists.
     */
    override val bigGiftContainer: ViewGroup
        get() = findCachedView(R.id.flRecyContent) as FrameLayout
    override val mRecyclerView: RecyclerView
        get() = findCachedView(R.id.recycler_view) as RecyclerView


    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Uses the same rule as the base cache: found views are kept by id, and misses are looked up
     * again.
     */
    override fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    /**
     * 清除View缓存
     */
    override fun clearViewCache() {
        viewCache.clear()
    }
}
