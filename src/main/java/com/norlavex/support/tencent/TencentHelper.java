/*
 * A single shared instance wraps the QQ SDK for login and for text, image and link sharing.
 * checkState(Activity) must run first, because every public action does nothing until it sets the
 * ready flag. Each login or share call stores the caller's callback in a field, and initTencent
 * lazily creates the Tencent object and both SDK listeners. The host activity must forward
 * onActivityResult here so the SDK can hand results to those listeners, which relay them to
 * whichever callback was stored last. A login completes in two stages: the token is saved, then
 * user info is fetched, and only that fetch reports success.
 */
package com.norlavex.support.tencent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.norlavex.support.base.Settings;
import com.norlavex.support.components.EglsTester;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.ImageUtil;
import com.norlavex.support.utils.LogUtil;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>描述 : </b>腾讯 SDK 组件<br/>
 * <b>功能 : </b>腾讯登录/分享<br/>
 * <b>用法 : </b>实例化：
 * <pre>      tencentHelper = TencentHelper.getInstance();</pre><br/>
 * 调用入口：
 * <pre>      onActivityResult(int requestCode, int resultCode, Intent data)</pre>
 * 判断启用：
 * <pre>      isReady()</pre>
 * 登录：
 * <pre>      requestLogin(Activity activity, TencentSignInCallback qqSignInCallback)</pre>
 * 分享文本：
 * <pre>      shareText(Activity activity, String title, String content, TencentShareCallback qqShareCallback)</pre>
 * 分享图片：
 * <pre>      shareImage(Activity activity, String imageLocalFilePath, TencentShareCallback qqShareCallback)</pre>
 * 分享链接：
 * <pre>      shareLink(Activity activity, String title, String summary, String targetUrl, TencentShareCallback qqShareCallback)</pre>
 * 登出：
 * <pre>      setNeedLogout(boolean isNeedLogout)</pre>
 * 判断登出状态：
 * <pre>      isNeedLogout()</pre>
 * <p>
 */
public class TencentHelper {
    // APPID初始化结果
    private static final int RESULT_INIT_QQ_SUCCESS = 0;
    private static final int RESULT_INIT_QQ_WITHOUT_APPID = 1;
    private static final int RESULT_INIT_QQ_WITHOUT_SECRET = 2;
    private static final int RESULT_INIT_QQ_WITHOUT_APP = 3;
    /**
     * The ready flag gates every public operation except the logout flag accessors, and it is
     * assigned only in checkState(Activity).
     */
    private boolean checkState = false;
    /**
     * requestLogin reads this flag and clears it only when it actually logs out a valid session,
     * so a pending logout request stays set until one exists.
     */
    private boolean isNeedLogout = false;
    // 腾讯SDK
    private Tencent mTencent;
    /**
     * Both listeners are created together in initTencent and stay null until the first login or
     * share call, so onActivityResult ignores results that arrive before then.
     */
    private IUiListener mLoginIUiListener;
    private IUiListener mShareIUiListener;
    /**
     * A new UserInfo replaces this field on each user info fetch.
     */
    private UserInfo mUserInfo;
    private static TencentHelper instance = null;

    /**
     * 获取类的实例化对象
     *
     * @return TencentHelper 返回TencentHelper的实例化对象
     */
    public static synchronized TencentHelper getInstance() {
        // getInstance is synchronized, so concurrent first calls still create just one instance.
        if (null == instance) {
            instance = new TencentHelper();
        }
        return instance;
    }

    /**
     * 构造函数为私有，控制类只能通过静态方法来获取实例化对象
     */
    private TencentHelper() {

    }

    /**
     * 调用入口
     *
     * @param requestCode int
     * @param resultCode  int
     * @param data        Intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored while the component is not ready, even if a login or share was
        // started earlier.
        if (isReady()) {
            // 处理登录结果
            if (null != mLoginIUiListener && requestCode == 11101) {
                LogUtil.debug("TencentHelper -> onActivityResult():requestCode = " + requestCode);
                LogUtil.debug("TencentHelper -> onActivityResult():resultCode = " + resultCode);
                // On RESULT_OK the SDK parses the returned Intent and calls the login listener;
                // any other result code is reported to the caller as a cancel without involving
                // the SDK.
                if (resultCode == Activity.RESULT_OK) {
                    Tencent.handleResultData(data, mLoginIUiListener);
                } else {
                    if (null != mTencentSignInCallback) {
                        mTencentSignInCallback.onCancel();
                    }
                }
            }
            // 处理分享结果
            if (null != mShareIUiListener && (requestCode == 10103 || requestCode == 10104)) {
                LogUtil.debug("TencentHelper -> onActivityResult():requestCode = " + requestCode);
                LogUtil.debug("TencentHelper -> onActivityResult():resultCode = " + resultCode);
                // For shares, a result other than RESULT_OK is dropped, so the share callback
                // receives nothing in that case.
                if (resultCode == Activity.RESULT_OK) {
                    Tencent.handleResultData(data, mShareIUiListener);
                }
            }
        }
    }

    /**
     * 判断组件状态
     *
     * @return boolean
     */
    public boolean isReady() {
        // This is false until checkState(Activity) has found a usable app id.
        return checkState;
    }

    /**
     * 调用腾讯QQ登录（带回调接口）
     *
     * @param activity          Activity
     * @param signInCallback TencentSignInCallback
     */
    public void requestLogin(Activity activity, TencentSignInCallback signInCallback) {
        if (isReady()) {
            // If the flag is set and a session is valid, that session is logged out first, so the
            // check below then finds no session and shows the login screen again.
            EglsTester.printDebug("TencentHelper -> requestLogin():isNeedLogout = " + isNeedLogout);
            // 登出
            if (null != mTencent && mTencent.isSessionValid() && isNeedLogout) {
                // The flag is cleared before logout so that the next login reuses a valid session
                // instead of forcing another logout.
                isNeedLogout = false;
                mTencent.logout(activity);
            }
            // 设置回调
            mTencentSignInCallback = signInCallback;
            // initTencent must run before mTencent is used, because it creates the instance on the
            // first call.
            try {
                // 尝试初始化QQ
                initTencent(activity);
                // 是否已登录？
                if (!mTencent.isSessionValid()) {
                    // With no valid session, the SDK login UI starts with scope "all", and its
                    // result returns through onActivityResult to mLoginIUiListener.
                    mTencent.login(activity, "all", mLoginIUiListener);
                } else {
                    // An existing valid session skips the login UI and goes straight to the user
                    // info fetch, which then calls onSuccess.
                    updateUserInfo(mTencent.getOpenId(), mTencent.getAccessToken(), activity);
                }
            } catch (Exception e) {
                // Failures here are only printed, and the sign-in callback is not told about them.
                e.printStackTrace();
            }
        }
    }

    /**
     * 调用腾讯QQ文本分享（带回调接口），summary为空时不分享，title为空时使用空字符串
     *
     * @param activity          Activity
     * @param title             String
     * @param summary           String
     * @param shareCallback     TencentShareCallback
     */
    public void shareText(Activity activity, String title, String summary, TencentShareCallback shareCallback) {
        if (isReady()) {
            // 如果分享文本为空的话，不执行初始化
            if (FormatUtil.isEmpty(summary)) {
                // This return happens before the callback is stored, so the new callback is never
                // called and the previous one stays in place.
                return;
            }
            // A null or empty title is sent as an empty string.
            title = FormatUtil.isEmpty(title) ? "" : title;
            try {
                // 设置回调
                mTencentShareCallback = shareCallback;
                // 尝试初始化QQ
                initTencent(activity);
                // 调用SDK分享
                Bundle params = new Bundle();
                // Type 1 is also used by shareLink; the extra targetUrl key there is the only
                // difference in the Bundle.
                params.putInt("req_type", 1);
                params.putString("title", title);
                params.putString("summary", summary);
                if(null != mTencent) {
                    // The share result arrives later through onActivityResult, which passes it to
                    // mShareIUiListener and then to the stored share callback.
                    mTencent.shareToQQ(activity, params, mShareIUiListener);
                }

            } catch (Exception e) {
                // Exceptions are printed only, and no share callback is called.
                e.printStackTrace();
            }
        }
    }

    /**
     * 调用腾讯QQ图片分享（带回调接口）
     *
     * @param activity            Activity
     * @param imageLocalFilePath  String
     * @param shareCallback   TencentShareCallback
     */
    public void shareImage(Activity activity, String imageLocalFilePath, TencentShareCallback shareCallback) {
        if (isReady()) {
            // 如果分享图片为空的话，不执行初始化
            if (FormatUtil.isEmpty(imageLocalFilePath)) {
                return;
            }
            // A path that does not exist or names a directory returns silently, and the callback
            // is not called.
            File file = new File(imageLocalFilePath);
            if (!(file.exists() && file.isFile())) {
                return;
            }
            try {
                // 设置回调
                mTencentShareCallback = shareCallback;
                // 尝试初始化QQ
                initTencent(activity);
                // 调用SDK分享
                Bundle params = new Bundle();
                // Type 5 shares a local image, and the SDK is given the file path as it was passed
                // in.
                params.putInt("req_type", 5);
                params.putString("imageLocalUrl", imageLocalFilePath);
                if(null != mTencent) {
                    mTencent.shareToQQ(activity, params, mShareIUiListener);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 调用腾讯QQ链接分享（带回调接口）
     *
     * @param activity          Activity
     * @param title             String
     * @param summary           String
     * @param targetUrl         String
     * @param shareCallback TencentShareCallback
     */
    public void shareLink(Activity activity, String title, String summary, String targetUrl, TencentShareCallback shareCallback) {
        if (isReady()) {
            title = FormatUtil.isEmpty(title) ? "" : title;
            // The fallback happens before the target URL check; with an empty summary, the summary
            // sent is the target URL string itself.
            summary = FormatUtil.isEmpty(summary) ? targetUrl : summary;
            // 如果分享目标链接为空的话，不执行初始化
            if (FormatUtil.isEmpty(targetUrl)) {
                return;
            }
            try {
                // 设置回调
                mTencentShareCallback = shareCallback;
                // 尝试初始化QQ
                initTencent(activity);
                // 调用SDK分享
                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", title);
                params.putString("summary", summary);
                params.putString("targetUrl", targetUrl);
                if(null != mTencent) {
                    mTencent.shareToQQ(activity, params, mShareIUiListener);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 置设登出状态
     *
     * @param isNeedLogout boolean
     */
    public void setNeedLogout(boolean isNeedLogout) {
        // The flag only takes effect at the next requestLogin, and only if a session is valid
        // then.
        this.isNeedLogout = isNeedLogout;
    }

    /**
     * 判断登出状态
     *
     * @return boolean
     */
    public boolean isNeedLogout() {
        return isNeedLogout;
    }

    /**
     * 初始化状态监测
     *
     * @param activity Activity
     */
    public void checkState(Activity activity) {
        // An empty app id or the literal "0" leaves the component disabled. The activity argument
        // is unused, and each call re-evaluates Settings.qqAppId.
        if (FormatUtil.isEmpty(Settings.qqAppId) || Settings.qqAppId.equals("0")) {
            LogUtil.debug("TencentHelper -> checkState():resultCode = " + RESULT_INIT_QQ_WITHOUT_APPID);
            checkState = false;

        } else {
            LogUtil.debug("TencentHelper -> checkState():resultCode = " + RESULT_INIT_QQ_SUCCESS);
            checkState = true;
        }
    }

    /**
     * 会话有效时获取用户信息，并回调登录结果
     */
    private void updateUserInfo(final String openId, final String token, final Activity activity) {
        // With no valid session, no request is made, so this method produces no sign-in callback.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                    LogUtil.debug("UserInfoIUiListener -> onError)");
                    if (null != mTencentSignInCallback) {
                        mTencentSignInCallback.onError();
                    }
                }

                @Override
                public void onComplete(final Object response) {
                    // The nickname defaults to "" when the key is absent or cannot be read, and
                    // success is still reported.
                    JSONObject jsonResponse = (JSONObject) response;
                    String nickName = "";
                    if (jsonResponse.has("nickname")) {
                        try {
                            nickName = jsonResponse.getString("nickname");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    LogUtil.debug("UserInfoIUiListener -> onComplete");
                    // 设置回调
                    if (null != mTencentSignInCallback) {
                        // Success is reported before any avatar loading starts, so the caller does
                        // not wait for the image.
                        mTencentSignInCallback.onSuccess(openId, token, nickName);
                    }

                    if (jsonResponse.has("figureurl")) {
                        try {
                            ImageUtil.uriToBitmap(jsonResponse.getString("figureurl_qq_2"), new ImageUtil.OnLoadImageCallback() {
                                @Override
                                public void onLoaded(Bitmap bitmap) {
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onCancel() {
                    LogUtil.debug("UserInfoIUiListener -> onCancel()");
                    if (null != mTencentSignInCallback) {
                        mTencentSignInCallback.onCancel();
                    }
                }
            };
            // UserInfo takes its token from mTencent, so the token and open id saved by the login
            // listener must be set before this runs.
            mUserInfo = new UserInfo(activity, mTencent.getQQToken());
            mUserInfo.getUserInfo(listener);
        }
    }

    /**
     * 只要分享或登录，就必须调用这个函数来初始化。
     */
    private void initTencent(Activity activity) {
        if (isReady()) {
            // The instance and both listeners are built only once. Later calls reuse them, so the
            // app id in use is the one read at the first call.
            if (null == mTencent) {
                // 相应参数填入申请到的appid
                mTencent = Tencent.createInstance(Settings.qqAppId, activity.getApplicationContext());
                mLoginIUiListener = new IUiListener() {
                    @Override
                    public void onComplete(final Object response) {
                        LogUtil.debug("LoginIUiListener -> onComplete()");
                        // A null login response is treated as an error.
                        if (null == response) {
                            if (null != mTencentSignInCallback) {
                                mTencentSignInCallback.onError();
                            }
                            return;
                        }
                        JSONObject jsonResponse = (JSONObject) response;
                        // An empty JSON object also counts as a failed login.
                        if (null != jsonResponse && jsonResponse.length() == 0) {
                            if (null != mTencentSignInCallback) {
                                mTencentSignInCallback.onError();
                            }
                            return;
                        } else {
                            try {
                                // 获得的数据是JSON格式的，获得你想获得的内容
                                String token = jsonResponse.getString("access_token");
                                // getString throws JSONException when a key is missing, and the
                                // catch below turns that into onError.
                                String expires = jsonResponse.getString("expires_in");
                                String openId = jsonResponse.getString("openid");
                                // Token and open id are stored on the SDK only when all three
                                // fields are non-empty. Either way, updateUserInfo runs next, and
                                // it does nothing unless the session is valid.
                                if (!FormatUtil.isEmpty(token) && !FormatUtil.isEmpty(expires) && !FormatUtil.isEmpty(openId)) {
                                    mTencent.setAccessToken(token, expires);
                                    mTencent.setOpenId(openId);
                                }

                                // 获取用户信息
                                updateUserInfo(openId, token, activity);
                            } catch (Exception e) {
                                // Any exception while parsing or fetching user info is reported as
                                // a sign-in error.
                                e.printStackTrace();
                                if (null != mTencentSignInCallback) {
                                    mTencentSignInCallback.onError();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        LogUtil.debug("LoginIUiListener -> onError()");
                        if (null != mTencentSignInCallback) {
                            mTencentSignInCallback.onError();
                        }
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.debug("LoginIUiListener -> onCancel()");
                        if (null != mTencentSignInCallback) {
                            mTencentSignInCallback.onCancel();
                        }
                    }
                };

                mShareIUiListener = new IUiListener() {
                    @Override
                    public void onError(UiError uiError) {
                        LogUtil.debug("ShareIUiListener -> onError()");
                        if (null != mTencentShareCallback) {
                            // The SDK's numeric error code and message are passed through
                            // unchanged.
                            mTencentShareCallback.onError(uiError.errorCode, uiError.errorMessage);
                        }
                    }

                    @Override
                    public void onComplete(Object object) {
                        LogUtil.debug("ShareIUiListener -> onComplete()");
                        if (null != mTencentShareCallback) {
                            mTencentShareCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.debug("ShareIUiListener -> onCancel()");
                        if (null != mTencentShareCallback) {
                            mTencentShareCallback.onCancel();
                        }
                    }
                };
            }

        }
    }

    /**
     * <b>描述 : </b>腾讯QQ登录回调接口<br/>
     * <b>功能 : </b>SDK登录结果回调<br/>
     */
    public interface TencentSignInCallback {
        /**
         * openId and token come from the login response or the existing session, and nickname is
         * "" when the profile has none.
         */
        void onSuccess(String openId, String token, String nickname);

        void onCancel();

        void onError();
    }

    /**
     * <b>描述 : </b>腾讯QQ分享回调接口<br/>
     * <b>功能 : </b>SDK分享结果回调<br/>
     */
    public interface TencentShareCallback {
        void onSuccess();

        void onCancel();

        /**
         * errorCode and errorMessage are the values from the SDK's UiError.
         */
        void onError(int errorCode, String errorMessage);
    }

    // 腾讯QQ登录回调接口
    private TencentSignInCallback mTencentSignInCallback;
    // 腾讯QQ分享结果回调接口
    private TencentShareCallback mTencentShareCallback;
}
