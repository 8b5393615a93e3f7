/*
 * Holds, in one singleton for the process, the sign-in callback and two flags. requestLogin builds
 * the start URL and launches CRSignInActivity, which reads the callback back through
 * getCRSignInCallback. checkState must run first; until then isReady is false and requestLogin
 * does nothing, without calling the callback. Each requestLogin replaces the stored callback, so
 * only the latest caller hears the outcome.
 */
package com.norlavex.support.crunchyroll;

import android.app.Activity;
import android.content.Intent;

import com.norlavex.support.components.EglsTester;
import com.norlavex.support.utils.LogUtil;

public class CrunchyRollHelper {

    private boolean checkState = false;
    private boolean isNeedLogout = false;
    private CRSignInCallback mCRSignInCallback = null;

    /**
     * Path appended to the passport host in requestLogin.
     */
    private static String URL_START = "/passport/crunchyroll";

    public static interface CRSignInCallback {
        public void onSuccess(String oauthToken, String userId, String sign);
        public void onCancel();
        public void onError();
    }

    private static CrunchyRollHelper instance = null;

    private CrunchyRollHelper() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized CrunchyRollHelper getInstance() {
        if (null == instance) {
            instance = new CrunchyRollHelper();
        }
        return instance;
    }

    public void checkState(Activity activity){
        final int resultCode = 0;
        LogUtil.debug("CrunchyRollHelper -> checkState():resultCode = " + resultCode);

        // The ready flag is only ever set to true here, never cleared; the activity argument is
        // not used.
        checkState = true;
    }

    public boolean isReady() {
        return checkState;
    }

    public void requestLogin(Activity activity, String passportUrl, CRSignInCallback crSignInCallback){
        if(isReady()){
            EglsTester.printDebug("CrunchyRollHelper -> requestLogin():isNeedLogout = " + isNeedLogout);
            mCRSignInCallback = crSignInCallback;

            Intent intent = new Intent(activity, CRSignInActivity.class);

            String url = "https://" + passportUrl + URL_START;
            LogUtil.debug("CrunchyRollHelper -> requestLogin():url = " + url);
            intent.putExtra("url", url);

            activity.startActivity(intent);
        }
    }

    /**
     * The flag is only stored here, then read by isNeedLogout and logged in requestLogin.
     */
    public void setNeedLogout(boolean isNeedLogout){
        this.isNeedLogout = isNeedLogout;
    }

    public boolean isNeedLogout(){
        return isNeedLogout;
    }

    public CRSignInCallback getCRSignInCallback(){
        return this.mCRSignInCallback;
    }

}
