/*
 * A lazily created singleton that wraps the Glink cafe SDK behind a readiness flag. checkState
 * reads the login client id, client secret and cafe id from app metadata, and every public call
 * does nothing unless all three were found. requestNaverCafe, shareText and shareImage each call
 * initNaver, which initializes Glink and registers a posted-article listener only once, and then
 * open a cafe screen. Share calls store the caller's callback and arm isBeginShare so that the
 * listener can report a post as a successful share.
 */
package com.norlavex.support.naver;

import android.app.Activity;
import android.net.Uri;

import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.naver.glink.android.sdk.Glink;

import java.io.File;

public class NaverHelper {

	/**
	 * Holds the callback from the latest share call, which replaces any earlier one. The
	 * posted-article listener reads it when a post event arrives, and nothing here clears it.
	 */
	private NaverShareCallback mNaverShareCallback = null;
	private String mNaverLoginClientId = null;
	private String mNaverLoginClientSecret = null;
	private String mNaverCafeId = null;
	
	/**
	 * Set once Glink.init and the listener registration have run, and nothing here resets it.
	 * Because of that, ids cached by a later checkState call never reach the SDK.
	 */
	private boolean isInitOK = false;
	
	/**
	 * Armed just before a write screen opens and cleared on the first posted-article event or when
	 * the cafe opens, so one share yields at most one onSuccess.
	 */
	private boolean isBeginShare = false;
	
	/**
	 * 打开论坛的地点
	 */
	public static final int OPEN_FORUM_IN_HOME = 0;
	public static final int OPEN_FORUM_IN_NOTICE = 1;
	public static final int OPEN_FORUM_IN_EVENT = 2;
	public static final int OPEN_FORUM_IN_MENU = 3;
	public static final int OPEN_FORUM_IN_PROFILE = 4;
	
	// 初始化 Naver 信息成功
	private static final int RESULT_INIT_NAVER_SUCCESS = 0;
	// 配置表没有 naver_login_client_id
	private static final int RESULT_INIT_NAVER_WITHOUT_LOGIN_CLIENT_ID = 1;
	// 配置表没有 naver_login_client_secret
	private static final int RESULT_INIT_NAVER_WITHOUT_LOGIN_CLIENT_SECRET = 2;
	// 配置表没有 naver_cafe_id
	private static final int RESULT_INIT_NAVER_WITHOUT_CAFE_ID = 3;
	// 没有安装 naver cafe
	private static final int RESULT_INIT_NAVER_WITHOUT_APP = 4;
	
	private static NaverHelper instance = null;
	
	/**
	 * True only after checkState has found all three metadata values. Each failed check sets it
	 * back to false.
	 */
	private boolean checkState = false;
	
	private NaverHelper() {
		
	}
	
	/**
	 * Synchronized, so two threads that call this for the first time at the same moment still get
	 * the same instance.
	 */
	public static synchronized NaverHelper getInstance() {
		if (null == instance) {
			instance = new NaverHelper();
		}
		
		return instance;
	}
	
	/**
	 * 检查 Naver 信息是否初始化成功。
	 * */
	public void checkState(Activity activity) {
		// Each missing value logs its result code and returns early, leaving the fields that
		// follow as a previous call left them. For example, a missing secret logs code 2 and keeps
		// the old cafe id.
		mNaverLoginClientId = AppUtil.getAppMeta(activity)
				.getString("naver_login_client_id", null);

		if (FormatUtil.isEmpty(mNaverLoginClientId)) {
			LogUtil.debug("NaverHelper -> checkState():resultCode = " + RESULT_INIT_NAVER_WITHOUT_LOGIN_CLIENT_ID);
			checkState = false;
			return;
		}
		
		mNaverLoginClientSecret = AppUtil.getAppMeta(activity)
				.getString("naver_login_client_secret", null);

		if (FormatUtil.isEmpty(mNaverLoginClientSecret)) {
			LogUtil.debug("NaverHelper -> checkState():resultCode = " + RESULT_INIT_NAVER_WITHOUT_LOGIN_CLIENT_SECRET);
			checkState = false;
			return;
		}
		
		mNaverCafeId = AppUtil.getAppMeta(activity)
				.getString("naver_cafe_id", "");

		if ((FormatUtil.isEmpty(mNaverCafeId))) {
			// The cafe id may be stored as a string or an integer. Bundle.getString returns the ""
			// default for an int-typed key, so the code falls back to getInt: a stored 12345
			// becomes "12345" and a missing key becomes "0".
			mNaverCafeId = (AppUtil.getAppMeta(activity).getInt("naver_cafe_id", 0))
					+ "";
		}

		// naver_cafe_id 为空或为 0 时视为未配置
		if (FormatUtil.isEmpty(mNaverCafeId) || (mNaverCafeId.equals("0"))) {
			LogUtil.debug("NaverHelper -> checkState():resultCode = " + RESULT_INIT_NAVER_WITHOUT_CAFE_ID);
			checkState = false;
			return;
		}
		
		LogUtil.debug("NaverHelper -> checkState():resultCode = " + RESULT_INIT_NAVER_SUCCESS);
		checkState = true;
	}
	
	/**
	 * Naver 是否可用
	 * */
	public boolean isReady() {
		return checkState;
	}
	
	/**
	 * 显示 Naver 论坛
	 * */
	public void requestNaverCafe(final Activity activity, int openType, String gameUserId, boolean isUseVideoRecord, boolean isUseScreenshot) {
		if (isReady()) {
			try {
				// initNaver returns at once after its first success, so calling it on every open
				// costs little. It still runs before the Glink setters and start calls.
				initNaver(activity, mNaverLoginClientId, mNaverLoginClientSecret, mNaverCafeId);
				// A post made from the cafe is no share started here.
				isBeginShare = false;
				// A null or empty id skips the sync call.
				if(!FormatUtil.isEmpty(gameUserId))
					Glink.syncGameUserId(activity, gameUserId);
				Glink.setUseVideoRecord(activity, isUseVideoRecord);
				Glink.setUseScreenshot(activity, isUseScreenshot);
				
				// Unknown types still run init and the settings calls above, then show nothing.
				switch (openType) {
					case OPEN_FORUM_IN_HOME:
						Glink.startHome(activity);
						break;
					case OPEN_FORUM_IN_NOTICE:
						Glink.startNotice(activity);
						break;
					case OPEN_FORUM_IN_EVENT:
						Glink.startEvent(activity);
						break;
					case OPEN_FORUM_IN_MENU:
						Glink.startMenu(activity);
						break;
					case OPEN_FORUM_IN_PROFILE:
						Glink.startProfile(activity);
						break;
	
					default:
						break;
				} 
			} catch (Exception e) {
				// Exceptions from the SDK or from initNaver are printed and swallowed, so the
				// caller gets no result. This includes a NumberFormatException from a non-numeric
				// cafe id.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 分享文字
	 * */
	public void shareText(final Activity activity, String title, String text,
			final NaverShareCallback callback) {
		if (isReady()) {
			
			// A null or empty title and text become "", so the SDK always receives non-null
			// strings.
			if (FormatUtil.isEmpty(title)) {
				title = "";
			}
			
			if (FormatUtil.isEmpty(text)) {
				text = "";
			}
			
			try {
				mNaverShareCallback = callback;

				initNaver(activity, mNaverLoginClientId, mNaverLoginClientSecret, mNaverCafeId);
				// Armed after initNaver, because the first initNaver run clears isBeginShare and
				// would wipe a flag set earlier.
				isBeginShare = true;
				Glink.startWrite(activity, title, text);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 分享图片
	 * */
	public void shareImage(final Activity activity, String title,
			String text, String imageFilePath, final NaverShareCallback callback) {
		if (isReady()) {
			
			if (FormatUtil.isEmpty(title)) {
				title = "";
			}
			
			if (FormatUtil.isEmpty(text)) {
				text = "";
			}
			
			// With no path, or a path that is not an existing regular file, the method returns
			// silently. The stored callback is left unchanged and is never called.
			if (FormatUtil.isEmpty(imageFilePath)) {
				return;
			}
			
			File imageFile = new File(imageFilePath);
			if (!imageFile.exists() || !imageFile.isFile()) {
				return;
			}
			
			try {
				mNaverShareCallback = callback;

				initNaver(activity, mNaverLoginClientId, mNaverLoginClientSecret, mNaverCafeId);
				isBeginShare = true;
				Glink.startImageWrite(activity, title, text, Uri.fromFile(imageFile).toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 初始化 Naver，只执行一次
	 * */
	private void initNaver(Activity activity, String mNaverLoginClientId, String mNaverLoginClientSecret, String mNaverCafeId) {
		// Rechecks readiness so that init never runs with ids that checkState did not validate.
		if (isReady()) {
			if(isInitOK)
				return;
			
			isBeginShare = false;
			// Integer.parseInt throws for a non-numeric id such as "abc". isInitOK then stays
			// false, so the next call tries init again.
			Glink.init(activity, mNaverLoginClientId, mNaverLoginClientSecret, Integer.parseInt(mNaverCafeId));
			Glink.setOnPostedArticleListener(new Glink.OnPostedArticleListener() {
				@Override
				public void onPostedArticle(int menuId, int imageCount,
						int videoCount) {
					
					// Posts made while no share is armed are ignored, such as posts from a cafe
					// opened by requestNaverCafe. The flag is cleared before onSuccess so that a
					// second post event does not report again.
					if(null != mNaverShareCallback && isBeginShare) {
						isBeginShare = false;
						mNaverShareCallback.onSuccess();
					}
		        
				}
			});
			isInitOK = true;
		}
	}
	
	public interface NaverShareCallback {
		/**
		 * success
		 */
		void onSuccess();

		/**
		 * cancel
		 */
		void onCancel();

		/**
		 * error
		 * 
		 * @param errorCode
		 *            error code
		 * @param errorMsg
		 *            error message
		 */
		void onError(int errorCode, String errorMsg);
	}
}
