/* Stand-in for Google Play services (common), not the real library. */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/**
 * Why a connection to Play services failed. A resolution, when there is one, is the screen of
 * the other app that can fix it (for example its sign-in screen).
 */
public class ConnectionResult
{
    private final int errorCode;
    private final Intent resolution;
    private final String errorMessage;

    public ConnectionResult(int errorCode, Intent resolution, String errorMessage)
    {
        this.errorCode = errorCode;
        this.resolution = resolution;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public boolean hasResolution()
    {
        return resolution != null;
    }

    /** Starts the resolution screen; its answer comes back to the activity with requestCode. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException
    {
        if (resolution != null)
        {
            // Never throws SendIntentException here; Play services sends a PendingIntent, which
            // can.
            activity.startActivityForResult(resolution, requestCode);
        }
    }
}
