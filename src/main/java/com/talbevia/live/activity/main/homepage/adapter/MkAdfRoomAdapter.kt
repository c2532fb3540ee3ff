/*
 * Binds live-room list items to a cover image, badges, a viewer count, a red-packet animation and
 * an optional animated frame, with no video playback. bindLiveModel loads a small resized cover in
 * thumbnail mode, or otherwise makes the cell non-square and loads the cover at full size. It then
 * fills the text and badge views from the LiveModel. Each bind explicitly shows or hides both the
 * red-packet Lottie view and the frame view, so a recycled cell does not keep another room's
 * animation or frame.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.talbevia.live.R
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.facebook.drawee.drawable.ScalingUtils
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SqareFrameLayout
import com.galmeto.base.widget.SquareRoundImageView

class MkAdfRoomAdapter : BaseAdLiveOptionAdapter<LiveModel>(R.layout.item_mkf_room) {

    /**
     * The caller sets this before binding; it changes only how the cover loads and whether the
     * square flags are cleared.
     */
    private var thumbnailMode = false

    fun setThumbnailMode(thumbnailMode: Boolean) {
        this.thumbnailMode = thumbnailMode
    }

    fun isThumbnailMode(): Boolean = this.thumbnailMode

    override fun bindLiveModel(helper: BaseViewHolder, item: LiveModel) {
        val view = helper.itemView
        val sqRootView = helper.itemView.findViewById<SqareFrameLayout>(R.id.sqRootView)
        val ivCover = helper.itemView.findViewById<SquareRoundImageView>(R.id.ivCover)
        val flBottom = helper.itemView.findViewById<FrameLayout>(R.id.flBottom)
        val ivAnchorType = view.findViewById<ImageView>(R.id.ivAnchorType)
        if (isThumbnailMode()) {
            // Thumbnail mode loads the cover at 150x150 and leaves the square flags as the layout
            // or an earlier bind left them.
            ImageLoader.with(mContext)
                .load(item.host.avatar)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .thumbnail(0.1f)
                .resize(150, 150)
                .placeholder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle)
                .into(ivCover)
        } else {
            // Outside thumbnail mode, the root and the cover are made non-square before the
            // full-size load.
            sqRootView.setSqare(false)
            ivCover.setSquare(false)
            ImageLoader.with(mContext)
                .load(item.host.avatar)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .thumbnail(0.1f)
                .placeholder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle)
                .into(ivCover)
        }
        val layoutParams = flBottom.layoutParams as FrameLayout.LayoutParams
        val ivAnchorTypeParams = ivAnchorType.layoutParams as FrameLayout.LayoutParams
        flBottom.layoutParams = layoutParams
        ivAnchorType.layoutParams = ivAnchorTypeParams
        ivCover.visibility = View.VISIBLE
        // 个人信息
        val webpHuoJian = view.findViewById<SimpleWebpView>(R.id.webpHuoJian)
        // starLevel drives both ivAnchorType and webpHuoJian through the inherited helper.
        setStarLevelImg(item.starLevel, ivAnchorType, webpHuoJian)

        val ivLock = view.findViewById<ImageView>(R.id.ivLock)
        val ivPk = view.findViewById<ImageView>(R.id.ivPk)
        val ivActiveType = view.findViewById<ImageView>(R.id.ivActiveType)
        val tvAnchorName = view.findViewById<TextView>(R.id.tvAnchorName)
        val tvAnchorLocation = view.findViewById<TextView>(R.id.tvAnchorLocation)
        val tvOnlineNumber = view.findViewById<TextView>(R.id.tvOnlineNumber)
        val animationRedView = view.findViewById<LottieAnimationView>(R.id.animationRedView)
        // 数据加载
        if (item.isSecret) {
            ivLock.visibility = View.VISIBLE
        } else {
            ivLock.visibility = View.GONE
        }
        tvAnchorName.text = item.host.username
        tvAnchorLocation.text =
            if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address
        ivPk.visibility = if (item.is_on_pk == 1) View.VISIBLE else View.GONE
        // The activity badge follows room_type equal to 1.
        ivActiveType.visibility = if (item.room_type == 1) View.VISIBLE else View.GONE

        val typeface =
            Typeface.createFromAsset(mContext.assets, "DINCond-Bold.otf")
        tvOnlineNumber.typeface = typeface
        tvOnlineNumber.text = item.watchCount
        // Any positive red-packet count starts the looping animation; zero or less hides it.
        if (item.red_package_num > 0) {
            setRedPacketAnimation(animationRedView, true)
        } else {
            setRedPacketAnimation(animationRedView, false)
        }

        //头像动态框
        val webpFrame = helper.getView<SimpleWebpView>(R.id.webpFrame)
        // An empty or null coverFrame hides the frame; otherwise the frame is stretched with
        // FIT_XY, loaded from the network and played automatically.
        if (TextUtils.isEmpty(item.coverFrame)) {
            webpFrame.visibility = View.GONE
        } else {
            webpFrame.visibility = View.VISIBLE
            webpFrame.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
            webpFrame?.loadNet(item.coverFrame)
            webpFrame?.setAutoPlay(true)
        }
    }


    /**
     * 显示或隐藏红包动画
     * @param lottie LottieView
     * @param show Boolean 为false时隐藏
     */
    private fun setRedPacketAnimation(
        lottie: LottieAnimationView,
        show: Boolean
    ) {
        // Each show call loads the animation again from assets (the "images" folder and
        // redpaper.json) and restarts the looping playback.
        if (show) {
            lottie.visibility = View.VISIBLE
            lottie.setImageAssetsFolder("images")
            lottie.setAnimation("redpaper.json")
            lottie.loop(true)
            lottie.playAnimation()
        } else {
            // Hiding sets the view to GONE before cancelAnimation is called on it.
            lottie.visibility = View.GONE
            lottie.cancelAnimation()
        }
    }
}
