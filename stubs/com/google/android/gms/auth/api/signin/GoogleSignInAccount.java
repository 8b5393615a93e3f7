/* Stand-in for Google Play services (auth sign-in), not the real library. */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

/** The account the sign-in screen answered with. */
public class GoogleSignInAccount
{
    private final String id;
    private final String idToken;
    private final String serverAuthCode;
    private final String email;
    private final String displayName;

    GoogleSignInAccount(String id, String idToken, String serverAuthCode, String email, String displayName)
    {
        this.id = id;
        this.idToken = idToken;
        this.serverAuthCode = serverAuthCode;
        this.email = email;
        this.displayName = displayName;
    }

    public String getId()
    {
        return id;
    }

    public String getIdToken()
    {
        return idToken;
    }

    public String getServerAuthCode()
    {
        return serverAuthCode;
    }

    public String getEmail()
    {
        return email;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    /** The device account named by the email; null when the answer carried no email. */
    public Account getAccount()
    {
        return email == null ? null : new Account(email, "com.google");
    }
}
