/*
 * Sets the title, builds an in-place adapter, attaches it to a vertical list and loads the fans
 * rank once for the saved user id. On success the list takes the backend's rows in the order they
 * arrive, and the empty view reflects whether there are any. On failure the empty view is shown
 * with true for both arguments. Nothing reloads the list after that.
 */
package com.galmeto.moudule.user.fansrank

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.FansRankModel
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.moudule.user.R
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader

/**
 * The signed-in user's fans by the coins they gave, the most first.
 */
class MyFansRankActivity : SimpleBaseActivity() {
    override fun requestLayoutId() = R.layout.activity_fans_rank

    override fun initView(contentView: View?) {
        title = getString(R.string.fans_rank)
        val adapter = object : BaseQuickAdapter<FansRankModel, BaseViewHolder>(R.layout.item_fans_rank, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: FansRankModel) {
                ImageLoader.with(mContext).load(item.avatar).placeholder(R.drawable.default_circle_small).into(helper.getView<View>(R.id.ivFansAvatar))
                // The place is the item's 1-based position, found with indexOf on every bind: the
                // third row shows 3, and indexOf returns the first equal item.
                helper.setText(R.id.tvFansPlace, (data.indexOf(item) + 1).toString()).setText(R.id.tvFansName, item.nickname)
                    .setText(R.id.tvFansContribution, getString(R.string.fans_contribution, item.contribution))
            }
        }
        findViewById<RecyclerView>(R.id.rvFansRank).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        val empty = findViewById<CommonEmptyView>(R.id.emptyView)
        ReposityManager.getInstance().getRepository(UserReposity::class.java).getFansRank(UserInfoManager.getUserId()).subscribe({
            // setNewData is given a mutable copy of the backend's list.
            adapter.setNewData(it.toMutableList())
            // The empty view shows only when the list is empty, with false for the second
            // argument, unlike the failure path.
            empty.show(it.isEmpty(), false)
        }, { empty.show(true, true) })
    }
}
