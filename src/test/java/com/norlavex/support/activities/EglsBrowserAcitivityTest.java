/*
 * Tests that drive EglsBrowserAcitivity under Robolectric. Each test starts the activity with an
 * Intent carrying a Step ordinal as "clientAction" and a URL built from that step's name. It then
 * either feeds a JSON string to onCallback or presses back and taps a dialog button. The purchase
 * handler set in setUp records each outcome as text in calls, so comparing calls.toString() checks
 * both which callbacks ran and their order.
 */
package com.norlavex.support.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.norlavex.support.R;
import com.norlavex.support.TestSupport;
import com.norlavex.support.base.Action.Step;
import com.norlavex.support.components.EglsSupport;
import com.norlavex.support.interfaces.SDKPurchaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EglsBrowserAcitivityTest {
    /**
     * Holds "finish", "cancel" or the error message, in arrival order; JUnit makes a new test
     * instance per test, so the list starts empty each time.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        // Robolectric keeps static state across tests, so the singleton is dropped first and each
        // test registers its handler on a fresh EglsSupport.
        TestSupport.resetSingletons(EglsSupport.class);
        EglsSupport.getInstance().setSDKPurchaseHandler(new SDKPurchaseHandler() {
            public void onFinish(Activity activity, boolean flag) {
                calls.add("finish");
            }

            public void onError(Activity activity, boolean flag1, String message, boolean flag2) {
                // Only the message is kept, so assertions compare texts such as "Web Pay Code
                // Error(201)".
                calls.add(message);
            }

            public void onCancel(Activity activity, boolean flag) {
                calls.add("cancel");
            }
        });
    }

    private static EglsBrowserAcitivity start(Step step) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EglsBrowserAcitivity.class)
                .putExtra("clientAction", step.ordinal()).putExtra("url", "https://pay.example.test/" + step);
        return Robolectric.buildActivity(EglsBrowserAcitivity.class, intent).setup().get();
    }

    private static void back(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Acts on the latest dialog shown, which here is the confirm dialog raised by back on a web
     * pay page.
     */
    private static void click(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** B3: the page is loaded with the JS bridge; the page's success JSON reaches the purchase handler. */
    @Test
    public void webPaySuccessReachesPurchaseHandler() {
        EglsBrowserAcitivity activity = start(Step.MYCARD_WEB_PAY);
        WebView webView = activity.findViewById(R.id.wv_browser);
        assertEquals("https://pay.example.test/MYCARD_WEB_PAY", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        ((EglsBrowserAcitivity) shadowOf(webView).getJavascriptInterface("EglsBrowserCallback"))
                .onCallback("{\"action\":2,\"code\":200}");
        assertEquals("[finish]", calls.toString());
        assertTrue(activity.isFinishing());
    }

    /** Any other code of a web pay (actions 2-4) is an error; other actions only close the page. */
    @Test
    public void webPayCodes() {
        // These two pages are discarded; only the handler calls they cause are checked.
        start(Step.EC_WEB_PAY).onCallback("{\"action\":3,\"code\":201}");
        start(Step.EB_WEB_PAY).onCallback("{\"action\":4,\"code\":202}");
        EglsBrowserAcitivity page = start(Step.APP_RATING);
        page.onCallback("{\"action\":0,\"code\":200}");
        assertEquals("[Web Pay Code Error(201), Web Pay Code Error(202)]", calls.toString());
        assertTrue(page.isFinishing());
    }

    /** Back: rating, fans and promotion pages return their *_FINISH result; a web pay asks to confirm first. */
    @Test
    public void backKey() {
        // Each pair is the step started and the step whose ordinal must come back as the
        // activity's result code.
        Step[][] pairs = {{Step.APP_RATING, Step.APP_RATING_FINISH}, {Step.FACEBOOK_JOIN_FANS, Step.FACEBOOK_JOIN_FANS_FINISH},
                {Step.LINE_PROMOTION, Step.LINE_PROMOTION_FINISH}};
        for (Step[] pair : pairs) {
            EglsBrowserAcitivity activity = start(pair[0]);
            back(activity);
            assertEquals(pair[1].ordinal(), shadowOf(activity).getResultCode());
            assertTrue(activity.isFinishing());
        }
        EglsBrowserAcitivity mycard = start(Step.MYCARD_WEB_PAY);
        back(mycard);
        // The negative button dismisses the confirm dialog and leaves the page open.
        click(R.id.negativeButton);
        assertFalse(mycard.isFinishing());
        back(mycard);
        click(R.id.positiveButton);
        assertTrue(mycard.isFinishing());
        // The expected list shows that confirming back reports finish on the MyCard page but
        // cancel on the EC page.
        back(start(Step.EC_WEB_PAY));
        click(R.id.positiveButton);
        assertEquals("[finish, cancel]", calls.toString());
    }
}
