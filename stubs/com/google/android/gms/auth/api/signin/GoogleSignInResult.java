/* Stand-in for Google Play services (auth sign-in), not the real library. */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/** A sign-in answer: the account on success, the status in every case. */
public class GoogleSignInResult
{
    private final GoogleSignInAccount account;
    private final Status status;

    GoogleSignInResult(GoogleSignInAccount account, Status status)
    {
        this.account = account;
        this.status = status;
    }

    public boolean isSuccess()
    {
        return status.getStatusCode() == GoogleSignInStatusCodes.SUCCESS;
    }

    public GoogleSignInAccount getSignInAccount()
    {
        return account;
    }

    public Status getStatus()
    {
        return status;
    }
}
