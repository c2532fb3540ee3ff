/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), not served by any registry; ad services are not rebuilt.
 * A plain stand-in that lets the app's ad helpers run: every load answers with plain placeholder ad views (a solid
 * shape with the word "AD", sized from the slot), rendering succeeds, dislike reports through the given callback.
 * No network.
 */
package com.bytedance.sdk.openadsdk;

/** What an ad request asks for: the placement, the view size in dp and how many ads. */
public class AdSlot {
    String codeId;
    float widthDp;
    float heightDp;
    int adCount = 1;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            slot.widthDp = widthDp;
            slot.heightDp = heightDp;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = Math.max(1, count);
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
