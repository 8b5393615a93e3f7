// Stand-in for the Facebook Android SDK (com.facebook), not the real library.
package com.facebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Receives the broadcast the Facebook app sends when an app call (for example a photo upload)
 * ends. The broadcast carries {@link #EXTRA_APP_CALL_ID} and {@link #EXTRA_PROTOCOL_ACTION};
 * it is a failure when it also carries {@link #EXTRA_ERROR}, a success otherwise. Broadcasts
 * without call id or action are ignored.
 */
public class FacebookBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "FacebookBroadcastRecv";

    public static final String ACTION_APP_CALL_RESULT = "com.facebook.platform.AppCallResultBroadcast";
    public static final String EXTRA_APP_CALL_ID = "com.facebook.platform.protocol.CALL_ID";
    public static final String EXTRA_PROTOCOL_ACTION = "com.facebook.platform.protocol.PROTOCOL_ACTION";
    public static final String EXTRA_ERROR = "com.facebook.platform.protocol.ERROR";

    @Override
    public void onReceive(Context context, Intent intent) {
        String appCallId = intent.getStringExtra(EXTRA_APP_CALL_ID);
        String action = intent.getStringExtra(EXTRA_PROTOCOL_ACTION);
        if (null == appCallId || null == action) {
            Log.w(TAG, "onReceive: no call id or action");
            return;
        }
        Bundle extras = intent.getExtras();
        if (intent.hasExtra(EXTRA_ERROR)) {
            Log.d(TAG, "failed app call " + appCallId + " (" + action + ")");
            onFailedAppCall(appCallId, action, extras);
        } else {
            Log.d(TAG, "successful app call " + appCallId + " (" + action + ")");
            onSuccessfulAppCall(appCallId, action, extras);
        }
    }

    protected void onSuccessfulAppCall(String appCallId, String action, Bundle extras) {
    }

    protected void onFailedAppCall(String appCallId, String action, Bundle extras) {
    }
}
