/*
 * Checks GoogleGamesHelper's achievement calls against the Games API as the test environment
 * provides it. Before each test, setUp writes the games app id into meta-data and calls checkState
 * on a freshly reset helper, before any sign-in. The first test signs in, opens the achievements
 * screen, and unlocks and increments achievements. It then shows that calls have no effect after a
 * disconnect and that sign-out leaves the helper signed out. The second test shows a failed
 * connection being resolved through an activity result that the game passes on.
 */
package com.norlavex.support.google.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.norlavex.support.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** G6: Play Games achievements through GoogleGamesHelper; the test plays Play services. */
@RunWith(RobolectricTestRunner.class)
public class GoogleGamesHelperTest {
    private Activity game;
    private GoogleGamesHelper helper;

    @Before
    public void setUp() {
        TestSupport.resetSingletons(GoogleGamesHelper.class);
        game = Robolectric.setupActivity(Activity.class);
        helper = GoogleGamesHelper.getInstance();
        TestSupport.meta().putString("com.google.android.gms.games.APP_ID", "31337");
        helper.checkState(game);
    }

    @Test
    public void achievements() {
        helper.signInAchievement();
        assertTrue(helper.isSignInAchievement());
        helper.openAchievement(game);
        ShadowActivity.IntentForResult shown = shadowOf(game).getNextStartedActivityForResult();
        // The show-achievements action is expected to be started for result with request code
        // 5001; action and code are compared as one string.
        assertEquals(Achievements.ACTION_SHOW_ACHIEVEMENTS + " 5001", shown.intent.getAction() + " " + shown.requestCode);
        helper.unlockAchievement("first_win");
        helper.incrementAchievement("ten_wins", 2);
        // Increments add up, so 2 plus 3 steps gives the 5 checked below.
        helper.incrementAchievement("ten_wins", 3);
        assertTrue(Games.Achievements.isUnlocked("first_win"));
        assertEquals(5, Games.Achievements.getSteps("ten_wins"));

        helper.disconnectAchievement();
        assertFalse(helper.isSignInAchievement());
        // After the disconnect, an unlock is expected not to reach the Games API.
        helper.unlockAchievement("second_win");
        assertFalse(Games.Achievements.isUnlocked("second_win"));
        helper.signInAchievement();
        helper.signOutAchievement();
        assertFalse(helper.isSignInAchievement());
    }

    /** A failed connection opens Play services' resolution screen; its OK, forwarded by the game, connects. */
    @Test
    public void failedConnectionIsResolved() {
        Intent resolution = new Intent("com.google.android.gms.games.SIGN_IN");
        // Only the next connect fails, and its result carries the resolution intent the helper is
        // expected to start.
        GoogleApiClient.failNextConnect(new ConnectionResult(4, resolution, "sign in required"));
        helper.signInAchievement();
        assertFalse(helper.isSignInAchievement());
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(resolution.getAction() + " 9001", started.intent.getAction() + " " + started.requestCode);
        // The game passes on the resolution's result with the same request code, 9001; RESULT_OK
        // with null data is enough for the helper to connect.
        helper.onActivityResult(started.requestCode, Activity.RESULT_OK, null);
        assertTrue(helper.isSignInAchievement());
    }
}
