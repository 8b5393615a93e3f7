/* Stand-in for Google Play services (common.api), not the real library. */
package com.google.android.gms.common.api;

/** A failed call; the message is "<status code>: <status message>". */
public class ApiException extends Exception
{
    public ApiException(Status status)
    {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() == null ? "" : status.getStatusMessage()));
    }
}
