/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): see V2TIMManager.
 */
package com.tencent.imsdk.v2;

/** How the IM service logs. */
public class V2TIMSDKConfig {
    public static final int V2TIM_LOG_WARN = 4;
    private int logLevel = V2TIM_LOG_WARN;

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public int getLogLevel() {
        return logLevel;
    }
}
