/*
 * Runs a Google sign-in flow on the older GoogleApiClient API, reports the outcome to the callback
 * held by GoogleSignInHelper, then finishes. onCreate builds an auto-managed client with the
 * configured client id, or reports an error when none is set. The first onStart tries a silent
 * sign-in, and interactive results return through onActivityResult. Every result goes through
 * handleSignInResult. There the helper's need-logout flag leads to a sign-out and the account
 * chooser, a missing result or a cancelled status counts as a cancel, and any other failure signs
 * out and shows the chooser again. On success the callback gets the ID token when present,
 * otherwise the server auth code, along with the account id and name.
 */
package com.norlavex.support.google.signin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.norlavex.support.base.Settings;
import com.norlavex.support.components.EglsSupport;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class GoogleApiClientActivity extends FragmentActivity implements GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Request code of the interactive chooser; onActivityResult handles only this code.
     */
    private final int RC_GET_AUTH_CODE = 9003;
    private GoogleApiClient mGoogleApiClient = null;
    /**
     * Never reset, so one activity instance tries silent sign-in at most once.
     */
    private boolean isSignInStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LogUtil.debug("GoogleApiClientActivity -> onCreate()");

        // Without a client id, neither the ID token nor the auth code can be requested. The
        // activity reports "wrong params" and finishes, leaving mGoogleApiClient null so onStart
        // does nothing.
        if (FormatUtil.isEmpty(Settings.googleClientId))
        {
            handleSignInError("wrong params");
        }
        else
        {
            getSignInReady();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        if (null != mGoogleApiClient && !isSignInStarted)
        {
            isSignInStarted = true;
            // Silent sign-in runs on the first onStart only, since the chooser's result comes
            // through onActivityResult; a cached result is handled synchronously, otherwise
            // through the callback.
            OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
            if (opr.isDone())
            {
                // get does not wait here, because isDone already reported that the result is
                // available.
                final GoogleSignInResult result = opr.get();
                handleSignInResult(result);
            }
            else
            {
                // If the user has not previously signed in on this device or the sign-in has expired,
                // this asynchronous branch will attempt to sign in the user silently.  Cross-device
                // single sign-on will occur in this branch.
                opr.setResultCallback(new ResultCallback<GoogleSignInResult>()
                {
                    @Override
                    public void onResult(GoogleSignInResult googleSignInResult)
                    {
                        handleSignInResult(googleSignInResult);
                    }
                });
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        handleSignInError(connectionResult.getErrorMessage());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (null != mGoogleApiClient)
        {
            // Releases the auto-manage binding and this listener, then clears the field so no
            // later lifecycle call reuses the client.
            mGoogleApiClient.stopAutoManage(this);
            mGoogleApiClient.unregisterConnectionFailedListener(this);
            mGoogleApiClient = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any resultCode reaches here, including RESULT_CANCELED; handleSignInResult decides from
        // the parsed result, not from resultCode.
        if (requestCode == RC_GET_AUTH_CODE)
        {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Returning true consumes every key, so back never runs the default finish. A first back press
     * (repeat count 0) reports a cancel and finishes, while auto-repeats are ignored.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            handleSignInCancel();
        }
        return true;
    }

    /**
     * The ID token is preferred, and the auth code is passed only when the token is empty.
     * Example: a present token gives onGetIdToken(token, id, name) and the auth code is dropped.
     * The activity finishes even when no callback is registered.
     */
    private void handleSignInSuccess(GoogleSignInAccount acct)
    {
        String authCode = acct.getServerAuthCode();
        String idToken = acct.getIdToken();
        String uid = acct.getId();
        String name = acct.getAccount().name;

        LogUtil.debug("GoogleApiClientActivity -> handleSignInSuccess():uid = " + uid);
        LogUtil.debug("GoogleApiClientActivity -> handleSignInSuccess():name = " + name);

        if (null != GoogleSignInHelper.getInstance().getGoogleSignInCallback())
        {
            if (!FormatUtil.isEmpty(idToken))
            {
                GoogleSignInHelper.getInstance().getGoogleSignInCallback().onGetIdToken(idToken, uid, name);
            }
            else
            {
                GoogleSignInHelper.getInstance().getGoogleSignInCallback().onGetAuthCode(authCode, uid, name);
            }
        }
        finish();
    }

    private void handleSignInCancel()
    {
        if (null != GoogleSignInHelper.getInstance().getGoogleSignInCallback())
        {
            GoogleSignInHelper.getInstance().getGoogleSignInCallback().onCancel();
        }
        finish();
    }

    private void handleSignInError(String error)
    {
        if (null != GoogleSignInHelper.getInstance().getGoogleSignInCallback())
        {
            GoogleSignInHelper.getInstance().getGoogleSignInCallback().onError(error);
        }
        finish();
    }

    /**
     * Need-logout takes priority over the result itself, so even a successful silent sign-in is
     * discarded. The flag is cleared first so that the chooser's result, which returns through
     * here, is handled normally.
     */
    private void handleSignInResult(GoogleSignInResult result)
    {
        if (GoogleSignInHelper.getInstance().isNeedLogout())
        {
            GoogleSignInHelper.getInstance().setNeedLogout(false);

            signOut(new ResultCallback<Status>()
            {
                @Override
                public void onResult(@NonNull Status status)
                {
                    signIn();
                }
            });
        }
        else
        {
            if (null != result && result.isSuccess())
            {
                handleSignInSuccess(result.getSignInAccount());
            }
            else if (null == result)
            {
                // The sign-in screen came back without a result: the user left it.
                handleSignInCancel();
            }
            else
            {
                int statusCode = result.getStatus().getStatusCode();
                String statusString = result.getStatus().getStatusMessage();

                LogUtil.debug("GoogleApiClientActivity -> handleSignInResult():statusCode = " + statusCode);
                LogUtil.debug("GoogleApiClientActivity -> handleSignInResult():statusString = " + statusString);

                // Only the cancelled status ends the flow here. Other failing statuses start the
                // chooser again, so a failing chooser result can lead to the chooser being shown
                // once more.
                if (statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED)
                {
                    handleSignInCancel();
                }
                else
                {
                    // Any other failure: sign out and start an interactive sign-in again.
                    signOut(new ResultCallback<Status>()
                    {
                        @Override
                        public void onResult(@NonNull Status status)
                        {
                            signIn();
                        }
                    });
                }
            }
        }
    }

    private void signIn()
    {
        // Launches the chooser with RC_GET_AUTH_CODE so its result is routed back through
        // onActivityResult.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_GET_AUTH_CODE);
    }

    private void signOut(ResultCallback<Status> resultCallback)
    {
        // The callback runs after sign-out completes, so callers chain signIn behind it and the
        // chooser starts from a signed-out state.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(resultCallback);
    }

    /**
     * Both the ID token and the server auth code are requested with the same client id, so a
     * success can carry either value that handleSignInSuccess checks. The client is built on the
     * application context but auto-managed by this activity. That connects and disconnects it with
     * the activity's lifecycle and sends unresolvable failures to onConnectionFailed.
     */
    private void getSignInReady()
    {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(Settings.googleClientId)
                .requestServerAuthCode(Settings.googleClientId)
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(EglsSupport.getInstance().getApplication())
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }
}
