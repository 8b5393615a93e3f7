/*
 * Stand-in for the AppsFlyer SDK 4.x (com.appsflyer), not the real library.
 * Only the members the project calls, plus read-back and the install-referrer entry point below.
 *
 * The dev key, events (name and values), the customer user id, push data and purchase validations are kept
 * here for the app and its tests to read, and logged. Nothing is sent.
 * Attribution comes only from what the app hands the SDK:
 * - install conversion data: from the install referrer handed to onInstallReferrer(String) (what the
 *   store's install-referrer service gives an app; a test plays that service), delivered to the
 *   conversion listener once tracking has started; onInstallReferrerFailure(String) plays a failed read;
 * - app-open attribution: from the deep link (Intent data) and referrer of the activity given to
 *   sendDeepLinkData(Activity).
 * Query parameters are kept as they are; "media_source" is taken from media_source / pid / utm_source,
 * "campaign" from campaign / c / utm_campaign.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static AppsFlyerLib instance;

    /** One kept event: its name and a copy of its values (empty when none were given). */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values == null ? Collections.<String, Object>emptyMap() : new HashMap<>(values);
        }

        @Override
        public String toString() {
            return name + values;
        }
    }

    private final List<Event> events = new ArrayList<>();
    private final List<Map<String, String>> validations = new ArrayList<>();
    private String devKey;
    private String customerUserId;
    private Map<String, String> pushData;
    private AppsFlyerConversionListener conversionListener;
    private AppsFlyerInAppPurchaseValidatorListener validatorListener;
    private boolean tracking;
    private String pendingReferrer;
    private String pendingReferrerError;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    /**
     * These four setters ignore their values here; in the real SDK they switch debug logging,
     * device id collection and the least time between sessions.
     */
    public void setDebugLog(boolean debugLog) {
    }

    public void setCollectIMEI(boolean collectIMEI) {
    }

    public void setCollectAndroidID(boolean collectAndroidID) {
    }

    public void setMinTimeBetweenSessions(int seconds) {
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
        Log.d(TAG, "setCustomerUserId(" + customerUserId + ")");
    }

    public void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener) {
        this.validatorListener = listener;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        Log.d(TAG, "init(devKey=" + devKey + ")");
        return this;
    }

    public void startTracking(Application application, String devKey) {
        this.devKey = devKey;
        this.tracking = true;
        Log.d(TAG, "startTracking(devKey=" + devKey + ")");
        deliverInstallReferrer();
    }

    /**
     * The install referrer the store hands the app (for example "utm_source=ads&utm_campaign=spring",
     * or "pid=ads&c=spring"); "" means an install with no referrer. Turned into install conversion data
     * for the conversion listener, now if tracking has started, else at startTracking.
     */
    public void onInstallReferrer(String referrer) {
        pendingReferrer = referrer == null ? "" : referrer;
        pendingReferrerError = null;
        deliverInstallReferrer();
    }

    /** The install referrer could not be read: the conversion listener gets onInstallConversionFailure(error). */
    public void onInstallReferrerFailure(String error) {
        pendingReferrer = null;
        pendingReferrerError = error;
        deliverInstallReferrer();
    }

    private void deliverInstallReferrer() {
        if (!tracking || conversionListener == null || (pendingReferrer == null && pendingReferrerError == null)) {
            return;
        }
        if (pendingReferrerError != null) {
            String error = pendingReferrerError;
            pendingReferrerError = null;
            Log.d(TAG, "onInstallConversionFailure(" + error + ")");
            conversionListener.onInstallConversionFailure(error);
            return;
        }
        Map<String, String> data = attribution(parseQuery(pendingReferrer));
        String medium = data.get("utm_medium");
        data.put("af_status", data.containsKey("media_source") && !"organic".equals(medium) ? "Non-organic" : "Organic");
        data.put("install_referrer", pendingReferrer);
        pendingReferrer = null;
        Log.d(TAG, "onInstallConversionDataLoaded(" + data + ")");
        conversionListener.onInstallConversionDataLoaded(data);
    }

    /** App-open attribution from the activity's deep link; an intent without data is no deep link. */
    public void sendDeepLinkData(Activity activity) {
        Intent intent = activity == null ? null : activity.getIntent();
        Uri link = intent == null ? null : intent.getData();
        if (link == null) {
            Log.d(TAG, "sendDeepLinkData(): no deep link");
            return;
        }
        if (conversionListener == null) {
            Log.w(TAG, "sendDeepLinkData(" + link + "): no conversion listener");
            return;
        }
        if (link.isOpaque()) {
            // An opaque link (such as "mailto:...") carries no parameters to attribute from.
            Log.d(TAG, "onAttributionFailure(" + link + ")");
            conversionListener.onAttributionFailure("deep link has no parameters: " + link);
            return;
        }
        Map<String, String> params = new HashMap<>();
        for (String name : link.getQueryParameterNames()) {
            params.put(name, link.getQueryParameter(name));
        }
        Map<String, String> data = attribution(params);
        data.put("link", link.toString());
        Uri referrer = activity.getReferrer();
        if (referrer != null) {
            data.put("referrer", referrer.toString());
        }
        Log.d(TAG, "onAppOpenAttribution(" + data + ")");
        conversionListener.onAppOpenAttribution(data);
    }

    /** Keeps the extras of the activity's intent (the notification's payload) as the push data. */
    public void sendPushNotificationData(Activity activity) {
        Map<String, String> data = new HashMap<>();
        Bundle extras = activity == null || activity.getIntent() == null ? null : activity.getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                data.put(key, String.valueOf(extras.get(key)));
            }
        }
        pushData = data;
        Log.d(TAG, "sendPushNotificationData(" + data + ")");
    }

    public void validateAndTrackInAppPurchase(Context context, String publicKey, String signature, String purchaseData,
                                              String price, String currency, Map<String, String> additionalParameters) {
        Map<String, String> request = new HashMap<>();
        if (additionalParameters != null) {
            request.putAll(additionalParameters);
        }
        request.put("publicKey", publicKey);
        request.put("signature", signature);
        request.put("purchaseData", purchaseData);
        request.put("price", price);
        request.put("currency", currency);
        validations.add(request);
        Log.d(TAG, "validateAndTrackInAppPurchase(" + request + ")");
        // The signature can't be checked here (that is done by the attribution and store servers), so the
        // answer is decided only from whether the public key, signature and purchase data are present.
        String missing = isEmpty(publicKey) ? "public key" : isEmpty(signature) ? "signature"
                : isEmpty(purchaseData) ? "purchase data" : null;
        if (validatorListener == null) {
            return;
        }
        if (missing == null) {
            validatorListener.onValidateInApp();
        } else {
            validatorListener.onValidateInAppFailure(missing + " is missing");
        }
    }

    /** The context may be null (the project passes one that can be). */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Event event = new Event(eventName, eventValues);
        if (!tracking) {
            Log.w(TAG, "trackEvent " + event + " before startTracking");
        }
        events.add(event);
        Log.d(TAG, "trackEvent " + event);
    }

    private static Map<String, String> attribution(Map<String, String> params) {
        Map<String, String> data = new HashMap<>(params);
        String source = first(params, "media_source", "pid", "utm_source");
        if (source != null) {
            data.put("media_source", source);
        }
        String campaign = first(params, "campaign", "c", "utm_campaign");
        if (campaign != null) {
            data.put("campaign", campaign);
        }
        return data;
    }

    private static String first(Map<String, String> params, String... keys) {
        for (String key : keys) {
            if (!isEmpty(params.get(key))) {
                return params.get(key);
            }
        }
        return null;
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    // Read-back for the app and its tests.
    public List<Event> getEvents() { return events; }
    public List<Map<String, String>> getValidations() { return validations; }
    public String getDevKey() { return devKey; }
    public String getCustomerUserId() { return customerUserId; }
    public Map<String, String> getPushData() { return pushData; }

    /** Forgets everything (a fresh install). */
    public static synchronized void reset() {
        instance = null;
    }
}
