/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), not served by any registry; ad services are not rebuilt.
 * A plain stand-in that lets the app's ad helpers run: every load answers with plain placeholder ad views (a solid
 * shape with the word "AD", sized from the slot), rendering succeeds, dislike reports through the given callback.
 * No network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** The ad service: loads fail until the app has registered. */
public class TTAdSdk {
    static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
