// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), not the real library.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/**
 * Weibo sign-in. authorize starts an Intent for a result aimed at the Weibo app (package
 * WEIBO_PACKAGE, action ACTION_AUTHORIZE, request code REQUEST_CODE_SSO_AUTH, extras EXTRA_APP_KEY,
 * EXTRA_REDIRECT_URL, EXTRA_SCOPE). The Weibo app answers with RESULT_CANCELED, or RESULT_OK and
 * either EXTRA_ACCESS_TOKEN + EXTRA_UID or EXTRA_ERROR (+ EXTRA_ERROR_DESCRIPTION); the app hands
 * that result to authorizeCallBack.
 */
public class SsoHandler {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_AUTHORIZE = "com.sina.weibo.sdk.action.AUTHORIZE";
    public static final int REQUEST_CODE_SSO_AUTH = 32973;

    public static final String EXTRA_APP_KEY = "appKey";
    public static final String EXTRA_REDIRECT_URL = "redirectUri";
    public static final String EXTRA_SCOPE = "scope";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_ERROR = "error";
    public static final String EXTRA_ERROR_DESCRIPTION = "error_description";

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener authListener) {
        AuthInfo info = WbSdk.getAuthInfo();
        if (null == info) {
            authListener.onFailure(new WbConnectErrorMessage("sdk_not_installed", "WbSdk.install was not called"));
            return;
        }
        listener = authListener;
        Intent intent = new Intent(ACTION_AUTHORIZE).setPackage(WEIBO_PACKAGE)
                .putExtra(EXTRA_APP_KEY, info.getAppKey())
                .putExtra(EXTRA_REDIRECT_URL, info.getRedirectUrl())
                .putExtra(EXTRA_SCOPE, info.getScope());
        Log.d("SsoHandler", "authorize: appKey " + info.getAppKey());
        // This always targets the Weibo app, so without it installed this throws
        // ActivityNotFoundException. The Weibo SDK instead falls back to signing in on the web.
        activity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
    }

    /** Ignores other request codes; otherwise gives the waiting listener exactly one call. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE_SSO_AUTH != requestCode || null == listener) {
            return;
        }
        WbAuthListener l = listener;
        listener = null;
        if (Activity.RESULT_CANCELED == resultCode) {
            l.cancel();
        } else if (Activity.RESULT_OK != resultCode || null == data) {
            l.onFailure(new WbConnectErrorMessage("no_result", "no result from Weibo"));
        } else if (data.hasExtra(EXTRA_ERROR)) {
            l.onFailure(new WbConnectErrorMessage(data.getStringExtra(EXTRA_ERROR),
                    data.getStringExtra(EXTRA_ERROR_DESCRIPTION)));
        } else if (TextUtils.isEmpty(data.getStringExtra(EXTRA_ACCESS_TOKEN))) {
            l.onFailure(new WbConnectErrorMessage("no_token", "result carries no access token"));
        } else {
            l.onSuccess(new Oauth2AccessToken(data.getStringExtra(EXTRA_ACCESS_TOKEN),
                    data.getStringExtra(EXTRA_UID)));
        }
    }
}
