// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), not the real library.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    /**
     * Both arguments are dropped, unlike the Weibo SDK's class, which keeps the code and message.
     */
    public WbConnectErrorMessage(String errorCode, String errorMessage) {
    }
}
