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
    public boolean isUseTextureView() { return b.useTextureView; }
    public int getTitleBarTheme() { return b.titleBarTheme; }
    public boolean isAllowShowNotify() { return b.allowShowNotify; }
    public boolean isAllowShowPageWhenScreenLock() { return b.allowShowPageWhenScreenLock; }
    public boolean isDebug() { return b.debug; }
    public int[] getDirectDownloadNetworkType() { return b.directDownloadNetworkType.clone(); }
    public boolean isSupportMultiProcess() { return b.supportMultiProcess; }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean useTextureView;
        private int titleBarTheme;
        private boolean allowShowNotify;
        private boolean allowShowPageWhenScreenLock;
        private boolean debug;
        private int[] directDownloadNetworkType = new int[0];
        private boolean supportMultiProcess;

        public Builder appId(String appId) { this.appId = appId; return this; }
        public Builder appName(String appName) { this.appName = appName; return this; }
        public Builder useTextureView(boolean useTextureView) { this.useTextureView = useTextureView; return this; }
        public Builder titleBarTheme(int titleBarTheme) { this.titleBarTheme = titleBarTheme; return this; }
        public Builder allowShowNotify(boolean allowShowNotify) { this.allowShowNotify = allowShowNotify; return this; }
        public Builder allowShowPageWhenScreenLock(boolean allow) { this.allowShowPageWhenScreenLock = allow; return this; }
        public Builder debug(boolean debug) { this.debug = debug; return this; }
        public Builder supportMultiProcess(boolean support) { this.supportMultiProcess = support; return this; }

        public Builder directDownloadNetworkType(int... networkTypes) {
            this.directDownloadNetworkType = networkTypes == null ? new int[0] : networkTypes.clone();
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
