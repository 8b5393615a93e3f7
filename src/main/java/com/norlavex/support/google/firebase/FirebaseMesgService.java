/*
 * Handles Firebase Cloud Messaging callbacks. A new registration token is stored in
 * Settings.firebaseToken, and a message with a notification payload becomes a local notification,
 * while data-only payloads are just logged. The notification takes its icon and colour resource
 * ids from manifest meta-data, falling back to the egls_push_icon and egls_push_color resources.
 * It opens the app's launch intent when tapped if the application has meta-data. On Android O and
 * later it is posted to a channel that is created on the spot.
 */
package com.norlavex.support.google.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.norlavex.support.base.Settings;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.norlavex.support.utils.ResUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMesgService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token){
        LogUtil.debug("FirebaseMesgService -> onNewToken():token = " + token);
        Settings.firebaseToken = token;
        sendRegistrationToServer(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtil.debug("FirebaseMesgService -> onMessageReceived():token = " + Settings.firebaseToken);
        LogUtil.debug("FirebaseMesgService -> onMessageReceived():from = " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            LogUtil.debug("FirebaseMesgService -> onMessageReceived():data = " + remoteMessage.getData());
        }

        // Only a notification part produces a notification; its title and body may be null, which
        // sendNotification handles.
        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String contain = remoteMessage.getNotification().getBody();

            sendNotification(title, contain);
        }

    }

    private void sendRegistrationToServer(String token){
    }

    private void sendNotification(String title, String contain) {
        LogUtil.debug("FirebaseMesgService -> sendNotification():title = " + title);
        LogUtil.debug("FirebaseMesgService -> sendNotification():text = " + contain);

        // Null or empty title and body become empty strings so the builder never gets null text.
        if(FormatUtil.isEmpty(title)){
            title = "";
        }

        if(FormatUtil.isEmpty(contain)){
            contain = "";
        }

        int notifiIconId = AppUtil.getAppMeta(this).getInt("com.google.firebase.messaging.default_notification_icon", 0);
        int notifiColorId = AppUtil.getAppMeta(this).getInt("com.google.firebase.messaging.default_notification_color", 0);
        // A value of 0 or less means the meta-data key is absent, since 0 is the default read
        // above.
        if(notifiIconId<=0){
            notifiIconId = ResUtil.getDrawableId(this, "egls_push_icon");
        }

        if(notifiColorId<=0){
            notifiColorId = ResUtil.getColorId(this, "egls_push_color");
        }

        // Request code 0 with FLAG_ONE_SHOT makes the pending intent usable only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                AppUtil.getLaunchIntent(this, getPackageName()),
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int channelColor = getResources().getColor(notifiColorId);
        // Splits the ARGB colour into channels. The unsigned shift keeps alpha positive: for
        // 0xFF3366CC the signed int is negative, yet a comes out as 255, with r 0x33, g 0x66 and b
        // 0xCC.
        int channelColor_a = (channelColor & 0xff000000) >>> 24;
        int channelColor_r = (channelColor & 0xff0000) >> 16;
        int channelColor_g = (channelColor & 0x00ff00) >> 8;
        int channelColor_b = (channelColor & 0x0000ff);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(notifiIconId)
                .setContentTitle(title)
                .setContentText(contain)
                .setColor(Color.argb(channelColor_a, channelColor_r, channelColor_g, channelColor_b))
                .setAutoCancel(true)
                .setSound(defaultSoundUri);

        // The content intent is only attached when the application info carries meta-data
        boolean isForeground = true;
        try {
            if(null != getApplicationInfo().metaData){
                isForeground = false;
            }
        }catch (NullPointerException e){
            // A failure reading the application info falls back to posting without a content
            // intent.
            isForeground = true;
        }

        if(!isForeground){
            notificationBuilder.setContentIntent(pendingIntent);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            // On Android O and later a notification needs a channel: the one the manifest names,
            // else egls_push.
            String channelId = "";
            try {
                Bundle data = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
                // A missing key yields egls_push; if the package lookup fails, channelId stays
                // empty and no channel is set.
                channelId = data.getString("com.google.firebase.messaging.default_notification_channel_id", "egls_push");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if(!FormatUtil.isEmpty(channelId)){
                // The channel is registered on every notification with an empty name and default
                // importance.
                NotificationChannel channel = new NotificationChannel(channelId, "", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
                notificationBuilder.setChannelId(channelId);
            }

        }

        // Every message uses notification id 0, so a new push replaces the previous one while it
        // is still shown.
        notificationManager.notify(0, notificationBuilder.build());

    }

}
