/*
 * Base for home sub-pages that caches view lookups by id and routes refreshData to lazyFetcher.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.view.View
import com.galmeto.base.BaseLazyLoadFragment

abstract class BaseSubPage<T : HomeSubPageViewModel> : BaseLazyLoadFragment<T>() {
    protected val viewCache = mutableMapOf<Int, View>()
    abstract fun onValueChanged(value: String)
    abstract fun getPageType(): String

    // 刷新数据的方法，子类可以重写
    open fun refreshData() {
        lazyFetcher(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    @Suppress("UNCHECKED_CAST")
    open fun <V : View> findViewById(id: Int): V {
        return (viewCache[id] ?: view?.findViewById<View>(id)?.also {
            viewCache[id] = it
        }) as V
    }
}
