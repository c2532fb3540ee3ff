/*
 * Shows one topic, received as the Parcelable "topicBean" extra, by hosting TopicDetailsFragment
 * in R.id.fl under a toolbar with a selection popup. A selection is saved in shared preferences,
 * passed to the view model and to the fragment, and read back on the next opening, so the last
 * choice carries over. setViewData must inject the extras before topic is read, because topic is
 * non-null-asserted.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.TopicBean
import com.quararen.moment.R
import com.quararen.moment.dynamic.widget.TopicDetailToolbarPop
import com.quararen.ut.ClickUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.utils.DarkModeManager

/**
 * 话题详情页
 */

@Route(path = "/Moment/TopicDetailsActivity")
class TopicDetailsActivity : BaseActivity<TopicDetailsVm>() {

    companion object {
        /**
         * 启动话题详情页
         */
        fun start(context: Context, topicBean: TopicBean) {
            // The extra name matches the @Autowired name on topic, so inject can fill it.
            ARouter.getInstance().build("/Moment/TopicDetailsActivity").withParcelable("topicBean", topicBean).navigation(context)
        }
    }

    override fun requestLayoutId() = R.layout.activity_topic_details_actvity

    override fun observeLiveData() {
    }

    /**
     * Null until setViewData creates and commits the fragment.
     */
    var detailsFragment: TopicDetailsFragment? = null

    // Filled by ARouter injection from the "topicBean" extra
    @JvmField
    @Autowired(name = "topicBean")
    var topic: TopicBean? = null

    override fun setViewData(savedInstanceState: Bundle?) {
        if (DarkModeManager.isDarkMode()) {
            findViewById<Toolbar>(R.id.tool_bar).setNavigationIcon(R.drawable.nav_dark_arrow_night)
        } else {
            findViewById<Toolbar>(R.id.tool_bar).setNavigationIcon(R.drawable.btn_back_black)
        }
        // Must run before topic!! below; without it topic is still null and the assertion throws.
        ARouter.getInstance().inject(this)
        findViewById<Toolbar>(R.id.tool_bar).setOnMenuItemClickListener(this)
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            finish()
        }
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener {
            if (ClickUtil.canClick()) {
                onBackPressed()
            }
        }

        findViewById<TextView>(R.id.toolbar_title_tv).text = topic!!.content

        findViewById<Toolbar>(R.id.tool_bar).inflateMenu(R.menu.topic_toolbar_menu)

        findViewById<Toolbar>(R.id.tool_bar).setOnMenuItemClickListener(this)
        // The preference key "topicBean" is separate from the intent extra of the same name; with
        // nothing saved, TopicDetailsVm.topicSelectLike is the default.
        val savedType = SpUtil.getInstance(SPConstant.AppConfig.spName).getString("topicBean", TopicDetailsVm.topicSelectLike)

        viewModel.setSelectType(savedType)

        // A new choice is persisted first, then given to the view model and the fragment, so both
        // stay in step with the stored value.
        findViewById<TopicDetailToolbarPop>(R.id.pop_layout).setOnSelectListener { select ->
            SpUtil.getInstance(SPConstant.AppConfig.spName).put("topicBean", select)
            viewModel.setSelectType(select)
            detailsFragment?.updateSelectType(select)
        }
        // Registering the popup as an observer ties it to this activity's lifecycle.
        lifecycle.addObserver(findViewById<TopicDetailToolbarPop>(R.id.pop_layout))

        detailsFragment = TopicDetailsFragment.newInstance(topic!!)
        // The fragment gets the restored selection before the transaction commits.
        detailsFragment?.updateSelectType(viewModel.getSelectType())
        val transaction = supportFM.beginTransaction()
        transaction.replace(R.id.fl, detailsFragment!!)
        transaction.commit()

        // The popup opens from the menu item's action view, which exists only after inflateMenu
        // above, and is shown with the view model's current selection.
        findViewById<Toolbar>(R.id.tool_bar).menu.findItem(R.id.menu_item).actionView.setOnClickListener {
            findViewById<TopicDetailToolbarPop>(R.id.pop_layout).show(viewModel.getSelectType())
        }
    }

    override fun isToolBarEnable(): Boolean = false


}
