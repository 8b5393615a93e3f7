/*
 * Checks the order GamePlusHelper sign-in depends on. A request before checkState is expected to
 * give no callback. After checkState, a non-empty uid comes back as the token through onSuccess,
 * and an empty uid reaches onError. Each callback is recorded as a string so the whole sequence is
 * checked in one assertion.
 */
package com.norlavex.support.gameplus;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norlavex.support.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** G8: GamePlus sign-in gives the game's uid back as the token once the helper is ready. */
@RunWith(RobolectricTestRunner.class)
public class GamePlusHelperTest {
    private final List<String> calls = new ArrayList<String>();

    @Test
    public void signIn() {
        TestSupport.resetSingletons(GamePlusHelper.class);
        Activity game = Robolectric.setupActivity(Activity.class);
        GamePlusHelper.GamePlusSignInCallback cb = new GamePlusHelper.GamePlusSignInCallback() {
            public void onSuccess(String token) {
                calls.add("success " + token);
            }

            public void onError(String token, String eMsg) {
                calls.add("error " + token + " " + eMsg);
            }
        };
        // This call comes before checkState, and the expected list holds no entry for it.
        GamePlusHelper.getInstance().requestLogin(game, "gp-7", cb);
        GamePlusHelper.getInstance().checkState(game);
        GamePlusHelper.getInstance().requestLogin(game, "gp-7", cb);
        GamePlusHelper.getInstance().requestLogin(game, "", cb);
        // The error entry has two spaces because the token is empty and the message is "error".
        assertEquals(Arrays.asList("success gp-7", "error  error"), calls);
    }
}
