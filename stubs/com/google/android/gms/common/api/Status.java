/* Stand-in for Google Play services (common.api), not the real library. */
package com.google.android.gms.common.api;

/** Outcome of a call to Play services: 0 is success, other codes name the failure. */
public final class Status
{
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode)
    {
        this(statusCode, null);
    }

    public Status(int statusCode, String statusMessage)
    {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public String getStatusMessage()
    {
        return statusMessage;
    }
}
