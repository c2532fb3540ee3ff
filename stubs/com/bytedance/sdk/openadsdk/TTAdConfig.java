/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), not served by any registry; ad services are not rebuilt.
 * A plain stand-in that lets the app's ad helpers run: every load answers with plain placeholder ad views (a solid
 * shape with the word "AD", sized from the slot), rendering succeeds, dislike reports through the given callback.
 * No network.
 */
package com.bytedance.sdk.openadsdk;

/** The app's registration with the ad service. */
public class TTAdConfig {
    String appId;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
