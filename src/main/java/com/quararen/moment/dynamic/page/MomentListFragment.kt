/*
 * Shows a paged, refreshable moment list for one type (hot, follow or new) taken from the fragment
 * arguments, with ad settings handed to the base class. initView reads the type, picks the ad code
 * from it, wires the RecyclerView and builds a SmartRefreshHelper whose page requests go to
 * loadMoments when ConstantCacha.flagR is set and to loadMomentsFull otherwise. The first load
 * waits for the first onResume.
 */
package com.quararen.moment.dynamic.page

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.MomentModel
import com.quararen.moment.R
import com.quararen.moment.dynamic.BaseAdAbsDynamicFragment
import com.quararen.moment.dynamic.DynamicVm
import com.galmeto.base.bean.MultipleAdBean
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView

class MomentListFragment : BaseAdAbsDynamicFragment<DynamicVm>() {
    private var adCode = ""
    override lateinit var smartRefreshHelper: SmartRefreshHelper<MultipleAdBean<MomentModel>>
    private var hasRefreshed = false

    override fun requestLayoutId(): Int = R.layout.fragment_moment_list

    companion object {
        const val TYPE_HOT = "hot"
        const val TYPE_FOLLOW = "follow"
        const val TYPE_NEW = "new"

        /**
         * The type is stored under the "type" key, which initView reads back into type.
         */
        fun newInstance(type: String): MomentListFragment {
            val fragment = MomentListFragment()
            val args = Bundle()
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The value stored here is what getAdCode returns.
     */
    override fun setAdCode(code: String) {
        this.adCode = code
    }

    override fun getAdCode(): String {
        return adCode
    }

    override fun observeLiveData() {
        super.observeLiveData()
    }

    /**
     * Follow maps to the focus ad code and hot to the moment ad code; new, or any other value,
     * yields an empty string.
     */
    fun getTypeAdCode(): String {
       return if(type == TYPE_FOLLOW){
            EnvironmentConfig.AD_MESSAGE_HOME_FOCUS
        }else if(type == TYPE_HOT){
            EnvironmentConfig.AD_MESSAGE_HOME_MOMENT

        }else "" }

    /**
     * Lazy because requireView throws until the view exists, so the first read must come after the
     * view is created.
     */
    override val bigGiftContainer: ViewGroup by lazy {
        requireView().findViewById<FrameLayout>(R.id.flRecyContent)
    }


    override val mRecyclerView: RecyclerView by lazy {
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
    }

    override val adInterval: Int = 6
    override val adFirstOffset: Int = 1
    override val adWidthDivisor: Float = 1f

    override fun initView(rootView: View) {

        // The type must be set before super.initView and getTypeAdCode run; a missing argument
        // sets it to an empty string.
        arguments?.let { args ->
            type = args.getString("type") ?: ""
        }
        super.initView(rootView)
        setAdCode(getTypeAdCode())


        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        smartRefreshHelper = SmartRefreshHelper(
            adapter = adapter!!,
            recycleView = requireView().findViewById(R.id.recycler_view),
            refreshLayout = requireView().findViewById(R.id.refresh_layout),
            emptyView = requireView().findViewById<CommonEmptyView>(R.id.emptyView),
            5,
            0,
            true,
            onRequest = { page ->
                if (ConstantCacha.flagR) {
                    viewModel.loadMoments(
                        page = page,
                        type = type
                    )

                } else viewModel.loadMomentsFull(
                    page = page,
                    type = type
                )
            }
        )

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // 数据初始化在 onResume 中处理
    }

    /**
     * hasRefreshed is never cleared, so only the first onResume of this instance triggers a
     * refresh, and later resumes keep the loaded list.
     */
    override fun onResume() {
        super.onResume()
        // 首次进入前台时刷新数据
        if (!hasRefreshed) {
            hasRefreshed = true
            smartRefreshHelper.refresh()
        }

    }

    override fun initData(argments: Bundle?) {
    }

}
