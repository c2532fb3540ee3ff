/*
 * Binds live-room list items and plays muted previews for rooms that push a stream, keeping one
 * TXLivePlayer per adapter position in the players map. bindLiveModel lays out the cell and gets
 * or creates that position's player through getPlayer. It points the player at the cell's video
 * view and attaches a LivePlayListener, which switches between cover and video as player events
 * arrive. For types other than 0 and 1, a one-time scroll listener records the first laid-out
 * position when scrolling stops, and updatePlayback then resumes players near that position and
 * pauses the rest. Lifecycle callbacks pause and resume every player, and setNewData stops and
 * clears them all before new data is shown.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView

import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.event.MessageEvent
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.quararen.logger.LogUtil
import com.quararen.ut.AppCache
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.MultipleAdBean
import com.galmeto.base.widget.SqareFrameLayout
import com.galmeto.base.widget.SquareImageView
import com.galmeto.base.widget.SquareRoundImageView
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView

import org.greenrobot.eventbus.EventBus

/**
 * Registered as a LifecycleObserver so that pause and resume follow the observed lifecycle; the
 * base adapter calls bindLiveModel for each live entry using the item layout passed here.
 */
class HotAnchorAdapter : BaseAdLiveOptionAdapter<LiveModel>(R.layout.item_hot_anchor), LifecycleObserver {
    /**
     * Keeps addScrollListener from adding more than one scroll listener to the RecyclerView; it
     * turns true only after a listener has actually been attached.
     */
    private var scrollListenerAdded: Boolean = false


    /**
     * Returns the map itself, so callers see the players that getPlayer adds later and the
     * clearing done in setNewData.
     */
    fun getPlayers(): HashMap<Int, TXLivePlayer> {
        return players
    }

    fun setScrollListenerAdded(scrollListenerAdded: Boolean) {
        this.scrollListenerAdded = scrollListenerAdded
    }

    fun isScrollListenerAdded() = scrollListenerAdded

    override fun bindLiveModel(helper: BaseViewHolder, item: LiveModel) {
        // The layout position keys both the players map and the golden-slot check, so a cell at
        // the same position reuses the same player when it is bound again.
        val position = helper.layoutPosition
        val liveItem = helper.getView<SqareFrameLayout>(R.id.item_hot)
        val coverView = helper.getView<SquareRoundImageView>(R.id.ivCover)
        val goldCoverView = helper.getView<SquareImageView>(R.id.ivGoldCover)
        val flBottom = helper.getView<FrameLayout>(R.id.flBottom)
        val ivAnchorType = helper.getView<ImageView>(R.id.ivAnchorType)
        val ivActiveType = helper.getView<ImageView>(R.id.ivActiveType)
        val videoView = helper.getView<TXCloudVideoView>(R.id.videoView)
        val layoutParams = flBottom.layoutParams as FrameLayout.LayoutParams
        val ivAnchorTypeParams = ivAnchorType.layoutParams as FrameLayout.LayoutParams
        // The large golden layout applies only when the first-hot flag is set, the second-hot flag
        // is not, and type is 0, and then only at positions 0 and 1; with type 2, for example,
        // every cell takes the square branch.
        val isGolden = ConstantCacha.isFirstHot && !ConstantCacha.isSecondHot && type == 0
        if (isGolden && (position == 0 || position == 1)) {
            liveItem.setSqare(false)
            ivActiveType.visibility = View.GONE
            flBottom.visibility = View.GONE
            coverView.setSquare(false)
            goldCoverView.setSquare(false)
            layoutParams.bottomMargin = 100
            layoutParams.rightMargin = 15
            layoutParams.leftMargin = 15
            ivAnchorTypeParams.topMargin = 50
            ivAnchorTypeParams.rightMargin = 50
            goldCoverView.visibility = View.VISIBLE
            helper.itemView.findViewById<ImageView>(R.id.ivPk).visibility = View.GONE

        } else {
            // Recycled holders may still carry the golden layout, so this branch resets every view
            // that the golden branch changed.
            goldCoverView.visibility = View.GONE
            liveItem.setSqare(true)
            flBottom.visibility = View.VISIBLE
            ivActiveType.visibility = if (item.is_activity == 1) View.VISIBLE else View.GONE
            coverView.setSquare(true)
            goldCoverView.setSquare(true)
            layoutParams.bottomMargin = 0
            layoutParams.rightMargin = 0
            layoutParams.leftMargin = 0
            ivAnchorTypeParams.topMargin = 20
            ivAnchorTypeParams.rightMargin = 20
            helper.itemView.findViewById<ImageView>(R.id.ivPk).visibility =
                if (item.is_on_pk == 1) View.VISIBLE else View.GONE
        }
        // The changed params are assigned back so the views pick up the new margins.
        flBottom.layoutParams = layoutParams
        ivAnchorType.layoutParams = ivAnchorTypeParams
        //加载推流
        if (item.is_push == 1 && !item.isSecret) {
            val player = getPlayer(position)
            videoView.setVisibility(View.VISIBLE)
            // The preview is half of the screen width minus 20dp wide and 1.3 times that high; a
            // 1080px screen at 3x density gives (1080 - 60) / 2 = 510px wide and 663px high.
            val imageWidth =
                (ScreenUtil.getScreenWidth() - ViewUtil.dp2px(
                    20f
                )).toFloat() / 2
            videoView.getLayoutParams().width = imageWidth.toInt()
            videoView.getLayoutParams().height = (imageWidth * 1.3).toInt()
            player.setRenderMode(0)
            try {
                player.setPlayerView(videoView)
                // Previews are muted so several cells can play at once without sound.
                player.setMute(true)
                // The second entry of smallSteamurl is played, so a list with fewer than two URLs
                // leaves the player attached to the view but never started.
                if (item.smallSteamurl != null && item.smallSteamurl.size > 1) {
                    val url = item.smallSteamurl[1]
                    // A new listener tied to this position replaces any earlier listener on the
                    // reused player.
                    val livePlayListener = LivePlayListener(position)
                    player.setPlayListener(livePlayListener)
                    player.startPlay(url, 1)
                }
            } catch (e: Exception) {
                LogUtil.e("播放器设置异常!")
                e.printStackTrace()
            }
        } else {
            videoView.visibility = View.GONE
            coverView.visibility = View.VISIBLE
        }
        // The cover is shown on every bind; the listener hides it only when the player reports
        // code 2004.
        helper.itemView.findViewById<SquareRoundImageView>(R.id.ivCover).visibility = View.VISIBLE
        ImageLoader.with(mContext)
            .load(item.host.avatar)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle)
            .into(helper.itemView.findViewById<SquareRoundImageView>(R.id.ivCover))
        if (item.isSecret) {
            helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.GONE
        }
        helper.itemView.findViewById<TextView>(R.id.tvAnchorName).text = item.host.username
        helper.itemView.findViewById<TextView>(R.id.tvAnchorLocation).text =
            if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address
        // The font is created from assets again on every bind.
        val typeface = Typeface.createFromAsset(mContext.assets, "DINCond-Bold.otf")
        helper.itemView.findViewById<TextView>(R.id.tvOnlineNumber).typeface = typeface
        helper.itemView.findViewById<TextView>(R.id.tvOnlineNumber).text = item.watchCount
        helper.itemView.requestLayout()

        // This runs on every bind, but after the first successful attach scrollListenerAdded turns
        // the later calls into no-ops.
        addScrollListener()

        LogUtil.debug("直播间最下部所有 ${item.host.username} --- ${item.is_push}--$position")
    }


    /**
     * Keyed by adapter layout position; entries stay until setNewData clears them.
     */
    private val players: HashMap<Int, TXLivePlayer> = HashMap()

    /**
     * Returns the cached player for a position, or creates one with the AppCache context and
     * stores it when the map has none.
     */
    fun getPlayer(position: Int): TXLivePlayer {
        var value = players[position]
        LogUtil.debug("getPlayer--> position $position")
        LogUtil.debug("getPlayer--> Player $value")
        LogUtil.debug("getPlayer--> playerhashMap.size ${players.size}")
        if (value == null) {
            LogUtil.debug("getPlayer--> value == null")
            val context = AppCache.getContext()
            value = TXLivePlayer(context)
            players[position] = value
        }
        return value
    }

    /**
     * When the observed lifecycle reaches ON_STOP, every cached player is paused but not stopped
     * or removed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun pause() {
        LogUtil.debug("HotAnchorAdapter--pause size " + players.size + "-- $type")
        for (value in players.values) {
            value.pause()
            LogUtil.debug("HotAnchorAdapter--pauseing")
        }
    }

    /**
     * At ON_RESUME every cached player resumes, including players outside the playback window;
     * updatePlayback narrows this only at the next idle scroll.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        LogUtil.debug("HotAnchorAdapter--resume size " + players.size + "-- $type")
        for (value in players.values) {
            value.resume()
            LogUtil.debug("HotAnchorAdapter--resumeing")
        }
    }

    /**
     * Writes the same field as setType.
     */
    fun setPlaybackType(type: Int) {
        this.type = type;
    }

    fun getType(): Int = type

    fun setType(type: Int) {
        this.type = type
    }

    /**
     * Selects adapter behaviour: 0 allows the golden layout, 0 and 1 get no scroll listener, and 2
     * shifts player keys down by one when indexing data.
     */
    private var type: Int = 0

    /**
     * The adapter position of the first laid-out child when scrolling last stopped; it marks the
     * start of the playback window.
     */
    private var playStartPosition: Int = 0

    fun getPlayStartPosition() = playStartPosition

    fun setPlayStartPosition(position: Int) {
        playStartPosition = position
    }

    /**
     *  更新可用的播放器，使可见区域展示的播放，不可见的区域关闭播放
     *  使资源被高效的利用
     */
    fun updatePlayback() {
        // A key inside the window from start to start + 8 (nine positions) is resumed when its
        // room pushes a stream, and every other key is paused; with start 4, players 4 to 12 may
        // resume and player 13 is paused.
        for ((key, value) in players) {
            var key2 = key
            if (key2 >= getPlayStartPosition() && key2 <= getPlayStartPosition() + 8) {
                LogUtil.debug("playOnly key2 从此索引开始恢复播放 ${getPlayStartPosition()} -type- ${getType()}")

                // For type 2 the data index is one below the layout position, so key 5 reads
                // data[4].
                key2 = if (getType() == 2) key2.minus(1) else key2

                if (data.size > key2 && data[key2].data?.is_push == 1)
                    LogUtil.debug("playOnly key3 恢复播放 ${data[key2].data?.host?.username}")

                // The size check keeps the index inside the data list; a key in the window whose
                // entry does not push keeps whatever state it already had.
                if (data.size > key2 && data[key2].data?.is_push == 1) value.resume()
            } else {
                value.pause()
            }
        }
    }

    /**
     * Every player is stopped and detached from its listener, and the map is cleared, so each
     * position gets a fresh player on its next bind.
     */
    override fun setNewData(data: MutableList<MultipleAdBean<LiveModel>>?) {
        LogUtil.debug("setNewData--> 列表重新刷新了  ${data?.size}")
        for (value in players.values) {
            value.stopPlay(true)
            value.setPlayListener(null)
            LogUtil.debug("HotAnchorAdapter--resumeing")
        }
        players.clear()
        super.setNewData(data)
    }

    /**
     * 类型不为0和1时只添加一次滚动监听，滚动停止后从第一个可见项开始更新播放
     */
    fun addScrollListener() {
        if (!scrollListenerAdded) {
            // Types 0 and 1 never get a listener, and for them the flag stays false.
            if (type != 0 && type != 1) {
                if (getRecyclerView() == null) {
                    LogUtil.debug("recyclerView == null")
                    // Returning before the flag is set lets a later bind try again once the
                    // RecyclerView is available.
                    return
                }
                scrollListenerAdded = true
                getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        LogUtil.debug("ScrollListener onScrollStateChanged---> $newState--${getType()}")
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // getChildAt(0) is the first child the layout manager holds, which may
                            // be only partly on screen; its adapter position becomes the start of
                            // the window.
                            val childAt = recyclerView.layoutManager!!.getChildAt(0)
                            if (childAt != null) {
                                val position = recyclerView.layoutManager!!.getPosition(childAt)
                                setPlayStartPosition(position)
                                LogUtil.debug("ScrollListener playStartPosition---> ${getPlayStartPosition()}--${getType()}")
                            }
                            // This runs even when there is no child, and then uses the previous
                            // start position.
                            updatePlayback()
                        }
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    }
                })
            }
        }
    }

    /**
     * Each bind creates its own listener tied to one position; views and player are looked up
     * again on every event rather than kept.
     */
    inner class LivePlayListener(var position: Int) : ITXLivePlayListener {

        override fun onPlayEvent(code: Int, bundle: Bundle?) {
            val recyclerView = this@HotAnchorAdapter.getRecyclerView()
            var coverView: View? = null
            var videoView: View? = null
            var player: TXLivePlayer? = null
            // Without a RecyclerView all three stay null, and the safe calls below do nothing.
            if (recyclerView != null) {
                coverView = this@HotAnchorAdapter.getViewByPosition(position, R.id.ivCover)
                videoView = this@HotAnchorAdapter.getViewByPosition(position, R.id.videoView)
                // getPlayer creates a player if the map has none for this position.
                player = getPlayer(position)
            }
            LogUtil.debug("PlayEvent--> ${getType()}--$code")
            when (code) {
                -2301 -> {
                    switchViews(coverView, videoView, player)
                    player?.stopPlay(true)
                    LogUtil.debug("PlayEvent--> 断网 ")
                }
                // Code 2004 is the only case that shows the video view and hides the cover.
                2004 -> {
                    coverView?.visibility = View.GONE
                    videoView?.visibility = View.VISIBLE
                    LogUtil.debug("PlayEvent--> 开始播放")
                }
                // Code 2103 shows the cover but leaves the player running.
                2103 -> {
                    switchViews(coverView, videoView, player)
                    LogUtil.debug("PlayEvent--> 网络断连 ")
                }
                // Code 2006 also stops the player and posts a "refresh" MessageEvent on the
                // default EventBus.
                2006 -> {
                    switchViews(coverView, videoView, player)
                    player?.stopPlay(true)
                    EventBus.getDefault().post(MessageEvent("refresh"))
                    LogUtil.debug("PlayEvent--> 播放结束 ")
                }
                2007 -> LogUtil.debug("PlayEvent--> 视频播放loading ")
            }
        }

        override fun onNetStatus(bundle: Bundle?) {

        }

        /**
         * Shows the cover and hides the video view; the codes that fall back to the cover all use
         * it.
         */
        private fun switchViews(coverView: View?, videoView: View?, player: TXLivePlayer?) {
            coverView?.visibility = View.VISIBLE
            videoView?.visibility = View.GONE
        }
    }
}
