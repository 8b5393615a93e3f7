package com.norlavex.support.tencent;

import android.app.Application;
import android.content.Context;

import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * <b>描述 : </b>腾讯Bugly SDK 组件<br/>
 * <b>功能 : </b>Bugly SDK 初始化<br/>
 */
public class TencentBugly {
    // APPID初始化结果
    private static final int RESULT_INIT_BUGLY_SUCCESS = 0;
    private static final int RESULT_INIT_BUGLY_WITHOUT_APPID = 1;
    private static final int RESULT_INIT_BUGLY_WITHOUT_SECRET = 2;
    private static final int RESULT_INIT_BUGLY_WITHOUT_ENABLE = 3;
    private static boolean isEnable = false;
    private static boolean checkState = false;
    private static String buglyAppId = null;
    private static boolean buglyDebug = false;
    private static String buglyChannel = null;
    private static float buglyReportDelay = 0.0f;

    /**
     * 判断组件状态
     *
     * @return boolean
     */
    public static boolean isReady() {
        // This is true only after initApplication has initialised Bugly with a non-empty app id.
        return checkState;
    }

    /**
     * 判断是否为debug模式
     *
     * @return boolean
     */
    public static boolean isDebug() {
        return buglyDebug;
    }

    /**
     * 初始化
     *
     * @param application Application
     */
    public static void initApplication(Application application) {
        // 判断组件是否可用
        isEnable = AppUtil.getAppMeta(application).getBoolean("tencent_bugly_enable", false);
        if (isEnable) {
            buglyAppId = AppUtil.getAppMeta(application).getString("tencent_bugly_app_id", "");
            buglyDebug = AppUtil.getAppMeta(application).getBoolean("tencent_bugly_debug", false);
            // The channel falls back to "EGLS" when the meta-data entry is absent.
            buglyChannel = AppUtil.getAppMeta(application).getString("tencent_bugly_channel", "EGLS");
            // The delay in seconds is read as text, whether the manifest stores a number or a
            // string, and parsed, so a non-numeric value throws NumberFormatException out of
            // initApplication. A missing entry means no delay is set.
            String reportDelay = AppUtil.findAppMeta(application, "tencent_bugly_report_delay");
            buglyReportDelay = Float.parseFloat(FormatUtil.isEmpty(reportDelay) ? String.valueOf(0.0f) : reportDelay);
            // 初始化appid
            if (FormatUtil.isEmpty(buglyAppId)) {
                // With no app id the SDK is never initialised, so setUserSceneId and setUserId do
                // nothing.
                checkState = false;
                LogUtil.debug("TencentBugly -> initApplication(" + RESULT_INIT_BUGLY_WITHOUT_APPID + ")");

            } else {
                // 初始化Bugly
                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application.getApplicationContext());
                strategy.setAppChannel(buglyChannel);
                if (buglyReportDelay > 0) {
                    // Seconds become milliseconds, e.g. 2.5 gives 2500. The cast drops any
                    // fraction below a millisecond.
                    strategy.setAppReportDelay((long) (buglyReportDelay * 1000));
                }
                CrashReport.initCrashReport(application.getApplicationContext(), buglyAppId, buglyDebug, strategy);
                // This is set only after initCrashReport returns, so an init that throws leaves
                // the component not ready.
                checkState = true;
                LogUtil.debug("TencentBugly -> initApplication(" + RESULT_INIT_BUGLY_SUCCESS + "):buglyAppId = " + buglyAppId);
            }

        } else {
            LogUtil.debug("TencentBugly -> initApplication(" + RESULT_INIT_BUGLY_WITHOUT_ENABLE + ")");
        }
    }

    /**
     * 设置用户场景标识
     *
     * @param context Context
     * @param sceneId int
     */
    public static void setUserSceneId(Context context, int sceneId) {
        // Calls made before a successful initApplication are dropped without any log line.
        if (isReady()) {
            LogUtil.debug("TencentBugly -> setUserSceneId(" + sceneId + ")");
            CrashReport.setUserSceneTag(context, sceneId);
        }
    }

    /**
     * 设置用户Id
     *
     * @param context   Context
     * @param userId    String
     */
    public static void setUserId(Context context, String userId) {
        if (isReady()) {
            LogUtil.debug("TencentBugly -> setUserId(" + userId + ")");
            CrashReport.setUserId(context, userId);
        }
    }
}
