// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), not the real library.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * The app's handle on WeChat. Requests are kept for WeChat (WXAPIFactory.getLastRequest()).
 * WeChat answers by starting the app's entry activity with an Intent carrying:
 * EXTRA_COMMAND_TYPE (int, COMMAND_*), EXTRA_ERR_CODE (int, BaseResp.ErrCode), EXTRA_ERR_STR (String),
 * and for sign-in EXTRA_AUTH_CODE and EXTRA_AUTH_STATE (String).
 */
public interface IWXAPI {

    /** Package of the WeChat app; isWXAppInstalled() is true when it is installed. */
    String WECHAT_PACKAGE = "com.tencent.mm";

    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;

    String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";
    String EXTRA_AUTH_STATE = "_wxapi_sendauth_resp_state";

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Keeps the request for WeChat; false if WeChat is missing, the app unregistered or the request incomplete. */
    boolean sendReq(BaseReq req);

    /** Decodes WeChat's Intent and passes the answer to the handler; false if it is no WeChat answer. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
