/* Stand-in for Google Mobile Ads, not the real library. */
package com.google.android.gms.ads;

public class AdRequest
{
    /** Error code of a load that names no ad unit. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest()
    { }

    public static final class Builder
    {
        public Builder()
        { }

        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
