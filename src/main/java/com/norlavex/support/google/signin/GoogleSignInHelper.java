/*
 * Lazy singleton that gates Google sign-in on a ready flag. checkState sets the flag, and
 * requestLogin does anything only once it is set. requestLogin stores the caller's callback, which
 * getGoogleSignInCallback returns later, and starts GoogleSignInClientActivity. The isNeedLogout
 * flag is only stored, read and logged here.
 */
package com.norlavex.support.google.signin;

import android.app.Activity;
import android.content.Intent;

import com.norlavex.support.utils.LogUtil;

/**
 * Google sign-in: requestLogin keeps the callback and starts GoogleSignInClientActivity, which
 * reports through that callback.
 */
public class GoogleSignInHelper {

    /**
     * False until checkState runs; nothing here sets it back.
     */
    private boolean checkState = false;
    private boolean isNeedLogout = false;
    private GoogleSignInCallback mGoogleSignInCallback = null;

    public static interface GoogleSignInCallback {
        public void onGetIdToken(String idToken, String uid, String name);
        public void onGetAuthCode(String authCode, String uid, String name);
        public void onCancel();
        public void onError(String message);
    }

    private static GoogleSignInHelper instance = null;

    private GoogleSignInHelper() {
    }

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized GoogleSignInHelper getInstance() {
        if (null == instance) {
            instance = new GoogleSignInHelper();
        }
        return instance;
    }

    public void checkState(Activity activity) {
        // The logged result code is the constant 0, and checkState sets the flag with no further
        // test.
        final int resultCode = 0;
        LogUtil.debug("GoogleSignInHelper -> checkState():resultCode = " + resultCode);

        checkState = true;
    }

    public boolean isReady() {
        return checkState;
    }

    public void requestLogin(Activity activity, GoogleSignInCallback googleSignInCallback) {
        // Before checkState this does nothing: no callback is stored, no activity starts, and the
        // callback is never called.
        if (isReady()) {
            LogUtil.debug("GoogleSignInHelper -> requestLogin():isNeedLogout = " + isNeedLogout);
            // Each request replaces the stored callback, and it stays set after the sign-in ends.
            mGoogleSignInCallback = googleSignInCallback;

            activity.startActivity(new Intent(activity, GoogleSignInClientActivity.class));
        }
    }

    public void setNeedLogout(boolean isNeedLogout) {
        this.isNeedLogout = isNeedLogout;
    }

    public boolean isNeedLogout() {
        return isNeedLogout;
    }

    public GoogleSignInCallback getGoogleSignInCallback() {
        return this.mGoogleSignInCallback;
    }
}
