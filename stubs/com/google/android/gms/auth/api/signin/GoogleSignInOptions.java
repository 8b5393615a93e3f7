/* Stand-in for Google Play services (auth sign-in), not the real library. */
package com.google.android.gms.auth.api.signin;

/** What the app asks the sign-in screen for: a server auth code, an id token, the email. */
public class GoogleSignInOptions
{
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, null, false);

    final String serverAuthCodeClientId;
    final String idTokenClientId;
    final boolean email;

    private GoogleSignInOptions(String serverAuthCodeClientId, String idTokenClientId, boolean email)
    {
        this.serverAuthCodeClientId = serverAuthCodeClientId;
        this.idTokenClientId = idTokenClientId;
        this.email = email;
    }

    public static final class Builder
    {
        private String serverAuthCodeClientId;
        private String idTokenClientId;
        private boolean email;

        public Builder(GoogleSignInOptions options)
        {
            serverAuthCodeClientId = options.serverAuthCodeClientId;
            idTokenClientId = options.idTokenClientId;
            email = options.email;
        }

        public Builder requestServerAuthCode(String serverClientId)
        {
            serverAuthCodeClientId = serverClientId;
            return this;
        }

        /**
         * This stub keeps separate client ids for the id token and the server auth code; Play
         * services throws when the two requested ids differ.
         */
        public Builder requestIdToken(String serverClientId)
        {
            idTokenClientId = serverClientId;
            return this;
        }

        public Builder requestEmail()
        {
            email = true;
            return this;
        }

        public GoogleSignInOptions build()
        {
            return new GoogleSignInOptions(serverAuthCodeClientId, idTokenClientId, email);
        }
    }
}
