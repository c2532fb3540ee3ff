package com.galmeto.base.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.widget.GridItemDecoration
import com.quararen.ut.ViewUtil

/**
 * A plain list: its owner sets the layout manager, the decoration and the adapter with its data.
 */
class CommonListFragment : Fragment() {
    private val recyclerView by lazy { RecyclerView(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = recyclerView

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        recyclerView.layoutManager = layoutManager
    }

    fun addGridItemDecoration(spanCount: Int) {
        recyclerView.addItemDecoration(GridItemDecoration(spanCount, ViewUtil.dp2px(9f)))
    }

    fun <T> setListData(adapter: BaseQuickAdapter<T, *>, data: List<T>) {
        recyclerView.adapter = adapter
        adapter.setNewData(data)
    }
}

/** Runs [block] on the child fragment of type [T] in the container [id] of this fragment's layout, added there first if missing. */
inline fun <reified T : Fragment> Fragment.findFragment(@IdRes id: Int, block: T.() -> Unit) {
    val fragment = childFragmentManager.findFragmentById(id) as? T
        ?: T::class.java.newInstance().also { childFragmentManager.beginTransaction().add(id, it).commitNow() }
    fragment.block()
}
