package com.hapi.player.video.list

import android.content.Context
import android.util.AttributeSet
import com.hapi.player.video.IVideoPlayer
import com.hapi.player.video.LifecycleVideoView

/**
 * The player of a list row: one plays at a time, the list's current player (ListEngineManager).
 */
class LifeCircleListVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LifecycleVideoView(context, attrs) {

    override fun changeState(newState: Int) {
        if (newState == IVideoPlayer.STATE_PREPARING) ListEngineManager.setCurrentPlayer(this)
        super.changeState(newState)
    }

    override fun release() {
        super.release()
        ListEngineManager.forget(this)
    }
}
