/* Stand-in for Google Play services (auth sign-in), not the real library. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient
{
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options)
    {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    /** The request to the sign-in screen; see GoogleSignIn for its action and extras. */
    public Intent getSignInIntent()
    {
        return GoogleSignIn.signInIntent(context, options);
    }

    /** Forgets the signed-in account of this app. */
    public Task<Void> signOut()
    {
        // The task is already complete here; Play services completes it asynchronously.
        GoogleSignIn.store(context, null);
        return Tasks.forResult(null);
    }
}
