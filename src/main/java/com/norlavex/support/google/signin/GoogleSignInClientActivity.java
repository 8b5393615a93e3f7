/*
 * Runs Google sign-in on the GoogleSignInClient API, reports the outcome to the callback held by
 * GoogleSignInHelper, then finishes. onCreate reports "wrong params" and stops when no client id
 * is configured; otherwise it builds a client that requests a server auth code and email. The
 * first onStart takes one of three paths. It signs out and shows the chooser when the helper's
 * need-logout flag is set, reuses the last signed-in account if there is one, or else shows the
 * chooser. The chooser's result returns through onActivityResult and is parsed as a task.
 */
package com.norlavex.support.google.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.norlavex.support.base.Settings;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClientActivity extends Activity
{
    /**
     * Request code of the chooser; results with other codes are ignored.
     */
    private final int RC_SIGN_IN = 9001;
    private GoogleSignInClient mGoogleSignInClient;
    private boolean isSignInStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LogUtil.debug("GoogleSignInClientActivity -> onCreate()");

        if (FormatUtil.isEmpty(Settings.googleClientId))
        {
            if (null != GoogleSignInHelper.getInstance().getGoogleSignInCallback())
            {
                GoogleSignInHelper.getInstance().getGoogleSignInCallback().onError("wrong params");
            }
            finish();
            // Returning here skips getSignInReady, so the client is never built.
            return;
        }

        getSignInReady();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Only the first onStart signs in; when the activity restarts after the chooser, the
        // result comes through onActivityResult.
        if (null != mGoogleSignInClient && !isSignInStarted)
        {
            isSignInStarted = true;
            // signIn runs once the sign-out task completes, whether it succeeded or failed.
            if (GoogleSignInHelper.getInstance().isNeedLogout())
            {
                signOut(new OnCompleteListener()
                {
                    @Override
                    public void onComplete(@NonNull Task task)
                    {
                        signIn();
                    }
                });
            }
            else
            {
                // Check for existing Google Sign In account, if the user is already signed in
                // the GoogleSignInAccount will be non-null.
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
                // A cached account is reported straight away without showing the chooser.
                if (null != account)
                {
                    handleAccountSuccess(account);
                }
                else
                {
                    signIn();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent();
        if (requestCode == RC_SIGN_IN)
        {
            // Any resultCode reaches here, and a dismissed or failed chooser yields a failed task,
            // which handleSignInResult handles.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Every key is consumed; only the first back press reports a cancel and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            handleAccountCancel();
        }
        return true;
    }

    /**
     * Example: a non-empty idToken gives onGetIdToken and the auth code is not passed on; an empty
     * one sends the auth code instead.
     */
    private void handleAccountSuccess(GoogleSignInAccount acct)
    {
        String authCode = acct.getServerAuthCode();
        String idToken = acct.getIdToken();
        String uid = acct.getId();
        String name = acct.getAccount().name;

        LogUtil.debug("GoogleSignInClientActivity -> handleAccountSuccess():uid = " + uid);
        LogUtil.debug("GoogleSignInClientActivity -> handleAccountSuccess():name = " + name);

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
        // Cleared only here, after the callback, so a cancelled or failed attempt keeps the
        // sign-out request for the next run.
        GoogleSignInHelper.getInstance().setNeedLogout(false);
        finish();
    }

    private void handleAccountCancel()
    {
        if (null != GoogleSignInHelper.getInstance().getGoogleSignInCallback())
        {
            GoogleSignInHelper.getInstance().getGoogleSignInCallback().onCancel();
        }
        finish();
    }

    private void handleAccountError(String error)
    {
        if (null != GoogleSignInHelper.getInstance().getGoogleSignInCallback())
        {
            GoogleSignInHelper.getInstance().getGoogleSignInCallback().onError(error);
        }
        finish();
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask)
    {
        try
        {
            // getResult throws the ApiException of a failed task, so every failure lands in the
            // catch and reaches onError with the exception message. No status code is singled out
            // as a cancel.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            handleAccountSuccess(account);
        }
        catch (ApiException e)
        {
            // The ApiException status code indicates the detailed failure reason.
            e.printStackTrace();
            handleAccountError(e.getMessage());
        }
    }

    private void signIn()
    {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void signOut(OnCompleteListener completeListener)
    {
        // With no client, the listener never runs, so a chained signIn does not start.
        if (null != mGoogleSignInClient)
        {
            mGoogleSignInClient.signOut().addOnCompleteListener(completeListener);
        }
    }

    /**
     * No ID token is requested here, only the server auth code for the configured client id plus
     * email, so the callback gets an ID token only if the account already carries one.
     */
    private void getSignInReady()
    {
        // Configure sign-in to request the user's ID, email address, and basic profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(Settings.googleClientId)
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }
}
