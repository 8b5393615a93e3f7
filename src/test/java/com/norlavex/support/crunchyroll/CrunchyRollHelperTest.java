/*
 * Drives CrunchyRollHelper's sign-in page under Robolectric. open() asks the helper for a login,
 * takes the activity intent it started from the game and builds CRSignInActivity through its
 * lifecycle. The tests find the page's WebView and act as the loaded site, calling onCallback or
 * WebViewClient events. They then compare the game callbacks recorded in calls, one entry per
 * result.
 */
package com.norlavex.support.crunchyroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlavex.support.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** G7: CrunchyRoll sign-in; the test plays the passport page and its JavaScript callback. */
@RunWith(RobolectricTestRunner.class)
public class CrunchyRollHelperTest {
    /**
     * Shared by every page opened within a test, so the results of several sign-ins accumulate
     * here in order.
     */
    private final List<String> calls = new ArrayList<String>();
    private Activity game;

    /**
     * Records a success with its three values, or a bare cancel or error.
     */
    private final CrunchyRollHelper.CRSignInCallback cb = new CrunchyRollHelper.CRSignInCallback() {
        public void onSuccess(String oauthToken, String userId, String sign) {
            calls.add("success " + oauthToken + " " + userId + " " + sign);
        }

        public void onCancel() {
            calls.add("cancel");
        }

        public void onError() {
            calls.add("error");
        }
    };

    @Before
    public void setUp() {
        TestSupport.resetSingletons(CrunchyRollHelper.class);
        game = Robolectric.setupActivity(Activity.class);
        // checkState is given the game activity before any login request is made.
        CrunchyRollHelper.getInstance().checkState(game);
    }

    @Test
    public void passportPageCallsBack() {
        CRSignInActivity page = open();
        // The WebView is the first child of the page's content view.
        ShadowWebView web = shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("https://passport.example/passport/crunchyroll", web.getLastLoadedUrl());
        // The object exposed to the page's JavaScript under the name CRSignInCallback is the
        // activity itself.
        CRSignInActivity callback = (CRSignInActivity) web.getJavascriptInterface("CRSignInCallback");
        callback.onCallback("{\"code\":200,\"oauthToken\":\"t1\",\"userId\":\"u1\",\"sign\":\"s1\"}");
        assertTrue(page.isFinishing());

        // Each open() makes a new request and page. A reply without sign, a code other than 200
        // and text that is not JSON each end as error, and the back key ends as cancel.
        open().onCallback("{\"code\":200,\"oauthToken\":\"t1\",\"userId\":\"u1\"}");
        open().onCallback("{\"code\":401}");
        open().onCallback("not json");
        CRSignInActivity back = open();
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(back.isFinishing());
        assertEquals(Arrays.asList("success t1 u1 s1", "error", "error", "error", "cancel"), calls);
    }

    /** A failed image of the page keeps it open; a page of another site cannot call back, the sign-in site's next page can. */
    @Test
    public void onlyTheSignInSiteEndsTheSignIn() {
        CRSignInActivity page = open();
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // A failed request that is not for the main frame, such as an image, must not end the
        // sign-in.
        client.onReceivedError(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://passport.example/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        }, null);
        // Once a page of another host starts loading, callbacks are ignored: nothing is recorded
        // and the page stays open.
        client.onPageStarted(view, "https://other.example/news", null);
        page.onCallback("{\"code\":200,\"oauthToken\":\"t9\",\"userId\":\"u9\",\"sign\":\"s9\"}");
        assertFalse(page.isFinishing());
        // A new page back on the sign-in host lets the next callback through.
        client.onPageStarted(view, "https://passport.example/passport/done", null);
        page.onCallback("{\"code\":200,\"oauthToken\":\"t1\",\"userId\":\"u1\",\"sign\":\"s1\"}");
        assertEquals(Arrays.asList("success t1 u1 s1"), calls);
    }

    private CRSignInActivity open() {
        // Each call starts a fresh CRSignInActivity from the game; getNextStartedActivity takes
        // that intent off the queue, so the next open() finds the next one.
        CrunchyRollHelper.getInstance().requestLogin(game, "passport.example", cb);
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(CRSignInActivity.class, intent).setup().get();
    }
}
