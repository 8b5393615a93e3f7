/*
 * Wraps the WeChat open SDK for login, profile lookup and sharing, keeping its state in one lazily
 * created singleton that WeChatSocialEntryActivity reads back. checkState must run first: it sets
 * the ready flag from the app id and secret in Settings and, when ready, creates and registers the
 * IWXAPI handle. Login and share methods store the caller's callback, build a request and send it
 * through the handle; WeChat's reply arrives in the entry activity, which looks up the stored
 * callback and, for login, the stored state. requestAccessToken and requestUserInfo call WeChat's
 * HTTP API from new threads and report parsed fields or defaults.
 */
package com.norlavex.support.wechat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.norlavex.support.R;
import com.norlavex.support.base.Settings;
import com.norlavex.support.components.EglsTester;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.ImageUtil;
import com.norlavex.support.utils.LogUtil;
import com.norlavex.support.utils.NetUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import org.json.JSONObject;

public class WeChatSocialHelper {

	private static final int RESULT_INIT_WECHAT_SUCCESS = 0;
	private static final int RESULT_INIT_WECHAT_WITHOUT_APPID = 1;
	private static final int RESULT_INIT_WECHAT_WITHOUT_SECRET = 2;
	private static final int RESULT_INIT_WECHAT_WITHOUT_APP = 3;

	/**
	 * These callbacks are kept for the entry activity to call later, and each new login or share
	 * that stores one overwrites the earlier one.
	 */
	private WeChatSignInCallback mWeChatSignInCallback = null;
	private WeChatShareCallback mWeChatShareCallback = null;
	private IWXAPI mIWXAPI;
	/**
	 * Holds the state sent with the latest login request. It is null until the first requestLogin
	 * and is not cleared after a reply.
	 */
	private String mAuthState = null;
	/**
	 * Ready flag returned by isReady(); only checkState() sets it.
	 */
	private boolean checkState = false;
	private boolean isNeedLogout = false;
	/**
	 * Thumbnail edge in pixels. It stays 0 until initWeChat runs while ready and is 150
	 * afterwards.
	 */
	private int THUMB_SIZE = 0;
	/** Base URL of WeChat's API server; tests point it at a local server. */
	String apiBaseUrl = "https://api.weixin.qq.com";
	/**
	 * A single shared instance, so the entry activity sees the callbacks and handle set here.
	 */
	private static WeChatSocialHelper instance = null;

	public interface WeChatSignInCallback {
		void onSuccess(String authCode);
		void onCancel();
		void onError(int errCode, String errMsg);
	}
	public interface WeChatShareCallback {
		void onSuccess();
		void onCancel();
		void onError(int errCode, String errMsg);
	}
	public interface RequestAccessTokenCallback {
		void onResponse(String accessToken, String openId);
	}
	public interface RequestUserInfoCallback {
		void onResponse(String nickName, int sex, String headImgUrl);
	}

	private WeChatSocialHelper() {
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized WeChatSocialHelper getInstance() {
		if (null == instance) {
			instance = new WeChatSocialHelper();
		}
		return instance;
	}
	
	/**
	 * Readiness needs both an app id and a secret. Once ready, the SDK handle is made and
	 * registered here.
	 */
	public void checkState(final Activity activity) {
		
		// The app id is checked first, so when both are empty the result is WITHOUT_APPID (1).
		int resultCode = RESULT_INIT_WECHAT_SUCCESS;
		if (TextUtils.isEmpty(Settings.wxAppId)) {
			resultCode = RESULT_INIT_WECHAT_WITHOUT_APPID;
		} else if (TextUtils.isEmpty(Settings.wxSecret)) {
			resultCode = RESULT_INIT_WECHAT_WITHOUT_SECRET;
		}

		LogUtil.debug("WeChatSocialHelper -> checkState():resultCode = " + resultCode);

		switch (resultCode) {
		case RESULT_INIT_WECHAT_WITHOUT_APP:
		case RESULT_INIT_WECHAT_WITHOUT_APPID:
		case RESULT_INIT_WECHAT_WITHOUT_SECRET:
			checkState = false;
			break;
		case RESULT_INIT_WECHAT_SUCCESS:
			checkState = true;
			// checkState is set before initWeChat because initWeChat does nothing unless isReady()
			// is true.
			initWeChat(activity);
			break;
		}
	}

	public boolean isReady() {
		return checkState;
	}

	public void requestLogin(final Activity activity, final WeChatSignInCallback callback) {

		// When not ready it returns without calling the callback, so the caller hears nothing.
		if (!isReady()) {
			return;
		}

		EglsTester.printDebug("WeChatSocialHelper -> requestLogin():isNeedLogout = " + isNeedLogout);

		// Creates the handle if none exists yet and is a no-op otherwise.
		initWeChat(activity);
		// The callback is stored before the install check so the not-installed branch can report
		// onCancel through it.
		mWeChatSignInCallback = callback;

		if (checkInstallation()) {
			if (null != activity) {
				// The logout flag is only cleared here; no logout step is taken.
				if (isNeedLogout) {
					isNeedLogout = false;
				}
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				// Each request gets a fresh random state. The entry activity rejects any reply
				// whose state differs, so once a newer request has run, a reply to an older login
				// fails.
				mAuthState = newAuthState();
				req.state = mAuthState;
				mIWXAPI.sendReq(req);
			}
		} else {
			Toast.makeText(
					activity,
					activity.getString(R.string.egls_share_wx_uninstalled),
					Toast.LENGTH_SHORT).show();
			if (null != mWeChatSignInCallback) {
				mWeChatSignInCallback.onCancel();
			}
		}
	}

	public void requestUserInfo(final String accessToken, final String openId,
			final RequestUserInfoCallback callback) {

		// When not ready, no thread starts and the callback is never called.
		if (isReady()) {
			new Thread(new Runnable() {
				public void run() {
					// An empty token or open id skips the request and reports ("", -1, "").
					if (!TextUtils.isEmpty(accessToken)
							&& !TextUtils.isEmpty(openId)) {
						String fullUrl = apiBaseUrl + "/sns/userinfo?access_token="
								+ accessToken + "&openid=" + openId;
						NetUtil.doGet(0, fullUrl, new NetUtil.OnResponseCallback() {
							public void onResponse(int requestCode,
									int responseCode, String responseResult,
									String message) {
								// These defaults survive any non-200 status or parse failure.
								// Fields are read in order, so if nickname parses but sex is
								// missing, the callback gets that nickname, sex -1 and an empty
								// head URL.
								String nickName = "";
								int sex = -1;
								String headUrl = "";
								if (responseCode == HttpURLConnection.HTTP_OK) {
									try {
										JSONObject resultJson = new JSONObject(
												responseResult);
										if (null != resultJson) {
											nickName = resultJson
													.getString("nickname");
											// Going through toString lets sex arrive as the JSON
											// number 1 or the string "1", and both give 1.
											sex = Integer.parseInt(resultJson
													.get("sex").toString());
											headUrl = resultJson
													.getString("headimgurl");
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (null != callback) {
									callback.onResponse(nickName, sex, headUrl);
								}
							}
						});
					} else {
						if (null != callback) {
							callback.onResponse("", -1, "");
						}
					}
				}
			}).start();
		}
	}

	public void requestAccessToken(final String code,
			final RequestAccessTokenCallback callback) {

		// When not ready, no request is made and no callback is called.
		if (isReady()) {
			new Thread(new Runnable() {
				public void run() {
					// Exchanges the login auth code, using the app id and secret from Settings,
					// which are joined into the query string as given.
					String fullUrl = apiBaseUrl + "/sns/oauth2/access_token?"
							+ "appid="
							+ Settings.wxAppId
							+ "&secret="
							+ Settings.wxSecret
							+ "&code="
							+ code
							+ "&grant_type=authorization_code";
					NetUtil.doGet(0, fullUrl, new NetUtil.OnResponseCallback() {
						public void onResponse(int requestCode,
								int responseCode, String responseResult,
								String message) {
							// Null marks failure: both stay null on a non-200 status or bad JSON.
							// openid is read first, so a reply with openid but no access_token
							// yields (null, openId).
							String accessToken = null;
							String openId = null;
							if (responseCode == HttpURLConnection.HTTP_OK) {
								try {
									JSONObject resultJson = new JSONObject(
											responseResult);
									if (null != resultJson) {
										openId = resultJson.getString("openid")
												.toString().trim();
										accessToken = resultJson.getString(
												"access_token").toString()
												.trim();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (null != callback) {
								callback.onResponse(accessToken, openId);
							}
						}
					});
				}
			}).start();
		}
	}

	public void shareText(Activity activity, String text,
			boolean isTimelineCb, WeChatShareCallback callback) {

		LogUtil.debug("WeChatSocialHelper -> shareText():text = " + text);
		LogUtil.debug("WeChatSocialHelper -> shareText():isTimelineCb = " + isTimelineCb);

		if (!isReady()) {
			return;
		}

		// Empty text returns before the callback is stored, so the callback is never called.
		if (FormatUtil.isEmpty(text)) {
			return;
		}

		initWeChat(activity);

		if (checkInstallation()) {
			
			// The callback is stored only when WeChat is installed. Otherwise a toast is the only
			// feedback and the callback is not called, unlike requestLogin.
			mWeChatShareCallback = callback;
			WXTextObject textObj = new WXTextObject();
			textObj.text = text;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = text;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("text");
			req.message = msg;
			// true targets the timeline and false a chat session; the other share methods choose
			// the scene the same way.
			req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			mIWXAPI.sendReq(req);
		} else {
			Toast.makeText(
					activity,
					activity.getString(R.string.egls_share_wx_uninstalled),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void shareImage(Activity activity, Bitmap bitmap,
			boolean isTimelineCb, WeChatShareCallback callback) {

		LogUtil.debug("WeChatSocialHelper -> shareImage():bitmap = " + bitmap);
		LogUtil.debug("WeChatSocialHelper -> shareImage():isTimelineCb = " + isTimelineCb);

		if (!isReady()) {
			return;
		}

		if (null == bitmap) {
			return;
		}

		initWeChat(activity);

		if (checkInstallation()) {
			
			mWeChatShareCallback = callback;

			boolean isLocal = true;
			if (isLocal) {
				WXImageObject imgObj = new WXImageObject(bitmap);
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				Bitmap bmp = bitmap;
				// Scales to a 150 by 150 square whatever the source's aspect ratio, since
				// THUMB_SIZE is 150 after initWeChat.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
						THUMB_SIZE, true);
				// This recycles the caller's bitmap, so the caller must not draw or reuse it after
				// this call.
				bmp.recycle();
				msg.thumbData = ImageUtil.bitmapToByteArray(thumbBmp, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
						: SendMessageToWX.Req.WXSceneSession;
				mIWXAPI.sendReq(req);
			} else {
				String url = "";
				try {
					WXImageObject imgObj = new WXImageObject();
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = imgObj;
					Bitmap bmp = BitmapFactory.decodeStream(new URL(url)
							.openStream());
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
							THUMB_SIZE, true);
					bmp.recycle();
					msg.thumbData = ImageUtil.bitmapToByteArray(thumbBmp, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("img");
					req.message = msg;
					req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
							: SendMessageToWX.Req.WXSceneSession;
					mIWXAPI.sendReq(req);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			Toast.makeText(
					activity,
					activity.getString(R.string.egls_share_wx_uninstalled),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void shareImage(Activity activity, String imageFilePath,
			boolean isTimelineCb, WeChatShareCallback callback) {

		LogUtil.debug("WeChatSocialHelper -> shareImage():imageFilePath = " + imageFilePath);
		LogUtil.debug("WeChatSocialHelper -> shareImage():isTimelineCb = " + isTimelineCb);

		if (!isReady()) {
			return;
		}

		if (FormatUtil.isEmpty(imageFilePath)) {
			return;
		}

		File file = new File(imageFilePath);
		// A path that does not exist or names a directory returns silently, with no callback
		// stored.
		if (!file.exists() || !file.isFile()) {
			return;
		}

		initWeChat(activity);

		if (checkInstallation()) {
			
			mWeChatShareCallback = callback;

			boolean isLocal = true;
			if (isLocal) {
				WXImageObject imgObj = new WXImageObject();
				imgObj.setImagePath(imageFilePath);
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				// The full image goes by path; the file is decoded only to build the thumbnail.
				Bitmap bmp = BitmapFactory.decodeFile(imageFilePath);
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
						THUMB_SIZE, true);
				bmp.recycle();
				msg.thumbData = ImageUtil.bitmapToByteArray(thumbBmp, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
						: SendMessageToWX.Req.WXSceneSession;
				mIWXAPI.sendReq(req);
			} else {
				String url = "";
				try {
					WXImageObject imgObj = new WXImageObject();
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = imgObj;
					Bitmap bmp = BitmapFactory.decodeStream(new URL(url)
							.openStream());
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
							THUMB_SIZE, true);
					bmp.recycle();
					msg.thumbData = ImageUtil.bitmapToByteArray(thumbBmp, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("img");
					req.message = msg;
					req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
							: SendMessageToWX.Req.WXSceneSession;
					mIWXAPI.sendReq(req);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			Toast.makeText(
					activity,
					activity.getString(R.string.egls_share_wx_uninstalled),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Unlike the other share methods, this one skips the readiness and install checks and takes
	 * no callback: an earlier share's callback is dropped. mIWXAPI is made by checkState().
	 */
	public void shareSound(String title, String content, Bitmap bitmap,
			String url, boolean isLowBand, boolean isTimelineCb) {
		mWeChatShareCallback = null;

		if (isLowBand) {
			WXMusicObject music = new WXMusicObject();
			music.musicLowBandUrl = url;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = music;
			msg.title = title;
			msg.description = content;
			msg.thumbData = ImageUtil.bitmapToByteArray(bitmap, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("music");
			req.message = msg;
			req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			mIWXAPI.sendReq(req);
		} else {
			WXMusicObject music = new WXMusicObject();
			music.musicUrl = url;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = music;
			msg.title = title;
			msg.description = content;
			msg.thumbData = ImageUtil.bitmapToByteArray(bitmap, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("music");
			req.message = msg;
			req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			mIWXAPI.sendReq(req);
		}
	}

	public void shareVideo(String title, String content, Bitmap bitmap,
			String url, boolean isLowBand, boolean isTimelineCb) {
		// Clears the share callback, so the share reply in the entry activity reaches no callback.
		// Like shareSound, it has no readiness or install check.
		mWeChatShareCallback = null;

		if (isLowBand) {
			WXVideoObject video = new WXVideoObject();
			video.videoLowBandUrl = url;
			WXMediaMessage msg = new WXMediaMessage(video);
			msg.title = title;
			msg.description = content;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("video");
			req.message = msg;
			req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			mIWXAPI.sendReq(req);
		} else {
			WXVideoObject video = new WXVideoObject();
			video.videoUrl = url;
			WXMediaMessage msg = new WXMediaMessage(video);
			msg.title = title;
			msg.description = content;
			msg.thumbData = ImageUtil.bitmapToByteArray(bitmap, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("video");
			req.message = msg;
			req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			mIWXAPI.sendReq(req);
		}
	}

	public void shareLink(Activity activity, String title, String content,
			String imageFilePath, String url, boolean isTimelineCb,
			WeChatShareCallback callback) {

		LogUtil.debug("WeChatSocialHelper -> shareLink():title = " + title);
		LogUtil.debug("WeChatSocialHelper -> shareLink():text = " + content);
		LogUtil.debug("WeChatSocialHelper -> shareLink():imageFilePath = " + imageFilePath);
		LogUtil.debug("WeChatSocialHelper -> shareLink():url = " + url);
		LogUtil.debug("WeChatSocialHelper -> shareLink():isTimelineCb = " + isTimelineCb);

		// Empty title and content become empty strings. Only an empty URL stops the share, and it
		// does so before the callback is stored.
		if (FormatUtil.isEmpty(title)) {
			title = "";
		}

		if (FormatUtil.isEmpty(content)) {
			content = "";
		}

		if (FormatUtil.isEmpty(url)) {
			return;
		}

		// There is no readiness or install check and no initWeChat call here. This relies on an
		// earlier checkState or share call having created mIWXAPI and set THUMB_SIZE.
		mWeChatShareCallback = callback;
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
		Bitmap bitmap = null;
		// With no image path, or one that is not an image, the app icon from Settings is used as
		// the thumbnail source.
		if (FormatUtil.isEmpty(imageFilePath)) {
			bitmap = ImageUtil.drawableToBitmap(Settings.appIconDrawable);
		} else {
			bitmap = BitmapFactory.decodeFile(imageFilePath);
		}
		if (null == bitmap) {
			bitmap = ImageUtil.drawableToBitmap(Settings.appIconDrawable);
		}
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE,
				THUMB_SIZE, true);
		msg.thumbData = ImageUtil.bitmapToByteArray(thumbBmp, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		mIWXAPI.sendReq(req);
		// Only the source bitmap is recycled, after sending: the one decoded from the path or made
		// from the app icon.
		bitmap.recycle();
	}

	public void setNeedLogout(boolean flag) {
		// Set by callers; requestLogin only logs the flag and clears it.
		isNeedLogout = flag;
	}

	public boolean isNeedLogout() {
		return isNeedLogout;
	}

	public IWXAPI getIWXAPI() {
		return mIWXAPI;
	}
	
	public WeChatSignInCallback getWeChatSignInCallback() {
		return mWeChatSignInCallback;
	}
	
	public WeChatShareCallback getWeChatShareCallback() {
		return mWeChatShareCallback;
	}

	/**
	 * Package-private so the entry activity can compare the reply's state against it.
	 */
	String getAuthState() {
		return mAuthState;
	}

	private static String newAuthState() {
		// 130 random bits written in base 32 give at most 26 characters (130 / 5), drawn fresh
		// from SecureRandom for each login.
		return new BigInteger(130, new SecureRandom()).toString(32);
	}

	private boolean checkInstallation() {
		// Returns false when there is no handle, so a missing handle is treated like WeChat not
		// being installed.
		return null == mIWXAPI ? false : mIWXAPI.isWXAppInstalled();
	}

    private void initWeChat(Activity activity) {
        if (isReady()) {
            // The handle is created and registered once, and later calls reuse it even when given
            // another activity.
            if (null == mIWXAPI) {
                mIWXAPI = WXAPIFactory.createWXAPI(activity, Settings.wxAppId);
                mIWXAPI.registerApp(Settings.wxAppId);
            }
            // Whenever the helper is ready, THUMB_SIZE is 150 after this block.
            THUMB_SIZE = 0;
            if (0 == THUMB_SIZE) {
                THUMB_SIZE = 150;
            }
        }
    }

	private String buildTransaction(String type) {
		// Appends the current time in milliseconds to the type: "img" at 12345 ms gives
		// "img12345". A null type gives just the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
