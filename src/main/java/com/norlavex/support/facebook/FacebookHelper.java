/*
 * Holds app-wide Facebook state as a lazily created singleton: whether the SDK was set up, the
 * access token, permission flags and one callback for each kind of request. checkState has to run
 * first; until it finds an app id, the methods that test isReady do nothing or return null or
 * false. Login, share and invitation requests store the caller's callback and start a separate
 * activity, which reads the callback back through the getters, and a newer request replaces the
 * stored one. Friend lists and single-user lookups go straight to the Graph API and answer
 * asynchronously.
 */
package com.norlavex.support.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;

import com.norlavex.support.base.Settings;
import com.norlavex.support.components.EglsSupport;
import com.norlavex.support.components.EglsTester;
import com.norlavex.support.utils.FileUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookHelper {
    
    private final int RESULT_INIT_FACEBOOK_SUCCESS = 0;
    private final int RESULT_INIT_FACEBOOK_WITHOUT_APPID = 1;
    private final int RESULT_INIT_FACEBOOK_WITHOUT_SECRET = 2;
    private final int RESULT_INIT_FACEBOOK_WITHOUT_APP = 3;
    
    /**
     * Each slot holds the callback of the latest request of its kind; a new request overwrites it.
     * The first three are read back through the getters below, the friends one by the Graph
     * callback in getUserFriends.
     */
    private FacebookSignInCallback mFacebookSignInCallback = null;
    private FacebookShareCallback mFacebookShareCallback = null;
    private FacebookGameInvitationCallback mFacebookGameInvitationCallback = null;
    private FacebookGetUserFriendsCallback mFacebookGetUserFriendsCallback = null;
    
    /**
     * Set and read by other code through the accessors below; this class itself only logs
     * isNeedLogout.
     */
    private boolean isSetUserFriend = false, isSetEmail = false;
    /**
     * checkState is the ready flag that isReady reports; it starts false, so the guarded methods
     * do nothing before checkState(Activity) runs.
     */
    private boolean checkState = false, isNeedLogout = false;
    
    /**
     * Set from outside through setAccessToken; getUserFriends and getSignInUser do nothing without
     * it, and requestFriendInfo sends it as it is.
     */
    private AccessToken mAccessToken = null;
    /**
     * Last friend list built by getUserFriends; null after an empty or failed answer and after
     * onDestroy.
     */
    private List<FacebookUserFriend> facebookUserFriends = null;
    
    private static FacebookHelper instance = null;

    private FacebookHelper() {
        
    }
    
    /**
     * get singleton of FacebookHelper
     * @return FacebookHelper
     */
    public static synchronized FacebookHelper getInstance() {
        // Synchronized on the class so two threads cannot each create an instance.
        if(null == instance) {
            instance = new FacebookHelper();
        }
        return instance;
    }
    
    /**
     * check Facebook state and initialize the Facebook SDK when an app id is set
     * @param activity 
     */
    public void checkState(Activity activity) {
        int resultCode = RESULT_INIT_FACEBOOK_SUCCESS;
        // Only the app id is checked; an empty one leaves the SDK uninitialized and isReady false.
        if(FormatUtil.isEmpty(Settings.facebookAppId)) {
            resultCode = RESULT_INIT_FACEBOOK_WITHOUT_APPID;
        }
        switch (resultCode) {
            case RESULT_INIT_FACEBOOK_WITHOUT_APPID:
                LogUtil.debug("FacebookHelper -> checkState():"
                        + "resultCode = " + RESULT_INIT_FACEBOOK_WITHOUT_APPID);
                checkState = false;
                break;
            default:
                LogUtil.debug("FacebookHelper -> checkState(" + Settings.facebookAppId + "):"
                        + "resultCode = " + RESULT_INIT_FACEBOOK_SUCCESS);
                checkState = true;
                // The SDK is initialized with the application context from EglsSupport rather than
                // the activity passed in.
                FacebookSdk.sdkInitialize(EglsSupport.getInstance().getApplication().getApplicationContext());
            break;
        }
    }
    
    /**
     * judge if Facebook has been initialized<br/>
     * @return true if Facebook is ready, otherwise,return false
     */
    public boolean isReady() {
        return checkState;
    }
    
    /**
     * destroy resources
     * @param activity
     */
    public void onDestroy(Activity activity) {
        // Once cleared, later answers find no listener, since every caller of these fields tests
        // for null first. The token and flags stay as they are.
        mFacebookSignInCallback = null;
        mFacebookShareCallback = null;
        mFacebookGameInvitationCallback = null;
        mFacebookGetUserFriendsCallback = null;
        facebookUserFriends = null;
    }
    
    /**
     * activate the application and run tracking
     * @param activity
     */
    public void activateApp(Activity activity) {
        if(isReady()) {
            // Skipped until checkState has found an app id.
            AppEventsLogger.activateApp(activity);
        }
    }
    
    /**
     * deactivate application and run tracking
     * @param activity
     */
    public void deactivateApp(Activity activity) {
        if(isReady()) {
            AppEventsLogger.deactivateApp(activity);
        }
    }
    
    /**
     * request Facebook sign in
     * @param activity
     * @param callback
     */
    public void requestLogin(Activity activity, FacebookSignInCallback callback) {
        if(isReady()) {
            EglsTester.printDebug("FacebookHelper -> requestLogin():"
                    + "isNeedLogout = " + this.isNeedLogout);
            // The callback is stored even when activity is null, in which case no sign-in screen
            // opens.
            mFacebookSignInCallback = callback;
            if(null != activity) {
                Intent intent = new Intent(activity, FacebookSignInActivity.class);
                activity.startActivity(intent);
            }
        }
    }
    
    /**
     * share a picture given as a Bitmap on Facebook<br/>
     * the picture is stored as Base64 before the share screen is opened
     * @param activity
     * @param bitmap
     * @param callback
     */
    public void shareImage(Activity activity, Bitmap bitmap, FacebookShareCallback callback) {
        if(isReady()) {
            LogUtil.debug("FacebookHelper -> shareImage()");
            mFacebookShareCallback = callback;
            // The bitmap is written as PNG, Base64 encoded and saved through FileUtil.setSPString
            // under the key share_image. The intent then carries only the type marker imageBase64,
            // with empty image and url extras.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            String imageBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            FileUtil.setSPString(activity, "share_image", imageBase64);
            Intent intent = new Intent(activity, FacebookShareActivity.class);
            intent.putExtra("contentType", "imageBase64");
            intent.putExtra("contentImage", "");
            intent.putExtra("contentUrl", "");
            activity.startActivity(intent);
        }
    }
    
    /**
     * share a picture given as a file path on Facebook
     * @param activity
     * @param imageFilePath
     * @param callback
     */
    public void shareImage(Activity activity, String imageFilePath, FacebookShareCallback callback) {
        if(isReady()) {
            LogUtil.debug("FacebookHelper -> shareImage()");
            mFacebookShareCallback = callback;
            // The path goes through unchanged in contentImage; it is not checked here.
            Intent intent = new Intent(activity, FacebookShareActivity.class);
            intent.putExtra("contentType", "imageFilePath");
            intent.putExtra("contentImage", imageFilePath);
            intent.putExtra("contentUrl", "");
            activity.startActivity(intent);
        }
    }
    
    /**
     * share a link on Facebook
     * @param activity
     * @param link
     * @param callback
     */
    public void shareLink(Activity activity, String link, FacebookShareCallback callback) {
        if(isReady()) {
            LogUtil.debug("FacebookHelper -> shareLink()");
            mFacebookShareCallback = callback;
            // Same launch as the image variants, with contentType link and the link in contentUrl.
            Intent intent = new Intent(activity, FacebookShareActivity.class);
            intent.putExtra("contentType", "link");
            intent.putExtra("contentImage", "");
            intent.putExtra("contentUrl", link);
            activity.startActivity(intent);
        }
    }
    
    /**
     * send game invitations to friends
     * @param activity
     * @param title
     * @param text
     * @param callback
     */
    public void requestGameInvitation(Activity activity, String title, String text,
            FacebookGameInvitationCallback callback) {
        if(isReady()) {
            LogUtil.debug("FacebookHelper -> requestGameInvitation()");
            // Title and text may be null or empty; the invitation activity leaves such values out
            // of the request.
            mFacebookGameInvitationCallback = callback;
            Intent intent = new Intent(activity, FacebookGameInvitationActivity.class);
            intent.putExtra("contentTitle", title);
            intent.putExtra("contentText", text);
            activity.startActivity(intent);
        }
    }
    
    /**
     * get user's Facebook friends info
     * @param activity
     * @param callback
     */
    public void getUserFriends(Activity activity, final FacebookGetUserFriendsCallback callback) {
        if(isReady()) {
            LogUtil.debug("FacebookHelper -> getUserFriends()");
            // Without a token no request is sent, and the callback is neither stored nor called.
            if(null != mAccessToken) {
                mFacebookGetUserFriendsCallback = callback;
                // Asks the Graph API for the friends of the token's user with no extra fields; the
                // answer arrives on the callback below.
                new GraphRequest(mAccessToken, "/" + mAccessToken.getUserId() + "/friends", null, HttpMethod.GET,
                    new GraphRequest.Callback() {

                        public void onCompleted(GraphResponse response) {
                            // A failed request reports null, not the list of the request before.
                            facebookUserFriends = null;
                            try {
                                JSONObject jsonObject = response.getJSONObject();
                                if(null != jsonObject) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    // An empty data array gives null rather than an empty list.
                                    if(null != jsonArray && jsonArray.length() != 0) {
                                        facebookUserFriends = new ArrayList<FacebookUserFriend>();
                                        for(int i = 0; i < jsonArray.length(); i++) {
                                            FacebookUserFriend friend = new FacebookUserFriend();
                                            friend.setUid(jsonArray.getJSONObject(i).optString("id"));
                                            friend.setNickName(jsonArray.getJSONObject(i).optString("name"));
                                            
                                            // The picture URL is built from the id alone, with no
                                            // further request.
                                            friend.setPicUrl(requestUserPicture(friend.getUid()));
                                            LogUtil.debug("FacebookHelper -> getUserFriends():"
                                                    + "friend.getUid = " + friend.getUid());
                                            
                                            LogUtil.debug("FacebookHelper -> getUserFriends():"
                                                    + "friend.getNickName() = " + friend.getNickName());
                                            
                                            LogUtil.debug("FacebookHelper -> getUserFriends():"
                                                    + "friend.getPicUrl() = " + friend.getPicUrl());
                                            
                                            facebookUserFriends.add(friend);
                                        }
                                    } else {
                                        facebookUserFriends = null;
                                    }
                                }
                            } catch(Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs after a parsed list, an empty answer or an exception alike,
                                // so each completed request calls the stored callback once,
                                // possibly with null.
                                if(null != mFacebookGetUserFriendsCallback) {
                                    mFacebookGetUserFriendsCallback.onResponse(facebookUserFriends);
                                }
                            }
                        }
                        
                    }
                ).executeAsync();
            }
        }
    }
    
    /**
     * get information of user who logged in
     * @return user information
     */
    public FacebookUser getSignInUser() {
        // Returns null when the SDK is not set up or no token is stored; otherwise builds the user
        // from the token's id, the current profile's name and a built picture URL.
        if(isReady()) {
            LogUtil.debug("FacebookHelper -> getSignInUser()");
            if(null != mAccessToken) {
                FacebookUser facebookUser = new FacebookUser();
                facebookUser.setUid(mAccessToken.getUserId());
                // Right after login the current Profile may not be loaded yet; the name then stays
                // unset.
                if(null != Profile.getCurrentProfile()) {
                    facebookUser.setNickName(Profile.getCurrentProfile().getName());
                }
                facebookUser.setPicUrl(requestUserPicture(mAccessToken.getUserId()));
                
                return facebookUser;
            }
        }
        return null;
    }
    
    /**
     * request a Facebook read permission, such as public_profile
     * @param activity
     * @param permissionName
     */
    public void requestPermission(Activity activity, String permissionName) {
        if(isReady()) {
            // Starts a login that asks for just this one read permission.
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(permissionName));
        }
    }
    
    /**
     * judge if user have authorized a certain permission
     * @param loginResult
     * @param permissionName, such as "public_profile"
     * @return true if user have authorized this permission, otherwise, return false
     */
    public boolean isGrantedPermission(LoginResult loginResult, String permissionName) {
        if(isReady()) {
            // Only the set from getRecentlyGrantedPermissions on this login result is searched.
            Set<String> recentlyGrantedPermissions = loginResult.getRecentlyGrantedPermissions();
            if(recentlyGrantedPermissions.contains(permissionName)) {
                return true;
            }
            return false;
        }
        return false;
    }
    
    public AccessToken getAccessToken() {
        return this.mAccessToken;
    }
    
    public void setAccessToken(AccessToken accessToken) {
        this.mAccessToken = accessToken;
    }
    
    public boolean isSetUserFriendPermission() {
        return this.isSetUserFriend;
    }
    
    public void setUserFriendPermission(boolean isSetUserFriend) {
        this.isSetUserFriend = isSetUserFriend;
    }
    
    public boolean isSetEmailPermission() {
        return this.isSetEmail;
    }
    
    public void setEmailPermission(boolean isSetEmail) {
        this.isSetEmail = isSetEmail;
    }
    
    /**
     * Stored for other code; this class only logs it in requestLogin.
     */
    public void setNeedLogout(boolean isNeedLogout) {
        this.isNeedLogout = isNeedLogout;
    }
    
    public boolean isNeedLogout() {
        return this.isNeedLogout;
    }
    
    public FacebookSignInCallback getFacebookSignInCallback() {
        return this.mFacebookSignInCallback;
    }
    
    public FacebookShareCallback getFacebookShareCallback() {
        return mFacebookShareCallback;
    }
    
    /**
     * get the callback when sending game invitation
     * @return FacebookGameInvitationCallback
     */
    public FacebookGameInvitationCallback getFacebookGameInvitationCallback() {
        return mFacebookGameInvitationCallback;
    }
    
    public interface FacebookGetUserFriendsCallback {
        void onResponse(List<FacebookUserFriend> facebookUserFriends);
    }
    
    public interface FacebookSignInCallback {
        void onSuccess(String accessToken, String uid, String name);
        void onCancel();
        void onError();
    }
    
    public interface FacebookShareCallback {
        void onSuccess();
        void onCancel();
        void onError(String message);
    }
    
    public interface FacebookGameInvitationCallback {
        void onSuccess(List<FacebookInvitedFriend> facebookInvitedFriends);
        void onCancel();
        void onError(String message);
    }
    
    /**
     * Not guarded by isReady. Asks the Graph API for id, name and picture of one user, and always
     * answers with a FacebookInvitedFriend plus the index it was given, which lets a caller step
     * through a list.
     */
    public void requestFriendInfo(final String uid, final int index, final OnRequestUserInfoCallback callback) {
        Bundle params = new Bundle();
        params.putString("fields", "id,name,picture");
        GraphRequest graphRequest = new GraphRequest(mAccessToken, "/" + uid, params,
                HttpMethod.GET, new GraphRequest.Callback() {

                    public void onCompleted(GraphResponse response) {
                        FacebookInvitedFriend facebookInvitedFriend = new FacebookInvitedFriend();
                        try {
                            JSONObject jsonObject = response.getJSONObject();
                            if(null != jsonObject) {
                                String id = jsonObject.optString("id", "");
                                String name = jsonObject.optString("name", "");
                                // The picture field is a nested object; optString gives its JSON
                                // text, which is parsed again, then its data object, to reach url.
                                // For a picture of the form data with url u, picUrl becomes u.
                                String picture = jsonObject.optString("picture", "");
                                String picUrl = "";
                                if(null != picture) {
                                    JSONObject pictureObject = new JSONObject(picture);
                                    String data = pictureObject.optString("data", "");
                                    JSONObject dataObject = new JSONObject(data);
                                    picUrl = dataObject.optString("url", "");
                                }
                                facebookInvitedFriend.setUid(id);
                                facebookInvitedFriend.setNickName(name);
                                facebookInvitedFriend.setPicUrl(picUrl);
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The answer is sent even after a parse failure, with whatever fields
                            // were set before it, so a chain of lookups keeps moving.
                            if(null != callback) {
                                callback.onResponse(facebookInvitedFriend, index);
                            }
                        }
                    }
                    
                }
        );
        graphRequest.executeAsync();
    }
    
    public interface OnRequestUserInfoCallback {
        /**
         * extraIndex is the index passed to requestFriendInfo, handed back unchanged.
         */
        void onResponse(FacebookUser facebookUser, int extraIndex);
    }
    
    /**
     * Looks up the package com.facebook.katana through the application's package manager; a
     * NameNotFoundException gives false. Does not depend on isReady.
     */
    public boolean checkInstallation() {
        try {
            PackageInfo packageInfo = EglsSupport.getInstance().getApplication().
                    getPackageManager().getPackageInfo("com.facebook.katana", 0);
            if(null != packageInfo) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
    private String requestUserPicture(String uid) {
        // Builds the large profile picture URL for a user id; nothing is fetched here.
        return "http://graph.facebook.com/" + uid + "/picture?type=large";
    }

}
