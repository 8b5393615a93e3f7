/* Stand-in for Google Play services (auth sign-in), not the real library. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Sign-in through a GoogleApiClient (Auth.GoogleSignInApi). The Intents are the same as
 * GoogleSignIn's. silentSignIn is done at once with the kept account; without one it is not done
 * and its callback gets SIGN_IN_REQUIRED.
 */
public class GoogleSignInApi
{
    public GoogleSignInApi()
    { }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client)
    {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(client.getContext());
        if (account != null)
        {
            return new OptionalPendingResult<GoogleSignInResult>(
                    new GoogleSignInResult(account, new Status(GoogleSignInStatusCodes.SUCCESS)), true);
        }
        // Unlike the SDK, no background attempt is made; it fails at once.
        return new OptionalPendingResult<GoogleSignInResult>(
                new GoogleSignInResult(null, new Status(GoogleSignInStatusCodes.SIGN_IN_REQUIRED)), false);
    }

    public Intent getSignInIntent(GoogleApiClient client)
    {
        GoogleSignInOptions options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        return GoogleSignIn.signInIntent(client.getContext(), options == null ? GoogleSignInOptions.DEFAULT_SIGN_IN : options);
    }

    /** No Intent at all gives no result (null). */
    public GoogleSignInResult getSignInResultFromIntent(Intent data)
    {
        return data == null ? null : GoogleSignIn.resultFromIntent(data);
    }

    public PendingResult<Status> signOut(GoogleApiClient client)
    {
        GoogleSignIn.store(client.getContext(), null);
        return new PendingResult<Status>(new Status(GoogleSignInStatusCodes.SUCCESS));
    }
}
