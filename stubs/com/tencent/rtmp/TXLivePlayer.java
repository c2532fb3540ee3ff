/*
 * Stand-in for the Tencent live player (com.tencent.rtmp, LiteAVSDK): the served build fails here (old class files,
 * native code for Arm phones only), and decoding video is a renderer, not rebuilt. A plain player with nothing to
 * show: it keeps its state and answers a started stream with the SDK's "disconnected" event, so the app shows its
 * cover.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    /** The stream could not be played (the SDK's PLAY_ERR_NET_DISCONNECT). */
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    private ITXLivePlayListener listener;
    private TXCloudVideoView view;
    private String url;
    private boolean playing;
    private boolean muted;
    private int renderMode;

    public TXLivePlayer(Context context) {
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** Starts [url]; with nothing to decode it reports the stream as disconnected. */
    public int startPlay(String url, int type) {
        this.url = url;
        playing = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (playing && listener != null) {
                Bundle param = new Bundle();
                param.putString("EVT_MSG", "no stream: " + url);
                listener.onPlayEvent(PLAY_ERR_NET_DISCONNECT, param);
            }
        });
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = url != null;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        url = null;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }
}
