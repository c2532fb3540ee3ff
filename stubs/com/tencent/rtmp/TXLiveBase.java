/*
 * Stand-in for the Tencent live player (com.tencent.rtmp, LiteAVSDK): the served build fails here (old class files,
 * native code for Arm phones only), and decoding video is a renderer, not rebuilt. A plain player with nothing to
 * show: it keeps its state and answers a started stream with the SDK's "disconnected" event, so the app shows its
 * cover.
 */
package com.tencent.rtmp;

import android.content.Context;

/** The player SDK's set-up: the licence the app registers. */
public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();
    private String licenceUrl;
    private String licenceKey;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        licenceUrl = url;
        licenceKey = key;
    }
}
