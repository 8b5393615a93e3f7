/*
 * Signs the user in with Facebook through the SDK's LoginManager and hands the access token, user
 * id and display name to the sign-in callback held by FacebookHelper. onCreate chooses one of four
 * paths: a fresh login, a logout followed by a login when FacebookHelper asks for one, a login
 * that requests one missing permission, or an immediate success from the stored token and profile.
 * init must run first: it builds the permission list and registers the login callback on
 * signInCallbackManager, and onActivityResult forwards the login screen's result into it. Each
 * path that reports an outcome then finishes the activity.
 */
package com.norlavex.support.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.norlavex.support.base.Settings;
import com.norlavex.support.utils.LogUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class FacebookSignInActivity extends Activity {

    private final String PERMISSION_PUBLIC_PROFILE = "public_profile";

    private final String PERMISSION_USER_FRIENDS = "user_friends";

    private final String PERMISSION_EMAIL = "email";

    private CallbackManager signInCallbackManager;

    private Profile mProfile = null;

    private AccessToken mAccessToken = null;

    /**
     * Starts with public_profile from init; onCreate appends user_friends and email when
     * FacebookHelper's flags allow them.
     */
    private List<String> permissionList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs first so the permission list and the login callback exist before any login
        // call below.
        init();

        mProfile = Profile.getCurrentProfile();
        mAccessToken = AccessToken.getCurrentAccessToken();

        // A missing token or a missing profile both count as signed out, and either one leads to a
        // full login.
        if (null == mAccessToken || null == mProfile) {
            // A pending logout request is only cleared here, because there is no session to end.
            if (FacebookHelper.getInstance().isNeedLogout()) {
                FacebookHelper.getInstance().setNeedLogout(false);
            }
            if (FacebookHelper.getInstance().isSetUserFriendPermission()) {
                permissionList.add(PERMISSION_USER_FRIENDS);
            }
            if (FacebookHelper.getInstance().isSetEmailPermission()) {
                permissionList.add(PERMISSION_EMAIL);
            }
            login(permissionList);

        } else {
            if (FacebookHelper.getInstance().isNeedLogout()) {
                FacebookHelper.getInstance().setNeedLogout(false);
                logout();
                try {
                    // Blocks the calling thread for 500 ms after logOut and before the new login
                    // starts; an interrupt only prints the stack trace.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (FacebookHelper.getInstance().isSetUserFriendPermission()) {
                    permissionList.add(PERMISSION_USER_FRIENDS);
                }
                if (FacebookHelper.getInstance().isSetEmailPermission()) {
                    permissionList.add(PERMISSION_EMAIL);
                }

                login(permissionList);
            } else {

                LogUtil.error(AccessToken.getCurrentAccessToken().getPermissions().toString());

                // Asks for only one missing permission per launch, user_friends first; email is
                // checked when user_friends is granted or not wanted.
                if (!AccessToken.getCurrentAccessToken().getPermissions().contains(PERMISSION_USER_FRIENDS)) {
                    if (FacebookHelper.getInstance().isSetUserFriendPermission()) {
                        LogUtil.error("request user_friends permission");
                        login(Arrays.asList(PERMISSION_USER_FRIENDS));
                        return;
                    }
                }
                if (!AccessToken.getCurrentAccessToken().getPermissions().contains(PERMISSION_EMAIL)) {
                    if (FacebookHelper.getInstance().isSetEmailPermission()) {
                        LogUtil.error("request email permission");
                        login(Arrays.asList(PERMISSION_EMAIL));
                        return;
                    }
                }
                // Reached only when every wanted permission is already granted, for example
                // user_friends disabled in Settings and email granted; success is then reported
                // from the stored token and profile without opening the login screen.
                FacebookHelper.getInstance().setAccessToken(mAccessToken);

                String token = AccessToken.getCurrentAccessToken().getToken();
                // On this path the uid is the profile id, while the login callback below takes it
                // from the token's user id.
                String uid = mProfile.getId();
                String name = mProfile.getName();

                if (null != FacebookHelper.getInstance().getFacebookSignInCallback()) {
                    FacebookHelper.getInstance().getFacebookSignInCallback().onSuccess(token, uid, name);
                }

                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the login screen's result to signInCallbackManager so that the LoginManager
        // callback registered in init runs.
        signInCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press is consumed, so the activity closes only through a login outcome.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void login(Collection<String> permission) {
        // Requests read permissions only; with user_friends disabled the full list is
        // public_profile and email, because init always enables email.
        LoginManager.getInstance().logInWithReadPermissions(this, permission);
    }

    private void logout() {
        LoginManager.getInstance().logOut();
    }

    private void init() {
        permissionList = new ArrayList<>();

        permissionList.add(PERMISSION_PUBLIC_PROFILE);

        // These flags are set again on every launch: user_friends follows
        // Settings.facebookUserFriendsEnable and email is always turned on.
        FacebookHelper.getInstance().setUserFriendPermission(Settings.facebookUserFriendsEnable);
        FacebookHelper.getInstance().setEmailPermission(true);

        signInCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(signInCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtil.debug("FacebookCallback<LoginResult> -> onSuccess()");
                mProfile = Profile.getCurrentProfile();
                mAccessToken = AccessToken.getCurrentAccessToken();

                if (null == loginResult || null == mProfile || null == mAccessToken) {
                    // the profile may not be loaded yet; wait for it before reporting success
                    profileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                            LogUtil.debug("ProfileTracker -> onCurrentProfileChanged()");
                            // Tracking stops at the first profile change; if the profile or token
                            // is still null at that point, the method returns without reporting
                            // anything or finishing.
                            profileTracker.stopTracking();

                            mProfile = Profile.getCurrentProfile();
                            mAccessToken = AccessToken.getCurrentAccessToken();

                            if (null == mProfile || null == mAccessToken) {
                                return;
                            }

                            String name = mProfile.getName();
                            // As in the direct path, the token is stored in FacebookHelper before
                            // the sign-in callback runs.
                            FacebookHelper.getInstance().setAccessToken(mAccessToken);

                            String uid = mAccessToken.getUserId();
                            String token = mAccessToken.getToken();

                            if (null != FacebookHelper.getInstance().getFacebookSignInCallback()) {
                                FacebookHelper.getInstance().getFacebookSignInCallback().onSuccess(token, uid, name);
                            }

                            finish();
                        }
                    };

                    profileTracker.startTracking();
                } else {
                    FacebookHelper.getInstance().setAccessToken(mAccessToken);
                    String name = mProfile.getName();
                    String uid = mAccessToken.getUserId();
                    String token = mAccessToken.getToken();

                    if (null != FacebookHelper.getInstance().getFacebookSignInCallback()) {
                        FacebookHelper.getInstance().getFacebookSignInCallback().onSuccess(token, uid, name);
                    }

                    finish();

                }
            }

            // A field of the anonymous callback, so the tracker created in onSuccess can refer to
            // itself and stop tracking.
            ProfileTracker profileTracker;

            @Override
            public void onCancel() {
                LogUtil.debug("FacebookCallback<LoginResult> -> onCancel()");
                if (null != FacebookHelper.getInstance().getFacebookSignInCallback()) {
                    FacebookHelper.getInstance().getFacebookSignInCallback().onCancel();
                }
                finish();
            }

            @Override
            public void onError(FacebookException e) {
                LogUtil.debug("FacebookCallback<LoginResult> -> onError()");
                if (null != FacebookHelper.getInstance().getFacebookSignInCallback()) {
                    FacebookHelper.getInstance().getFacebookSignInCallback().onError();
                }
                finish();
            }
        });
    }
}
