/*
 * Stand-in for the ByteDance Pangle/CSJ ad SDK 2.x (com.bytedance.sdk.openadsdk), not the real library.
 * Only the members the project calls, plus the viewer below.
 *
 * showRewardVideoAd puts the ad on screen (onAdShow). The viewer is then played by a test or an example,
 * on getShowingAd():
 * - watchToEnd(): the viewer watches to the end: the reward the slot names is granted
 *   (onRewardVerify(true, amount, name)), the video completes (onVideoComplete) and the viewer closes
 *   the ad (onAdClose);
 * - skip(): the viewer skips the video (onSkippedVideo) and the ad closes (onAdClose), with no reward;
 * - failVideo(): the video cannot play (onVideoError), the ad leaves the screen.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    static TTRewardVideoAd showing;

    private final AdSlot adSlot;
    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub, so no download callback is ever made; the SDK reports downloads to
     * this listener.
     */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    /** An ad shows once; a second call is ignored. */
    public void showRewardVideoAd(Activity activity) {
        if (shown) {
            Log.w(TTAdSdk.TAG, "showRewardVideoAd(): this ad was already shown");
            return;
        }
        shown = true;
        showing = this;
        Log.d(TTAdSdk.TAG, "showRewardVideoAd(" + adSlot.getCodeId() + ")");
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /** The ad on screen, or null. */
    public static TTRewardVideoAd getShowingAd() {
        return showing;
    }

    public void watchToEnd() {
        if (leaveScreen("watchToEnd") && listener != null) {
            listener.onRewardVerify(true, adSlot.getRewardAmount(), adSlot.getRewardName());
            listener.onVideoComplete();
            listener.onAdClose();
        }
    }

    public void skip() {
        if (leaveScreen("skip") && listener != null) {
            listener.onSkippedVideo();
            listener.onAdClose();
        }
    }

    public void failVideo() {
        if (leaveScreen("failVideo") && listener != null) {
            listener.onVideoError();
        }
    }

    private boolean leaveScreen(String what) {
        if (showing != this) {
            Log.w(TTAdSdk.TAG, what + "(): this ad is not on screen");
            return false;
        }
        showing = null;
        Log.d(TTAdSdk.TAG, what + "(" + adSlot.getCodeId() + ")");
        return true;
    }

    // Read-back for the app and its tests.
    public AdSlot getAdSlot() { return adSlot; }
}
