/*
 * Subclasses supply the refresh helper, gift container and recycler view; this class builds the
 * gift animation helper, layout manager, room-entry view model and lazy feed adapter, then feeds
 * view model results into the list. initView must have run before the adapter is first read,
 * because the adapter needs layoutManager and giftAniHelper. observeLiveData sets enterRoomVm,
 * which the adapter's room callback reads.
 */
package com.quararen.moment.dynamic

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.LastIdModel
import com.example.basebean.bean.MomentModel
import com.galmeto.base.BaseFragment
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.refresh.SmartRefreshHelper
import com.quararen.prouter.PRouter

/**
 * A moments list without ads: the feed adapter with its row actions, pages from the view model (more while the
 * last id is not "-1"), deleted rows taken out and followed authors marked; a live author's room opens from here.
 */
abstract class AbsDynamicFragment<T : DynamicVm> : BaseFragment<T>() {
    abstract var smartRefreshHelper: SmartRefreshHelper<MomentModel>
    abstract val bigGiftContainer: ViewGroup
    abstract val mRecyclerView: RecyclerView

    protected var layoutManager: LinearLayoutManager? = null
    private lateinit var enterRoomVm: EnterRoomVm
    private lateinit var giftAniHelper: OutGiftAniHelper

    /** Built on first use, after initView. */
    protected val adapter: NewDynamicAdapter? by lazy {
        // enterRoomVm is read only when a row's room callback fires, not when the adapter is
        // built. The last lambda refreshes through smartRefreshHelper, and autoPlay is passed as
        // false.
        createAdapter(requireActivity(), this, { enterRoomVm.startEnterRoom(it.uid.toInt()) }, viewModel, layoutManager!!,
            childFragmentManager, giftAniHelper, false) { smartRefreshHelper.refresh() }
    }

    override fun initView(rootView: View?) {
        // The helper is added as a lifecycle observer of this fragment.
        giftAniHelper = OutGiftAniHelper(bigGiftContainer).also { lifecycle.addObserver(it) }
        layoutManager = LinearLayoutManager(context)
    }

    override fun observeLiveData() {
        enterRoomVm = ViewModelProviders.of(this).get(EnterRoomVm::class.java)
        enterRoomVm.supportFM = supportFM
        enterRoomVm.entenModelLiveData.observe(this) { room ->
            room ?: return@observe
            // Opens the viewer room with the entered room's models and an empty room list.
            ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                .withParcelable("liveModel", room.liveModel)
                .withSerializable("entenModel", room.entenModel)
                .withSerializable("ROOM_LIST", ArrayList<Any>())
                .let { PRouter.navigation(context, it) }
        }
        viewModel.refreshResult().observe(this, ::onPage)
        viewModel.loadMoreResult().observe(this, ::onPage)
        viewModel.deleteResult().observe(this) { deleted ->
            val index = adapter?.data?.indexOfFirst { it.authid == deleted?.authid } ?: -1
            if (index >= 0) adapter?.remove(index)
        }
        viewModel.followResult().observe(this) { position ->
            adapter?.getItem(position)?.isfollow = true
            adapter?.notifyItemChanged(position)
        }
    }

    private fun onPage(page: LastIdModel?) {
        // A null page marks the fetch as failed. A last_id of "-1" ends paging, while any other
        // value, such as "37", keeps load-more available.
        if (page == null) smartRefreshHelper.onFetchDataError() else smartRefreshHelper.onFetchDataFinish(page.list, page.last_id != "-1")
    }

    open fun findCachedView(viewId: Int): View? = view?.findViewById(viewId)

    open fun clearViewCache() {}
}
