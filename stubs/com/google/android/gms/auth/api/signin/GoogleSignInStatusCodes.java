/* Stand-in for Google Play services (auth sign-in), not the real library. */
package com.google.android.gms.auth.api.signin;

/** Status codes of sign-in answers (GoogleSignIn.EXTRA_STATUS_CODE). */
public final class GoogleSignInStatusCodes
{
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInStatusCodes()
    { }
}
