/*
 * Stand-in for the Tencent Bugly crash-report SDK (com.tencent.bugly.crashreport), not the real library.
 * Only the members the project calls. Every call is kept here (app id, debug flag, strategy, user id,
 * scene tag) for the app and its tests to read, and logged. Nothing is uploaded.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CrashReport {
    private static final String TAG = "CrashReport";

    private static final List<String> calls = new ArrayList<>();
    private static String appId;
    private static boolean debug;
    private static UserStrategy strategy;
    private static String userId;
    private static int userSceneTag;

    /**
     * This only records the call. Unlike Bugly, it installs no crash handler, so crashes are never
     * caught or reported.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        CrashReport.appId = appId;
        CrashReport.debug = isDebug;
        CrashReport.strategy = strategy;
        keep("initCrashReport(appId=" + appId + ", debug=" + isDebug
                + (strategy == null ? "" : ", channel=" + strategy.getAppChannel() + ", reportDelay=" + strategy.getAppReportDelay()) + ")");
    }

    public static void setUserSceneTag(Context context, int tagId) {
        userSceneTag = tagId;
        keep("setUserSceneTag(" + tagId + ")");
    }

    public static void setUserId(Context context, String userId) {
        CrashReport.userId = userId;
        keep("setUserId(" + userId + ")");
    }

    private static void keep(String call) {
        if (appId == null) {
            Log.w(TAG, call + " before initCrashReport");
        }
        calls.add(call);
        Log.d(TAG, call);
    }

    // Read-back for the app and its tests.
    public static List<String> getCalls() { return calls; }
    public static String getAppId() { return appId; }
    public static boolean isDebug() { return debug; }
    public static UserStrategy getStrategy() { return strategy; }
    public static String getUserId() { return userId; }
    public static int getUserSceneTag() { return userSceneTag; }

    public static void reset() {
        calls.clear();
        appId = null;
        debug = false;
        strategy = null;
        userId = null;
        userSceneTag = 0;
    }

    public static class UserStrategy {
        private String appChannel;
        private long appReportDelay;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        /** Delay in milliseconds before reports start. */
        public UserStrategy setAppReportDelay(long appReportDelay) {
            this.appReportDelay = appReportDelay;
            return this;
        }

        public String getAppChannel() { return appChannel; }
        public long getAppReportDelay() { return appReportDelay; }
    }
}
