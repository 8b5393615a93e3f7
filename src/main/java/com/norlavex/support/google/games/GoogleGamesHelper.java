/*
 * Keeps one shared Play Games client for achievements, set up in stages that later calls check.
 * checkState reads the games app id from the app's meta-data. When the id is present and not "0",
 * it marks the helper ready and builds the client. Building does not connect: only
 * signInAchievement, a suspended connection or a resolved failure calls connect. The open, unlock,
 * increment, disconnect and sign-out calls do nothing unless the helper is ready, the client is
 * built and it is connected, so they drop silently instead of throwing. Connection failures go to
 * BaseGameUtils with request code 9001, and a forwarded result for that code reconnects in
 * onActivityResult.
 */
package com.norlavex.support.google.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

public class GoogleGamesHelper
{
    /**
     * Filled by checkState from the games app id meta-data entry; it stays null until checkState
     * runs.
     */
    private String mGoogleGamesAppId = null;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set once initAchievement has built the client, not once it connects. Every public method
     * that touches the client checks it, except isSignInAchievement, which tests the client for
     * null itself.
     */
    private boolean isInitAchievementOK = false;

    private static final int RESULT_INIT_GOOOGLE_GAMES_SUCCESS = 0;
    private static final int RESULT_INIT_GOOOGLE_GAMES_WITHOUT_APPID = 1;
    private static final int RESULT_INIT_GOOOGLE_GAMES_WITHOUT_SECRET = 2;
    private static final int RESULT_INIT_GOOOGLE_GAMES_WITHOUT_APP = 3;

    /**
     * True only after checkState found a usable app id. initAchievement refuses to build the
     * client while this is false, so checkState must run first.
     */
    private boolean checkState = false;

    private static GoogleGamesHelper instance = null;

    private GoogleGamesHelper()
    { }

    /**
     * Lazily creates the single instance; synchronized so two first callers cannot each create
     * one.
     */
    public static synchronized GoogleGamesHelper getInstance()
    {
        if (null == instance)
        {
            instance = new GoogleGamesHelper();
        }
        return instance;
    }

    /**
     * Reacts only to request code 9001, the code given to resolveConnectionFailure below, and only
     * when the result is RESULT_OK. Results reach this method only if the host activity forwards
     * them. The achievements screen's code 5001 is ignored here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(isReady() && isInitAchievementOK)
        {
            if (requestCode == 9001 && resultCode == Activity.RESULT_OK)
            {
                mGoogleApiClient.connect();
            }
        }
    }

    public void checkState(Activity activity)
    {
        int resultCode = -1;
        // Example: an entry of "0" gives resultCode 1 and leaves the helper not ready, the same as
        // a missing or empty entry.
        mGoogleGamesAppId = AppUtil.getAppMeta(activity).getString("com.google.android.gms.games.APP_ID", null);

        if (FormatUtil.isEmpty(mGoogleGamesAppId) || mGoogleGamesAppId.equals("0"))
        {
            resultCode = RESULT_INIT_GOOOGLE_GAMES_WITHOUT_APPID;
        }
        else
        {
            resultCode = RESULT_INIT_GOOOGLE_GAMES_SUCCESS;
        }

        switch (resultCode)
        {
            case RESULT_INIT_GOOOGLE_GAMES_SUCCESS:
                LogUtil.debug("GoogleGamesHelper -> checkState():resultCode = " + resultCode);
                checkState = true;
                // A successful check also builds the client. A second checkState call keeps the
                // existing client, because initAchievement skips when one is already set.
                initAchievement(activity);
                break;

            case RESULT_INIT_GOOOGLE_GAMES_WITHOUT_APPID:
                LogUtil.debug("GoogleGamesHelper -> checkState():resultCode = " + resultCode);
                checkState = false;
                break;

            case RESULT_INIT_GOOOGLE_GAMES_WITHOUT_SECRET:
                LogUtil.debug("GoogleGamesHelper -> checkState():resultCode = " + resultCode);
                checkState = false;
                break;

            case RESULT_INIT_GOOOGLE_GAMES_WITHOUT_APP:
                LogUtil.debug("GoogleGamesHelper -> checkState():resultCode = " + resultCode);
                checkState = false;
                break;
        }
    }

    public boolean isReady()
    {
        return checkState;
    }

    public void openAchievement(Activity activity)
    {
        // Opens the achievements screen with request code 5001 only while connected; otherwise the
        // call is dropped without notice.
        if(isReady() && isInitAchievementOK && isSignInAchievement() && null != activity)
        {
            activity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 5001);
        }
    }

    public void unlockAchievement(String achievementId)
    {
        if(isReady() && isInitAchievementOK && isSignInAchievement())
        {
            Games.Achievements.unlock(mGoogleApiClient, achievementId);
        }
    }

    public void incrementAchievement(String achievementId, int step)
    {
        if(isReady() && isInitAchievementOK && isSignInAchievement())
        {
            Games.Achievements.increment(mGoogleApiClient, achievementId, step);
        }
    }

    public void signInAchievement()
    {
        // Connects only a built client that is not already connected. connect is asynchronous, so
        // isSignInAchievement stays false until the connection completes.
        if(isReady() && isInitAchievementOK && null != mGoogleApiClient && !mGoogleApiClient.isConnected())
        {
            mGoogleApiClient.connect();
        }
    }

    public void disconnectAchievement()
    {
        if(isReady() && isInitAchievementOK && isSignInAchievement())
        {
            mGoogleApiClient.disconnect();
        }
    }

    public void signOutAchievement()
    {
        if(isReady() && isInitAchievementOK && isSignInAchievement())
        {
            // Games.signOut is issued through the client, so it runs before the disconnect.
            Games.signOut(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }
    }

    public void initAchievement(final Activity activity)
    {
        // Builds the client at most once. The activity from the first call is captured for
        // building and for resolving failures, so later calls with another activity keep using the
        // first one.
        if(isReady() && null == mGoogleApiClient)
        {
            mGoogleApiClient = new GoogleApiClient.Builder(activity)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks()
                    {
                        @Override
                        public void onConnected(Bundle connectionHint)
                        {
                            Player player = Games.Players.getCurrentPlayer(mGoogleApiClient);
                            String displayName;
                            if (player == null)
                            {
                                displayName = "null";
                            }
                            else
                            {
                                displayName = player.getDisplayName();
                            }
                            LogUtil.debug("ConnectionCallbacks -> onConnected():displayName = " + displayName);

                        }

                        @Override
                        public void onConnectionSuspended(int cause)
                        {
                            LogUtil.debug("ConnectionCallbacks -> onConnectionSuspended()");
                            // A suspended connection is reconnected at once, with no limit on
                            // retries.
                            mGoogleApiClient.connect();
                        }
                    }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener()
                    {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult)
                        {
                            LogUtil.debug("ConnectionCallbacks -> onConnectionFailed():errCode = " + connectionResult.getErrorCode());
                            LogUtil.debug("ConnectionCallbacks -> onConnectionFailed():errMessage = " + connectionResult.getErrorMessage());
                            // Uses request code 9001, the code onActivityResult reconnects on.
                            if(!BaseGameUtils.resolveConnectionFailure(activity, mGoogleApiClient, connectionResult, 9001, 0))
                            {}
                        }
                    }).addApi(Games.API).addScope(Games.SCOPE_GAMES).build();

            // Set right after build: it means the client exists, not that the player is signed in.
            isInitAchievementOK = true;
        }
    }

    public boolean isInitAchievement()
    {
        return isInitAchievementOK;
    }

    public boolean isSignInAchievement()
    {
        return (null != mGoogleApiClient && mGoogleApiClient.isConnected());
    }
}
