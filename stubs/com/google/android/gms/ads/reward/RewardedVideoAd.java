/* Stand-in for Google Mobile Ads, not the real library. */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/**
 * A rewarded video for one ad unit. loadAd loads the unit it names (onRewardedVideoAdLoaded), or
 * fails with ERROR_CODE_INVALID_REQUEST when it names none. show() opens the loaded ad
 * (onRewardedVideoAdOpened, onRewardedVideoStarted); the viewer is played by the test:
 * watchToEnd(type, amount) gives onRewarded, onRewardedVideoCompleted, onRewardedVideoAdClosed;
 * closeEarly() gives onRewardedVideoAdClosed only. A shown ad is used up: load again to show again.
 */
public class RewardedVideoAd
{
    private static final String TAG = "RewardedVideoAd";

    private static RewardedVideoAd showing;

    private final Context context;
    private RewardedVideoAdListener listener;
    private String loadedUnitId;
    private String shownUnitId;

    public RewardedVideoAd(Context context)
    {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request)
    {
        if (adUnitId == null || adUnitId.isEmpty())
        {
            loadedUnitId = null;
            Log.d(TAG, "load failed: no ad unit id");
            if (listener != null)
            {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
            return;
        }
        loadedUnitId = adUnitId;
        Log.d(TAG, "loaded " + adUnitId + " for " + context.getPackageName());
        if (listener != null)
        {
            // Called before loadAd returns; the SDK loads asynchronously and calls back later.
            listener.onRewardedVideoAdLoaded();
        }
    }

    public boolean isLoaded()
    {
        return loadedUnitId != null;
    }

    public void show()
    {
        if (loadedUnitId == null)
        {
            Log.d(TAG, "show(): no ad loaded");
            return;
        }
        shownUnitId = loadedUnitId;
        loadedUnitId = null;
        showing = this;
        Log.d(TAG, "showing " + shownUnitId);
        if (listener != null)
        {
            // Called inside show() itself, not later once the ad is on screen as in the SDK.
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
        }
    }

    public void resume(Context context)
    {
        Log.d(TAG, "resume");
    }

    public void pause(Context context)
    {
        Log.d(TAG, "pause");
    }

    public void destroy(Context context)
    {
        Log.d(TAG, "destroy");
        listener = null;
        loadedUnitId = null;
        if (showing == this)
        {
            showing = null;
        }
    }

    /** The ad unit of the ad on screen, or null when none is shown. */
    public static String getShowingAdUnitId()
    {
        return showing == null ? null : showing.shownUnitId;
    }

    /** Viewer: the user watched the ad on screen to the end and earned the reward, then closed it. */
    public static void watchToEnd(final String rewardType, final int rewardAmount)
    {
        RewardedVideoAd ad = takeShowing();
        Log.d(TAG, "watched " + ad.shownUnitId + " to the end: " + rewardAmount + " " + rewardType);
        if (ad.listener != null)
        {
            ad.listener.onRewarded(new RewardItem()
            {
                @Override
                public String getType()
                {
                    return rewardType;
                }

                @Override
                public int getAmount()
                {
                    return rewardAmount;
                }
            });
            ad.listener.onRewardedVideoCompleted();
            ad.listener.onRewardedVideoAdClosed();
        }
    }

    /** Viewer: the user closed the ad on screen before the end; no reward. */
    public static void closeEarly()
    {
        RewardedVideoAd ad = takeShowing();
        Log.d(TAG, "closed " + ad.shownUnitId + " early");
        if (ad.listener != null)
        {
            ad.listener.onRewardedVideoAdClosed();
        }
    }

    private static RewardedVideoAd takeShowing()
    {
        RewardedVideoAd ad = showing;
        if (ad == null)
        {
            throw new IllegalStateException("no rewarded video ad is on screen");
        }
        showing = null;
        return ad;
    }
}
