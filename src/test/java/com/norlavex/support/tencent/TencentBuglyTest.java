/*
 * Checks that TencentBugly's static calls configure CrashReport from manifest metadata: app id,
 * debug flag, channel and report delay at initApplication, then the user id and scene tag. setUp
 * clears the static checkState flag and CrashReport's recorded state, since both outlive a single
 * test, and turns Bugly on through tencent_bugly_enable.
 */
package com.norlavex.support.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norlavex.support.TestSupport;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TencentBuglyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.setStatic(TencentBugly.class, "checkState", false);
        CrashReport.reset();
        TestSupport.meta().putBoolean("tencent_bugly_enable", true);
    }

    /** E4: the game starts Bugly with its app id, channel and delay, then sets the user id and scene. */
    @Test
    public void initUserIdAndScene() {
        TestSupport.meta().putString("tencent_bugly_app_id", "e1a2b3c4d5");
        TestSupport.meta().putBoolean("tencent_bugly_debug", true);
        TestSupport.meta().putString("tencent_bugly_channel", "google_play");
        // The delay is given in seconds as a string; 2.5 becomes 2500 ms below.
        TestSupport.meta().putString("tencent_bugly_report_delay", "2.5");
        TencentBugly.initApplication(app);
        TencentBugly.setUserId(app, "player-42");
        TencentBugly.setUserSceneId(app, 7);

        assertEquals("e1a2b3c4d5", CrashReport.getAppId());
        assertTrue(CrashReport.isDebug());
        assertEquals("google_play", CrashReport.getStrategy().getAppChannel());
        assertEquals(2500, CrashReport.getStrategy().getAppReportDelay());
        assertEquals("player-42", CrashReport.getUserId());
        assertEquals(7, CrashReport.getUserSceneTag());
    }

    /** A delay the manifest gives as a plain number is kept. */
    @Test
    public void numericDelay() {
        TestSupport.meta().putString("tencent_bugly_app_id", "e1a2b3c4d5");
        // An int 3 is read as seconds too and becomes 3000 ms.
        TestSupport.meta().putInt("tencent_bugly_report_delay", 3);
        TencentBugly.initApplication(app);
        assertEquals(3000, CrashReport.getStrategy().getAppReportDelay());
    }

    /** Without an app id Bugly does not start, and user id and scene are dropped. */
    @Test
    public void withoutAppIdNothingIsReported() {
        // Only the enable flag is set here, with no tencent_bugly_app_id.
        TencentBugly.initApplication(app);
        TencentBugly.setUserId(app, "player-42");
        TencentBugly.setUserSceneId(app, 7);
        assertNull(CrashReport.getAppId());
        // No recorded CrashReport call shows that setUserId and setUserSceneId do nothing when
        // initApplication has not started Bugly.
        assertTrue(CrashReport.getCalls().isEmpty());
    }
}
