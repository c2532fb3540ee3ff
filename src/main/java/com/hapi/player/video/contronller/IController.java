package com.hapi.player.video.contronller;

import android.view.View;

import com.hapi.player.video.IVideoPlayer;

/**
 * What shows over a player (cover, buttons, progress): told of the player's state and mode.
 */
public interface IController {
    void attach(IVideoPlayer player);

    void detach();

    void reset();

    void onPlayStateChanged(int playState);

    void onPlayModeChanged(int playMode);

    View getView();
}
