/*
 * Runs a user search screen in which one RecyclerView shows either recommended users in a
 * three-column grid or keyword results in a linear list, switching whenever the view model posts
 * recommendations or reports search results. A search is started by the IME search action, by the
 * Enter or Search key, or by tapping a history chip. Each search first puts its keyword at the
 * front of searchHistory, which is saved as a JSON string array in shared preferences and shown as
 * removable chips in flSearchHistory. The list and the chips are changed together, and every
 * change rewrites the whole saved array. A follow tap goes through the view model, and its result
 * names a Type so the matching adapter marks that row as followed.
 */
package com.galmeto.module.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.example.basebean.bean.SearchModel
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.SpUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseAdActivity
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.widget.GridItemDecoration
import com.galmeto.module.search.adapter.SearchAdapter
import com.galmeto.module.search.adapter.SearchRecommendAdapter
import kotlinx.android.synthetic.main.search_activity.*
import java.util.stream.Collectors

class SearchActivity : BaseAdActivity<SearchViewModel>() {

    override fun getAppKey(): String {
        return appKey
    }

    override fun isToolBarEnable(): Boolean = false

    /**
     * Handed to the base ad activity through getAppKey as the key for this screen's banner.
     */
    private val appKey: String = EnvironmentConfig.AD_BANNER_SEARCH

    /**
     * Last text read from the edit box, refreshed on every non-empty edit and before each search.
     */
    private var searchKeyword: String = ""

    private var searchHistory: MutableList<String> = mutableListOf()

    /**
     * Upper bound on saved keywords; each add inserts at most one new entry, so dropping one item
     * is enough to stay within it.
     */
    private var maxHistorySize: Int = 20

    /**
     * 数据适配器
     */
    private lateinit var searchRecommendAdapter: SearchRecommendAdapter
    private lateinit var searchAdapter: SearchAdapter
    /**
     * Both layout managers are built once in initView and reassigned together with their adapter
     * whenever the list switches mode.
     */
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Tells the follow callback which adapter's data the position refers to.
     */
    enum class Type {
        SearchRecommendType,
        SearchType
    }

    override fun observeLiveData() {
        // Results always switch the list to the linear manager and searchAdapter, hide the
        // recommendation tip, and then toggle between the list and the empty view.
        viewModel.setSearchResultListener(object : SearchViewModel.SearchResultListener {
            override fun onSearchResult(list: List<SearchModel>) {
                tvRecommendLiveTip.visibility = View.GONE
                search_recycler_view.layoutManager = linearLayoutManager
                search_recycler_view.adapter = searchAdapter

                searchAdapter.setNewData(list)

                // 更新空视图的显示状态
                updateEmptyState(list)
            }
        })

        // Only a non-empty recommendation list switches back to the grid; an empty or null one
        // leaves the current adapter and data on screen.
        viewModel.searchRecommendedData.observe(this, Observer { data ->
            data?.let {
                if (it.isNotEmpty()) {
                    search_recycler_view.layoutManager = gridLayoutManager
                    search_recycler_view.adapter = searchRecommendAdapter
                    searchRecommendAdapter.setNewData(it)
                }
            }
        })

        viewModel.setFollowResultListener(object : SearchViewModel.FollowResultListener {
            override fun onFollowResult(
                searchModel: SearchModel,
                position: Int,
                type: Type
            ) {
                // The position is the one captured when the follow was tapped, so it indexes the
                // adapter named by type, and only that row is redrawn.
                when (type) {
                    Type.SearchType -> {
                        searchAdapter.getData()[position].follow = true
                        searchAdapter.notifyItemChanged(position)
                    }

                    Type.SearchRecommendType -> {
                        searchRecommendAdapter.getData()[position].follow = true
                        searchRecommendAdapter.notifyItemChanged(position)
                    }
                }
            }
        })
    }

    /**
     * 监听物理键盘的回车键和搜索键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Enter and Search are consumed even when the box is empty, in which case only a toast is
        // shown; all other keys go to the default handling.
        return when (keyCode) {
            KeyEvent.KEYCODE_ENTER,
            KeyEvent.KEYCODE_SEARCH -> {
                searchKeyword = et_search_edit.text.toString()
                if (searchKeyword.isEmpty()) {
                    ToastUtil.show(this, R.string.search_toast_tips)
                    return true
                }
                // 将搜索词保存到历史记录中
                addSearchHistory(searchKeyword)
                viewModel.searchByKeyword(searchKeyword)
                true
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    private fun loadSearchHistory() {
        // A missing stored value returns before anything is touched, so searchHistory stays as it
        // was and the chips are not cleared.
        val historys = SpUtil.getInstance(SPConstant.AppConfig.spName)
            .getString(SPConstant.AppConfig.KEY_SEARCH_HISTORYS)
            ?: return
        // The parsed list replaces the in-memory one, so later adds and removals work on the saved
        // order.
        searchHistory = JSONArray.parseArray(historys, String::class.java)
        flSearchHistory.removeAllViews()
        if (searchHistory.isEmpty()) {
            return
        }
        // The tip row and chips are shown only when at least one keyword was loaded.
        llSearchHisTip.visibility = View.VISIBLE
        flSearchHistory.visibility = View.VISIBLE

        for (history in searchHistory) {
            val view = createHistoryView(history)
            flSearchHistory.addView(view)
        }
    }

    private fun addSearchHistory(keyword: String) {
        // 将新的搜索记录添加到数组的最前面（最新的在前）
        searchHistory.add(0, keyword)

        // distinct keeps the first copy, so the newest use of a repeated keyword wins. Example:
        // [c, b, a] plus b gives [b, c, b, a], kept as [b, c, a].
        searchHistory = searchHistory.stream().distinct().collect(Collectors.toList())
        // 搜索历史数量超过最大限制时，删除最早的一条记录
        if (searchHistory.size > maxHistorySize) {
            // The oldest entry sits last, so with 20 saved keywords a new distinct one makes 21
            // and the last is dropped, leaving 20.
            searchHistory.removeLast()
        }

        // 将去重后的数组转换为JSON字符串，并保存到SharedPreferences中
        SpUtil.getInstance(SPConstant.AppConfig.spName).putString(
            SPConstant.AppConfig.KEY_SEARCH_HISTORYS,
            JSON.toJSONString(searchHistory)
        )

        // The keyword is always in the list after the steps above, so any chip tagged with it is
        // removed and a fresh chip goes to the front, matching the list order.
        val view = createHistoryView(keyword)

        if (searchHistory.contains(keyword)) {
            for (index in 0 until flSearchHistory.childCount) {
                if (flSearchHistory.getChildAt(index).tag == keyword) {
                    flSearchHistory.removeView(flSearchHistory.getChildAt(index))
                    break
                }
            }
            flSearchHistory.addView(view, 0)
        } else {
            flSearchHistory.addView(view, 0)
        }
        // The history area is hidden while results are shown; clearing the edit box shows it again
        // through updateHistoryVisibility.
        llSearchHisTip.visibility = View.GONE
        flSearchHistory.visibility = View.GONE
    }

    private fun removeSearchHistory(txt: String, view: View) {
        // Only the first equal entry is removed, and the break ends the for-each right after the
        // removal so the iterator is not advanced over the changed list.
        for (history in searchHistory) {
            if (history == txt) {
                searchHistory.remove(history)
                break
            }
        }

        // 将数组转换为JSON字符串，并保存到SharedPreferences中
        SpUtil.getInstance(SPConstant.AppConfig.spName)
            .putString(
                SPConstant.AppConfig.KEY_SEARCH_HISTORYS,
                JSON.toJSONString(searchHistory)
            )
        flSearchHistory.removeView(view)

        updateHistoryVisibility()
    }

    /**
     * The chips and list are emptied, the area hidden, and an empty JSON array is saved in place
     * of the old history.
     */
    private fun clearSearchHistory() {
        searchHistory.clear()
        flSearchHistory.removeAllViews()

        updateHistoryVisibility()

        // 将数组转换为JSON字符串，并保存到SharedPreferences中
        SpUtil.getInstance(SPConstant.AppConfig.spName)
            .putString(
                SPConstant.AppConfig.KEY_SEARCH_HISTORYS,
                JSON.toJSONString(searchHistory)
            )
    }

    /**
     * Visibility follows the in-memory list, not the chip count.
     */
    private fun updateHistoryVisibility() {
        if (searchHistory.isEmpty()) {
            llSearchHisTip.visibility = View.GONE
            flSearchHistory.visibility = View.GONE
        } else {
            llSearchHisTip.visibility = View.VISIBLE
            flSearchHistory.visibility = View.VISIBLE
        }
    }

    /**
     * The tag holds the keyword so addSearchHistory can find this chip again; the delete handler
     * keeps a direct reference to the view instead.
     */
    private fun createHistoryView(txt: String): View {
        // 使用布局文件来创建搜索历史视图
        val view = mInflater.inflate(R.layout.view_search_text, flSearchHistory, false)
        view.tag = txt

        val tvSearchTxt = view.findViewById<TextView>(R.id.tvSearchTxt)
        tvSearchTxt.text = txt
        tvSearchTxt.setOnClickListener {
            // Setting the text fires afterTextChanged, which updates searchKeyword and shows the
            // clear icon before the search runs.
            et_search_edit.setText(txt)
            // 执行搜索操作
            addSearchHistory(txt)
            viewModel.searchByKeyword(txt)
        }

        // 设置删除按钮的点击事件
        val ivSearchDelete = view.findViewById<ImageView>(R.id.ivSearchDelete)
        ivSearchDelete.setOnClickListener {
            removeSearchHistory(txt, view)
        }

        return view
    }

    private fun updateEmptyState(users: List<SearchModel>) {
        if (users.isEmpty()) {
            search_recycler_view.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        } else {
            search_recycler_view.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }
    }

    override fun requestLayoutId(): Int = R.layout.search_activity

    override fun initView(contentView: View) {
        super.initView(contentView)


        flSearchHistory.setMaxLine(2)
        // Runs before the adapters exist and touches only the history views.
        loadSearchHistory()


        searchRecommendAdapter = SearchRecommendAdapter()
        searchAdapter = SearchAdapter()

        // Three spans, matching the column count given to GridItemDecoration below.
        gridLayoutManager = GridLayoutManager(this, 3)
        linearLayoutManager = LinearLayoutManager(this)

        // 关闭加载更多
        searchRecommendAdapter.setEnableLoadMore(false)

        // 设置布局管理器
        search_recycler_view.layoutManager = gridLayoutManager
        // 添加分割线
        val gridItemDecoration = GridItemDecoration(
            3,
            ViewUtil.dp2px(9.0f)
        )
        // The decoration is added once and stays on the RecyclerView after it switches to the
        // linear manager.
        search_recycler_view.addItemDecoration(gridItemDecoration)

        search_recycler_view.adapter = searchRecommendAdapter
        // The two adapters use different child view ids for the follow button and the avatar, so
        // each listener checks its own ids.
        searchRecommendAdapter.setOnItemChildClickListener { adapter, view, position ->
            val searchModel = searchRecommendAdapter.data[position]
            searchModel?.let {
                if (view.id == R.id.tv_follow) {
                    viewModel.followUser(searchModel, position, Type.SearchRecommendType)
                }
                if (view?.id == R.id.iv_avatar) {
                    PRouter.navigation(
                        this@SearchActivity,
                        ARouter.getInstance()
                            .build("/userCenter/userHome")
                            .withInt("uid", it.uid.toInt())
                    )
                }
            }
        }
        searchAdapter.setOnItemChildClickListener { adapter, view, position ->
            val searchModel = searchAdapter.data[position]
            searchModel?.let {
                if (view?.id == R.id.tvFollow) {
                    viewModel.followUser(searchModel, position, Type.SearchType)
                }
                if (view.id == R.id.searchCover) {
                    PRouter.navigation(
                        this@SearchActivity,
                        ARouter.getInstance()
                            .build("/userCenter/userHome")
                            .withInt("uid", it.uid.toInt())
                    )
                }
            }
        }
        // A tap anywhere else on a result row opens the same profile route as the cover image.
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            PRouter.navigation(
                this@SearchActivity,
                ARouter.getInstance()
                    .build("/userCenter/userHome")
                    .withInt("uid", searchAdapter.data[position].uid.toInt())
            )
        }
        // 输入框事件
        et_search_edit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 点击搜索按钮
                searchKeyword = et_search_edit.text.toString()
                if (searchKeyword.isEmpty()) {
                    ToastUtil.show(this, R.string.search_toast_tips)
                    // An empty keyword shows a toast and starts no search.
                    return@setOnEditorActionListener false
                }
                // 将搜索词保存到历史记录中
                addSearchHistory(searchKeyword)
                viewModel.searchByKeyword(searchKeyword)
            }
            // Both branches return false, so the action is not reported as consumed.
            false
        }
        et_search_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {
                // A non-empty edit only records the text and shows the clear icon; searching waits
                // for an explicit action.
                if (s!!.isNotEmpty()) {
                    searchKeyword = s.toString()
                    ivClear?.let { it.visibility = View.VISIBLE }
                } else {
                    // An empty box restores the recommendation state: new recommendations are
                    // requested, the empty view is hidden, and the tip and history area return.
                    viewModel.requestRecommendedData()
                    ivClear?.let { it.visibility = View.GONE }
                    emptyView.visibility = View.GONE
                    search_recycler_view.visibility = View.VISIBLE
                    tvRecommendLiveTip.visibility = View.VISIBLE
                    // 输入框为空时重新显示搜索历史
                    updateHistoryVisibility()
                }
            }
        })
        tv_search_cancel.setOnClickListener {
            finish()
        }
        ivClear.setOnClickListener {
            // Clearing the text goes through afterTextChanged's empty branch, which resets the
            // screen to recommendations.
            et_search_edit.setText("")
        }
        ivClearSearchHistory.setOnClickListener {
            // 清除搜索历史
            clearSearchHistory()
        }

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // The first recommendation request; its result arrives through the searchRecommendedData
        // observer set up in observeLiveData.
        viewModel.requestRecommendedData()
    }


}
