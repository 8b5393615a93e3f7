/*
 * Checks rewarded-video ads through EglsAdvertiser. The manifest meta-data decides which provider
 * is ready: AdMob is used when it has both its app and video ids, and ByteDance otherwise takes
 * the slot described by the JSON passed to showAd. Each test calls initApplication, onCreate and
 * onResume in that order before showing. The provider's events reach the game's handler as
 * onAdShow, followed by onAdClose, onAdSkip or onAdError.
 */
package com.norlavex.support.components;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.norlavex.support.RecordingHandler;
import com.norlavex.support.TestSupport;
import com.norlavex.support.google.admob.AdMobHelper;
import com.norlavex.support.toutiao.TTAdHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EglsAdvertiserTest {
    /**
     * Slot description for ByteDance: code id, reward name and amount, user id and orientation,
     * read back one by one from the AdSlot in byteDanceRewardedVideoFromJsonSlot.
     */
    private static final String TT_AD = "{\"codeId\":\"945001\",\"rewardName\":\"gem\",\"rewardAmount\":20,\"uid\":\"u7\",\"orientation\":2}";

    private final RecordingHandler handler = new RecordingHandler();
    private Activity activity;

    @Before
    public void setUp() {
        // The helpers and the ad SDK keep static state, so they are reset and a fresh handler is
        // installed before each test.
        TestSupport.resetSingletons(EglsSupport.class, AdMobHelper.class, TTAdHelper.class);
        TTAdSdk.reset();
        EglsSupport.getInstance().setSDKActionHandler(handler);
        activity = Robolectric.setupActivity(Activity.class);
    }

    /** The game's calls: initApplication in its Application, onCreate in its Activity, then showAd. */
    private void start() {
        EglsAdvertiser.initApplication(RuntimeEnvironment.getApplication());
        EglsAdvertiser.onCreate(activity);
        EglsAdvertiser.onResume(activity);
    }

    /** D1: AdMob, when configured, shows the rewarded video; watched to the end is a close, closed early a skip; destroyed, none. */
    @Test
    public void adMobRewardedVideoClosedOrSkipped() {
        TestSupport.meta().putBoolean("google_admob_enable", true);
        TestSupport.meta().putString("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-11~22");
        TestSupport.meta().putString("google_admob_video_id", "ca-app-pub-11/33");
        TestSupport.meta().putBoolean("tt_csj_enable", true);
        TestSupport.meta().putInt("tt_csj_app_id", 5001);
        // Both providers are enabled and configured here; the asserts below show that AdMob wins
        // and ByteDance shows nothing.
        start();

        EglsAdvertiser.showAd(activity, "reward", TT_AD);
        assertEquals("ca-app-pub-11/33", RewardedVideoAd.getShowingAdUnitId());
        assertNull(TTRewardVideoAd.getShowingAd());
        // Watching to the end gives onAdClose; closing early below gives onAdSkip instead.
        RewardedVideoAd.watchToEnd("gem", 20);
        assertEquals(asList("onAdShow", "onAdClose"), handler.calls);

        EglsAdvertiser.showAd(activity, "reward", TT_AD);
        RewardedVideoAd.closeEarly();
        assertEquals(asList("onAdShow", "onAdClose", "onAdShow", "onAdSkip"), handler.calls);

        EglsAdvertiser.onPause(activity);
        EglsAdvertiser.onDestroy(activity);
        // After onPause and onDestroy a further showAd reaches no provider, so no ad unit is
        // showing.
        EglsAdvertiser.showAd(activity, "reward", TT_AD);
        assertNull(RewardedVideoAd.getShowingAdUnitId());
    }

    /** D1: without AdMob, ByteDance loads the slot named by the JSON; a skip is a skip only, not also a close. */
    @Test
    public void byteDanceRewardedVideoFromJsonSlot() {
        // AdMob is enabled but lacks google_admob_video_id, so it is not ready, and ByteDance,
        // configured with app id 5001, takes over.
        TestSupport.meta().putBoolean("google_admob_enable", true);
        TestSupport.meta().putString("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-11~22");
        TestSupport.meta().putBoolean("tt_csj_enable", true);
        TestSupport.meta().putInt("tt_csj_app_id", 5001);
        start();
        // The int meta-data 5001 reaches the ByteDance config as the string "5001".
        assertEquals("5001", TTAdSdk.getConfig().getAppId());

        EglsAdvertiser.showAd(activity, "reward", TT_AD);
        AdSlot slot = TTRewardVideoAd.getShowingAd().getAdSlot();
        assertEquals(asList("945001", "gem", 20, "u7", 2),
                asList(slot.getCodeId(), slot.getRewardName(), slot.getRewardAmount(), slot.getUserID(), slot.getOrientation()));
        TTRewardVideoAd.getShowingAd().watchToEnd();
        assertEquals(asList("onAdShow", "onAdClose"), handler.calls);

        EglsAdvertiser.showAd(activity, "reward", TT_AD);
        TTRewardVideoAd.getShowingAd().skip();
        // The list gains only onAdSkip after the second onAdShow, with no onAdClose added for the
        // skip.
        assertEquals(asList("onAdShow", "onAdClose", "onAdShow", "onAdSkip"), handler.calls);
    }

    /** A slot without code id fails to load, a video that cannot play fails after showing: both are onAdError. */
    @Test
    public void byteDanceErrors() {
        TestSupport.meta().putBoolean("tt_csj_enable", true);
        TestSupport.meta().putInt("tt_csj_app_id", 5001);
        start();

        // Without codeId the load fails before anything shows, giving a lone onAdError; the next,
        // valid slot shows and then fails as video, giving onAdShow then onAdError.
        EglsAdvertiser.showAd(activity, "reward", "{\"rewardName\":\"gem\"}");
        EglsAdvertiser.showAd(activity, "reward", TT_AD);
        TTRewardVideoAd.getShowingAd().failVideo();
        assertEquals(asList("onAdError", "onAdShow", "onAdError"), handler.calls);
    }

    /** Readiness from meta-data: AdMob needs its app and video ids, ByteDance its app id; neither ready shows nothing. */
    @Test
    public void providersWithoutIdsShowNothing() {
        TestSupport.meta().putBoolean("google_admob_enable", true);
        TestSupport.meta().putString("google_admob_video_id", "ca-app-pub-11/33");
        TestSupport.meta().putBoolean("tt_csj_enable", true);
        // AdMob lacks its application id and ByteDance lacks tt_csj_app_id, so neither is ready:
        // no config is built, nothing shows and the handler gets no call at all.
        start();

        EglsAdvertiser.showAd(activity, "reward", TT_AD);
        assertNull(TTAdSdk.getConfig());
        assertNull(RewardedVideoAd.getShowingAdUnitId());
        assertNull(TTRewardVideoAd.getShowingAd());
        assertTrue(handler.calls.isEmpty());
    }
}
