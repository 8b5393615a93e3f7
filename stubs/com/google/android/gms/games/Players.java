/* Stand-in for Google Play services (games), not the real library. */
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;

public class Players
{
    Players()
    { }

    /** The player of the app's signed-in Google account, or null when none is signed in. */
    public Player getCurrentPlayer(GoogleApiClient client)
    {
        requireConnected(client);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(client.getContext());
        return account == null ? null : new Player(account.getDisplayName());
    }

    static void requireConnected(GoogleApiClient client)
    {
        if (!client.isConnected())
        {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }
}
