// Stand-in for the Facebook Android SDK (com.facebook.share.widget), not the real library.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Game requests (invitations) through the Facebook app.
 * <p>
 * show starts {@link #ACTION_GAME_REQUEST} for result with {@link #REQUEST_CODE}; the Intent
 * carries {@link #EXTRA_TITLE}, {@link #EXTRA_MESSAGE} and {@link #EXTRA_FILTERS} (the filter's
 * name). The Facebook app's result Intent, forwarded to the CallbackManager:
 * {@link #EXTRA_ERROR_MESSAGE} present gives onError(message); RESULT_OK gives
 * onSuccess(Result(request id from {@link #EXTRA_REQUEST_ID}, recipient user ids from the string
 * list {@link #EXTRA_RECIPIENTS})); anything else gives onCancel.
 */
public class GameRequestDialog {

    private static final String TAG = "GameRequestDialog";

    public static final int REQUEST_CODE = 0xface + 2;
    public static final String ACTION_GAME_REQUEST = "com.facebook.share.action.GAME_REQUEST";
    public static final String EXTRA_TITLE = "com.facebook.share.extra.TITLE";
    public static final String EXTRA_MESSAGE = "com.facebook.share.extra.MESSAGE";
    public static final String EXTRA_FILTERS = "com.facebook.share.extra.FILTERS";
    public static final String EXTRA_REQUEST_ID = "com.facebook.share.extra.REQUEST_ID";
    public static final String EXTRA_RECIPIENTS = "com.facebook.share.extra.RECIPIENTS";
    public static final String EXTRA_ERROR_MESSAGE = "com.facebook.share.extra.ERROR_MESSAGE";

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String error = null == data ? null : data.getStringExtra(EXTRA_ERROR_MESSAGE);
                if (null != error) {
                    Log.d(TAG, "game request error: " + error);
                    callback.onError(new FacebookException(error));
                } else if (Activity.RESULT_OK == resultCode) {
                    String requestId = null == data ? null : data.getStringExtra(EXTRA_REQUEST_ID);
                    List<String> recipients = null == data ? null : data.getStringArrayListExtra(EXTRA_RECIPIENTS);
                    Log.d(TAG, "game request " + requestId + " to " + recipients);
                    callback.onSuccess(new Result(requestId, recipients));
                } else {
                    Log.d(TAG, "game request cancelled");
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    /**
     * Always starts the activity for result, with no web fallback as in the SDK, which uses a web
     * dialog when the Facebook app is missing.
     */
    public void show(GameRequestContent content) {
        Intent intent = new Intent(ACTION_GAME_REQUEST);
        intent.putExtra(EXTRA_TITLE, content.getTitle());
        intent.putExtra(EXTRA_MESSAGE, content.getMessage());
        if (null != content.getFilters()) {
            intent.putExtra(EXTRA_FILTERS, content.getFilters().name());
        }
        Log.d(TAG, "show: " + content.getTitle() + " / " + content.getMessage());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only recipients are kept; the SDK's Result also returns the request id through getRequestId.
     */
    public static final class Result {
        private final List<String> requestRecipients;

        /**
         * The request id argument is ignored here, so it is lost to callers.
         */
        public Result(String requestId, List<String> requestRecipients) {
            this.requestRecipients = Collections.unmodifiableList(null == requestRecipients
                    ? new ArrayList<String>() : new ArrayList<String>(requestRecipients));
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
