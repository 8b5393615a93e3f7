// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), not the real library.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/** Holds the app's Weibo registration; the handlers read it when they build their requests. */
public final class WbSdk {

    private static AuthInfo authInfo;

    private WbSdk() {
    }

    public static synchronized void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    /** What install() was given, or null before it. */
    public static synchronized AuthInfo getAuthInfo() {
        return authInfo;
    }
}
