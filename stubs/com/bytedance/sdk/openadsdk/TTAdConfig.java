/*
 * Stand-in for the ByteDance Pangle/CSJ ad SDK 2.x (com.bytedance.sdk.openadsdk), not the real library.
 * Only the members the project calls; the values are kept for read-back.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private final Builder b;

    private TTAdConfig(Builder builder) {
        this.b = builder;
    }

    public String getAppId() { return b.appId; }
    public String getAppName() { return b.appName; }

    public static class Builder {
        private String appId;
        private String appName;

        public Builder appId(String appId) { this.appId = appId; return this; }
        public Builder appName(String appName) { this.appName = appName; return this; }
        /**
         * These setters ignore their value in this stub; the SDK keeps each one in the config.
         */
        public Builder useTextureView(boolean useTextureView) { return this; }
        public Builder titleBarTheme(int titleBarTheme) { return this; }
        public Builder allowShowNotify(boolean allowShowNotify) { return this; }
        public Builder allowShowPageWhenScreenLock(boolean allow) { return this; }
        public Builder debug(boolean debug) { return this; }
        public Builder supportMultiProcess(boolean support) { return this; }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
