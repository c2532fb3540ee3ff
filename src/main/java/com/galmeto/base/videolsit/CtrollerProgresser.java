package com.galmeto.base.videolsit;

import android.widget.ProgressBar;

import com.hapi.player.video.IVideoPlayer;

/**
 * Shows a player's progress in a bar: the share of the video played, while its length is known.
 */
public class CtrollerProgresser {
    private final ProgressBar bar;
    private final IVideoPlayer player;

    public CtrollerProgresser(ProgressBar bar, IVideoPlayer player) {
        this.bar = bar;
        this.player = player;
    }

    public void checkProgress() {
        long duration = player == null ? 0 : player.getDuration();
        bar.setMax(100);
        bar.setProgress(duration <= 0 ? 0 : (int) (player.getCurrentPosition() * 100 / duration));
    }
}
