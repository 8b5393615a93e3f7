/*
 * Checks FirebaseHelper and FirebaseMesgService, with the test acting as the push channel by
 * starting the service with an Intent. setUp resets the FirebaseHelper singleton and clears
 * Settings.firebaseToken, so a token left by another test cannot satisfy an assertion. One test
 * shows the helper staying not ready until the icon and colour meta-data are set, then the token
 * reaching Settings and being replaced by a new-token intent. The other shows that a data-only
 * push posts nothing. It also shows that a push with a title and body posts a notification that
 * opens the launcher activity, and which channel is used when no channel id is configured.
 */
package com.norlavex.support.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norlavex.support.R;
import com.norlavex.support.TestSupport;
import com.norlavex.support.base.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMesgServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.resetSingletons(FirebaseHelper.class);
        Settings.firebaseToken = null;
    }

    /** The push channel hands the app's messaging service an Intent. */
    private static void deliver(Intent intent) {
        // Creating the service and then starting it with flags 0 and startId 1 runs it once for
        // the delivered intent.
        Robolectric.buildService(FirebaseMesgService.class, intent).create().startCommand(0, 1);
    }

    /** F1: the device's token reaches Settings once icon and colour are configured; a new token replaces it. */
    @Test
    public void tokenReachesSettings() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // This first checkState runs with no icon or colour meta-data, so the helper is expected
        // to stay not ready and store no token.
        FirebaseHelper.getInstance().checkState(activity);
        assertFalse(FirebaseHelper.getInstance().isReady());
        assertNull(Settings.firebaseToken);

        TestSupport.meta().putInt("com.google.firebase.messaging.default_notification_icon", R.drawable.egls_push_icon);
        TestSupport.meta().putInt("com.google.firebase.messaging.default_notification_color", R.color.egls_push_color);
        // After both keys are set, a second checkState makes the helper ready and stores the token
        // that FirebaseInstanceId reports.
        FirebaseHelper.getInstance().checkState(activity);
        assertTrue(FirebaseHelper.getInstance().isReady());
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), Settings.firebaseToken);

        // A new-token intent is expected to overwrite the stored token with its extra.
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra(FirebaseMessagingService.EXTRA_TOKEN, "fresh:token-2"));
        assertEquals("fresh:token-2", Settings.firebaseToken);
    }

    /** F2: a push with a notification posts one with its title, text, icon and colour on the named channel; a tap opens the game. */
    @Test
    public void notificationOpensTheGame() throws Exception {
        // Registering the activity with a MAIN/LAUNCHER filter gives the package a launch
        // activity, and tapping the notification is expected to start it.
        ComponentName game = new ComponentName(app, "com.norlavex.game.GameActivity");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(game, launcher);
        TestSupport.meta().putString("com.google.firebase.messaging.default_notification_channel_id", "game_news");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // This push carries only a data extra, with no title or body, so nothing is expected to be
        // posted.
        deliver(new Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra(RemoteMessage.KEY_FROM, "1234").putExtra("raid", "20"));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        deliver(new Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra(RemoteMessage.KEY_FROM, "1234")
                .putExtra(RemoteMessage.KEY_TITLE, "Raid").putExtra(RemoteMessage.KEY_BODY, "Boss at 20:00"));
        // Index 0 is this notification, since the push before it posted none.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Raid", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Boss at 20:00", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.egls_push_icon, n.getSmallIcon().getResId());
        // The colour is compared with the value resolved from resources, not with the resource id.
        assertEquals(app.getResources().getColor(R.color.egls_push_color), n.color);
        assertEquals("game_news", n.getChannelId());
        // Besides tagging the notification, the named channel is expected to have been created.
        assertNotNull(nm.getNotificationChannel("game_news"));

        // Sending the content intent stands in for a tap, which should start the registered
        // launcher activity.
        n.contentIntent.send();
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());

        TestSupport.meta().remove("com.google.firebase.messaging.default_notification_channel_id");
        // With the channel meta-data removed, a push is expected to fall back to the channel
        // "egls_push".
        deliver(new Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra(RemoteMessage.KEY_TITLE, "Raid"));
        assertEquals("egls_push", shadowOf(nm).getAllNotifications().get(0).getChannelId());
    }
}
