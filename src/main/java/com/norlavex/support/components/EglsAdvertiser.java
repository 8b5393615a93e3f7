/*
 * Routes ad calls from the game to two ad helpers. initApplication lets both helpers check their
 * state against the Application, but the activity lifecycle calls go only to AdMobHelper. showAd
 * always prefers AdMobHelper whenever it reports ready and falls back to TTAdHelper only
 * otherwise. On either path only the "reward" ad type does anything.
 */
package com.norlavex.support.components;

import android.app.Activity;
import android.app.Application;

import com.norlavex.support.google.admob.AdMobHelper;
import com.norlavex.support.toutiao.TTAdHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class EglsAdvertiser {

    public static void initApplication(Application application) {
        AdMobHelper.getInstance().checkState(application);
        TTAdHelper.getInstance().checkState(application);
    }

    public static void onCreate(Activity activity) {
        AdMobHelper.getInstance().onCreate(activity);
    }

    public static void onResume(Activity activity) {
        AdMobHelper.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        AdMobHelper.getInstance().onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        AdMobHelper.getInstance().onDestroy(activity);
    }

    /**
     * adType must be non-null when either helper is ready, because equals is called on it. adData
     * and activity are used only on the TTAdHelper path; the AdMob call ignores them.
     */
    public static void showAd(Activity activity, String adType, String adData) {
        EglsTester.printDebug("EglsAdvertiser -> showAd(" + adType + "," + adData + ")");
        // If AdMob is ready but adType is not "reward", nothing is shown and TTAdHelper is not
        // tried.
        if (AdMobHelper.getInstance().isReady()) {
            if (adType.equals("reward")) {
                AdMobHelper.getInstance().showRewardAd();
            }
        } else {
            if (TTAdHelper.getInstance().isReady()) {
                if (adType.equals("reward")) {
                    JSONObject adDataJson = null;
                    try {
                        // Missing keys fall back to defaults. For example,
                        // {"codeId":"a","rewardAmount":5} yields rewardName "", uid "",
                        // orientation 1 and extra "". Malformed JSON is caught, its stack trace is
                        // printed, and no ad is shown.
                        adDataJson = new JSONObject(adData);
                        String codeId = adDataJson.optString("codeId", "");
                        String rewardName = adDataJson.optString("rewardName", "");
                        int rewardAmount = adDataJson.optInt("rewardAmount", 0);
                        String uid = adDataJson.optString("uid", "");
                        int orientation = adDataJson.optInt("orientation", 1);
                        String extra = adDataJson.optString("extra", "");
                        TTAdHelper.getInstance().showRewardAd(activity, codeId, rewardName, rewardAmount, uid, orientation, extra);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
