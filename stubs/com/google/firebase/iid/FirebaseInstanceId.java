/* Stand-in for Firebase (instance id), not the real library. */
package com.google.firebase.iid;

import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

/** The app's push token: made on the device from random bytes, once per process, then kept. */
public class FirebaseInstanceId
{
    private static FirebaseInstanceId instance;

    private final String token;

    private FirebaseInstanceId()
    {
        token = randomString(8) + ":" + randomString(96);
        Log.d("FirebaseInstanceId", "token made: " + token);
    }

    public static synchronized FirebaseInstanceId getInstance()
    {
        if (instance == null)
        {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId()
    {
        // The task is already complete here; Firebase completes it after the server answers.
        return Tasks.<InstanceIdResult>forResult(new InstanceIdResult()
        {
            @Override
            public String getToken()
            {
                return token;
            }
        });
    }

    private static String randomString(int bytes)
    {
        byte[] data = new byte[bytes];
        new SecureRandom().nextBytes(data);
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
