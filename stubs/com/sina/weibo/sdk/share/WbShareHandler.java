// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), not the real library.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Weibo share. shareMessage keeps the message (getLastMessage()) and starts an Intent for a result
 * aimed at the Weibo app (action ACTION_SHARE, request code REQUEST_CODE_SHARE, extra
 * SsoHandler.EXTRA_APP_KEY). The Weibo app's result Intent carries EXTRA_RESP_ERRCODE:
 * RESP_OK, RESP_CANCEL or RESP_FAIL; the app hands it to doResultIntent.
 */
public class WbShareHandler {

    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";
    public static final int REQUEST_CODE_SHARE = 32974;
    public static final String EXTRA_RESP_ERRCODE = "_weibo_resp_errcode";
    public static final int RESP_OK = 0;
    public static final int RESP_CANCEL = 1;
    public static final int RESP_FAIL = 2;

    private static WeiboMultiMessage lastMessage;

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** True once WbSdk.install has given the app's key. */
    public boolean registerApp() {
        return null != WbSdk.getAuthInfo();
    }

    /**
     * onlyClient is ignored and the share always goes to the Weibo app. With false, the Weibo SDK
     * may share on the web instead.
     */
    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        AuthInfo info = WbSdk.getAuthInfo();
        synchronized (WbShareHandler.class) {
            lastMessage = message;
        }
        Intent intent = new Intent(ACTION_SHARE).setPackage(SsoHandler.WEIBO_PACKAGE)
                .putExtra(SsoHandler.EXTRA_APP_KEY, null == info ? null : info.getAppKey());
        Log.d("WbShareHandler", "shareMessage");
        activity.startActivityForResult(intent, REQUEST_CODE_SHARE);
    }

    /** The message of the last share, as the Weibo app receives it, or null. */
    public static synchronized WeiboMultiMessage getLastMessage() {
        return lastMessage;
    }

    /** Reads the Weibo app's share result; any other Intent (or none) is ignored. */
    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (null == data || null == callback || !data.hasExtra(EXTRA_RESP_ERRCODE)) {
            return;
        }
        switch (data.getIntExtra(EXTRA_RESP_ERRCODE, -1)) {
            case RESP_OK:
                callback.onWbShareSuccess();
                break;
            case RESP_CANCEL:
                callback.onWbShareCancel();
                break;
            case RESP_FAIL:
                callback.onWbShareFail();
                break;
            default:
                break;
        }
    }
}
