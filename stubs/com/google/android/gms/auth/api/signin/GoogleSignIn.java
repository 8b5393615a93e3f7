/* Stand-in for Google Play services (auth sign-in), not the real library. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Sign-in goes to another app: the sign-in Intent (action ACTION_SIGN_IN, with the EXTRA_REQUEST_*
 * extras saying what the app asked for) is started for a result, and the Intent that app sends
 * back is read here. The answer carries EXTRA_STATUS_CODE (a GoogleSignInStatusCodes value; when
 * absent: SUCCESS if EXTRA_ID is there, else SIGN_IN_FAILED), an optional EXTRA_STATUS_MESSAGE, and
 * on success the account in EXTRA_ID, EXTRA_ID_TOKEN, EXTRA_SERVER_AUTH_CODE, EXTRA_EMAIL,
 * EXTRA_DISPLAY_NAME. No Intent at all (the user backed out) is SIGN_IN_CANCELLED. A successful
 * account is kept in the app's preferences until signOut.
 */
public final class GoogleSignIn
{
    private static final String TAG = "GoogleSignIn";

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public static final String EXTRA_REQUEST_SERVER_AUTH_CODE = "request_server_auth_code";
    public static final String EXTRA_REQUEST_ID_TOKEN = "request_id_token";
    public static final String EXTRA_REQUEST_EMAIL = "request_email";

    public static final String EXTRA_STATUS_CODE = "status_code";
    public static final String EXTRA_STATUS_MESSAGE = "status_message";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_SERVER_AUTH_CODE = "server_auth_code";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "display_name";

    private static final String PREFS = "com.google.android.gms.signin";
    private static final String KEY_SIGNED_IN = "signed_in";

    /** The app whose sign-in request went out last; its answer is kept there. */
    private static Context requestingApp;

    private GoogleSignIn()
    { }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
    {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.getBoolean(KEY_SIGNED_IN, false))
        {
            return null;
        }
        return new GoogleSignInAccount(prefs.getString(EXTRA_ID, null), prefs.getString(EXTRA_ID_TOKEN, null),
                prefs.getString(EXTRA_SERVER_AUTH_CODE, null), prefs.getString(EXTRA_EMAIL, null),
                prefs.getString(EXTRA_DISPLAY_NAME, null));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
    {
        GoogleSignInResult result = resultFromIntent(data);
        if (result.isSuccess())
        {
            return Tasks.forResult(result.getSignInAccount());
        }
        return Tasks.forException(new ApiException(result.getStatus()));
    }

    static Intent signInIntent(Context context, GoogleSignInOptions options)
    {
        requestingApp = context.getApplicationContext();
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_REQUEST_SERVER_AUTH_CODE, options.serverAuthCodeClientId);
        intent.putExtra(EXTRA_REQUEST_ID_TOKEN, options.idTokenClientId);
        intent.putExtra(EXTRA_REQUEST_EMAIL, options.email);
        Log.d(TAG, "sign-in request: auth code for " + options.serverAuthCodeClientId
                + ", id token for " + options.idTokenClientId + ", email " + options.email);
        return intent;
    }

    static GoogleSignInResult resultFromIntent(Intent data)
    {
        if (data == null)
        {
            return new GoogleSignInResult(null, new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        }
        int code = data.getIntExtra(EXTRA_STATUS_CODE,
                data.hasExtra(EXTRA_ID) ? GoogleSignInStatusCodes.SUCCESS : GoogleSignInStatusCodes.SIGN_IN_FAILED);
        Status status = new Status(code, data.getStringExtra(EXTRA_STATUS_MESSAGE));
        Log.d(TAG, "sign-in answer: status " + code);
        if (code != GoogleSignInStatusCodes.SUCCESS)
        {
            return new GoogleSignInResult(null, status);
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_ID_TOKEN), data.getStringExtra(EXTRA_SERVER_AUTH_CODE),
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_DISPLAY_NAME));
        if (requestingApp != null)
        {
            store(requestingApp, account);
        }
        return new GoogleSignInResult(account, status);
    }

    /** Keeps account as the app's signed-in account; null forgets it. */
    static void store(Context context, GoogleSignInAccount account)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear();
        if (account != null)
        {
            editor.putBoolean(KEY_SIGNED_IN, true)
                    .putString(EXTRA_ID, account.getId())
                    .putString(EXTRA_ID_TOKEN, account.getIdToken())
                    .putString(EXTRA_SERVER_AUTH_CODE, account.getServerAuthCode())
                    .putString(EXTRA_EMAIL, account.getEmail())
                    .putString(EXTRA_DISPLAY_NAME, account.getDisplayName());
        }
        editor.apply();
    }
}
