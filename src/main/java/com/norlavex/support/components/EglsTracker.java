/*
 * Fans analytics calls out to tracking helpers. initApplication starts the TalkingData, AppsFlyer,
 * Adjust and Igaw helpers in that order. trackEventCustom sends each fixed event constant to a
 * dedicated AppsFlyer call and parses numbered level and vip ids. Any other id becomes a custom
 * event for TalkingData, AppsFlyer and Adjust, with an optional JSON payload. trackEventPurchase
 * reports to AppsFlyer, Adjust and Igaw, and the readiness getters expose those three helpers'
 * state.
 */
package com.norlavex.support.components;

import android.app.Application;

import com.norlavex.support.adjust.AdjustHelper;
import com.norlavex.support.appsflyer.AppsFlyerHelper;
import com.norlavex.support.igaw.IgawHelper;
import com.norlavex.support.talkingdata.TalkingDataHelper;
import com.norlavex.support.utils.FormatUtil;

public class EglsTracker {
    public static final String EVENT_TERMS_AGREE = "event_terms_agree";
    public static final String EVENT_ONE_CALL_LOGIN = "event_one_call_login";
    public static final String EVENT_ONE_SPLASH_IMAGE = "event_one_splash_image";
    public static final String EVENT_ONE_UPDATE_START = "event_one_update_start";
    public static final String EVENT_ONE_UPDATE_COMPLETE = "event_one_update_complete";
    public static final String EVENT_ONE_LOAD_START = "event_one_load_start";
    public static final String EVENT_ONE_LOAD_COMPLETE = "event_one_load_complete";
    public static final String EVENT_TUTORIAL_START = "event_tutorial_start";
    public static final String EVENT_TUTORIAL_COMPLETE = "event_tutorial_complete";
    public static final String EVENT_NEW_CHARACTER = "event_new_character";
    /**
     * EVENT_LEVEL and EVENT_VIP are prefixes; callers append digits, for example "event_level_12"
     * or "event_vip_3".
     */
    public static final String EVENT_LEVEL = "event_level_";
    public static final String EVENT_VIP = "event_vip_";
    public static final String EVENT_VISIT_SHOP = "event_visit_shop";
    public static final String EVENT_VISIT_FANSITE = "event_visit_fansite";

    public static void initApplication(Application application){
        TalkingDataHelper.getInstance().initApplication(application);
        AppsFlyerHelper.getInstance().initApplication(application);
        AdjustHelper.getInstance().initApplication(application);
        IgawHelper.getInstance().initApplication(application);
    }

    /**
     * eventId must be non-null, since equals is called on it first. Ids matching a fixed constant
     * go only to AppsFlyer, and their mapData is ignored.
     */
    public static void trackEventCustom(String eventId, String mapData) {
        if (eventId.equals(EglsTracker.EVENT_ONE_SPLASH_IMAGE)) {
            AppsFlyerHelper.getInstance().trackEventOneSplashImage();
        } else if (eventId.equals(EglsTracker.EVENT_ONE_UPDATE_START)) {
            AppsFlyerHelper.getInstance().trackEventOneUpdateStart();
        } else if (eventId.equals(EglsTracker.EVENT_ONE_UPDATE_COMPLETE)) {
            AppsFlyerHelper.getInstance().trackEventOneUpdateComplete();
        } else if (eventId.equals(EglsTracker.EVENT_ONE_LOAD_START)) {
            AppsFlyerHelper.getInstance().trackEventOneLoadStart();
        } else if (eventId.equals(EglsTracker.EVENT_ONE_LOAD_COMPLETE)) {
            AppsFlyerHelper.getInstance().trackEventOneLoadComplete();
        } else if (eventId.equals(EglsTracker.EVENT_ONE_CALL_LOGIN)) {
            AppsFlyerHelper.getInstance().trackEventOneCallLogin();
        } else if (eventId.equals(EglsTracker.EVENT_NEW_CHARACTER)) {
            AppsFlyerHelper.getInstance().trackEventNewCharacter();
        } else if (eventId.equals(EglsTracker.EVENT_TUTORIAL_START)) {
            AppsFlyerHelper.getInstance().trackEventTutorialStart();
        } else if (eventId.equals(EglsTracker.EVENT_TUTORIAL_COMPLETE)) {
            AppsFlyerHelper.getInstance().trackEventTutorialComplete();
        } else if (eventId.equals(EglsTracker.EVENT_TERMS_AGREE)) {
            AppsFlyerHelper.getInstance().trackEventTermsAgree();
        } else if (eventId.matches(EglsTracker.EVENT_LEVEL + "\\d+")) {
            int level = Integer.parseInt(eventId.substring(EglsTracker.EVENT_LEVEL.length(), eventId.length()));
            AppsFlyerHelper.getInstance().trackEventLevel(level);
        } else if (eventId.matches(EglsTracker.EVENT_VIP + "\\d+")) {
            // Same parse with the 10-character "event_vip_" prefix; for example "event_vip_3"
            // gives 3.
            int level = Integer.parseInt(eventId.substring(EglsTracker.EVENT_VIP.length(), eventId.length()));
            AppsFlyerHelper.getInstance().trackEventVip(level);
        } else if (eventId.equals(EglsTracker.EVENT_VISIT_SHOP)) {
            AppsFlyerHelper.getInstance().trackEventVisitShop();
        } else if (eventId.equals(EglsTracker.EVENT_VISIT_FANSITE)) {
            AppsFlyerHelper.getInstance().trackEventVisitFansite();
        } else {
            // When mapData is null or empty, both TalkingData and AppsFlyer receive a null map.
            // Adjust gets only the id in both branches, so it never sees the payload.
            if (FormatUtil.isEmpty(mapData)) {
                TalkingDataHelper.getInstance().trackEventCustom(eventId, null);
                AppsFlyerHelper.getInstance().trackEventCustom(eventId, null);
                AdjustHelper.getInstance().trackEvent(eventId);
            } else {
                // jsonToMap runs once per helper, so each helper receives its own map built from
                // the same JSON.
                TalkingDataHelper.getInstance().trackEventCustom(eventId, FormatUtil.jsonToMap(mapData));
                AppsFlyerHelper.getInstance().trackEventCustom(eventId, FormatUtil.jsonToMap(mapData));
                AdjustHelper.getInstance().trackEvent(eventId);
            }
        }
    }

    /**
     * revenue and the order id go to all three helpers, while productId and productName reach only
     * Igaw. TalkingData is not told about purchases.
     */
    public static void trackEventPurchase(String revenue, String eglsOrderId, String productId, String productName) {
        AppsFlyerHelper.getInstance().trackEventPurchase(revenue, eglsOrderId);
        AdjustHelper.getInstance().trackEventPurchase(revenue, eglsOrderId);
        IgawHelper.getInstance().trackEventPurchase(revenue, eglsOrderId, productId, productName);
    }

    /**
     * Only AppsFlyer, Adjust and Igaw have readiness getters here; TalkingData has none.
     */
    public static boolean isAppsFlyerReady() {
        return AppsFlyerHelper.getInstance().isReady();
    }

    public static boolean isAdjustReady() {
        return AdjustHelper.getInstance().isReady();
    }

    public static boolean isIgawReady() {
        return IgawHelper.getInstance().isReady();
    }
}
