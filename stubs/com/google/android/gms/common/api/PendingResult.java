/* Stand-in for Google Play services (common.api), not the real library. */
package com.google.android.gms.common.api;

/** The answer of a call; a callback set on it gets the answer at once. */
public class PendingResult<R>
{
    private final R result;

    public PendingResult(R result)
    {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback)
    {
        callback.onResult(result);
    }

    R result()
    {
        return result;
    }
}
