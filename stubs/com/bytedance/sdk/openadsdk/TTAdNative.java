/*
 * Stand-in for the ByteDance Pangle/CSJ ad SDK 2.x (com.bytedance.sdk.openadsdk), not the real library.
 * Only the members the project calls. A reward video load for a slot with a code id gives an ad made
 * from that slot (its reward name and amount): onRewardVideoAdLoad(ad), then onRewardVideoCached().
 * A slot without a code id fails through onError(ERROR_NO_CODE_ID, ...).
 */
package com.bytedance.sdk.openadsdk;

import android.util.Log;

public class TTAdNative {
    /** onError code of a load whose slot has no code id. */
    public static final int ERROR_NO_CODE_ID = -2;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    TTAdNative() {
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        String codeId = adSlot == null ? null : adSlot.getCodeId();
        if (codeId == null || codeId.trim().isEmpty()) {
            Log.w(TTAdSdk.TAG, "loadRewardVideoAd(): no code id");
            listener.onError(ERROR_NO_CODE_ID, "code id is empty");
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd(adSlot);
        Log.d(TTAdSdk.TAG, "loadRewardVideoAd(" + codeId + "): loaded, reward " + adSlot.getRewardAmount() + " " + adSlot.getRewardName());
        // Both callbacks run before loadRewardVideoAd returns; the SDK calls back after a network
        // load.
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached();
    }
}
