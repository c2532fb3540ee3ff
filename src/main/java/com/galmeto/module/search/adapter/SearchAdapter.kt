/*
 * Binds each search result to a row showing avatar, nickname, uid and level, plus a follow button
 * whose text, colour and clickability depend on follow state. convert only delegates to
 * convertItem. Clicks on the avatar and on the follow button are registered as child clicks, so
 * the code that owns the adapter handles them.
 */
package com.galmeto.module.search.adapter

import android.view.View
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.SearchModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.SmallUserLevelView
import com.galmeto.module.search.R

import de.hdodenhof.circleimageview.CircleImageView

class SearchAdapter : BaseQuickAdapter<SearchModel, BaseViewHolder>(R.layout.item_search_result, ArrayList<SearchModel>()) {

    override fun convert(helper: BaseViewHolder, item: SearchModel) {
        convertItem(helper, item)
    }

    protected fun convertItem(helper: BaseViewHolder, item: SearchModel) {
        ImageLoader.with(mContext).load(item.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(helper.itemView.findViewById<CircleImageView>(R.id.searchCover))
        helper.setText(R.id.tvNickName, item.nickname)
        helper.setText(R.id.tvUserID, item.uid)
        helper.addOnClickListener(R.id.searchCover)
        // The level is passed as text, so a level of 7 becomes "7".
        helper.itemView.findViewById<SmallUserLevelView>(R.id.fmLevel).setLevel(item.level.toString())
        // The current user's own row hides the follow area and gives up its space (GONE). Other
        // rows keep the space and show the area only when showfollowbtn is 1.
        if (item.uid.equals(UserInfoManager.userInfo!!.uid)) {
            helper.getView<RelativeLayout>(R.id.rlRoot).visibility = View.GONE
        } else {
            if (item.showfollowbtn == 1) {
                helper . itemView .findViewById<RelativeLayout>(R.id.rlRoot).visibility = View.VISIBLE
            }else{
                helper.itemView . findViewById<RelativeLayout>(R.id.rlRoot).visibility = View.INVISIBLE
            }
        }

        if (item.isFollow) {
            helper.setText(R.id.tvFollow, R.string.str_followed)
            helper.setTextColor(R.id.tvFollow, mContext.resources.getColor(R.color.color_BCBCBC))
            helper.setBackgroundRes(R.id.tvFollow, R.color.transparent)
        } else {
            // Only unfollowed rows register the follow button for child clicks; followed rows show
            // a grey label on a transparent background.
            helper.addOnClickListener(R.id.tvFollow)
            helper.setText(R.id.tvFollow, R.string.str_follow)
            helper.setTextColor(R.id.tvFollow, mContext.resources.getColor(R.color.color_ffff4444))
            helper.setBackgroundRes(R.id.tvFollow, R.drawable.shape_search_follow)
        }
    }
}
