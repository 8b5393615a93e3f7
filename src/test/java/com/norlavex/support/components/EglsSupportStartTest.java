package com.norlavex.support.components;

import static org.junit.Assert.assertEquals;

import com.norlavex.support.TestSupport;
import com.norlavex.support.base.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EglsSupportStartTest {
    @Before
    public void setUp() {
        TestSupport.resetSingletons(EglsSupport.class);
    }

    /** A1: the manifest meta-data fill Settings. */
    @Test
    public void initApplicationReadsMetaData() {
        TestSupport.meta().putInt("EGLS_APP_ID", 1001);
        TestSupport.meta().putInt("EGLS_PUBLISHMENT_AREA", 3);
        EglsSupport.getInstance().initApplication(RuntimeEnvironment.getApplication(), 0, "", "2.0", 86868);
        assertEquals("1001", Settings.eglsAppId);
        assertEquals(3, Settings.eglsPublishmentArea);
        assertEquals("2.0", Settings.clientVersion);
    }
}
