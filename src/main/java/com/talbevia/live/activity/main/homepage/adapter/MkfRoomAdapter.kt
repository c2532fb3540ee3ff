/*
 * Binds each LiveModel into an item_mkf_room card for a live room list. convert forwards to
 * bindLiveItem, which first runs the parent's binding. It then fills in the cover, the star-level
 * badge, the lock, PK and activity markers, the name, location and viewer count, a red-packet
 * animation and an optional animated cover frame. Views are looked up by id on each bind, and
 * every visibility is set both ways, so a recycled holder never keeps the previous item's state.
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

class MkfRoomAdapter : BaseLiveOptionAdapter(R.layout.item_mkf_room, mutableListOf()) {

    /**
     * When true, the host avatar is loaded downscaled to 150 by 150; when false, the root and
     * cover views are told not to keep a square shape and the avatar loads unresized.
     */
    var square = false

    override fun convert(holder: BaseViewHolder, item: LiveModel) {
        bindLiveItem(holder, item)
    }

    override fun bindLiveItem(holder: BaseViewHolder, item: LiveModel) {
        // The parent's binding runs first; everything below sets this layout's own views on top of
        // it.
        super.bindLiveItem(holder, item)
        val view = holder.itemView
        val sqRootView = view.findViewById<SqareFrameLayout>(R.id.sqRootView)
        val ivCover = view.findViewById<SquareRoundImageView>(R.id.ivCover)
        val flBottom = view.findViewById<FrameLayout>(R.id.flBottom)
        val ivAnchorType = view.findViewById<ImageView>(R.id.ivAnchorType)
        if (square) {
            ImageLoader.with(mContext).load(item.host.avatar).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).thumbnail(0.1f)
                .resize(150, 150).placeholder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle).into(ivCover)
        } else {
            sqRootView.setSqare(false)
            ivCover.setSquare(false)
            ImageLoader.with(mContext).load(item.host.avatar).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).thumbnail(0.1f)
                .placeholder(R.drawable.default_square_middle).error(R.drawable.default_square_middle)
                .into(ivCover)
        }
        val params = flBottom.layoutParams as FrameLayout.LayoutParams
        val anchorTypeParams = ivAnchorType.layoutParams as FrameLayout.LayoutParams
        flBottom.layoutParams = params
        ivAnchorType.layoutParams = anchorTypeParams
        ivCover.visibility = View.VISIBLE
        val webpHuoJian = view.findViewById<SimpleWebpView>(R.id.webpHuoJian)
        val starType = item.starLevel
        // The star level decides both the anchor-type icon and the animated webp, through the
        // shared helper in BaseAdLiveOptionAdapter.
        BaseAdLiveOptionAdapter.setStarLevelImg(
            starType,
            ivAnchorType,
            webpHuoJian
        )
        val lockImageView = view.findViewById<ImageView>(com.garreto.live.app.R.id.ivLock)
        val ivPk = view.findViewById<ImageView>(com.garreto.live.app.R.id.ivPk)
        val ivActiveType = view.findViewById<ImageView>(R.id.ivActiveType)
        val tvAnchorName = view.findViewById<TextView>(com.garreto.live.app.R.id.tvAnchorName)
        val tvAnchorLocation = view.findViewById<TextView>(com.garreto.live.app.R.id.tvAnchorLocation)
        val tvOnlineNumber = view.findViewById<TextView>(com.garreto.live.app.R.id.tvOnlineNumber)
        val animationRedView = view.findViewById<LottieAnimationView>(com.garreto.live.app.R.id.animationRedView)

        // 是否显示隐藏
        if (item.isSecret) {
            lockImageView.visibility = View.VISIBLE
        } else {
            lockImageView.visibility = View.GONE
        }
        tvAnchorName.text = item.host.username
        // An empty or null address falls back to the fixed placeholder text.
        tvAnchorLocation.text =
            if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address
        // Only the value 1 shows either marker; 0 or any other value hides it.
        ivPk.visibility = if (item.is_on_pk == 1) View.VISIBLE else View.GONE
        ivActiveType.visibility = if (item.room_type == 1) View.VISIBLE else View.GONE
        // mContext must be non-null here, so binding has to happen while the adapter has a
        // context.
        tvOnlineNumber.typeface = Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")
        tvOnlineNumber.text = item.watchCount
        // 领取红包动画
        if (item.red_package_num > 0) {
            updateRedPackAnim(animationRedView, true)
        } else {
            updateRedPackAnim(animationRedView, false)
        }
        val webpFrame = holder.getView<SimpleWebpView>(R.id.webpFrame)
        // With no cover frame the overlay is hidden; otherwise the webp is stretched with FIT_XY
        // over the card and set to play automatically.
        if (TextUtils.isEmpty(item.coverFrame)) {
            webpFrame.visibility = View.GONE
        } else {
            webpFrame.visibility = View.VISIBLE
            webpFrame.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
            webpFrame.loadNet(item.coverFrame)
            webpFrame.setAutoPlay(true)
        }
    }
    /**
     * Either shows and loops the red-packet Lottie animation from assets, or hides it and cancels
     * playback so a recycled view stops animating.
     */
    private fun updateRedPackAnim(animationRedView: LottieAnimationView, showAnim: Boolean) {
        if (showAnim) {
            animationRedView.visibility = View.VISIBLE
            // The images folder is set before the animation JSON so the animation can find its
            // image assets.
            animationRedView.setImageAssetsFolder("images")
                animationRedView.setAnimation("redpaper.json")
            animationRedView.loop(true)
            animationRedView.playAnimation()
        } else {
            animationRedView.visibility = View.GONE
            animationRedView.cancelAnimation()
        }
    }

}
