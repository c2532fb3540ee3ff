package com.galmeto.live.room.ViewerActivity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.LiveModel
import com.galmeto.base.SimpleBaseActivity
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.talbevia.live.R
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * A live room as far as this program goes: the room it is handed (host and cover) and its stream through the
 * player; switchRoom shows another room of the list it came with. The rest of the live room is not part of this
 * program.
 */
@Route(path = "/liveroom/ViewerLiveRoomActivity")
class ViewerLiveRoomActivity : SimpleBaseActivity() {

    private val player by lazy { TXLivePlayer(this) }
    private var rooms: List<LiveModel> = emptyList()

    override fun requestLayoutId() = R.layout.activity_viewer_live_room

    override fun initView(contentView: View?) {
        @Suppress("UNCHECKED_CAST")
        rooms = (intent.getSerializableExtra("ROOM_LIST") as? List<LiveModel>) ?: emptyList()
        val enter = intent.getSerializableExtra("entenModel") as? EntenModel
        findViewById<TextView>(R.id.tvRoomNotice).text = enter?.notice ?: ""
        intent.getParcelableExtra<LiveModel>("liveModel")?.let { show(it, enter?.steamurl) }
    }

    /** Shows the room of [uid] from this room's list. */
    fun switchRoom(uid: String) {
        val room = rooms.firstOrNull { it.host.uid == uid } ?: return LogUtil.e("room of $uid is not in this list")
        show(room, room.steamurl)
    }

    private fun show(room: LiveModel, stream: String?) {
        title = room.host.username
        findViewById<TextView>(R.id.tvRoomHost).text = room.host.username
        val cover = findViewById<ImageView>(R.id.ivRoomCover)
        cover.visibility = View.VISIBLE
        ImageLoader.with(this).load(room.host.avatar).into(cover)
        player.stopPlay(true)
        player.setPlayerView(findViewById<TXCloudVideoView>(R.id.roomVideoView))
        player.setPlayListener(object : ITXLivePlayListener {
            override fun onPlayEvent(event: Int, param: android.os.Bundle?) {
                cover.visibility = if (event == 2004) View.GONE else View.VISIBLE
            }

            override fun onNetStatus(status: android.os.Bundle?) {}
        })
        player.startPlay(stream ?: room.steamurl, 0)
    }

    override fun onDestroy() {
        player.stopPlay(true)
        super.onDestroy()
    }
}
