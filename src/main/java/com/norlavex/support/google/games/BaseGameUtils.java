package com.norlavex.support.google.games;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.norlavex.support.utils.LogUtil;

/**
 * Resolves a failed Play Games connection through the screen Play services offers for it.
 */
public class BaseGameUtils
{
    /**
     * Starts the resolution of result for requestCode; its answer comes back to the activity's
     * onActivityResult. Without a resolution the failure is logged, with fallbackErrorMessage (a
     * string resource, 0 for none) when given.
     * @return true when a resolution screen was started
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result, int requestCode, int fallbackErrorMessage)
    {
        // Without a resolution no screen is started, and the caller gets false.
        if (result.hasResolution())
        {
            try
            {
                // The answer comes later through onActivityResult with requestCode; true tells the
                // caller it is still pending.
                result.startResolutionForResult(activity, requestCode);
                return true;
            }
            catch (IntentSender.SendIntentException e)
            {
                // The resolution is gone: try connecting again.
                client.connect();
                return false;
            }
        }

        // 0 means no resource, so the result's own message is logged.
        LogUtil.error("BaseGameUtils -> resolveConnectionFailure():" + (0 == fallbackErrorMessage ? result.getErrorMessage() : activity.getString(fallbackErrorMessage)));
        return false;
    }
}
