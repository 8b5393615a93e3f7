/*
 * Stand-in for the ByteDance Pangle/CSJ ad SDK 2.x (com.bytedance.sdk.openadsdk), not the real library.
 * Only the members the project calls; the values are kept for read-back.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final Builder b;

    private AdSlot(Builder builder) {
        this.b = builder;
    }

    public String getCodeId() { return b.codeId; }
    public String getRewardName() { return b.rewardName; }
    public int getRewardAmount() { return b.rewardAmount; }
    public String getUserID() { return b.userId; }
    public int getOrientation() { return b.orientation; }

    public static class Builder {
        private String codeId;
        private String rewardName;
        private int rewardAmount;
        private String userId;
        private int orientation;

        public Builder setCodeId(String codeId) { this.codeId = codeId; return this; }
        /**
         * This stub ignores the deep-link flag, ad count, media extra and image size (353-362),
         * and keeps only the values read back by the getters above.
         */
        public Builder setSupportDeepLink(boolean support) { return this; }
        public Builder setAdCount(int adCount) { return this; }
        public Builder setRewardName(String rewardName) { this.rewardName = rewardName; return this; }
        public Builder setRewardAmount(int rewardAmount) { this.rewardAmount = rewardAmount; return this; }
        public Builder setUserID(String userId) { this.userId = userId; return this; }
        public Builder setOrientation(int orientation) { this.orientation = orientation; return this; }
        public Builder setMediaExtra(String mediaExtra) { return this; }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
