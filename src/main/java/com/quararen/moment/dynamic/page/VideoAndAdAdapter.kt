/*
 * Binds each page of the video list: an ad page hides the overlay and hosts the item's ad view,
 * while a video page reads the item as a MomentModel to fill the overlay and wires each button to
 * one of the listener fields set through the setters. convert first strips every child of the
 * cover container except the overlay, so a recycled page never keeps an earlier ad. Button clicks
 * pass through click, which reduces the holder's adapter position modulo the data size before
 * calling the listener.
 */
package com.quararen.moment.dynamic.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.MomentModel
import com.example.basebean.bean.MomentVideo
import com.galmeto.base.bean.MomentVideoAd
import com.galmeto.base.videolsit.CommonVideoAdapter
import com.hapi.player.video.LifecycleVideoView
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R

/**
 * The video page's pages: over each video its author (avatar: a child click), text and buttons (follow, gift,
 * share, like, play, more), each telling its listener the video and its position; an ad page shows its ad.
 */
class VideoAndAdAdapter(videoPlayer: LifecycleVideoView) : CommonVideoAdapter<MomentVideo>(videoPlayer) {
    /**
     * Each listener stays null until its setter runs; a click before then calls nothing, except on
     * follow, whose handler still hides the button.
     */
    private var onFollow: ((MomentVideo, Int) -> Unit)? = null
    private var onGift: ((MomentVideo, Int) -> Unit)? = null
    private var onShare: ((MomentVideo, Int) -> Unit)? = null
    private var onPlay: ((MomentVideo, Int) -> Unit)? = null
    private var onLike: ((MomentVideo, Int) -> Unit)? = null
    private var onMore: ((MomentVideo) -> Unit)? = null

    fun setOnFollowClickListener(listener: (MomentVideo, Int) -> Unit) { onFollow = listener }
    fun setOnGiftClickListener(listener: (MomentVideo, Int) -> Unit) { onGift = listener }
    fun setOnShareClickListener(listener: (MomentVideo, Int) -> Unit) { onShare = listener }
    fun setOnPlayClickListener(listener: (MomentVideo, Int) -> Unit) { onPlay = listener }
    fun setOnLikeClickListener(listener: (MomentVideo, Int) -> Unit) { onLike = listener }
    fun setOnMoreClickListener(listener: (MomentVideo) -> Unit) { onMore = listener }

    /**
     * Throws when parent is null; inflating with attachToRoot false leaves adding the view to the
     * caller.
     */
    override fun getCoverLayout(parent: ViewGroup?): View? =
        LayoutInflater.from(parent!!.context).inflate(R.layout.layout_moment_video_cover, parent, false)

    override fun convert(helper: BaseViewHolder, item: MomentVideo) {
        val cover = helper.getView<FrameLayout>(R.id.flCoverContent)
        // The overlay is taken to be the container's first child; any child after it is an ad
        // added by an earlier bind.
        val overlay = cover.getChildAt(0)
        // Removes at index 1 until only the overlay is left: a container with three children loses
        // two.
        while (cover.childCount > 1) cover.removeViewAt(1)
        if (item is MomentVideoAd) {
            overlay.visibility = View.GONE
            item.adView?.let { ad ->
                (ad.parent as? ViewGroup)?.removeView(ad)
                cover.addView(ad)
            }
            // An ad page returns before super.convert and before any text or button wiring.
            return
        }
        overlay.visibility = View.VISIBLE
        super.convert(helper, item)
        // When the item is not a MomentModel, the name and text are empty, the like count shows 0
        // and the follow button is shown.
        val moment = item as? MomentModel
        ImageLoader.with(mContext).load(moment?.avatar).placeholder(R.drawable.default_circle_small).into(helper.getView<View>(R.id.ivOwerAvatar))
        helper.setText(R.id.tvOwerName, moment?.nickname ?: "").setText(R.id.tvVideoContent, moment?.content ?: "")
            .setText(R.id.tvVideoLike, (moment?.like_num ?: 0).toString()).addOnClickListener(R.id.ivOwerAvatar)
        // The follow button is hidden only when isfollow is true; false shows it.
        helper.getView<View>(R.id.ivVideoFollow).visibility = if (moment?.isfollow == true) View.GONE else View.VISIBLE
        click(helper, R.id.ivVideoFollow, item) { video, position ->
            onFollow?.invoke(video, position)
            // The button is hidden right after the listener call, whatever the listener does with
            // the follow.
            helper.getView<View>(R.id.ivVideoFollow).visibility = View.GONE
        }
        click(helper, R.id.tvVideoGift, item) { video, position -> onGift?.invoke(video, position) }
        click(helper, R.id.tvVideoShare, item) { video, position -> onShare?.invoke(video, position) }
        click(helper, R.id.ivVideoPlay, item) { video, position -> onPlay?.invoke(video, position) }
        click(helper, R.id.tvVideoLike, item) { video, position -> onLike?.invoke(video, position) }
        click(helper, R.id.tvVideoMore, item) { video, _ -> onMore?.invoke(video) }
    }

    private fun click(helper: BaseViewHolder, id: Int, item: MomentVideo, action: (MomentVideo, Int) -> Unit) {
        // The position is read when the click happens, not at bind time: with 5 items, adapter
        // position 12 reaches the listener as 2.
        helper.getView<View>(id).setOnClickListener { action(item, helper.adapterPosition % data.size) }
    }
}
