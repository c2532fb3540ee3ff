/*
 * Binds one followed-anchor row after the base adapter's own binding. It fills the name, the
 * location (with fallback text when the address is empty) and the accompany days. A looping
 * red-packet Lottie animation plays only when red_package_num is positive. The live-state icon is
 * animated or static depending on online_live, and the host avatar is loaded last.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.talbevia.live.R
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SquareRoundImageView

/**
 * 关注列表
 */
class FocusonAdapter() : BaseLiveOptionAdapter(
    R.layout.item_focuson,
    arrayListOf()
) {

    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        // Each row goes through bindLiveItem, so the base adapter binds before the fields below.
        bindLiveItem(helper, item)
    }

    override fun bindLiveItem(helper: BaseViewHolder, item: LiveModel) {
        super.bindLiveItem(helper, item)
        helper.setText(com.quararen.game.R.id.tvName, item.host.username)
        helper.itemView.findViewById<TextView>(R.id.tvAddress)
            .setText(if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address)
        helper.setText(R.id.tvAccompanyDay, item.accompanyDay)
        // A zero or negative count hides and cancels the animation, so a recycled row stops the
        // loop started for an earlier item.
        if (item.red_package_num > 0) {
            setRedViewPlaying(helper.itemView.findViewById(R.id.animationRedView), true)
        } else {
            setRedViewPlaying(helper.itemView.findViewById(R.id.animationRedView), false)
        }
        //直播状态   1直播中
        if (item.online_live == "1") {//直播中

            val ivState = helper.itemView.findViewById<SimpleWebpView>(R.id.ivLiveState)
            ivState.loadRes(R.drawable.focre_living)
            ivState.setAutoPlay(true)
        } else {

            helper.setImageResource(com.garreto.live.app.R.id.ivLiveState, R.drawable.home_follow_icon_stop)
        }
        // The avatar is requested at 150x150 with a 10% thumbnail first, and the same default
        // drawable shows while loading and on failure.
        ImageLoader.with(mContext)
            .load(item.host.avatar)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .thumbnail(0.1f)
            .resize(150, 150)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(helper.getView<SquareRoundImageView>(R.id.rivAvatar))

    }

    private fun setRedViewPlaying(view: LottieAnimationView, isPlaying: Boolean) {
        if (isPlaying) {
            view.visibility = View.VISIBLE
            // Lottie reads the image assets referenced by redpaper.json from this folder of the
            // app's assets.
            view.setImageAssetsFolder("images") // lottie文件夹
            view.setAnimation("redpaper.json")
            view.loop(true)
            view.playAnimation()
        } else {
            view.visibility = View.GONE
            view.cancelAnimation()
        }
    }
}
