/*
 * Checks, under Robolectric, how EglsTracker starts the analytics SDKs from manifest meta-data and
 * routes custom events and purchases to them. setUp clears the helper singletons and the recording
 * fakes of AppsFlyer, Adjust, TalkingData and AdBrixRm, then fills the meta-data bundle that
 * start() makes the SDK and the tracker read. Each test calls start(), fires events and reads back
 * what each fake recorded. afNames flattens the AppsFlyer record into a list of names so that both
 * which events arrived and their order can be compared.
 */
package com.norlavex.support.components;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AppsFlyerLib;
import com.igaworks.v2.core.AdBrixRm;
import com.norlavex.support.TestSupport;
import com.norlavex.support.adjust.AdjustHelper;
import com.norlavex.support.appsflyer.AppsFlyerHelper;
import com.norlavex.support.base.Settings;
import com.norlavex.support.igaw.IgawHelper;
import com.norlavex.support.talkingdata.TalkingDataHelper;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EglsTrackerTest {
    /**
     * The Robolectric application, handed to both init calls so they read the meta-data put in
     * setUp.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Singletons and fakes are reset before every test so that readiness and recorded events
        // from an earlier test cannot leak into this one.
        TestSupport.resetSingletons(EglsSupport.class, AppsFlyerHelper.class, AdjustHelper.class, TalkingDataHelper.class, IgawHelper.class);
        AppsFlyerLib.reset();
        Adjust.reset();
        TalkingDataGA.reset();
        AdBrixRm.getPurchases().clear();
        // Cleared so that a currency set in an earlier test does not carry into the purchase
        // assertions.
        Settings.eglsPayCurrency = null;
        // The bundle returned here is the one the inits read later, so a test may still change it
        // before calling start(), as sdksNotReadyWithoutTheirMetaData does.
        Bundle meta = TestSupport.meta();
        meta.putInt("EGLS_PUBLISHMENT_AREA", 3);
        meta.putBoolean("talkingdata_enable", true);
        meta.putString("talkingdata_app_id", "TD0A1B2C");
        meta.putString("talkingdata_channel_id", "google_play");
        meta.putBoolean("appsflyer_enable", true);
        meta.putString("appsflyer_dev_key", "afDevKey77");
        meta.putBoolean("adjust_enable", true);
        meta.putString("adjust_app_token", "adjapp123456");
        meta.putString("adjust_iap_event_token", "iap7x2");
        meta.putBoolean("igaw_enable", true);
        meta.putString("AdBrixRmAppKey", "igawApp");
        meta.putString("AdBrixRmSecretKey", "igawSecret");
    }

    /** The game's Application: the SDK first, then the tracker. */
    private void start() {
        EglsSupport.getInstance().initApplication(app, 0, "", "1.0", 0);
        EglsTracker.initApplication(app);
    }

    /**
     * Keeps only the names, in the order AppsFlyer recorded them; an empty list means nothing
     * reached AppsFlyer.
     */
    private static List<String> afNames() {
        List<String> names = new ArrayList<String>();
        for (AppsFlyerLib.Event e : AppsFlyerLib.getInstance().getEvents()) {
            names.add(e.name);
        }
        return names;
    }

    /** E1: the four SDKs start from meta-data; predefined ids go to AppsFlyer alone, other ids (also one with a level prefix inside or without a number) to all three with the JSON's values. */
    @Test
    public void initAndCustomEventRouting() {
        start();
        assertTrue(EglsTracker.isAppsFlyerReady() && EglsTracker.isAdjustReady() && EglsTracker.isIgawReady());
        assertEquals("TD0A1B2C", TalkingDataGA.getAppId());
        assertEquals("afDevKey77", AppsFlyerLib.getInstance().getDevKey());
        assertEquals("adjapp123456", Adjust.getConfig().getAppToken());
        assertEquals("igawApp", AdBrixRm.getAppKey());

        // The predefined id, the level-prefixed id and the vip-prefixed id all go to AppsFlyer
        // only, so TalkingData and Adjust must stay empty below.
        EglsTracker.trackEventCustom(EglsTracker.EVENT_TUTORIAL_START, "{\"step\":1}");
        EglsTracker.trackEventCustom("event_level_12", "");
        EglsTracker.trackEventCustom("event_vip_3", "");
        assertEquals(asList("event_tutorial_start", "event_level_12", "event_vip_3"), afNames());
        assertTrue(TalkingDataGA.getEvents().isEmpty() && Adjust.getEvents().isEmpty());

        // The JSON text is parsed into a map with a String and an Integer value, and that same map
        // must reach both TalkingData and AppsFlyer.
        EglsTracker.trackEventCustom("guild_join", "{\"guild\":\"red\",\"members\":5}");
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("guild", "red");
        values.put("members", 5);
        assertEquals("guild_join", TalkingDataGA.getEvents().get(0).name);
        assertEquals(values, TalkingDataGA.getEvents().get(0).values);
        // Index 3 because the three AppsFlyer-only events above took indexes 0 to 2.
        assertEquals("guild_join", AppsFlyerLib.getInstance().getEvents().get(3).name);
        assertEquals(values, AppsFlyerLib.getInstance().getEvents().get(3).values);
        // For a custom id, Adjust records the event name itself as its event token.
        assertEquals("guild_join", Adjust.getEvents().get(0).getEventToken());

        // The level prefix in the middle of the id does not make it AppsFlyer-only, and an empty
        // JSON string gives an empty value map, checked on TalkingData's second event.
        EglsTracker.trackEventCustom("guild_event_level_up", "");
        assertEquals("guild_event_level_up", AppsFlyerLib.getInstance().getEvents().get(4).name);
        assertTrue(TalkingDataGA.getEvents().get(1).values.isEmpty());
        assertEquals("guild_event_level_up", Adjust.getEvents().get(1).getEventToken());
        // Without a trailing number the level prefix does not restrict routing either, so this
        // reaches Adjust as its third event, index 2.
        EglsTracker.trackEventCustom("event_level_up", "");
        assertEquals("event_level_up", Adjust.getEvents().get(2).getEventToken());
    }

    /** E1: a purchase reaches AppsFlyer, Adjust and IGAW with revenue, the SDK's currency and the order id. */
    @Test
    public void purchaseReachesThreeSdks() {
        start();
        EglsTracker.trackEventPurchase("4.99", "EG1001", "gem_pack", "Gem Pack");

        // The test sets no currency and setUp cleared eglsPayCurrency, so the KRW expected by all
        // three SDKs is what start() leaves in place. Revenue goes to AppsFlyer as the string
        // "4.99" but to Adjust and IGAW as the number 4.99.
        AppsFlyerLib.Event af = AppsFlyerLib.getInstance().getEvents().get(0);
        assertEquals("af_purchase", af.name);
        assertEquals(asList("4.99", "KRW", "iap", "EG1001"),
                asList(af.values.get("af_revenue"), af.values.get("af_currency"), af.values.get("af_content_type"), af.values.get("af_content_id")));
        // For purchases, Adjust's token is adjust_iap_event_token from the meta-data, not the
        // event name.
        AdjustEvent adjust = Adjust.getEvents().get(0);
        assertEquals(asList("iap7x2", 4.99, "KRW", "EG1001"),
                asList(adjust.getEventToken(), adjust.getRevenue(), adjust.getCurrency(), adjust.getOrderId()));
        // IGAW gets a purchase record that also carries the product id and name, which the other
        // two SDKs are not checked for.
        AdBrixRm.Purchase igaw = AdBrixRm.getPurchases().get(0);
        assertEquals(asList("EG1001", "gem_pack", "Gem Pack", 4.99, "KRW"),
                asList(igaw.orderId, igaw.productId, igaw.productName, igaw.price, igaw.currency));
    }

    /** The "one" events go out once per install: again neither in this run nor after a restart of the app. */
    @Test
    public void oneEventsOncePerInstall() {
        start();
        // The second identical call within the same run must be dropped.
        EglsTracker.trackEventCustom(EglsTracker.EVENT_ONE_SPLASH_IMAGE, "");
        EglsTracker.trackEventCustom(EglsTracker.EVENT_ONE_SPLASH_IMAGE, "");
        assertEquals(asList("event_one_splash_image"), afNames());

        // Only the AppsFlyer helper and library are reset before the tracker is inited again, and
        // EglsSupport is left as it was. The record of the splash event survives this, so of the
        // next two calls only the login event, never sent before, is recorded.
        TestSupport.resetSingletons(AppsFlyerHelper.class);
        AppsFlyerLib.reset();
        EglsTracker.initApplication(app);
        EglsTracker.trackEventCustom(EglsTracker.EVENT_ONE_SPLASH_IMAGE, "");
        EglsTracker.trackEventCustom(EglsTracker.EVENT_ONE_CALL_LOGIN, "");
        assertEquals(asList("event_one_call_login"), afNames());
    }

    /** Readiness from meta-data: AppsFlyer is off in CN, Adjust without app token, TalkingData without channel, IGAW without secret. */
    @Test
    public void sdksNotReadyWithoutTheirMetaData() {
        Bundle meta = TestSupport.meta();
        // The bundle is changed after setUp filled it and before start() reads it; area 1 is
        // expected to keep AppsFlyer off.
        meta.putInt("EGLS_PUBLISHMENT_AREA", 1);
        meta.remove("adjust_app_token");
        meta.remove("talkingdata_channel_id");
        meta.remove("AdBrixRmSecretKey");
        start();
        // TalkingData's readiness is asked of its helper, since the tracker is asked only about
        // the other three.
        assertFalse(EglsTracker.isAppsFlyerReady() || EglsTracker.isAdjustReady() || EglsTracker.isIgawReady()
                || TalkingDataHelper.getInstance().isReady());

        // With no SDK ready, neither a custom event nor a purchase may show up in any fake.
        EglsTracker.trackEventCustom("guild_join", "{\"guild\":\"red\"}");
        EglsTracker.trackEventPurchase("4.99", "EG1001", "gem_pack", "Gem Pack");
        assertTrue(afNames().isEmpty() && TalkingDataGA.getEvents().isEmpty() && Adjust.getEvents().isEmpty()
                && AdBrixRm.getPurchases().isEmpty());
    }
}
