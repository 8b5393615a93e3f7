/* Stand-in for Google Mobile Ads, not the real library. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds
{
    private MobileAds()
    { }

    /**
     * Only logs; the real one initializes the ads SDK.
     */
    public static void initialize(Context context, String applicationId)
    {
        Log.d("MobileAds", "initialize " + context.getPackageName() + " as " + applicationId);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context)
    {
        return new RewardedVideoAd(context);
    }
}
