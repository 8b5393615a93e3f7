/*
 * Wraps the Weibo SDK as one shared instance for sign-in and for sharing text, images and links.
 * checkState must run first, because it sets the flag that isReady returns, and every public
 * action does nothing while that flag is false. Each login or share stores the caller's callback,
 * then initWeiBo installs the SDK and binds fresh SSO and share handlers to the given activity
 * when needed. Results come back only if the host activity forwards them to onActivityResult,
 * which hands them to the handlers and so to the stored callbacks. Only one sign-in and one share
 * callback are held at a time, so a newer request replaces the older one before its result
 * arrives.
 */
package com.norlavex.support.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norlavex.support.base.Settings;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.File;

public class WeiBoHelper {
	/**
	 * Codes written only into checkState's debug log: 0 when an app key is present, 1 when it is
	 * empty or "0".
	 */
	private static final int RESULT_INIT_WEIBO_SUCCESS = 0;
	private static final int RESULT_INIT_WEIBO_WITHOUT_APPKEY = 1;
	private static final int RESULT_INIT_WEIBO_WITHOUT_SECRET = 2;
	private static final int RESULT_INIT_WEIBO_WITHOUT_APP = 3;

	private SsoHandler mSsoHandler;
	private WbShareHandler mWbShareHandler;

	/**
	 * Adapter built in initWeiBo that turns SDK share results into calls on mWeiBoShareCallback;
	 * onActivityResult passes it to doResultIntent.
	 */
	private WbShareCallback mWbShareCallback;
	/**
	 * Read when the result arrives, not when the request is made, so the most recent caller's
	 * callback receives it.
	 */
	private WeiBoSignInCallback mWeiBoSignInCallback;
	private WeiBoShareCallback mWeiBoShareCallback;

	private String mWeiBoRedirectUrl = "https://api.weibo.com/oauth2/default.html";
	private String mWeiBoScope = "";

	/**
	 * checkState gates every public action; isInitOK and mActivity let initWeiBo skip rebuilding
	 * for the activity it is already bound to.
	 */
	private boolean checkState = false;
	private boolean isInitOK = false;
	private Activity mActivity = null;

	private static WeiBoHelper instance = null;

	private WeiBoHelper() {

	}

	/**
	 * Synchronized so two threads calling first at once cannot create two instances.
	 */
	public static synchronized WeiBoHelper getInstance() {
		if (null == instance) {
			instance = new WeiBoHelper();
		}
		return instance;
	}

	/**
	 * Both handlers get every result because nothing here tells an auth result from a share
	 * result; the null checks cover calls made before initWeiBo has ever run.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (isReady()) {
			if (null != mSsoHandler) {
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}

			if (null != mWbShareHandler) {
				mWbShareHandler.doResultIntent(data, mWbShareCallback);
			}
		}
	}

	/**
	 * Only the app key is checked: for example, a key of "0" logs code 1 and leaves isReady false,
	 * so every later call returns silently.
	 */
	public void checkState(Activity activity) {
		if (FormatUtil.isEmpty(Settings.wbAppKey) || Settings.wbAppKey.equals("0")) {
			LogUtil.debug("WeiBoHelper -> checkState():resultCode = " + RESULT_INIT_WEIBO_WITHOUT_APPKEY);
			checkState = false;
			return;
		} else {
			LogUtil.debug("WeiBoHelper -> checkState():resultCode = " + RESULT_INIT_WEIBO_SUCCESS);
			checkState = true;
			return;
		}
	}

	public boolean isReady() {
		return checkState;
	}

	public void requestLogin(Activity activity, boolean isNeedLogout, WeiBoSignInCallback callback) {
		if (isReady()) {
			mWeiBoSignInCallback = callback;
			initWeiBo(activity);

			// The listener fires only after onActivityResult forwards the authorization result to
			// authorizeCallBack.
			mSsoHandler.authorize(new WbAuthListener() {
				@Override
				public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
					if (null != mWeiBoSignInCallback) {
						if (null != oauth2AccessToken) {
							// The nick argument is always empty here, and a null token produces no
							// callback at all.
							mWeiBoSignInCallback.onSuccess(oauth2AccessToken.getToken(), oauth2AccessToken.getUid(), "");
						}
					}
				}

				@Override
				public void cancel() {
					if (null != mWeiBoSignInCallback) {
						mWeiBoSignInCallback.onCancel();
					}
				}

				@Override
				public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
					if (null != mWeiBoSignInCallback) {
						mWeiBoSignInCallback.onError();
					}
				}
			});
		}
	}

	public void shareText(Activity activity, String title, String content, WeiBoShareCallback callback) {
		if (isReady()) {

			// A missing title is sent as empty, but missing content ends the call without touching
			// the callback or the SDK.
			if (FormatUtil.isEmpty(title)) {
				title = "";
			}

			if (FormatUtil.isEmpty(content)) {
				return;
			}

			mWeiBoShareCallback = callback;
			initWeiBo(activity);

			// Any exception while building or sending is only printed; the share callback is not
			// told.
			try {
				TextObject textObject = new TextObject();
				textObject.title = title;
				textObject.description = content;

				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				weiboMessage.textObject = textObject;

				mWbShareHandler.shareMessage(weiboMessage, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Here a null bitmap aborts the share, and the title is passed through as given.
	 */
	public void shareImage(Activity activity, String title, String content, Bitmap bitmap, WeiBoShareCallback callback) {
		if (isReady()) {
			if (FormatUtil.isEmpty(content)) {
				content = "";
			}

			if (null == bitmap) {
				return;
			}

			mWeiBoShareCallback = callback;
			initWeiBo(activity);

			try {
				ImageObject imageObject = new ImageObject();
				imageObject.title = title;
				imageObject.description = content;
				imageObject.setImageObject(bitmap);

				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				weiboMessage.imageObject = imageObject;

				mWbShareHandler.shareMessage(weiboMessage, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void shareImage(Activity activity, String title, String content, String imagePath, WeiBoShareCallback
			callback) {
		if (isReady()) {
			if (FormatUtil.isEmpty(content)) {
				content = "";
			}

			if (FormatUtil.isEmpty(imagePath)) {
				return;
			}

			// The path must name an existing regular file; otherwise the call returns without
			// notifying the callback.
			File imageFile = new File(imagePath);
			if (!imageFile.exists() || !imageFile.isFile()) {
				return;
			}

			mWeiBoShareCallback = callback;
			initWeiBo(activity);

			try {
				ImageObject imageObject = new ImageObject();
				imageObject.title = title;
				imageObject.description = content;
				imageObject.imagePath = imagePath;
				// BitmapFactory.decodeFile gives null for a file it cannot decode, and that null
				// is passed on to the SDK.
				imageObject.setImageObject(BitmapFactory.decodeFile(imagePath));

				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				weiboMessage.imageObject = imageObject;

				mWbShareHandler.shareMessage(weiboMessage, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The link is required and goes into actionUrl on an image object; the image is attached only
	 * when imagePath names an existing regular file, so a missing image still shares the link.
	 */
	public void shareLink(Activity activity, String title, String content, String imagePath, String link,
						  WeiBoShareCallback callback) {
		if (isReady()) {
			if (FormatUtil.isEmpty(content)) {
				content = "";
			}

			if (FormatUtil.isEmpty(link)) {
				return;
			}

			mWeiBoShareCallback = callback;
			initWeiBo(activity);

			try {
				ImageObject imageObject = new ImageObject();
				imageObject.title = title;
				imageObject.description = content;
				imageObject.actionUrl = link;
				if (!FormatUtil.isEmpty(imagePath)) {
					File imageFile = new File(imagePath);
					if (imageFile.exists() && imageFile.isFile()) {
						imageObject.imagePath = imagePath;
						imageObject.setImageObject(BitmapFactory.decodeFile(imagePath));
					}
				}

				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				weiboMessage.imageObject = imageObject;

				mWbShareHandler.shareMessage(weiboMessage, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on first use and again for each other activity, so the SDK is installed and the handlers
	 * are bound to the activity that asks.
	 */
	private void initWeiBo(Activity activity) {
		// For example, two shares from the same activity build the handlers once, while a share
		// from a new activity rebuilds them and replaces mWbShareCallback.
		if (isReady() && (!isInitOK || activity != mActivity)) {
			mActivity = activity;

			WbSdk.install(activity, new AuthInfo(activity, Settings.wbAppKey, mWeiBoRedirectUrl, mWeiBoScope));

			mSsoHandler = new SsoHandler(activity);

			mWbShareHandler = new WbShareHandler(activity);
			mWbShareHandler.registerApp();
			mWbShareCallback = new WbShareCallback() {
				@Override
				public void onWbShareSuccess() {
					if (null != mWeiBoShareCallback) {
						mWeiBoShareCallback.onSuccess();
					}
				}

				@Override
				public void onWbShareCancel() {
					if (null != mWeiBoShareCallback) {
						mWeiBoShareCallback.onCancel();
					}
				}

				@Override
				public void onWbShareFail() {
					if (null != mWeiBoShareCallback) {
						// Every share failure is reported with code 2 and an empty message.
						mWeiBoShareCallback.onError(2, "");
					}
				}
			};

			isInitOK = true;
		}
	}

	/**
	 * Sign-in result as delivered by requestLogin, where nick is always an empty string.
	 */
	public interface WeiBoSignInCallback {
		void onSuccess(String accessToken, String uid, String nick);

		void onCancel();

		void onError();
	}

	/**
	 * Share result; the only error code this class passes is 2.
	 */
	public interface WeiBoShareCallback {
		void onSuccess();

		void onCancel();

		void onError(int errorCode, String errorMsg);
	}
}
