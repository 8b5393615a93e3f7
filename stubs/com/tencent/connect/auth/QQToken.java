// Stand-in for the QQ connect SDK (com.tencent.connect), not the real library.
package com.tencent.connect.auth;

import android.text.TextUtils;

/** The QQ session of one app: access token, its expiry and the user's open id. */
public class QQToken {
    private final String appId;
    private String accessToken;
    private String openId;
    private long expiresAtMillis;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    /** expiresIn is the lifetime in seconds, as QQ sends it; a non-number leaves the token expired. */
    public void setAccessToken(String token, String expiresIn) {
        long seconds;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        accessToken = token;
        expiresAtMillis = System.currentTimeMillis() + seconds * 1000L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)
                && System.currentTimeMillis() < expiresAtMillis;
    }

    public void clear() {
        accessToken = null;
        openId = null;
        expiresAtMillis = 0;
    }
}
