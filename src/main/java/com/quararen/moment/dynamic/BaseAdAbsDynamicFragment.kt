/*
 * Inserts native news-feed ad views into a fragment's moment list at fixed positions. loadNewsAd
 * clears the per-load state and asks NewsFeedHelper for ads sized from the screen width. It then
 * handles each delivered view in one callback and each removed view in another. Subclasses choose
 * the positions through adFirstOffset and adInterval and the mode through displayType. onDataBound
 * starts a load when ads are enabled, and the view lookup cache is emptied when the view is
 * destroyed.
 */
package com.quararen.moment.dynamic

import android.view.View
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.MomentModel
import com.quararen.readerAds.news_feed.NewsFeedHelper
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.MultipleAdBean

abstract class BaseAdAbsDynamicFragment<T : DynamicVm> : AbsAdDynamicFragment<T>() {
    open val displayType: Int
        get() = 1
    /**
     * Counts the views delivered when displayType is not 1; it goes back to 0 on each load.
     */
    private var adIndex = 0
    /**
     * Set once the first view of a load has been placed, so later views in that mode are only
     * stored.
     */
    private var newsAdShown = false
    var adViews = ArrayList<View>()
    abstract val adWidthDivisor: Float
    abstract val adFirstOffset: Int
    abstract val adInterval: Int
    abstract fun setAdCode(code: String)
    abstract fun getAdCode(): String

    fun reset() {
        adIndex = 0
        newsAdShown = false
        adViews.clear()
    }

    fun loadNewsAd() {
        // Without an adapter nothing loads, and reset() is not called, so the previous load's
        // state stays as it is.
        val adapter = adapter ?: return
        reset()
        val width = ViewUtil.px2dp(ScreenUtil.getScreenWidth())
        // For example, a converted width of 360 with a divisor of 2 gives an ad width of 160.
        val adWidth = (width / adWidthDivisor - 20)
        //开始加载原生广告啦
        mNewsFeedHelper.loadAdList(
            arrayOf(adWidth, 0f),
            requireActivity(),
            {
                if (it != null) {
                    if (displayType == 1) {
                        if (adapter.data.size >= adFirstOffset) {
                            // Kotlin's % keeps the sign of the left side, so an index below
                            // adFirstOffset can also qualify, for example index 0 when the offset
                            // and the interval are both 5.
                            for (index in adapter.data.indices) {
                                // With adFirstOffset 3 and adInterval 5, slots 3, 8, 13… qualify.
                                // The type check skips a slot that already holds an ad, and one
                                // view goes into the first free slot only.
                                if ((index - adFirstOffset) % adInterval == 0 &&
                                    adapter.data[index].type != MultipleAdBean.AD
                                ) {
                                    adapter.addData(index, MultipleAdBean<MomentModel>(MultipleAdBean.AD, it))
                                    break
                                }
                            }
                        }
                    } else {
                        // In this mode only the first delivered view is inserted into the list,
                        // in its first free slot. Every view is kept in adViews.
                        adViews.add(it)
                        if (!newsAdShown) {
                            if (adapter.data.size >= adFirstOffset) {
                                for (index in adapter.data.indices) {
                                    if ((index - adFirstOffset) % adInterval == 0 &&
                                        adapter.data[index].type != MultipleAdBean.AD
                                    ) {
                                        adapter.addData(index, MultipleAdBean<MomentModel>(MultipleAdBean.AD, it))
                                        break
                                    }
                                }
                            }
                            newsAdShown = true
                        }
                        // The first view of a load does not call the hook; the second calls
                        // onNewsAdShown(1) and the third onNewsAdShown(2).
                        if (adIndex != 0) {
                            onNewsAdShown(adIndex)
                        }
                        adIndex++
                    }
                }
            },
            { adView ->
                if (displayType == 1) {
                    // Only the first list entry whose adView is the removed view is dropped; in
                    // other modes the list is left unchanged.
                    for (index in adapter.data.indices) {
                        val data = adapter.data[index]
                        if (data.adView == adView) {
                            adapter.remove(index)
                            break
                        }
                    }
                }
            },
            displayType
        )
    }

    /**
     * Empty hook for subclasses that react to the extra ad views after the first one.
     */
    open fun onNewsAdShown(adIndex: Int) {
    }

    /**
     * Lazy, so it is built on first load, when the context and getAdCode() are
     * available.
     */
    private val mNewsFeedHelper by lazy {
        NewsFeedHelper(
            requireContext(),
            lifecycle,
            getAdCode(),
            true,
            null
        )
    }

    override fun onDataBound() {
        // Ads load only when flagAA is set and getAdCode() is not blank.
        if (ConstantCacha.flagAA && !getAdCode()
                .isBlank()
        ) {
            loadNewsAd()
        }
    }

    /**
     * Maps view ids to the views found for them; a lookup that returns null is not stored, so it
     * is tried again on the next call.
     */
    val adViewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun getCachedView(viewId: Int): View? {
        var view = adViewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById(viewId)
            if (view != null) {
                adViewCache[viewId] = view
            }
        }
        return view
    }

    override fun clearViewCache() {
        adViewCache.clear()
    }

    override fun onDestroyView() {
        // The cache is cleared after the superclass cleanup, so views of the destroyed hierarchy
        // are not returned for a new one.
        super.onDestroyView()
        clearViewCache()
    }
}
