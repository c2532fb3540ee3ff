package com.hapi.player.video.list

import android.content.Context
import com.hapi.player.engine.EngineType
import com.hapi.player.video.IVideoPlayer

/**
 * The list players' engine and the one list player that plays: starting another pauses it.
 */
object ListEngineManager {
    private var current: IVideoPlayer? = null
    private var engineType = EngineType.MEDIA_PLAYER
    private var useCache = false

    /** The engine the list players decode with, whether they cache what they load, and their logging. */
    @JvmStatic
    fun initEngine(context: Context, type: EngineType, useCache: Boolean, loop: Boolean, debug: Boolean) {
        engineType = type
        this.useCache = useCache
    }

    @JvmStatic
    fun getCurrentPlayer(): IVideoPlayer? = current

    internal fun setCurrentPlayer(player: IVideoPlayer) {
        if (current !== player) current?.pause()
        current = player
    }

    internal fun forget(player: IVideoPlayer) {
        if (current === player) current = null
    }

    /** Stops the current player; the list starts afresh. */
    @JvmStatic
    fun reset() {
        current?.pause()
        current = null
    }

    @JvmStatic
    fun release() {
        reset()
    }
}
