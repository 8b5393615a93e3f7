/*
 * Shows the Facebook game request dialog, offering only people who do not use the app yet, then
 * looks up each chosen recipient one after another through FacebookHelper. It reports the gathered
 * friends to the game invitation callback held by FacebookHelper. The SDK delivers the dialog
 * result through onActivityResult, which hands it to the callback manager made in init, so init
 * has to run before the dialog callback is registered. Every outcome (success, cancel or error)
 * ends by finishing the activity.
 */
package com.norlavex.support.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.ArrayList;
import java.util.List;

public class FacebookGameInvitationActivity extends Activity {
    
    /**
     * Created in init before the dialog callback is registered; onActivityResult forwards every
     * result to it, so it has to exist by then.
     */
    private CallbackManager gameInvitationCallbackManager = null;
    /**
     * Replaced with a new empty list on each dialog success and filled by requestFriendInfo as
     * lookups answer.
     */
    private List<FacebookInvitedFriend> facebookInvitedFriends = null;
    /**
     * Recipient ids from the dialog result; requestFriendInfo walks it by index, so it has to stay
     * unchanged until the last lookup answers.
     */
    private List<String> toList = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        init();
        
        // Either extra may be missing or empty; the builder below then leaves the title or message
        // unset.
        String title = getIntent().getStringExtra("contentTitle");
        String text = getIntent().getStringExtra("contentText");
        
        GameRequestDialog gameRequestDialog = new GameRequestDialog(this);
        gameRequestDialog.registerCallback(gameInvitationCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {

            public void onSuccess(GameRequestDialog.Result result) {
                facebookInvitedFriends = new ArrayList<FacebookInvitedFriend>();
                toList = result.getRequestRecipients();
                LogUtil.debug("GameRequestDialog.Result -> onSuccess()");
                // A success with no recipients is reported through onCancel rather than onSuccess.
                if(null != toList && toList.size() > 0) {
                    // Starts the chain at index 0; each answer triggers the lookup of the next id.
                    requestFriendInfo(toList.get(0), 0);
                } else {
                    handleGameInvitationCancel();
                }
            }

            public void onError(FacebookException fbException) {
                LogUtil.debug("GameRequestDialog.Result -> onError():"
                        + "message = " + fbException.getMessage());
                handleGameInvitationError(fbException.getMessage());
            }

            public void onCancel() {
                LogUtil.debug("GameRequestDialog.Result -> onCancel()");
                handleGameInvitationCancel();
            }
            
        });
        
        GameRequestContent.Builder builder = new GameRequestContent.Builder();
        if(!FormatUtil.isEmpty(title)) {
            builder.setTitle(title);
        }
        if(!FormatUtil.isEmpty(text)) {
            builder.setMessage(text);
        }
        // Only people who do not use the app yet are offered in the dialog.
        builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
        GameRequestContent gameRequestContent = builder.build();
        
        gameRequestDialog.show(gameRequestContent);

    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this the dialog result does not reach the callback registered in onCreate.
        gameInvitationCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A fresh back press is consumed; key repeats and all other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // override original button function, do nothing
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each of the three handlers passes the outcome on only if a callback is set, and then
     * finishes the activity either way.
     */
    private void handleGameInvitationSuccess(List<FacebookInvitedFriend> facebookInvitedFriends) {
        if(null != FacebookHelper.getInstance().getFacebookGameInvitationCallback()) {
            FacebookHelper.getInstance().getFacebookGameInvitationCallback().onSuccess(facebookInvitedFriends);
        }
        finish();
    }
    
    private void handleGameInvitationCancel() {
        if(null != FacebookHelper.getInstance().getFacebookGameInvitationCallback()) {
            FacebookHelper.getInstance().getFacebookGameInvitationCallback().onCancel();
        }
        finish();
    }
    
    private void handleGameInvitationError(String message) {
        if(null != FacebookHelper.getInstance().getFacebookGameInvitationCallback()) {
            FacebookHelper.getInstance().getFacebookGameInvitationCallback().onError(message);
        }
        finish();
    }
    
    /**
     * Looks up one recipient; the callback hands back the same index, which picks the next id. For
     * three recipients the lookups run at 0, 1 and 2, and at index 2 the test 2 < 2 fails, so the
     * success handler runs with the collected friends.
     */
    private void requestFriendInfo(String uid, int index) {
        FacebookHelper.getInstance().requestFriendInfo(uid, index, new FacebookHelper.OnRequestUserInfoCallback() {
            
            public void onResponse(FacebookUser facebookUser, int index) {
                if(null != facebookUser) {
                    // The cast holds because FacebookHelper.requestFriendInfo answers with a
                    // FacebookInvitedFriend.
                    facebookInvitedFriends.add((FacebookInvitedFriend)facebookUser);
                }
                if(index < toList.size() - 1) {
                    requestFriendInfo(toList.get(index + 1), index + 1);
                } else {
                    handleGameInvitationSuccess(facebookInvitedFriends);
                }
            }

        });
    }
    
    private void init() {
        gameInvitationCallbackManager = CallbackManager.Factory.create();
    }

}
