/*
 * Checks GoogleSignInHelper and its two pages with the test acting as the Google sign-in screen
 * through answer: GoogleSignInClientActivity asks for a server auth code, and
 * GoogleApiClientActivity asks for an id token. Before each test, setUp puts the client id into
 * meta-data, initialises EglsSupport and calls checkState. requestLogin then makes the game start
 * a page, which open picks up and builds. The callback records every call as a string, so each
 * test compares the whole sequence across success, a kept account, sign-out first, back-key
 * cancel, an error status, an empty client id and a restarted page.
 */
package com.norlavex.support.google.signin;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.norlavex.support.TestSupport;
import com.norlavex.support.base.Settings;
import com.norlavex.support.components.EglsSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** G5: a game signs in with Google through GoogleSignInHelper; the test plays the Google sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInHelperTest {
    private final List<String> calls = new ArrayList<String>();
    private Activity game;
    private GoogleSignInHelper helper;

    /**
     * Each callback records its kind and arguments in one string, so the order and contents of all
     * calls are checked together.
     */
    private final GoogleSignInHelper.GoogleSignInCallback cb = new GoogleSignInHelper.GoogleSignInCallback() {
        public void onGetIdToken(String idToken, String uid, String name) {
            calls.add("idToken " + idToken + " " + uid + " " + name);
        }

        public void onGetAuthCode(String authCode, String uid, String name) {
            calls.add("authCode " + authCode + " " + uid + " " + name);
        }

        public void onCancel() {
            calls.add("cancel");
        }

        public void onError(String message) {
            calls.add("error " + message);
        }
    };

    @Before
    public void setUp() {
        TestSupport.resetSingletons(EglsSupport.class, GoogleSignInHelper.class);
        TestSupport.meta().putString("google_client_id", "web-client");
        EglsSupport.getInstance().initApplication(RuntimeEnvironment.getApplication(), 0, "", "1.0", 1);
        game = Robolectric.setupActivity(Activity.class);
        helper = GoogleSignInHelper.getInstance();
        helper.checkState(game);
    }

    /** The auth code, uid and name reach the game; a kept account needs no screen; a logout asked for signs out first. */
    @Test
    public void signInKeptAccountAndSignOutFirst() {
        helper.requestLogin(game, cb);
        GoogleSignInClientActivity page = open();
        // answer hands back the request the page made, so the test can check that a server auth
        // code was asked for the configured client id.
        Intent asked = answer(page, RESULT_OK, account("g1", "code1", "ann@mail.example"));
        assertEquals("web-client", asked.getStringExtra(GoogleSignIn.EXTRA_REQUEST_SERVER_AUTH_CODE));
        // The page is expected to finish once it has the answer.
        assertTrue(page.isFinishing());

        // The account is kept from the last sign-in, so the page finishes at once without a
        // screen, and the same auth code, uid and email are reported a second time.
        helper.requestLogin(game, cb);
        assertTrue(open().isFinishing());

        // With logout asked for, the next request signs out first and takes a new account; the
        // flag is expected to be cleared afterwards.
        helper.setNeedLogout(true);
        helper.requestLogin(game, cb);
        answer(open(), RESULT_OK, account("g2", "code2", "bo@mail.example"));
        assertFalse(helper.isNeedLogout());
        assertEquals(Arrays.asList("authCode code1 g1 ann@mail.example", "authCode code1 g1 ann@mail.example",
                "authCode code2 g2 bo@mail.example"), calls);
    }

    @Test
    public void backFailureAndMissingClientId() {
        helper.requestLogin(game, cb);
        GoogleSignInClientActivity page = open();
        // The back key is expected to finish the page and report cancel.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        helper.requestLogin(game, cb);
        // The status code and message in the answer are expected to be reported as "7: network".
        answer(open(), RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_STATUS_CODE, 7).putExtra(GoogleSignIn.EXTRA_STATUS_MESSAGE, "network"));
        // Emptying the client id in Settings after setup is expected to make the next request
        // finish the page and report "wrong params".
        Settings.googleClientId = "";
        helper.requestLogin(game, cb);
        assertTrue(open().isFinishing());
        assertEquals(Arrays.asList("cancel", "error 7: network", "error wrong params"), calls);
    }

    /** GoogleApiClientActivity, when started, asks an id token; a kept account is silent; cancel, and sign-out first. */
    @Test
    public void apiClientActivityWhenStarted() {
        helper.requestLogin(game, cb);
        // This page is built directly, not through open; the expected calls show that it still
        // reports to the callback given to requestLogin.
        GoogleApiClientActivity page = Robolectric.buildActivity(GoogleApiClientActivity.class).setup().get();
        Intent asked = answer(page, RESULT_OK, account("g1", "code1", "ann@mail.example").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "id1"));
        assertEquals("web-client", asked.getStringExtra(GoogleSignIn.EXTRA_REQUEST_ID_TOKEN));
        assertTrue(page.isFinishing());
        // A second page built while the account is kept finishes at once, and the same id token is
        // reported again.
        assertTrue(Robolectric.buildActivity(GoogleApiClientActivity.class).setup().get().isFinishing());

        helper.setNeedLogout(true);
        page = Robolectric.buildActivity(GoogleApiClientActivity.class).setup().get();
        // A cancelled answer with null data reports cancel and finishes the page, and the pending
        // logout is still cleared.
        answer(page, RESULT_CANCELED, null);
        assertTrue(page.isFinishing());
        assertFalse(helper.isNeedLogout());
        assertEquals(Arrays.asList("idToken id1 g1 ann@mail.example", "idToken id1 g1 ann@mail.example", "cancel"), calls);
    }

    /** The page restarts as the sign-in screen closes; it then waits for that screen's answer and asks nothing more. */
    @Test
    public void restartWaitsForTheAnswer() {
        helper.requestLogin(game, cb);
        shadowOf(game).getNextStartedActivityForResult(); // the game's start of the page
        ActivityController<GoogleSignInClientActivity> page = Robolectric.buildActivity(GoogleSignInClientActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        ShadowActivity.IntentForResult request = shadowOf(page.get()).getNextStartedActivityForResult();
        // Pausing, stopping and restarting stands for the page going behind the sign-in screen and
        // returning; asking again on restart would leave a second request.
        page.pause().stop().restart();
        shadowOf(page.get()).receiveResult(request.intent, RESULT_OK, account("g1", "code1", "ann@mail.example"));
        // A null here shows the restart made no second sign-in request.
        assertNull(shadowOf(page.get()).getNextStartedActivityForResult());
        assertEquals(Arrays.asList("authCode code1 g1 ann@mail.example"), calls);
    }

    /**
     * open checks that the game started GoogleSignInClientActivity, then builds the page from that
     * same intent.
     */
    private GoogleSignInClientActivity open() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(GoogleSignInClientActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GoogleSignInClientActivity.class, intent).setup().get();
    }

    /** Plays the sign-in screen: answers the page's request; returns the request. */
    private static Intent answer(Activity page, int resultCode, Intent data) {
        // answer fails unless the page's last for-result start is the sign-in action.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, request.intent.getAction());
        shadowOf(page).receiveResult(request.intent, resultCode, data);
        return request.intent;
    }

    /**
     * account builds the extras a successful sign-in screen returns: id, server auth code and
     * email. The email shows up as the name in the callbacks.
     */
    private static Intent account(String id, String authCode, String email) {
        return new Intent().putExtra(GoogleSignIn.EXTRA_ID, id).putExtra(GoogleSignIn.EXTRA_SERVER_AUTH_CODE, authCode)
                .putExtra(GoogleSignIn.EXTRA_EMAIL, email);
    }
}
