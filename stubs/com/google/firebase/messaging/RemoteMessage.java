/* Stand-in for Firebase (messaging), not the real library. */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A push as it is delivered in Intent extras: KEY_FROM is the sender, KEY_TITLE / KEY_BODY make
 * the notification part (getNotification() is null without both), every other String extra whose
 * key does not start with "google." or "gcm." is data.
 */
public final class RemoteMessage
{
    public static final String KEY_FROM = "from";
    public static final String KEY_TITLE = "gcm.notification.title";
    public static final String KEY_BODY = "gcm.notification.body";

    private final Bundle extras;

    public RemoteMessage(Bundle extras)
    {
        this.extras = new Bundle(extras);
    }

    public String getFrom()
    {
        return extras.getString(KEY_FROM);
    }

    public Map<String, String> getData()
    {
        Map<String, String> data = new HashMap<String, String>();
        for (String key : extras.keySet())
        {
            Object value = extras.get(key);
            // Firebase also leaves out collapse_key and message_type; they count as data here.
            if (value instanceof String && !key.equals(KEY_FROM) && !key.startsWith("google.") && !key.startsWith("gcm."))
            {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification getNotification()
    {
        if (!extras.containsKey(KEY_TITLE) && !extras.containsKey(KEY_BODY))
        {
            return null;
        }
        return new Notification(extras.getString(KEY_TITLE), extras.getString(KEY_BODY));
    }

    public static class Notification
    {
        private final String title;
        private final String body;

        private Notification(String title, String body)
        {
            this.title = title;
            this.body = body;
        }

        public String getTitle()
        {
            return title;
        }

        public String getBody()
        {
            return body;
        }
    }
}
