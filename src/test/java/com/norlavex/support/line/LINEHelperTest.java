/*
 * Checks that LINEHelper turns ready only when the manifest metadata holds line_channel_id, and
 * that passing the game Activity's onDestroy to EglsSupport clears that state again. Both tests
 * start EglsSupport with initApplication before LINEHelper.checkState reads the game.
 */
package com.norlavex.support.line;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norlavex.support.TestSupport;
import com.norlavex.support.components.EglsSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** G11: LINE is ready with a channel id and released by the game's onDestroy. */
@RunWith(RobolectricTestRunner.class)
public class LINEHelperTest {
    private Activity game;

    @Before
    public void setUp() {
        // The helpers are singletons, so a ready state left by one test is reset before the next
        // one runs.
        TestSupport.resetSingletons(EglsSupport.class, LINEHelper.class);
        game = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void checkStateAndOnDestroy() {
        TestSupport.meta().putInt("line_channel_id", 1650001234);
        EglsSupport.getInstance().initApplication(RuntimeEnvironment.getApplication(), 0, "", "1.0", 1);
        LINEHelper.getInstance().checkState(game);
        assertTrue(LINEHelper.getInstance().isReady());
        EglsSupport.getInstance().onDestroy(game);
        assertFalse(LINEHelper.getInstance().isReady());
    }

    @Test
    public void withoutChannelIdNotReady() {
        EglsSupport.getInstance().initApplication(RuntimeEnvironment.getApplication(), 0, "", "1.0", 1);
        LINEHelper.getInstance().checkState(game);
        // No channel id is put in the metadata here, so checkState leaves the helper not ready.
        assertFalse(LINEHelper.getInstance().isReady());
    }
}
