/*
 * Draws an overlay on a video player. attach moves this view into the player, and bindMoment loads
 * the moment's cover and shows both the cover and the play mark. Play-state changes hide the play
 * mark while playing and hide the cover once playback starts. A tap drives the attached player,
 * and with no player attached a tap does nothing.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.example.basebean.bean.MomentModel
import com.hapi.player.video.IVideoPlayer
import com.hapi.player.video.contronller.IController
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.ut.ViewUtil

/**
 * What shows over a feed row's video: the moment's cover until it plays, and a play mark while it does not; a tap
 * plays or pauses.
 */
class DyVideoCtronller(context: Context) : FrameLayout(context), IController {
    private val cover = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val play = ImageView(context).apply { setImageResource(R.drawable.video_icon_play) }
    private var player: IVideoPlayer? = null

    init {
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The play mark is 48dp square and centred over the cover.
        addView(play, LayoutParams(ViewUtil.dp2px(48f), ViewUtil.dp2px(48f), Gravity.CENTER))
        setOnClickListener {
            val p = player ?: return@setOnClickListener
            // The order matters: a playing player pauses, a paused one resumes, and any other
            // state calls start.
            when {
                p.isPlaying -> p.pause()
                p.isPaused -> p.resume()
                else -> p.start()
            }
        }
    }

    fun bindMoment(moment: MomentModel) {
        ImageLoader.with(context).load(moment.video_cover).placeholder(R.drawable.moments_loading_img_picture_ver).into(cover)
        reset()
    }

    override fun attach(player: IVideoPlayer) {
        this.player = player
        (parent as? ViewGroup)?.removeView(this)
        (player as? ViewGroup)?.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun detach() {
        (parent as? ViewGroup)?.removeView(this)
        // With the player cleared, later taps do nothing until attach is called again.
        player = null
    }

    override fun reset() {
        cover.visibility = View.VISIBLE
        play.visibility = View.VISIBLE
    }

    override fun onPlayStateChanged(playState: Int) {
        val playing = playState == IVideoPlayer.STATE_PLAYING
        play.visibility = if (playing) View.GONE else View.VISIBLE
        // The cover is only hidden here. Only reset shows it again, so a pause brings back the
        // play mark but not the cover.
        if (playing) cover.visibility = View.GONE
    }

    override fun onPlayModeChanged(playMode: Int) {}

    override fun getView(): View = this
}
