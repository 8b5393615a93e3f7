// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), not the real library.
package com.sina.weibo.sdk.auth;

/** The token Weibo grants on sign-in, with the user's uid. */
public class Oauth2AccessToken {
    private final String token;
    private final String uid;

    public Oauth2AccessToken(String token, String uid) {
        this.token = token;
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
