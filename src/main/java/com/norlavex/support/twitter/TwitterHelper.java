/*
 * Singleton that posts text, images or links through the Twitter SDK, using credentials read from
 * the app's manifest meta-data. checkState must run first: it loads the consumer key, secret and
 * callback URL, and marks the helper ready only when the key and secret are both non-empty. Each
 * share method returns silently unless the helper is ready, initializes the SDK on its first use,
 * turns a null or empty subject and text into empty strings, and then posts. Failures are printed
 * and swallowed, and post results never reach callers.
 */
package com.norlavex.support.twitter;

import android.app.Activity;
import android.text.TextUtils;

import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.twitter.OnTwitterPostListener;
import com.twitter.TwitterSDK;

public class TwitterHelper {
	// 初始化成功
	private static final int RESULT_INIT_TWITTER_SUCCESS = 0;
	// 初始化失败：未提供ConsumerKey
	private static final int RESULT_INIT_TWITTER_WITHOUT_APPKEY =1;
	// 初始化失败：未提供ConsumerSecret
	private static final int RESULT_INIT_TWITTER_WITHOUT_SECRET =2;
	// 初始化失败：未安装Twitter应用
	private static final int RESULT_INIT_TWITTER_WITHOUT_APP =3;
	
	/** Twitter分享结果监听接口 */
	private OnTwitterPostListener mOnTwitterPostListener = null; 
	/** Twitter AppKey */
	private String mTwitterAppKey = null;
	/** Twitter AppSecret */
	private  String mTwitterAppSecret = null;
	/** Twitter CallbackUrl*/
	private String mTwitterCallbackUrl = null;
	
	/**当前是否准备好了*/
	private boolean checkState = false;
	
	/**
	 * Created on the first getInstance call; the synchronized getter keeps concurrent first calls
	 * from making two instances.
	 */
	private static TwitterHelper instance = null;
	private TwitterHelper(){}
	
	/**获取实例*/
	public static synchronized TwitterHelper getInstance(){
		if(null == instance){
			instance = new TwitterHelper();
		}
		return instance;
	}
	
	/**从应用的meta-data中读取Twitter配置，检查是否可用*/
	public void checkState(Activity activity){
		// Each missing value ends the check with checkState false, and values read before the
		// failure stay in their fields.
		mTwitterAppKey = AppUtil.getAppMeta(activity).getString("twitter_app_key", null);
		if(TextUtils.isEmpty(mTwitterAppKey)){
			LogUtil.debug("TwitterHelper -> checkState():resultCode = "+RESULT_INIT_TWITTER_WITHOUT_APPKEY);
			checkState = false;
			return;
		}
		
		mTwitterAppSecret = AppUtil.getAppMeta(activity).getString("twitter_app_secret", null);
		if(TextUtils.isEmpty(mTwitterAppSecret)){
			LogUtil.debug("TwitterHelper -> checkState():resultCode = "+RESULT_INIT_TWITTER_WITHOUT_SECRET);
			checkState = false;
			return;
		}
		
		// The callback URL is optional and defaults to an empty string, so it never affects
		// readiness.
		mTwitterCallbackUrl = AppUtil.getAppMeta(activity).getString("twitter_callback_url", "");
		
		LogUtil.debug("TwitterHelper -> checkState():resultCode = "+RESULT_INIT_TWITTER_SUCCESS);
		checkState = true;
	}
	
	/**当前是否准备好了*/
	public boolean isReady(){
		return checkState;
	}
	
	public void shareText(Activity activity,String subject,String text){
		if(isReady()){
			try {
				// The SDK is initialized only on the first share, so credentials reloaded by a
				// later checkState are not passed to it again.
				initTwitter(activity, mTwitterAppKey, mTwitterAppSecret, mTwitterCallbackUrl);

				if(FormatUtil.isEmpty(subject)){
					subject = "";
				}
				if(FormatUtil.isEmpty(text)){
					text = "";
				}
				// Text-only post: the image path and the link are both null.
				TwitterSDK.post(subject, text, null, null);
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void shareImage(Activity activity,String subject,String text,String imagePath){
		if(isReady()){
			try {
				initTwitter(activity, mTwitterAppKey, mTwitterAppSecret, mTwitterCallbackUrl);
				if(FormatUtil.isEmpty(subject)){
					subject = "";
				}
				if(FormatUtil.isEmpty(text)){
					text = "";
				}
				// With no image path nothing is posted, and the caller is not told.
				if(!FormatUtil.isEmpty(imagePath)){
					TwitterSDK.post(subject, text, imagePath, null);
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void shareLink(Activity activity,String subject,String text,String imagePath,String link){
		if(isReady()){
			try {
				initTwitter(activity, mTwitterAppKey, mTwitterAppSecret, mTwitterCallbackUrl);
				if(FormatUtil.isEmpty(subject)){
					subject = "";
				}
				if(FormatUtil.isEmpty(text)){
					text = "";
				}
				// A missing image becomes an empty string, while a missing link skips the post
				// entirely.
				if(FormatUtil.isEmpty(imagePath)){
					imagePath = "";
				}
				if(!FormatUtil.isEmpty(link)){
					TwitterSDK.post(subject, text, imagePath, link);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/** 初始化Twitter，仅在首次调用时执行 */
	private void initTwitter(Activity activity, String consumerKey,
			String consumerSecret, String callbackUrl) {
		// The listener field doubles as the "already initialized" flag, and its onPost ignores
		// every result code and message.
		if (null == mOnTwitterPostListener) {
			// Twitter分享监听接口
			mOnTwitterPostListener = new OnTwitterPostListener() {
				@Override
				public void onPost(int code, String msg) {
				}				
			};
			TwitterSDK.sdkInitialize(activity, consumerKey, consumerSecret,
					callbackUrl, mOnTwitterPostListener);
		}
	}
}
