/*
 * Checks that an app-call result broadcast reaches the receiver and gets logged. Each intent is
 * sent through the application, and the main looper is idled so delivery finishes before anything
 * is read. The log messages under the tag are gathered in order and compared as one list string.
 * An intent that carries EXTRA_ERROR is expected to take the failure path, and one without it the
 * success path.
 */
package com.norlavex.support.facebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.FacebookBroadcastReceiver;
import com.norlavex.support.utils.LogUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** G4: the Facebook app's app-call result broadcast reaches the manifest's FacebookReceiver. */
@RunWith(RobolectricTestRunner.class)
public class FacebookReceiverTest {
    @After
    public void tearDown() {
        // Logging is switched back off after each test so that the enabled state does not carry
        // over into other tests.
        LogUtil.setEnable(false);
    }

    @Test
    public void appCallResultsAreHandled() {
        // Logging must be on before sending, because the assertion reads the messages ShadowLog
        // captured under the tag.
        LogUtil.setEnable(true);
        send(new Intent(FacebookBroadcastReceiver.ACTION_APP_CALL_RESULT)
                .putExtra(FacebookBroadcastReceiver.EXTRA_APP_CALL_ID, "c1").putExtra(FacebookBroadcastReceiver.EXTRA_PROTOCOL_ACTION, "share"));
        send(new Intent(FacebookBroadcastReceiver.ACTION_APP_CALL_RESULT).putExtra(FacebookBroadcastReceiver.EXTRA_ERROR, "x")
                .putExtra(FacebookBroadcastReceiver.EXTRA_APP_CALL_ID, "c2").putExtra(FacebookBroadcastReceiver.EXTRA_PROTOCOL_ACTION, "share"));
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("libsnsgame_sdk")) {
            messages.add(item.msg);
        }
        assertEquals("[FacebookBroadcastReceiver -> onSuccessfulAppCall():Photo uploaded by call c1 succeeded., "
                + "FacebookBroadcastReceiver -> onFailedAppCall():Photo uploaded by call c2 failed.]", messages.toString());
    }

    private static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling the main looper runs the queued broadcast delivery; without it the receiver would
        // not have run when the logs are read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
