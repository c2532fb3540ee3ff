/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), not served by any registry; ad services are not rebuilt.
 * A plain stand-in that lets the app's ad helpers run: every load answers with plain placeholder ad views (a solid
 * shape with the word "AD", sized from the slot), rendering succeeds, dislike reports through the given callback.
 * No network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
