/*
 * Inserts draw-video ads into a moment video list: reloadAds snapshots the adapter items into
 * adsList and, if ConstantCacha.flagAA is set and adPosition is not blank, requests one ad, whose
 * onRender callback adds MomentVideoAd entries at indices past that snapshot. adInsertPending lets
 * the first insertion after each reload reset posFlag.
 */
package com.quararen.moment.dynamic.page

import android.util.Log
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.MomentVideo
import com.quararen.readerAds.draw.DrawVideoAdHelper
import com.galmeto.base.bean.MomentVideoAd
import com.galmeto.base.videolsit.AbsVideoListFragment

abstract class  BaseAdMomentVideoFragment : AbsVideoListFragment<MomentVideo>() {
    var adInsertPending = true
    /**
     * Built on first use of drawAdHelper, which happens only inside reloadAds, so the fragment
     * must be attached by then for requireContext to succeed.
     */
    private val mDrawAdHelper = lazy {
        DrawVideoAdHelper(
            requireContext(),
            lifecycle,
            adPosition,
            onRender = {
                var state = 0
                if (adsList.size >= mCommonVideoAdapter.data.size) {
                    state = 0
                } else {
                    // Scanning starts after the items snapshotted at the last reload; with 4 saved
                    // and 10 in the adapter, indices 4 to 9 are checked.
                    state = adsList.size
                }
                Log.e(
                    "showInertRv",
                    "state: ${state},adsList.size: ${adsList.size},mCommonVideoAdapter.data.size: ${mCommonVideoAdapter.data.size}"
                )
                val newData = mCommonVideoAdapter.data
                if (newData.size >= 1) {
                    // The range is fixed before inserts grow the list; from 0 with 10 items, ads
                    // go in at indices 1 and 7, each insertion shifting the later items.
                    for (i in state until newData.size) {
                        val shouldInsert = when {
                            // 从第1条开始，每6条插入一条广告
                            (i) % 6 == 1 -> true
                            else -> false
                        }
                        if (shouldInsert) {

                            Log.d("TAG-boolean1", ": ${newData[i] is MomentVideoAd}")
                            val momentVideoAd = MomentVideoAd(it)
                            mCommonVideoAdapter.addData(i, momentVideoAd)

                            if(adInsertPending){
                                mLayoutManager.posFlag = 0
                                adInsertPending = false
                            }
                        }
                    }

                }
            },
            scale = 0.93f
        )
    }

    fun reloadAds(){
        adInsertPending = true
        adsList.clear()
        adsList.addAll(mCommonVideoAdapter.data)
        if(ConstantCacha.flagAA && !adPosition.isBlank()){
            drawAdHelper.loadOneDrawVideoAd()
        }
    }
    private val drawAdHelper:DrawVideoAdHelper
        get() = mDrawAdHelper.value
    var adsList = ArrayList<MomentVideo>()
    abstract var adPosition: String

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
