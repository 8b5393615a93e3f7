// Stand-in for the Facebook Android SDK (com.facebook.login), not the real library.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Login for read permissions through the Facebook app.
 * <p>
 * logInWithReadPermissions starts {@link #ACTION_LOGIN} for result with {@link #REQUEST_CODE},
 * the asked permissions in {@link #EXTRA_PERMISSIONS}. The Facebook app's answer is the result
 * Intent that the activity forwards to its CallbackManager:
 * <ul>
 * <li>{@link #EXTRA_ERROR_MESSAGE} present: onError(FacebookException(message));</li>
 * <li>otherwise a result code other than RESULT_OK (or no data): onCancel();</li>
 * <li>RESULT_OK with {@link #EXTRA_ACCESS_TOKEN} and {@link #EXTRA_USER_ID}: the current
 * AccessToken becomes that token (permissions: {@link #EXTRA_GRANTED_PERMISSIONS}, default all
 * asked ones, minus {@link #EXTRA_DENIED_PERMISSIONS}, plus those the same user held before);
 * the current Profile becomes (user id, {@link #EXTRA_PROFILE_NAME}), or, with no name, stays
 * the same user's profile or becomes null (not loaded yet); then onSuccess(LoginResult);</li>
 * <li>RESULT_OK without token or user id: onError.</li>
 * </ul>
 */
public class LoginManager {

    private static final String TAG = "LoginManager";

    public static final int REQUEST_CODE = 0xface;
    public static final String ACTION_LOGIN = "com.facebook.login.action.LOGIN";
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.extra.PERMISSIONS";
    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.login.extra.ACCESS_TOKEN";
    public static final String EXTRA_USER_ID = "com.facebook.login.extra.USER_ID";
    public static final String EXTRA_PROFILE_NAME = "com.facebook.login.extra.PROFILE_NAME";
    public static final String EXTRA_GRANTED_PERMISSIONS = "com.facebook.login.extra.GRANTED_PERMISSIONS";
    public static final String EXTRA_DENIED_PERMISSIONS = "com.facebook.login.extra.DENIED_PERMISSIONS";
    public static final String EXTRA_ERROR_MESSAGE = "com.facebook.login.extra.ERROR_MESSAGE";

    private static LoginManager instance;

    private Set<String> askedPermissions = new LinkedHashSet<String>();

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (null == instance) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        askedPermissions = new LinkedHashSet<String>(permissions);
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(askedPermissions));
        Log.d(TAG, "logInWithReadPermissions: " + askedPermissions);
        // Without an Activity for ACTION_LOGIN this throws ActivityNotFoundException; the SDK
        // falls back to a web login instead.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        Log.d(TAG, "logOut");
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /**
     * A CallbackManager not made by the Factory throws ClassCastException here; the SDK throws a
     * FacebookException.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                onLoginResult(resultCode, data, callback);
                return true;
            }
        });
    }

    private void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String error = null == data ? null : data.getStringExtra(EXTRA_ERROR_MESSAGE);
        if (null != error) {
            Log.d(TAG, "login error: " + error);
            callback.onError(new FacebookException(error));
            return;
        }
        if (Activity.RESULT_OK != resultCode || null == data) {
            Log.d(TAG, "login cancelled");
            callback.onCancel();
            return;
        }
        String token = data.getStringExtra(EXTRA_ACCESS_TOKEN);
        String userId = data.getStringExtra(EXTRA_USER_ID);
        if (isEmpty(token) || isEmpty(userId)) {
            callback.onError(new FacebookException("login result without access token or user id"));
            return;
        }
        List<String> granted = data.getStringArrayListExtra(EXTRA_GRANTED_PERMISSIONS);
        if (null == granted) {
            granted = new ArrayList<String>(askedPermissions);
        }
        List<String> denied = data.getStringArrayListExtra(EXTRA_DENIED_PERMISSIONS);

        AccessToken oldToken = AccessToken.getCurrentAccessToken();
        Set<String> permissions = new LinkedHashSet<String>();
        if (null != oldToken && userId.equals(oldToken.getUserId())) {
            permissions.addAll(oldToken.getPermissions());
        }
        permissions.addAll(granted);
        if (null != denied) {
            permissions.removeAll(denied);
        }
        AccessToken.setCurrentAccessToken(new AccessToken(token, userId, permissions));

        String name = data.getStringExtra(EXTRA_PROFILE_NAME);
        Profile oldProfile = Profile.getCurrentProfile();
        if (null != name) {
            Profile.setCurrentProfile(new Profile(userId, name));
        } else if (null == oldProfile || !userId.equals(oldProfile.getId())) {
            Profile.setCurrentProfile(null);
        }

        Set<String> recentlyGranted = new LinkedHashSet<String>(askedPermissions);
        recentlyGranted.retainAll(granted);
        if (null != denied) {
            recentlyGranted.removeAll(denied);
        }
        Log.d(TAG, "login success: user " + userId + ", permissions " + permissions);
        callback.onSuccess(new LoginResult(recentlyGranted));
    }

    private static boolean isEmpty(String s) {
        return null == s || s.length() == 0;
    }
}
