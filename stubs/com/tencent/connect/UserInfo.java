// Stand-in for the QQ connect SDK (com.tencent.connect), not the real library.
package com.tencent.connect;

import android.content.Context;
import android.util.Log;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's profile. getUserInfo keeps the request (token and listener) for QQ's
 * server; whoever plays that server reads pendingToken() and answers with respond(json)
 * (e.g. {"nickname": ...}) or fail(code, message), oldest request first.
 */
public class UserInfo {

    /** Error given when the token has no valid session. */
    public static final int ERROR_NO_SESSION = -7;

    private static final String TAG = "UserInfo";
    private static final List<Request> PENDING = new ArrayList<Request>();

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (null == token || !token.isSessionValid()) {
            if (null != listener) {
                listener.onError(new UiError(ERROR_NO_SESSION, "no valid QQ session"));
            }
            return;
        }
        synchronized (PENDING) {
            PENDING.add(new Request(token, listener));
        }
        Log.d(TAG, "getUserInfo: openid " + token.getOpenId());
    }

    /** Token of the oldest unanswered request, or null. */
    public static QQToken pendingToken() {
        synchronized (PENDING) {
            return PENDING.isEmpty() ? null : PENDING.get(0).token;
        }
    }

    /** Answers the oldest request with the user's profile; false if none is waiting. */
    public static boolean respond(JSONObject profile) {
        Request request = next();
        if (null == request) {
            return false;
        }
        if (null != request.listener) {
            request.listener.onComplete(profile);
        }
        return true;
    }

    /** Fails the oldest request; false if none is waiting. */
    public static boolean fail(int errorCode, String errorMessage) {
        Request request = next();
        if (null == request) {
            return false;
        }
        if (null != request.listener) {
            request.listener.onError(new UiError(errorCode, errorMessage));
        }
        return true;
    }

    private static Request next() {
        synchronized (PENDING) {
            return PENDING.isEmpty() ? null : PENDING.remove(0);
        }
    }

    private static final class Request {
        final QQToken token;
        final IUiListener listener;

        Request(QQToken token, IUiListener listener) {
            this.token = token;
            this.listener = listener;
        }
    }
}
