/*
 * Shows one topic's moments in a refreshable list. initView wires the list to the inherited
 * adapter and builds a SmartRefreshHelper, whose page loader asks the view model for the topic's
 * moments in the current sort. updateSelectType swaps the sort and reloads, and list video players
 * are released when the view goes.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.bean.MomentModel
import com.example.basebean.bean.TopicBean
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.hapi.player.video.list.ListEngineManager
import com.quararen.moment.R

/**
 * A topic's moments in the chosen sort; a new sort loads them again.
 */
class TopicDetailsFragment : AbsDynamicFragment<DynamicVm>() {
    override lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>
    /**
     * Read on every page load, so a new value takes effect from the next refresh or page.
     */
    private var selectType = TopicDetailsVm.topicSelectLike

    override fun requestLayoutId() = R.layout.layout_refresh_recyclerview

    override val bigGiftContainer: ViewGroup by lazy { requireView().findViewById<FrameLayout>(R.id.flRecyContent) }

    override val mRecyclerView: RecyclerView by lazy { requireView().findViewById<RecyclerView>(R.id.recycler_view) }

    fun updateSelectType(type: String) {
        selectType = type
        // Without a view there is nothing to reload yet. The stored sort is then used by the
        // refresh at the end of initView.
        if (view != null) smartRefreshHelper.refresh()
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        // Throws if the fragment was not created through newInstance with a topic.
        val topic = requireArguments().getParcelable<TopicBean>("topic")!!
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = adapter
        smartRefreshHelper = SmartRefreshHelper(adapter!!, mRecyclerView, requireView().findViewById(R.id.refresh_layout),
            requireView().findViewById<CommonEmptyView>(R.id.emptyView), DynamicVm.PAGE_SIZE, 0, true) { page ->
            viewModel.loadMomentList(page, selectType, topic.id, "", "", "")
        }
        smartRefreshHelper.refresh()
    }

    override fun initData(argments: Bundle?) {}

    override fun setViewData(savedInstanceState: Bundle?) {}

    override fun onDestroyView() {
        super.onDestroyView()
        ListEngineManager.release()
    }

    companion object {
        fun newInstance(topic: TopicBean) = TopicDetailsFragment().apply {
            arguments = Bundle().apply { putParcelable("topic", topic) }
        }
    }
}
