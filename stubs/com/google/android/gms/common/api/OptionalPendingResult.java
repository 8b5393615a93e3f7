/* Stand-in for Google Play services (common.api), not the real library. */
package com.google.android.gms.common.api;

/** A pending result that may already be known on the device (isDone) without asking further. */
public class OptionalPendingResult<R> extends PendingResult<R>
{
    private final boolean done;

    public OptionalPendingResult(R result, boolean done)
    {
        super(result);
        this.done = done;
    }

    public boolean isDone()
    {
        return done;
    }

    public R get()
    {
        // Play services throws until done.
        return result();
    }
}
