// Stand-in for Pangle's (com.bytedance.sdk.openadsdk) AdSlot: the request the ad code builds; no ad service (stubs/).
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    /**
     * Every setter here drops its argument, so the built AdSlot carries nothing, whereas Pangle's
     * AdSlot keeps these values for the request.
     */
    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
