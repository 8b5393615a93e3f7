/* Stand-in for Firebase (messaging), not the real library. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Receives what the push channel delivers to the app as Intents: ACTION_RECEIVE with the push in
 * its extras (see RemoteMessage) goes to onMessageReceived, ACTION_NEW_TOKEN with EXTRA_TOKEN goes
 * to onNewToken.
 */
public class FirebaseMessagingService extends Service
{
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String EXTRA_TOKEN = "token";

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction()))
        {
            onNewToken(intent.getStringExtra(EXTRA_TOKEN));
        }
        else if (intent != null && ACTION_RECEIVE.equals(intent.getAction()))
        {
            Bundle extras = intent.getExtras();
            // This runs on the main thread here; Firebase calls it on a background thread.
            onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onNewToken(String token)
    { }

    public void onMessageReceived(RemoteMessage remoteMessage)
    { }
}
