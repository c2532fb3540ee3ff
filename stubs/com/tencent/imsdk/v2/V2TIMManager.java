/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the SDK is served but its native code cannot load
 * here. A small working IM service in memory, with the members this app calls.
 */
package com.tencent.imsdk.v2;

import android.content.Context;

/** The IM service of this process. */
public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private Context context;
    private int sdkAppId;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    /** Starts the service for the app; true once it runs. */
    public boolean initSDK(Context context, int sdkAppId, V2TIMSDKConfig config) {
        this.context = context.getApplicationContext();
        this.sdkAppId = sdkAppId;
        return true;
    }

    public boolean isInitialized() {
        return context != null;
    }
}
