/*
 * Decides whether push messaging is ready. It requires the default notification icon and colour
 * meta-data to hold positive resource ids, then asks Firebase for the instance id asynchronously.
 * It stores the returned token in Settings.firebaseToken, where the messaging service also writes
 * it. The ready flag is set only inside the completion callback, so isReady returns false until
 * that task succeeds.
 */
package com.norlavex.support.google.firebase;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.norlavex.support.base.Settings;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.LogUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class FirebaseHelper {

    private static final int RESULT_INIT_FIREBASE_SUCCESS = 0;
    private static final int RESULT_INIT_FIREBASE_WITHOUT_SETTING = 1;
    private static final int RESULT_INIT_FIREBASE_ERROR = 2;

    private boolean checkState = false;

    private static FirebaseHelper instance = null;
    private FirebaseHelper()
    {
    }

    public static synchronized FirebaseHelper getInstance()
    {
        if(null == instance)
        {
            instance = new FirebaseHelper();
        }

        return instance;
    }

    public boolean isReady(){
        return checkState;
    }

    public void checkState(Activity activity){
        // The result code only feeds the log lines; the ready flag is what callers see.
        int resultCode = RESULT_INIT_FIREBASE_SUCCESS;

        int notifiIcon = AppUtil.getAppMeta(activity).getInt("com.google.firebase.messaging.default_notification_icon", 0);
        int notifiColor = AppUtil.getAppMeta(activity).getInt("com.google.firebase.messaging.default_notification_color", 0);

        // Both values default to 0 when the key is missing, so one absent entry skips the token
        // request and leaves the helper not ready.
        if(notifiIcon>0 && notifiColor>0){
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            // A failed task leaves any token already in Settings unchanged.
                            if (!task.isSuccessful()) {
                                checkState = false;
                                LogUtil.debug("FirebaseHelper -> checkState():resultCode = " + RESULT_INIT_FIREBASE_ERROR);
                                return;
                            }

                            // The token is stored before the flag, so once isReady returns true
                            // the token is already in place.
                            Settings.firebaseToken = task.getResult().getToken();

                            checkState = true;
                            LogUtil.debug("FirebaseHelper -> checkState():resultCode = " + RESULT_INIT_FIREBASE_SUCCESS);
                        }
                    });
        }else{
            resultCode = RESULT_INIT_FIREBASE_WITHOUT_SETTING;
            checkState = false;
            LogUtil.debug("FirebaseHelper -> checkState():resultCode = " + resultCode);
        }

    }

}
