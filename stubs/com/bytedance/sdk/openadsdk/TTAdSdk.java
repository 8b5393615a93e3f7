/*
 * Stand-in for the ByteDance Pangle/CSJ ad SDK 2.x (com.bytedance.sdk.openadsdk), not the real library.
 * Only the members the project calls. init keeps the config and makes the ad manager.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {
    static final String TAG = "TTAdSdk";

    private static TTAdConfig config;
    private static TTAdManager manager;

    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        if (manager == null) {
            manager = new TTAdManager();
        }
        Log.d(TAG, "init(appId=" + adConfig.getAppId() + ", appName=" + adConfig.getAppName() + ")");
        return manager;
    }

    /** null until init. */
    public static TTAdManager getAdManager() {
        return manager;
    }

    // Read-back for the app and its tests.
    public static TTAdConfig getConfig() { return config; }

    public static void reset() {
        config = null;
        manager = null;
        TTRewardVideoAd.showing = null;
    }
}
