/*
 * A lazily created singleton that gates a rewarded video ad SDK on app metadata. checkState reads
 * an enable flag and an integer app id; when both are set, it marks the helper ready and
 * initializes TTAdSdk with the app's label as its name. showRewardAd builds an ad slot and loads a
 * rewarded video. When the video loads, it attaches interaction and download listeners, and once
 * the video is cached it shows it in the caller's activity. Show, close, skip and error events go
 * to the EglsSupport SDK action handler when one is registered. checkState must succeed before
 * requestPermissionIfNecessary or showRewardAd do anything.
 */
package com.norlavex.support.toutiao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norlavex.support.base.Settings;
import com.norlavex.support.components.EglsSupport;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;

public class TTAdHelper {
	private static TTAdHelper instance;
	
	/**
	 * The most recently loaded ad. Each load overwrites it, and onRewardVideoCached shows whatever
	 * it holds.
	 */
	private TTRewardVideoAd mTTRewardVideoAd;
	private TTAdNative mTTAdNative;
	
	/**
	 * Mirrors the tt_csj_enable metadata flag. A missing key gives false, which skips all SDK
	 * setup.
	 */
	private boolean isEnable = false;
	/**
	 * Assigned only inside the enabled branch of checkState. A later call with the flag off
	 * therefore keeps the old value, which is why the public methods test isEnable as well.
	 */
	private boolean checkState = false;
	
	private TTAdHelper() {
		super();
	}

	public static TTAdHelper getInstance() {
		if (null == instance) {
			instance = new TTAdHelper();
		}
		return instance;
	}
	
	/**
	 * 检查 今日头条 信息是否初始化成功。
	 * */
	public void checkState(Application application) {
		isEnable = AppUtil.getAppMeta(application)
				.getBoolean("tt_csj_enable", false);
		
		if(isEnable) {
			// The id is read as an int and concatenated, so a missing key becomes "0".
			String ttCsjAppId = (AppUtil.getAppMeta(application).getInt("tt_csj_app_id", 0))
					+ "";
			
			// An id of 0 fails here before TTAdSdk.init, so the SDK is only ever initialized with
			// a nonzero id.
			if (FormatUtil.isEmpty(ttCsjAppId) || "0".equals(ttCsjAppId)) {
				checkState = false;
				return;
			}
			
			checkState = true;

			// Runs on every checkState call that gets this far, with no guard against a repeat
			// call. The app name comes from the package manager's label for this application.
			TTAdSdk.init(application,
					new TTAdConfig.Builder()
					.appId(ttCsjAppId)
					.useTextureView(false) //使用TextureView控件播放视频, 较大的影响SDK的内存使用, 建议false
					.appName(application.getPackageManager().getApplicationLabel(application.getApplicationInfo()).toString())
					.titleBarTheme(1) //设置落地页的头条标题栏的主题
					.allowShowNotify(true) //是否允许sdk展示通知栏提示
					.allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
					.debug(true) //测试阶段打开，可以通过日志排查问题
					.directDownloadNetworkType(new int[] {4, 3}) // 允许直接下载的网络状态集合
					.supportMultiProcess(false) //是否支持多进程，false表示不支持多进程
					.build());
		}
	}

	/**
	 * 是否可以使用
	 * */
	public boolean isReady() {
		return checkState;
	}
	
	/**
	 * 请求权限
	 * */
	public void requestPermissionIfNecessary(Context context) {
		// isEnable is tested first because checkState may still be true from an earlier run made
		// while the flag was on.
		if(!isEnable)
			return;
		
		if(isReady()) {
			TTAdSdk.getAdManager().requestPermissionIfNecessary(context);
		}
	}
	
	/**
	 * 显示激励视频广告
	 * 
	 * @param codeId
	 * 			广告位ID
	 * 
	 * @param rewardName 
	 * 			游戏中激励视频奖励的名称
  	 * @param rewardAmount 		
  	 * 			游戏中激励视频奖励的数量（必填项。必须大于0，如果没具体数量,可根据游戏平衡性自行配置，设置1、10、100与该奖励数量对应的单位等等都可）
  	 * 
	 * @param userId
	 * 			userID
	 * 
  	 * @param orientation
  	 * 			期望视频的播放方向
  	 * 
  	 * @param extra 
  	 * 			用户透传的ext数据，在服务器端回传时，可以请求
	 * */
	public void showRewardAd(final Activity activity, String codeId, String rewardName, int rewardAmount, String userId, int orientation, String extra) {
		if(!isEnable)
			return;
		
		if(isReady()) {
			LogUtil.debug("TTAdHelper -> showRewardAd()");
			
			// The requested image size is the device's physical pixel width and height, taken from
			// Settings.
			AdSlot adSlot = new AdSlot.Builder()
					.setCodeId(codeId) // (必填) 表示广告位ID。
					.setSupportDeepLink(true) // (必填) 是否支持DeepLink。
					.setAdCount(2) // 请求广告数量为1到3条
					.setImageAcceptedSize(Settings.devicePhysicalWidth, Settings.devicePhysicalHeight) // 视频的尺寸，单位为px
					.setRewardName(rewardName) // 游戏中激励视频奖励的名称
					.setRewardAmount(rewardAmount) // 游戏中激励视频奖励的数量
					.setUserID(userId) // 服务端验证使用
					.setOrientation(orientation) // 必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
					.setMediaExtra(extra) // 用户透传的ext数据，在服务器端回调时，可以请求
					.build();
			
			// Each call creates a new TTAdNative and stores it, replacing the previous one. The
			// activity passed in is also the one the cached ad is shown in.
			mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
			mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
				@Override
				public void onError(int code, String message) {
					LogUtil.debug("TTAdHelper -> RewardVideoAdListener.onError() -> code = " + code);
					LogUtil.debug("TTAdHelper -> RewardVideoAdListener.onError() -> message = " + message);
					
					// Load failures reach the handler as onAdError only when a handler is
					// registered; otherwise they are only logged.
					if(EglsSupport.getInstance().isHaveSDKActionHandler()) {
						EglsSupport.getInstance().getSDKActionHandler().onAdError();
					}
				}

				@Override
				public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
					LogUtil.debug("TTAdHelper -> RewardVideoAdListener.onRewardVideoAdLoad()");
					
					// Stored so that onRewardVideoCached, which arrives later, can show it. The
					// listeners are attached here, before that show, so the show and close events
					// are not missed.
					mTTRewardVideoAd = ad;
					mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
						// A skip is followed by onAdClose, which then is not reported as a close.
						private boolean isSkipped = false;

						@Override
						public void onAdShow() {
							LogUtil.debug("TTAdHelper -> RewardAdInteractionListener.onAdShow()");
							
							if(EglsSupport.getInstance().isHaveSDKActionHandler()) {
								EglsSupport.getInstance().getSDKActionHandler().onAdShow();
							}
						}

						@Override
						public void onAdVideoBarClick() {
							LogUtil.debug("TTAdHelper -> RewardAdInteractionListener.onAdVideoBarClick()");
						}

						@Override
						public void onAdClose() {
							LogUtil.debug("TTAdHelper -> RewardAdInteractionListener.onAdClose()");
							
							// Example: if the user skips, onSkippedVideo sets isSkipped and
							// reports onAdSkip. The onAdClose that follows then sends nothing, so
							// the handler gets one skip event instead of a skip and a close.
							if(!isSkipped && EglsSupport.getInstance().isHaveSDKActionHandler()) {
								EglsSupport.getInstance().getSDKActionHandler().onAdClose();
							}
						}

						@Override
						public void onVideoComplete() {
							LogUtil.debug("TTAdHelper -> RewardAdInteractionListener.onVideoComplete()");
						}

						@Override
						public void onVideoError() {
							LogUtil.debug("TTAdHelper -> RewardAdInteractionListener.onVideoError()");
							
							// Playback errors use the same onAdError as load failures, so the
							// handler cannot tell the two apart.
							if(EglsSupport.getInstance().isHaveSDKActionHandler()) {
								EglsSupport.getInstance().getSDKActionHandler().onAdError();
							}
						}

						/**
						 * 视频播放完成回调接口
						 * @param rewardVerify 奖励是否有效
						 * @param rewardAmount 奖励的数量
						 * @param rewardName 奖励的名称
						 */
						@Override
						public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
							// Reward verification is only logged; nothing is forwarded to the
							// action handler.
							LogUtil.debug("TTAdHelper -> RewardAdInteractionListener.onRewardVerify():rewardVerify = " + rewardVerify);
							LogUtil.debug("TTAdHelper -> RewardAdInteractionListener.onRewardVerify():rewardAmount = " + rewardAmount);
							LogUtil.debug("TTAdHelper -> RewardAdInteractionListener.onRewardVerify():rewardName = " + rewardName);
						}

						@Override
						public void onSkippedVideo() {
							LogUtil.debug("TTAdHelper -> RewardAdInteractionListener.onSkippedVideo()");
							isSkipped = true;
							
							if(EglsSupport.getInstance().isHaveSDKActionHandler()) {
								EglsSupport.getInstance().getSDKActionHandler().onAdSkip();
							}
						}
					});
					
					// Every download event of the ad's app is only logged, and none of them
					// reaches the action handler.
					mTTRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
					    @Override
					    public void onIdle() {
					    	LogUtil.debug("TTAdHelper -> TTAppDownloadListener.onIdle()");
					    }

					    @Override
					    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
					    	LogUtil.debug("TTAdHelper -> TTAppDownloadListener.onDownloadActive():totalBytes = " + totalBytes);
					    	LogUtil.debug("TTAdHelper -> TTAppDownloadListener.onDownloadActive():currBytes = " + currBytes);
					    	LogUtil.debug("TTAdHelper -> TTAppDownloadListener.onDownloadActive():fileName = " + fileName);
					    	LogUtil.debug("TTAdHelper -> TTAppDownloadListener.onDownloadActive():appName = " + appName);
					    }

					    @Override
					    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
					    	LogUtil.debug("TTAdHelper -> TTAppDownloadListener.onDownloadPaused():totalBytes = " + totalBytes);
					    	LogUtil.debug("TTAdHelper -> TTAppDownloadListener.onDownloadPaused():currBytes = " + currBytes);
					    	LogUtil.debug("TTAdHelper -> TTAppDownloadListener.onDownloadPaused():fileName = " + fileName);
					    	LogUtil.debug("TTAdHelper -> TTAppDownloadListener.onDownloadPaused():appName = " + appName);
					    }

					    @Override
					    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
					    	LogUtil.debug("TTAdHelper -> TTAppDownloadListener.onDownloadFailed():totalBytes = " + totalBytes);
					    	LogUtil.debug("TTAdHelper -> TTAppDownloadListener.onDownloadFailed():currBytes = " + currBytes);
					    	LogUtil.debug("TTAdHelper -> TTAppDownloadListener.onDownloadFailed():fileName = " + fileName);
					    	LogUtil.debug("TTAdHelper -> TTAppDownloadListener.onDownloadFailed():appName = " + appName);
					    }

					    @Override
					    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
					    	LogUtil.debug("TTAdHelper -> TTAppDownloadListener.onDownloadFinished():appName = " + totalBytes);
					    	LogUtil.debug("TTAdHelper -> TTAppDownloadListener.onDownloadFinished():appName = " + fileName);
					    	LogUtil.debug("TTAdHelper -> TTAppDownloadListener.onDownloadFinished():appName = " + appName);
					    }

					    @Override
					    public void onInstalled(String fileName, String appName) {
					    	LogUtil.debug("TTAdHelper -> TTAppDownloadListener.onDownloadFinished():appName = " + fileName);
					    	LogUtil.debug("TTAdHelper -> TTAppDownloadListener.onDownloadFinished():appName = " + appName);
					    }
					});
				}

				@Override
				public void onRewardVideoCached() {
					LogUtil.debug("TTAdHelper -> RewardVideoAdListener.onRewardVideoCached()");
					
					// The null check covers a cache event that arrives with no ad stored. The ad
					// shown is whatever the field holds, which a later showRewardAd load may
					// already have replaced.
					if(null != mTTRewardVideoAd) {
						mTTRewardVideoAd.showRewardVideoAd(activity);
					}
				}
			});
		}
	}
}
