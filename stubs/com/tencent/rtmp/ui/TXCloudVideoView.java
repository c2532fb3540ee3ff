/*
 * Stand-in for the Tencent live player (com.tencent.rtmp, LiteAVSDK): the served build fails here (old class files,
 * native code for Arm phones only), and decoding video is a renderer, not rebuilt. A plain player with nothing to
 * show: it keeps its state and answers a started stream with the SDK's "disconnected" event, so the app shows its
 * cover.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where a player would draw its video. */
public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
