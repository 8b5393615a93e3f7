/*
 * Checks that FacebookLogger sends game events on to AppEventsLogger only under the pay channel it
 * expects. Before each test, setUp resets the EglsSupport and FacebookLogger singletons, clears
 * the recorded events, writes the app id and enable flag into meta-data and builds an activity.
 * The helper start then sets the pay channel, initialises EglsSupport and calls checkState, and
 * both tests call it before any log call. The first test reads eight events back by position; the
 * second expects the logger to report not ready and record nothing.
 */
package com.norlavex.support.facebook;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.AppEventsLogger.LoggedEvent;
import com.norlavex.support.TestSupport;
import com.norlavex.support.components.EglsSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoggerTest {
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.resetSingletons(EglsSupport.class, FacebookLogger.class);
        // Clearing matters because the assertions look events up by index, so events left from an
        // earlier test would shift every position.
        AppEventsLogger.clearLoggedEvents();
        TestSupport.meta().putString("com.facebook.sdk.ApplicationId", "fb4411");
        TestSupport.meta().putBoolean("facebook_logger_enable", true);
        activity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * The steps run in a fixed order: pay-channel meta-data first, then EglsSupport
     * initialisation, then checkState, so checkState sees the channel and the initialised support.
     */
    private void start(int payChannel) {
        TestSupport.meta().putInt("EGLS_PAY_CHANNEL", payChannel);
        EglsSupport.getInstance().initApplication(RuntimeEnvironment.getApplication(), 0, "", "1.0", 0);
        FacebookLogger.getInstance().checkState(activity);
    }

    /** E3: with the Google Play pay channel each event is logged for the app id with its parameters. */
    @Test
    public void eventsLoggedWithTheirParameters() {
        // Events are read back by index, so the eight calls below must keep this order, from
        // registration at index 0 to cancellation at index 7.
        start(2);
        FacebookLogger logger = FacebookLogger.getInstance();
        logger.logCompletedRegistrationEvent("google");
        logger.logSpentCreditsEvent("sword", "item", 120);
        logger.logAchievedLevelEvent("12");
        logger.logUnlockedAchievementEvent("first raid");
        logger.logCompletedTutorialEvent("intro", true);
        logger.logInitiatedCheckoutEvent("gem_pack", "iap", 2, false, "USD", 9.98);
        logger.logPurchasedEvent(1, "iap", "gem_pack", "USD", new BigDecimal("4.99"));
        logger.logPurchaseCancelledEvent(1, "iap", "gem_pack", "USD");

        List<LoggedEvent> events = AppEventsLogger.getLoggedEvents();
        assertEquals(8, events.size());
        assertEquals("fb4411", events.get(0).applicationId);
        assertEquals("google", events.get(0).parameters.getString("fb_registration_method"));
        // The int amount 120 passed to logSpentCreditsEvent is expected back as the double 120.0
        // in valueToSum.
        assertEquals(asList("item", 120.0), asList(events.get(1).parameters.getString("fb_content_type"), events.get(1).valueToSum));
        assertEquals("12", events.get(2).parameters.getString("fb_level"));
        assertEquals(1, events.get(4).parameters.getInt("fb_success"));
        Bundle checkout = events.get(5).parameters;
        // The false payment-info flag is expected back as the int 0, beside 2 items, currency USD
        // and a summed value of 9.98.
        assertEquals(asList(2, 0, "USD", 9.98),
                asList(checkout.getInt("fb_num_items"), checkout.getInt("fb_payment_info_available"), checkout.getString("fb_currency"), events.get(5).valueToSum));
        // The BigDecimal 4.99 is expected to come back as the double 4.99 in valueToSum, under the
        // event name fb_mobile_purchase.
        assertEquals(asList("fb_mobile_purchase", 4.99, "gem_pack", "USD"),
                asList(events.get(6).name, events.get(6).valueToSum, events.get(6).parameters.getString("fb_content_id"), events.get(6).parameters.getString("fb_currency")));
        assertEquals("custom_purchase_cancelled_event", events.get(7).name);
    }

    /** Any other pay channel leaves the logger off: nothing is logged. */
    @Test
    public void otherPayChannelLogsNothing() {
        // Channel 1 is one of the other channels, so isReady is false and the level call below
        // adds no event.
        start(1);
        assertFalse(FacebookLogger.getInstance().isReady());
        FacebookLogger.getInstance().logAchievedLevelEvent("12");
        assertTrue(AppEventsLogger.getLoggedEvents().isEmpty());
    }
}
