/*
 * Binds moment posts into feed rows: avatar, medal, name, counters, live badge, follow button,
 * topic-linked text, and a media area that shows one sized image, a three-column image grid, or an
 * inline video player. convert picks the media view from mine_type and sizes it from the post's
 * "width,height" size string, while setTopicContent turns each #topic# run in the text into a
 * colored clickable span. Clicks on child views go through the base adapter's child-click
 * registration; cover, grid-cell and topic clicks call the lambdas stored by the setters, which
 * are looked up at click time, so they may be set after binding. Each DyHolder ties its video
 * player to the given lifecycleOwner and implements AutoPlayItem so callers can pause it or start
 * it muted.
 */
package com.quararen.moment.dynamic

import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.MomentModel
import com.hapi.player.video.list.LifeCircleListVideoPlayer
import com.hapi.player.video.list.ListEngineManager
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.ut.ViewUtil
import com.quararen.widget.RoundImageView
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SquareImageView
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 动态列表适配器
 */
class NewDynamicAdapter(val lifecycleOwner: LifecycleOwner) :
    BaseQuickAdapter<MomentModel, NewDynamicAdapter.DyHolder>(R.layout.item_dynamic_new, ArrayList<MomentModel>()) {

    /**
     * Stored only for callers through setAutoPlay and isAutoPlay; nothing in convert reads it.
     */
    private var autoPlay = false

    fun setAutoPlay(value: Boolean) {
        autoPlay = value
    }

    fun isAutoPlay(): Boolean {
        return autoPlay
    }

    /**
     * ListEngineManager.reset() runs before the base adapter swaps in and binds the new list.
     */
    override fun setNewData(data: MutableList<MomentModel>?) {
        ListEngineManager.reset()
        super.setNewData(data)
    }

    /**
     * Receives the post and an image position: a single cover always reports 0, and a grid cell
     * reports its index in the grid's data.
     */
    private var onCoverClick: ((MomentModel, Int) -> Unit)? = null

    fun setOnCoverClickListener(listener: ((MomentModel, Int) -> Unit)?) {
        onCoverClick = listener
    }

    fun getOnCoverClickListener(): ((MomentModel, Int) -> Unit)? {
        return onCoverClick
    }

    /**
     * Called with the name and id taken from the same position in the post's comma-separated topic
     * lists.
     */
    private var onTopicClick: ((topicName: String, topicId: String) -> Unit)? = null

    fun setOnTopicClickListener(listener: ((topicName: String, topicId: String) -> Unit)?) {
        onTopicClick = listener
    }

    fun getOnTopicClickListener(): ((topicName: String, topicId: String) -> Unit)? {
        return onTopicClick
    }

    /**
     * Rows are recycled, so every view whose state depends on the post is set on both branches or
     * reset before the matching case turns it back on; leaving one branch out would carry an
     * earlier post's state into this row.
     */
    override fun convert(helper: DyHolder, item: MomentModel) {
        if (ConstantCacha.flagR) {
            helper.itemView.findViewById<View>(R.id.tvLike).visibility = View.GONE
        } else {
            helper.itemView.findViewById<View>(R.id.tvLike).visibility = View.VISIBLE
        }
        // These ids are registered with the base adapter so taps on them reach its item-child
        // click listener rather than being handled here.
        helper.addOnClickListener(R.id.ivAvatar).addOnClickListener(R.id.tvLike)
            .addOnClickListener(R.id.flMore).addOnClickListener(R.id.llLiving).addOnClickListener(R.id.follow_webp)
            .addOnClickListener(R.id.tvComment).addOnClickListener(R.id.tvHotValue).addOnClickListener(R.id.tvShare)
            .addOnClickListener(R.id.tvGift)
            .let {
                ImageLoader.with(mContext).load(item.avatar).placeholder(R.drawable.default_circle_small)
                    .into(helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar))
                // A medal image ending in "webp" is loaded into the SimpleWebpView as an animated
                // image with autoplay; any other non-empty URL goes through ImageLoader; an empty
                // or missing medal hides the view.
                if (!TextUtils.isEmpty(item.medals?.img)) {
                    helper.itemView.findViewById<SimpleWebpView>(R.id.ivOnImg).visibility =
                        View.VISIBLE
                    if (item.medals.img.endsWith("webp")) {
                        helper.itemView.findViewById<SimpleWebpView>(R.id.ivOnImg)
                            .loadNet(item.medals?.img)
                        helper.itemView.findViewById<SimpleWebpView>(R.id.ivOnImg).setAutoPlay(true)
                    } else {
                        ImageLoader.with(mContext).load(item.medals?.img)
                            .placeholder(R.drawable.default_circle_small)
                            .into(
                                helper.itemView.findViewById<SimpleWebpView>(R.id.ivOnImg)
                            )
                    }

                } else {
                    helper.itemView.findViewById<SimpleWebpView>(R.id.ivOnImg)
                        .setVisibility(View.GONE)
                }
                helper.itemView.findViewById<TextView>(R.id.tvName).text = item.nickname
                // An empty heat value is written back into the model as "0", so later binds of the
                // same item see "0" as well.
                if (TextUtils.isEmpty(item.heat_num)) {
                    item.heat_num = "0"
                }
                helper.setText(R.id.tvComment, item.comment_num.toString()).setText(R.id.tvHotValue, item.heat_num)
                    .setText(R.id.tvShare, item.share_num.toString()).setText(R.id.tvGift, item.gift_num.toString())
                helper.itemView.findViewById<View>(R.id.llLiving).visibility = if (item.isOn_live) View.VISIBLE else View.GONE
                helper.itemView.findViewById<SimpleWebpView>(R.id.follow_webp).apply {
                    loadRes(R.drawable.moment_follow)
                    // Hidden when the viewer already follows the author or when the post's uid
                    // equals the current user id as a string, so no one is offered a follow of
                    // themselves.
                    visibility = if (item.isfollow || item.uid == UserInfoManager.userId.toString()) View.GONE else View.VISIBLE
                }
                // Made visible first because a recycled row may have been hidden for a previous
                // post with no content.
                helper.itemView.findViewById<TextView>(R.id.tvContent).visibility = View.VISIBLE
                if (TextUtils.isEmpty(item.content)) {
                    helper.itemView.findViewById<TextView>(R.id.tvContent).visibility = View.GONE
                } else {
                    setTopicContent(item, helper.itemView.findViewById<TextView>(R.id.tvContent)) {
                        topicName: String, topicId ->
                        getOnTopicClickListener()?.invoke(topicName, topicId)
                    }
                }
                helper.itemView.findViewById<TextView>(R.id.tvLike).isSelected = item.isIs_like
                helper.itemView.findViewById<TextView>(R.id.tvLike).text =
                    item.like_num.toString()
                // mine_type "0" has no media; "1" uses pic_path images and "2" uses video_path, as
                // the branches below show.
                if (item.mine_type == "0") {
                    helper.itemView.findViewById<FrameLayout>(R.id.flMedia).visibility = View.GONE
                } else {
                    helper.itemView.findViewById<FrameLayout>(R.id.flMedia).visibility = View.VISIBLE
                }
                // All three media views start hidden, and at most one is shown again below, so a
                // recycled row never shows two.
                helper.itemView.findViewById<RoundImageView>(R.id.ivCover).visibility = View.GONE
                helper.itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).visibility =
                    View.GONE
                helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                //计算最合适的尺寸 并显示
                //判断视频图片 使用对应的ui[视频 图片] mine_type
                if (item.mine_type != "0") {
                    // Default box of 200 x 268 dp, kept for multi-image posts, when size is empty,
                    // or when either source dimension is zero.
                    var w = ViewUtil.dp2px(200f)
                    var h = ViewUtil.dp2px(268f)

                    // Only a single image or a video is sized from the size string; a multi-image
                    // grid ignores w and h.
                    if (item.mine_type == "1" && item.pic_path.size == 1
                        || item.mine_type == "2"
                    ) {
                        if (!TextUtils.isEmpty(item.size)) {
                            // size must hold two comma-separated integers; the first is taken as
                            // width and the second as height.
                            val list = item.size.split(",")
                            val width = list[0].toInt()
                            val height = list[1].toInt()
                            if (item.mine_type == "1") {

                                //宽大于高
                                if (width > height) {
                                    // The height keeps the source aspect ratio and is truncated to
                                    // Int. Example: size "1080,1920" on a single image gives w =
                                    // 200 dp in px and h = w / 0.5625, about 1.78 times w.
                                    w = ViewUtil.dp2px(270f)
                                    h = (w / (width / height.toDouble())).toInt()
                                } else {
                                    w = ViewUtil.dp2px(200f)
                                    h = (w / (width / height.toDouble())).toInt()
                                }
                            }
                            if (item.mine_type == "2") {
                                // A landscape video such as "1920,1080" first gets w = 270 dp and
                                // h = w / 1.78, about 0.56 w; since w > h the check below then
                                // replaces it with the 200 x 268 dp default.
                                if (width > height) {
                                    w = ViewUtil.dp2px(270f)
                                    h = (w / (width / height.toDouble())).toInt()
                                } else {
                                    w = ViewUtil.dp2px(200f)
                                    h = (w / (width / height.toDouble())).toInt()
                                }
                                // 视频宽大于高时使用默认尺寸
                                if (w > h) {
                                    w = ViewUtil.dp2px(200f)
                                    h = ViewUtil.dp2px(268f)
                                }
                            }
                            // Runs last, so a zero dimension overrides whatever the ratio division
                            // produced above.
                            if (width == 0 || height == 0) {
                                w = ViewUtil.dp2px(200f)
                                h = ViewUtil.dp2px(268f)
                            }
                        }
                    }

                    if (item.mine_type == "1") {
                        //一张图  多张图
                        if (item.pic_path.size == 1) {
                            helper.itemView.findViewById<RoundImageView>(R.id.ivCover).visibility =
                                View.VISIBLE
                            val ivCoverLp =
                                helper.itemView.findViewById<RoundImageView>(R.id.ivCover).layoutParams
                            // The computed size is written into the cover's layout params and
                            // assigned back so the new size takes effect.
                            ivCoverLp.width = w
                            ivCoverLp.height = h
                            helper.itemView.findViewById<RoundImageView>(R.id.ivCover).layoutParams =
                                ivCoverLp
                            // A landscape box uses the horizontal placeholder; a portrait or
                            // square one goes to the else branch with the vertical placeholder.
                            if (w > h) {
                                ImageLoader.with(mContext).load(item.pic_path[0])
                                    .placeholder(R.drawable.moments_loading_img_picture_hor)
                                    .error(R.drawable.moments_loading_img_picture_hor)
                                    .into(
                                        helper.itemView.findViewById<RoundImageView>(
                                            R.id.ivCover
                                        )
                                    )
                            } else {
                                //竖图 最高444dp
                                val ratio = (w / h.toFloat())
                                // A box narrower than 0.45 of its height gets its height fixed at
                                // 444 dp while the width stays w. Example: size "400,1000" gives
                                // ratio 0.4, so the height becomes 444 dp.
                                if (ratio < 0.45f) {
                                    ivCoverLp.height = ViewUtil.dp2px(444f)
                                    helper.itemView.findViewById<RoundImageView>(R.id.ivCover).layoutParams =
                                        ivCoverLp;
                                }
                                Glide.with(mContext).load(item.pic_path[0])
                                    .placeholder(R.drawable.moments_loading_img_picture_ver)
                                    .error(R.drawable.moments_loading_img_picture_ver)
                                    .into(helper.itemView.findViewById<RoundImageView>(R.id.ivCover))
                            }
                        } else {
                            helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                View.VISIBLE
                            //适配器
                            if (helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter == null) {
                                helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter =
                                    ImgAdapter()
                                helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                                    GridLayoutManager(
                                        mContext,
                                        3
                                    )
                                helper.itemView.findViewById<RecyclerView>(R.id.recyclerView)
                                    .addItemDecoration(
                                        GridThreeItemDecoration()
                                    )
                            }
                            // Turning off nested scrolling keeps the inner grid from taking scroll
                            // gestures meant for the outer list.
                            helper.itemView.findViewById<RecyclerView>(R.id.recyclerView)
                                .setNestedScrollingEnabled(false)
                            (helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter as ImgAdapter).moment =
                                item
                            (helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter as ImgAdapter).setNewData(
                                item.pic_path
                            )
                        }
                    } else if (item.mine_type == "2") {
                        // The player takes the computed box, gets the video URI, and its
                        // controller is given the post to show.
                        helper.itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).visibility =
                            View.VISIBLE
                        //设置高宽
                        val playerLp =
                            helper.itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).layoutParams
                        playerLp.width = w
                        playerLp.height = h
                        helper.itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).layoutParams =
                            playerLp
                        helper.itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).setUp(Uri.parse(item.video_path));
                        helper.videoController.bindMoment(item)
                    }
                }
                // Set on every bind so the listener always carries the post now bound to this row.
                helper.itemView.findViewById<RoundImageView>(R.id.ivCover)
                    .setOnClickListener { getOnCoverClickListener()?.invoke(item, 0) }
            }
    }

    /**
     * Splits topic_name and topic_id on commas and pairs them by position, then marks every
     * "#name#" occurrence in the content. Example: content "hi #cat# and #cat#" with name "cat"
     * gives spans [3,8) and [13,18). With an empty topic_name the plain text is set with no spans.
     */
    private fun setTopicContent(
        model: MomentModel,
        view: TextView,
        function: (topicName: String, topicId: String) -> Unit
    ) {
        val content = SpannableString(model.content);
        val topicNames = model.topic_name.split(",")
        val topicIds = model.topic_id.split(",")
        if (!TextUtils.isEmpty(model.topic_name)) {
            topicNames.forEachIndexed { topicIndex, s ->
                var index = 0
                // Each search starts at index, which is moved past the closing '#' of the last
                // match, so the loop ends once no later occurrence exists.
                while (model.content.indexOf("#${topicNames[topicIndex]}#", index) != -1) {
                    val start = model.content.indexOf("#${topicNames[topicIndex]}#", index)
                    val absClick = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            function(topicNames[topicIndex], topicIds[topicIndex])
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                            ds.color = Color.parseColor("#F3455B");
                        }
                    }
                    // The end is the start plus the name length plus the two '#' characters, so
                    // the span covers both markers.
                    index = start + topicNames[topicIndex].length + 2
                    content.setSpan(
                        absClick,
                        start,
                        index,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    );
                }
            }
        }
        // LinkMovementMethod is what lets the TextView pass taps to ClickableSpans; without it the
        // colored topics would not respond.
        view.movementMethod = LinkMovementMethod.getInstance()
        view.text = content
    }

    /**
     * Shows one post's image URLs as square grid cells and reports taps through the outer
     * adapter's cover listener.
     */
    inner class ImgAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dynamic_imgs, ArrayList()) {

        var moment: MomentModel? = null
        override fun convert(
            helper: BaseViewHolder,
            item: String
        ) {
            convertImage(helper, item)
        }

        protected fun convertImage(
            helper: BaseViewHolder,
            item: String
        ) {
            //设置大小
            val mScreenWidth = mContext.resources.displayMetrics.widthPixels
            // Each cell is one third of the screen width minus 38 dp, in both directions. Example:
            // on a 1080 px screen where 38 dp is 114 px, each cell is 322 px square.
            val layoutParams =
                ViewGroup.LayoutParams(
                    (mScreenWidth - ViewUtil.dp2px(38f)) * 1 / 3,
                    (mScreenWidth - ViewUtil.dp2px(38f)) * 1 / 3
                );
            helper.itemView.layoutParams = layoutParams
            //加载图
            helper.itemView.findViewById<SquareImageView>(R.id.ivSqu).setSquare(true)
            ImageLoader.with(mContext).load(item).placeholder(R.drawable.moments_loading_img_picture_sqr)
                .error(R.drawable.moments_loading_img_picture_sqr)
                .into(
                    helper.itemView.findViewById<SquareImageView>(R.id.ivSqu)
                )
            //点击
            helper.itemView.setOnClickListener {
                // The position is found with data.indexOf(item), so when the same URL appears
                // twice both cells report the first position.
                getOnCoverClickListener()?.invoke(moment!!, data.indexOf(item))
            }
        }
    }


    /**
     * Made once per recycled row. The player is registered as an observer of the host lifecycle
     * and given a controller, which convert later binds to each post.
     */
    inner class DyHolder(view: View) : BaseViewHolder(view), AutoPlayItem {

        val videoController = DyVideoCtronller(mContext)

        init {
            lifecycleOwner.lifecycle.addObserver(itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer))
            itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer)
                .setController(videoController)
        }

        /**
         * Returns the player whether or not it is visible; the two methods below check visibility
         * themselves.
         */
        override fun getPlayerView(): View {
            return itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer)
        }

        /**
         * Does nothing when the row has no visible video, so image-only rows ignore pause
         * requests.
         */
        override fun pausePlayback() {
            if (itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).getVisibility() != View.VISIBLE) {
                return
            }
            itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).pause()

        }

        /**
         * Skips rows whose player is hidden or already playing; otherwise starts playback and then
         * sets the volume to 0, so auto-started videos play muted.
         */
        override fun playFromStart() {
            if (itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).getVisibility() != View.VISIBLE || itemView.findViewById<LifeCircleListVideoPlayer>(
                    R.id.mVideoPlayer
                ).isPlaying()
            ) {
                return
            }
            itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).start()
            itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).setVolume(0f)

        }
    }

    /**
     * Spaces a 3-column grid. Positions 0 and 1 of each row (index % 3 of 0 or 1) get a 6 dp right
     * gap, the third column gets none, and every cell gets a top offset of 3 dp.
     */
    inner class GridThreeItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val params = view.layoutParams as RecyclerView.LayoutParams
            val index = params.viewLayoutPosition
            // A negative layout position means the view has no position yet, so it gets no
            // offsets.
            if (index < 0) {
                return
            }
            val width = ViewUtil.dp2px(6f) //每个网格之间分割线的距离
            val right = if (index % 3 == 0 || index % 3 == 1) width else 0
            outRect.set(
                0,
                width / 2,
                right,
                0
            ) //分别为每个网格设置需要偏移的量，left，top，right，bottom

        }
    }

}
