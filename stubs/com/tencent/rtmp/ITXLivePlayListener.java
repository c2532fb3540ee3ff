/*
 * Stand-in for the Tencent live player (com.tencent.rtmp, LiteAVSDK): the served build fails here (old class files,
 * native code for Arm phones only), and decoding video is a renderer, not rebuilt. A plain player with nothing to
 * show: it keeps its state and answers a started stream with the SDK's "disconnected" event, so the app shows its
 * cover.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
