// Stand-in for the Facebook Android SDK (com.facebook.appevents), not the real library.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

/**
 * App events. Nothing is sent anywhere: every event (app id, name, value to sum, a copy of its
 * parameters) is kept in the static list {@link #getLoggedEvents()} and logged. activateApp and
 * deactivateApp keep the events "fb_mobile_activate_app" / "fb_mobile_deactivate_app"; logPurchase
 * keeps "fb_mobile_purchase" with the amount as value and the currency code under "fb_currency".
 */
public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    private static final String EVENT_ACTIVATE_APP = "fb_mobile_activate_app";
    private static final String EVENT_DEACTIVATE_APP = "fb_mobile_deactivate_app";
    private static final String EVENT_PURCHASE = "fb_mobile_purchase";
    private static final String PARAM_CURRENCY = "fb_currency";

    private static final List<LoggedEvent> EVENTS = new ArrayList<LoggedEvent>();

    private final String applicationId;

    private AppEventsLogger(String applicationId) {
        this.applicationId = applicationId;
    }

    public static void activateApp(Context context) {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(context);
        }
        record(FacebookSdk.getApplicationId(), EVENT_ACTIVATE_APP, null, null);
    }

    public static void deactivateApp(Context context) {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(context);
        }
        record(FacebookSdk.getApplicationId(), EVENT_DEACTIVATE_APP, null, null);
    }

    public static AppEventsLogger newLogger(Context context, String applicationId) {
        // A null applicationId stays null here; the SDK falls back to the app id from the
        // manifest.
        return new AppEventsLogger(applicationId);
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(applicationId, eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(applicationId, eventName, valueToSum, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle params = null == parameters ? new Bundle() : new Bundle(parameters);
        params.putString(PARAM_CURRENCY, currency.getCurrencyCode());
        record(applicationId, EVENT_PURCHASE, purchaseAmount.doubleValue(), params);
    }

    /** The events kept so far, oldest first. */
    public static synchronized List<LoggedEvent> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<LoggedEvent>(EVENTS));
    }

    public static synchronized void clearLoggedEvents() {
        EVENTS.clear();
    }

    private static synchronized void record(String applicationId, String name, Double valueToSum, Bundle parameters) {
        LoggedEvent event = new LoggedEvent(applicationId, name, valueToSum,
                null == parameters ? new Bundle() : new Bundle(parameters));
        EVENTS.add(event);
        Log.d(TAG, event.toString());
    }

    public static final class LoggedEvent {
        public final String applicationId;
        public final String name;
        /** null when the event was logged without a value. */
        public final Double valueToSum;
        public final Bundle parameters;

        LoggedEvent(String applicationId, String name, Double valueToSum, Bundle parameters) {
            this.applicationId = applicationId;
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters;
        }

        @Override
        public String toString() {
            return "app " + applicationId + " event " + name
                    + (null == valueToSum ? "" : " value " + valueToSum) + " " + parameters;
        }
    }
}
