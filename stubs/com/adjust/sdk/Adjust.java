/*
 * Stand-in for the Adjust SDK 4.x (com.adjust.sdk), not the real library.
 * Only the members the project calls. The config and every tracked event (token, revenue, currency,
 * order id) are kept here for the app and its tests to read, and logged.
 * Nothing is sent.
 */
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    static final String TAG = "Adjust";

    private static final List<AdjustEvent> events = new ArrayList<>();
    private static AdjustConfig config;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.d(TAG, "onCreate(appToken=" + adjustConfig.getAppToken() + ", environment=" + adjustConfig.getEnvironment()
                + ", logLevel=" + adjustConfig.getLogLevel() + ")");
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.w(TAG, "trackEvent " + event + " before onCreate");
        }
        // Dashboard event tokens are 6 characters; other strings are kept too, with a warning.
        if (event.getEventToken() == null || event.getEventToken().length() != 6) {
            Log.w(TAG, "trackEvent: malformed event token " + event.getEventToken());
        }
        events.add(event);
        Log.d(TAG, "trackEvent " + event);
    }

    /**
     * Only logs here; the real SDK uses onResume and onPause to track sessions.
     */
    public static void onResume() {
        Log.d(TAG, "onResume()");
    }

    public static void onPause() {
        Log.d(TAG, "onPause()");
    }

    // Read-back for the app and its tests.
    public static AdjustConfig getConfig() { return config; }
    public static List<AdjustEvent> getEvents() { return events; }

    public static void reset() {
        events.clear();
        config = null;
    }
}
