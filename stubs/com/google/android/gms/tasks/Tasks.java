/* Stand-in for Google Play services (tasks), not the real library. */
package com.google.android.gms.tasks;

/** Makes finished tasks; used by the other stand-ins. */
public final class Tasks
{
    private Tasks()
    { }

    public static <TResult> Task<TResult> forResult(TResult result)
    {
        return new Task<TResult>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception exception)
    {
        return new Task<TResult>(null, exception);
    }
}
