/* Stand-in for Google Play services (games), not the real library. */
package com.google.android.gms.games;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;

/**
 * Play Games through a connected GoogleApiClient. The player is the app's signed-in Google
 * account; signOut forgets it.
 */
public final class Games
{
    public static final Api<?> API = new Api<Void>("Games.API");

    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    public static final Achievements Achievements = new Achievements();

    public static final Players Players = new Players();

    private Games()
    { }

    public static PendingResult<Status> signOut(GoogleApiClient client)
    {
        if (!client.isConnected())
        {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return Auth.GoogleSignInApi.signOut(client);
    }
}
