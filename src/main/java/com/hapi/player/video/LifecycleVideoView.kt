/*
 * Keeps a player's state, play clock and full-screen flag, and reports every state change to the
 * registered controllers. setUp stores the source and returns to idle. start goes through
 * preparing to playing. pause and resume switch between playing and paused while the clock banks
 * the time played. The lifecycle callbacks pause and resume around the screen's own pause and
 * resume. release stops playback and drops the source, so start does nothing until setUp runs
 * again.
 */
package com.hapi.player.video

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.hapi.player.video.contronller.IController

/**
 * A video player view that follows its screen's lifecycle: it pauses when the screen pauses, resumes what that
 * paused, and releases on destroy. It keeps the player's state, mode and position and tells its controllers; it
 * decodes nothing (decoding is a renderer this program does not have), so only the controllers' cover shows.
 */
open class LifecycleVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), LifecycleObserver, IVideoPlayer {

    /**
     * Controllers are told in the order they were added, and registerController keeps each one at
     * most once.
     */
    private val controllers = ArrayList<IController>()
    private var uri: Uri? = null
    private var state = IVideoPlayer.STATE_IDLE
    private var fullScreen = false
    /**
     * Set only when a lifecycle pause interrupted actual playback, so a screen resume never
     * restarts a video the user had paused.
     */
    private var pausedByLifecycle = false
    /**
     * Milliseconds banked from earlier playing spans; the span now running is measured from
     * playingSince.
     */
    private var playedMs = 0L
    /**
     * uptimeMillis at the start of the current playing span; uptime stops during deep sleep, so
     * that time is not counted.
     */
    private var playingSince = 0L
    private var loop = false
    private var volumeLevel = 1f

    init {
        setBackgroundColor(Color.BLACK)
    }

    /** Adds [controller] to those told of the state, or with [register] false removes it. */
    fun registerController(controller: IController, register: Boolean) {
        if (register) {
            if (!controllers.contains(controller)) controllers.add(controller)
        } else {
            controllers.remove(controller)
        }
    }

    override fun setUp(uri: Uri, headers: Map<String, String>?, loop: Boolean) {
        // A running or paused session is stopped first, so its controllers see it go idle before
        // the new source is installed.
        if (isPlaying() || isPaused()) stopPlaying()
        this.uri = uri
        this.loop = loop
        playedMs = 0
        changeState(IVideoPlayer.STATE_IDLE)
        controllers.forEach { it.reset() }
    }

    fun setUp(uri: Uri) = setUp(uri, null, false)

    override fun start() {
        if (uri == null) return
        // Preparing is announced before playing because the list player hooks that state to become
        // the list's current player.
        changeState(IVideoPlayer.STATE_PREPARING)
        playingSince = SystemClock.uptimeMillis()
        changeState(IVideoPlayer.STATE_PLAYING)
    }

    override fun pause() {
        if (!isPlaying()) return
        // Bank the running span before the state changes, since getCurrentPosition stops adding
        // the live span once paused; e.g. playedMs 2000, resumed at 10000, paused at 13500 gives
        // 5500.
        playedMs += SystemClock.uptimeMillis() - playingSince
        changeState(IVideoPlayer.STATE_PAUSED)
    }

    override fun resume() {
        if (!isPaused()) return
        // Only the span start moves; playedMs keeps the banked time, so the position continues
        // from where it paused.
        playingSince = SystemClock.uptimeMillis()
        changeState(IVideoPlayer.STATE_PLAYING)
    }

    override fun isPlaying() = state == IVideoPlayer.STATE_PLAYING

    override fun isPaused() = state == IVideoPlayer.STATE_PAUSED

    override fun getPlayState() = state

    /**
     * E.g. with playedMs 5500, playingSince 20000 and uptime 21000, this gives 6500 while playing
     * and 5500 while paused.
     */
    override fun getCurrentPosition() = playedMs + if (isPlaying()) SystemClock.uptimeMillis() - playingSince else 0

    override fun getDuration() = 0L

    override fun isFullScreen() = fullScreen

    override fun exitFullScreen() {
        if (!fullScreen) return
        fullScreen = false
        controllers.forEach { it.onPlayModeChanged(IVideoPlayer.MODE_NORMAL) }
    }

    fun setVolume(volume: Float) {
        volumeLevel = volume
    }

    /** The only controller, replacing any others. */
    fun setController(controller: IController) {
        // Iterates over a copy, so a controller that unregisters itself in detach does not disturb
        // the loop.
        controllers.toList().forEach { it.detach() }
        controllers.clear()
        controllers.add(controller)
        controller.attach(this)
    }

    private fun stopPlaying() {
        // pause banks the elapsed time, and does nothing when not playing, before the state falls
        // back to idle.
        pause()
        changeState(IVideoPlayer.STATE_IDLE)
    }

    protected open fun changeState(newState: Int) {
        state = newState
        // A snapshot is iterated, so a controller may register or unregister during its callback.
        controllers.toList().forEach { it.onPlayStateChanged(newState) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onLifecyclePause() {
        // Recorded before pause, because afterwards isPlaying is false.
        pausedByLifecycle = isPlaying()
        pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onLifecycleResume() {
        if (pausedByLifecycle) resume()
        // Cleared so a later resume event without a matching pause does nothing.
        pausedByLifecycle = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun release() {
        // Idle is announced to controllers even when the player was already idle.
        stopPlaying()
        uri = null
    }
}
