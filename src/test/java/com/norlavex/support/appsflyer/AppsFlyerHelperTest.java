/*
 * Checks the AppsFlyer glue end to end under Robolectric. Install-referrer results and deep links
 * opened in an activity must reach the game's SDKActionHandler as onHandleAppsFlyerData calls, and
 * purchases, push extras and user ids must reach AppsFlyerLib. setUp resets singletons, loads
 * manifest meta-data and initialises EglsSupport and EglsTracker before each test, so every test
 * starts with one handler and no recorded calls. The recorded strings give the result code, then
 * the data type: conversion is type 0, deep-link attribution is type 1, and a failure is result 2.
 */
package com.norlavex.support.appsflyer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.appsflyer.AppsFlyerLib;
import com.norlavex.support.R;
import com.norlavex.support.activities.EglsPermissionActivity;
import com.norlavex.support.RecordingHandler;
import com.norlavex.support.TestSupport;
import com.norlavex.support.base.Settings;
import com.norlavex.support.components.EglsSupport;
import com.norlavex.support.components.EglsTracker;
import com.norlavex.support.utils.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RecordingHandler handler = new RecordingHandler();

    @Before
    public void setUp() {
        // Singletons and the static Settings fields outlive a test, so they are cleared here;
        // otherwise adFrom or the currency left by an earlier test could satisfy the asserts.
        TestSupport.resetSingletons(EglsSupport.class, AppsFlyerHelper.class);
        AppsFlyerLib.reset();
        Settings.eglsPayCurrency = null;
        Settings.adFrom = null;
        // Area 5 is the one whose pay currency is USD, which the validation below expects; the
        // public key set next is the one the validation must carry.
        TestSupport.meta().putInt("EGLS_PUBLISHMENT_AREA", 5);
        TestSupport.meta().putString("google_public_key", "MIIBpubkey");
        TestSupport.meta().putBoolean("appsflyer_enable", true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 86868 is the permission request code; deepLinkThroughPermissionPage answers the page
        // with it.
        EglsSupport.getInstance().initApplication(app, 0, "", "1.0", 86868);
        EglsSupport.getInstance().setSDKActionHandler(handler);
        EglsTracker.initApplication(app);
    }

    private static Activity opened(Intent intent) {
        return Robolectric.buildActivity(Activity.class, intent).setup().get();
    }

    /** E2: install conversion (from the store's referrer) and app-open attribution (from the deep link) reach the game. */
    @Test
    public void conversionAndAttributionReachTheGame() {
        // A referrer with utm_source and utm_campaign comes back as media_source, campaign and
        // af_status Non-organic, and media_source also becomes Settings.adFrom.
        AppsFlyerLib.getInstance().onInstallReferrer("utm_source=fb_ads&utm_campaign=spring");
        assertEquals(asList("onHandleAppsFlyerData(0,0)"), handler.calls);
        assertEquals(asList("fb_ads", "spring", "Non-organic"),
                asList(handler.lastData.get("media_source"), handler.lastData.get("campaign"), handler.lastData.get("af_status")));
        assertEquals("fb_ads", Settings.adFrom);

        // The deep link's pid and c query parameters become media_source and campaign, so this
        // later attribution overwrites adFrom from fb_ads to line.
        Activity game = opened(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.norlavex.test/open?pid=line&c=summer")));
        AppsFlyerHelper.getInstance().sendDeepLinkData(game);
        assertEquals("onHandleAppsFlyerData(0,1)", handler.calls.get(1));
        assertEquals(asList("line", "summer"), asList(handler.lastData.get("media_source"), handler.lastData.get("campaign")));
        assertEquals("line", Settings.adFrom);
    }

    /** E2 through the permission page: the deep link that opened the game reaches it once the player allows. */
    @Test
    public void deepLinkThroughPermissionPage() {
        Activity game = opened(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.norlavex.test/open?pid=line&c=summer")));
        // With true the SDK opens the permission page instead of asking directly, so the deep link
        // must survive that detour until the grant.
        EglsSupport.getInstance().onCreate(game, true);
        Activity page = Robolectric.buildActivity(EglsPermissionActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.btn_permission_ok).performClick();
        // The grant is recorded on the application before the result is delivered, as the system
        // would have done; the attribution must arrive after this single result, with no
        // sendDeepLinkData call here.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.onRequestPermissionsResult(86868, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(asList("onHandleAppsFlyerData(0,1)"), handler.calls);
        assertEquals("line", handler.lastData.get("media_source"));
    }

    /** Failed conversion and attribution reach the game as result 2 without data. */
    @Test
    public void failuresReachTheGame() {
        AppsFlyerLib.getInstance().onInstallReferrerFailure("referrer service unavailable");
        assertEquals(asList("onHandleAppsFlyerData(2,0)"), handler.calls);
        assertNull(handler.lastData);

        // A mailto link carries no attribution parameters, so it reports result 2 for data type 1
        // with a null map.
        AppsFlyerHelper.getInstance().sendDeepLinkData(opened(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:gm@norlavex.test"))));
        assertEquals(asList("onHandleAppsFlyerData(2,0)", "onHandleAppsFlyerData(2,1)"), handler.calls);
        assertNull(handler.lastData);
    }

    /** E2: purchase validation request, push data and customer user id. */
    @Test
    public void purchaseValidationPushDataAndUserId() {
        // Arguments run payload, sku, price, signature, purchase data; the validation map adds the
        // manifest's public key and the area's USD currency.
        AppsFlyerHelper.getInstance().handleGooglePlayPurchase(app, "EG1001", "gem_pack", "4.99", "c2lnbmF0dXJl", "{\"orderId\":\"GPA.1\"}");
        Map<String, String> v = AppsFlyerLib.getInstance().getValidations().get(0);
        assertEquals(asList("EG1001", "gem_pack", "MIIBpubkey", "c2lnbmF0dXJl", "{\"orderId\":\"GPA.1\"}", "4.99", "USD"),
                asList(v.get("developPayLoad"), v.get("sku"), v.get("publicKey"), v.get("signature"), v.get("purchaseData"), v.get("price"), v.get("currency")));

        AppsFlyerHelper.getInstance().sendPushNotificationData(opened(new Intent().putExtra("af_push_id", "raid-20")));
        assertEquals("raid-20", AppsFlyerLib.getInstance().getPushData().get("af_push_id"));

        // Before any call the customer user id is the device's unique number; setCustomerUserId
        // replaces it.
        assertEquals(AppUtil.getUniqueNumber(app), AppsFlyerLib.getInstance().getCustomerUserId());
        AppsFlyerHelper.getInstance().setCustomerUserId("player-42");
        assertEquals("player-42", AppsFlyerLib.getInstance().getCustomerUserId());
    }
}
