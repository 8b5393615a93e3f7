// Stand-in for the QQ connect SDK (com.tencent.tauth), not the real library.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ login and share. Both start an Intent for a result aimed at the QQ app (package QQ_PACKAGE):
 * login with action ACTION_LOGIN, request code REQUEST_LOGIN and extras EXTRA_APP_ID, EXTRA_SCOPE;
 * share with action ACTION_SHARE, request code REQUEST_QQ_SHARE, EXTRA_APP_ID and the share params
 * as extras. The QQ app's result Intent, read by handleResultData, carries EXTRA_CANCEL (boolean),
 * or EXTRA_ERROR_CODE (int, non-zero) with EXTRA_ERROR_MESSAGE, or else EXTRA_RESPONSE: the answer
 * as JSON text (login: "access_token", "expires_in", "openid"); absent means an empty JSON object.
 */
public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
    public static final String ACTION_SHARE = "com.tencent.tauth.action.SHARE_TO_QQ";
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;

    public static final String EXTRA_APP_ID = "appid";
    public static final String EXTRA_SCOPE = "scope";
    public static final String EXTRA_CANCEL = "key_cancel";
    public static final String EXTRA_ERROR_CODE = "key_error_code";
    public static final String EXTRA_ERROR_MESSAGE = "key_error_msg";
    public static final String EXTRA_RESPONSE = "key_response";

    /** Error given by this SDK itself: share params incomplete, or the answer not JSON. */
    public static final int ERROR_PARAM = -5;
    public static final int ERROR_JSON = -4;

    private static final String TAG = "Tencent";
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE)
                .putExtra(EXTRA_APP_ID, token.getAppId()).putExtra(EXTRA_SCOPE, scope);
        Log.d(TAG, "login: scope " + scope);
        // Unlike the QQ SDK, which falls back to a web login when the QQ app is missing, this stub
        // only starts the Intent, so a missing QQ app throws ActivityNotFoundException here.
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    /**
     * Default share (req_type 1) needs a "title" or "summary" ("targetUrl" makes it a link share);
     * image share (req_type 5) needs "imageLocalUrl". Otherwise the listener gets onError(ERROR_PARAM).
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        int type = params.getInt("req_type", 1);
        boolean ok = 5 == type ? !TextUtils.isEmpty(params.getString("imageLocalUrl"))
                : 1 == type && (!TextUtils.isEmpty(params.getString("title"))
                                || !TextUtils.isEmpty(params.getString("summary")));
        if (!ok) {
            Log.w(TAG, "shareToQQ: incomplete params for req_type " + type);
            if (null != listener) {
                listener.onError(new UiError(ERROR_PARAM, "incomplete share params"));
            }
            return;
        }
        Intent intent = new Intent(ACTION_SHARE).setPackage(QQ_PACKAGE)
                .putExtras(params).putExtra(EXTRA_APP_ID, token.getAppId());
        Log.d(TAG, "shareToQQ: req_type " + type);
        activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
    }

    /** Turns the QQ app's result Intent into one listener call; false if there is none to read. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (null == data || null == listener) {
            return false;
        }
        if (data.getBooleanExtra(EXTRA_CANCEL, false)) {
            listener.onCancel();
            return true;
        }
        int code = data.getIntExtra(EXTRA_ERROR_CODE, 0);
        if (0 != code) {
            listener.onError(new UiError(code, data.getStringExtra(EXTRA_ERROR_MESSAGE)));
            return true;
        }
        String response = data.getStringExtra(EXTRA_RESPONSE);
        try {
            listener.onComplete(null == response ? new JSONObject() : new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(ERROR_JSON, "response is not JSON"));
        }
        return true;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void logout(Context context) {
        token.clear();
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public String getAccessToken() {
        return token.getAccessToken();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }
}
