package com.galmeto.base.refresh

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.widget.CommonEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Drives a list page: pull to refresh asks for the first page (loadRangeIndex), reaching the end asks for the next
 * one while pages are full (pageSize > 0; 0 means one page only), autoRefresh loads more without a pull. Each
 * answer replaces (refresh) or extends (more) the adapter's rows; the empty view shows when there are none (header
 * rows count), in its error state after a failure.
 */
class SmartRefreshHelper<T>(
    adapter: BaseQuickAdapter<*, *>,
    recycleView: RecyclerView,
    private val refreshLayout: SmartRefreshLayout,
    private val emptyView: CommonEmptyView?,
    private val pageSize: Int,
    private val loadRangeIndex: Int,
    autoRefresh: Boolean,
    private val onRequest: (Int) -> Unit
) {
    @Suppress("UNCHECKED_CAST")
    private val adapter = adapter as BaseQuickAdapter<T, *>
    private var page = loadRangeIndex

    var isRefreshing = false
        private set

    init {
        if (recycleView.layoutManager == null) recycleView.layoutManager = LinearLayoutManager(recycleView.context)
        if (recycleView.adapter == null) recycleView.adapter = adapter
        refreshLayout.setEnableLoadMore(pageSize > 0)
        this.adapter.setEnableLoadMore(pageSize > 0)
        refreshLayout.setEnableAutoLoadMore(autoRefresh)
        refreshLayout.setOnRefreshListener { request(true) }
        refreshLayout.setOnLoadMoreListener { request(false) }
    }

    /** Loads the first page again. */
    fun refresh() {
        refreshLayout.finishRefresh()
        refreshLayout.autoRefresh()
    }

    private fun request(refresh: Boolean) {
        isRefreshing = refresh
        if (refresh) page = loadRangeIndex
        onRequest(page)
    }

    /** A page arrived (without paging, the whole list); [hasMore] defaults to whether the page was full. */
    fun onFetchDataFinish(list: List<T>?, hasMore: Boolean = pageSize > 0 && (list?.size ?: 0) >= pageSize) {
        val rows = ArrayList(list ?: emptyList())
        if (isRefreshing || pageSize <= 0) {
            adapter.setNewData(rows)
        } else {
            rows.forEach { adapter.addData(it) }
        }
        page++
        finish(hasMore)
        emptyView?.show(isEmpty, false)
    }

    fun onFetchDataError() {
        finish(true)
        emptyView?.show(isEmpty, true)
    }

    private val isEmpty get() = adapter.data.isEmpty() && adapter.headerLayoutCount == 0

    private fun finish(hasMore: Boolean) {
        isRefreshing = false
        refreshLayout.finishRefresh()
        if (hasMore) refreshLayout.finishLoadMore() else refreshLayout.finishLoadMoreWithNoMoreData()
        if (!hasMore) adapter.loadMoreEnd(true)
    }
}
