/*
 * Stand-in for the TalkingData game analytics SDK (com.tendcloud.tenddata), not the real library.
 * Only the members the project calls. init and every event (name and values) are kept here for the
 * app and its tests to read, and logged. Nothing is sent.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalkingDataGA {
    static final String TAG = "TalkingDataGA";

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

    private static final List<Event> events = new ArrayList<>();
    private static String appId;

    public static void init(Context context, String appId, String channelId) {
        TalkingDataGA.appId = appId;
        Log.d(TAG, "init(appId=" + appId + ", channelId=" + channelId + ")");
    }

    public static void onEvent(String eventId) {
        keep(new Event(eventId, null));
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        keep(new Event(eventId, eventData));
    }

    private static void keep(Event event) {
        if (appId == null) {
            Log.w(TAG, "onEvent " + event + " before init");
        }
        events.add(event);
        Log.d(TAG, "onEvent " + event);
    }

    // Read-back for the app and its tests.
    public static List<Event> getEvents() { return events; }
    public static String getAppId() { return appId; }

    public static void reset() {
        events.clear();
        appId = null;
        TDGAAccount.current = null;
    }
}
