package com.hapi.player.video;

import android.net.Uri;

import java.util.Map;

/**
 * A video player's state and controls. States: STATE_IDLE, STATE_PREPARING, STATE_PLAYING (5), STATE_PAUSED (6),
 * STATE_COMPLETED, STATE_ERROR.
 */
public interface IVideoPlayer {
    int STATE_ERROR = -1;
    int STATE_IDLE = 0;
    int STATE_PREPARING = 1;
    int STATE_PLAYING = 5;
    int STATE_PAUSED = 6;
    int STATE_COMPLETED = 7;
    int MODE_NORMAL = 10;
    int MODE_FULL_SCREEN = 11;

    void setUp(Uri uri, Map<String, String> headers, boolean loop);

    void start();

    void pause();

    void resume();

    boolean isPlaying();

    boolean isPaused();

    int getPlayState();

    /** How long it has played since it was set up, in ms. */
    long getCurrentPosition();

    /** The video's length in ms; 0 while unknown. */
    long getDuration();

    boolean isFullScreen();

    void exitFullScreen();
}
