/*
 * Wraps one rewarded video ad. checkState reads manifest meta-data for an enable switch, the app
 * id and the video unit id. onCreate then initialises the ads library, creates the ad object,
 * registers a listener and loads the first ad. The listener reports open, skip, close and load
 * failure to the SDK action handler and loads the next ad after each close. Every other method
 * checks the flags and the ad object first and returns quietly, so checkState must run before
 * onCreate, and onCreate before the rest.
 */
package com.norlavex.support.google.admob;

import android.app.Activity;
import android.app.Application;

import com.norlavex.support.components.EglsSupport;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdMobHelper {
    private static AdMobHelper instance;

    /**
     * Comes from the google_admob_enable meta-data flag; it stays false when checkState never ran.
     */
    private boolean isEnable = false;
    /**
     * True only when enabled and both ids are non-empty; a disabled switch leaves it untouched,
     * but isEnable then blocks every call anyway.
     */
    private boolean checkState = false;

    private String adsAppId = null;
    private String adsVideoId = null;

    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set when the video plays to the end and cleared on open, the clearing happening only when an
     * action handler exists; the close callback uses it to choose close or skip.
     */
    private boolean isCompleted = false;

    private AdMobHelper(){
    }

    public static AdMobHelper getInstance()
    {
        if(null == instance){
            instance = new AdMobHelper();
        }
        return instance;
    }

    public void checkState(Application app){
        isEnable = AppUtil.getAppMeta(app).getBoolean("google_admob_enable", false);
        if(isEnable){
            adsAppId = AppUtil.getAppMeta(app).getString("com.google.android.gms.ads.APPLICATION_ID", "");
            adsVideoId = AppUtil.getAppMeta(app).getString("google_admob_video_id", "");
            // Either id missing leaves the helper not ready, which turns onCreate and every later
            // call into a no-op.
            if(FormatUtil.isEmpty(adsAppId) || FormatUtil.isEmpty(adsVideoId)) {
                checkState = false;
            }else {
                checkState = true;
            }
        }
    }

    public boolean isReady(){
        return checkState;
    }

    public void showRewardAd(){
        if(!isEnable || !isReady() || null == mRewardedVideoAd){
            return;
        }

        LogUtil.debug("AdMobHelper -> showRewardAd()");

        // When no ad is loaded yet, this call only starts a load and shows nothing, so the caller
        // has to ask again later.
        if(mRewardedVideoAd.isLoaded()){
            mRewardedVideoAd.show();
        }else{
            loadRewardedAd();
        }
    }

    /**
     * The outcome arrives asynchronously through onRewardedVideoAdLoaded or
     * onRewardedVideoAdFailedToLoad on the listener set in onCreate.
     */
    private void loadRewardedAd(){
        if(!isEnable || !isReady() || null == mRewardedVideoAd){
            return;
        }

        mRewardedVideoAd.loadAd(adsVideoId, new AdRequest.Builder().build());
    }

    public void onCreate(Activity activity){
        if(!isEnable || !isReady()){
            return;
        }

        LogUtil.debug("AdMobHelper -> onCreate():adsAppId = " + adsAppId);
        LogUtil.debug("AdMobHelper -> onCreate():adsVideoId = " + adsVideoId);

        // The library is initialised with the meta-data app id before the ad instance is fetched
        // and loaded.
        MobileAds.initialize(activity, adsAppId);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                LogUtil.debug("AdMobHelper -> RewardedVideoAdListener.onRewardedVideoAdLoaded()");

            }

            @Override
            public void onRewardedVideoAdOpened() {
                LogUtil.debug("AdMobHelper -> RewardedVideoAdListener.onRewardedVideoAdOpened()");
                if(EglsSupport.getInstance().isHaveSDKActionHandler()){
                    EglsSupport.getInstance().getSDKActionHandler().onAdShow();
                    isCompleted = false;
                }
            }

            @Override
            public void onRewardedVideoStarted() {
                LogUtil.debug("AdMobHelper -> RewardedVideoAdListener.onRewardedVideoStarted()");

            }

            @Override
            public void onRewardedVideoAdClosed() {
                LogUtil.debug("AdMobHelper -> RewardedVideoAdListener.onRewardedVideoAdClosed()");

                // A video watched to the end reports a close; one shut before
                // onRewardedVideoCompleted fired reports a skip.
                if(isCompleted){
                    if(EglsSupport.getInstance().isHaveSDKActionHandler()){
                        EglsSupport.getInstance().getSDKActionHandler().onAdClose();
                    }
                }else {
                    if(EglsSupport.getInstance().isHaveSDKActionHandler()){
                        EglsSupport.getInstance().getSDKActionHandler().onAdSkip();
                    }
                }

                // Preloads the next ad so a later showRewardAd can show it at once.
                loadRewardedAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                LogUtil.debug("AdMobHelper -> RewardedVideoAdListener.onRewarded():type = " + rewardItem.getType());
                LogUtil.debug("AdMobHelper -> RewardedVideoAdListener.onRewarded():amount = " + rewardItem.getAmount());
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                LogUtil.debug("AdMobHelper -> RewardedVideoAdListener.onRewardedVideoAdLeftApplication()");

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                LogUtil.debug("AdMobHelper -> RewardedVideoAdListener.onRewardedVideoAdFailedToLoad("+i+")");
                // No retry happens here; the next load starts on onResume or showRewardAd.
                if(EglsSupport.getInstance().isHaveSDKActionHandler()){
                    EglsSupport.getInstance().getSDKActionHandler().onAdError();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                LogUtil.debug("AdMobHelper -> RewardedVideoAdListener.onRewardedVideoCompleted()");

                isCompleted = true;
            }
        });

        loadRewardedAd();


    }

    public void onResume(Activity activity){
        if(!isEnable || !isReady() || null == mRewardedVideoAd){
            return;
        }

        mRewardedVideoAd.resume(activity);

        // Reloads after resume when the last load failed or the previous ad was already shown.
        if (!mRewardedVideoAd.isLoaded()) {
            loadRewardedAd();
        }

    }

    public void onPause(Activity activity){
        if(!isEnable || !isReady() || null == mRewardedVideoAd){
            return;
        }

        mRewardedVideoAd.pause(activity);
    }

    public void onDestroy(Activity activity){
        if(!isEnable || !isReady() || null == mRewardedVideoAd){
            return;
        }

        mRewardedVideoAd.destroy(activity);

    }

}
