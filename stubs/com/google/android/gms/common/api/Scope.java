/* Stand-in for Google Play services (common.api), not the real library. */
package com.google.android.gms.common.api;

/** An OAuth scope asked for by a GoogleApiClient. */
public final class Scope
{
    private final String uri;

    public Scope(String uri)
    {
        this.uri = uri;
    }

    @Override
    public String toString()
    {
        return uri;
    }
}
