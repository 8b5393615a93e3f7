/*
 * Receives WeChat SDK callbacks and turns them into calls on the sign-in or share callback stored
 * in the WeChatSocialHelper singleton. When the activity is created or gets a new intent, it hands
 * the intent to the helper's IWXAPI with itself as handler, and the SDK then calls back onReq or
 * onResp. If there is no handle or the intent is not handled, the activity closes at once. onResp
 * routes a reply by its type and then finishes, so each reply closes the activity.
 */
package com.norlavex.support.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norlavex.support.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WeChatSocialEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Response type 1 is treated as a login reply, and every other type falls to the share path in
     * onResp.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no IWXAPI in the helper, nothing can parse the intent, so the activity closes right
        // away.
        if (null != WeChatSocialHelper.getInstance().getIWXAPI()) {
            if (!WeChatSocialHelper.getInstance().getIWXAPI()
                    .handleIntent(getIntent(), this)) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets getIntent below return the new one; without it the
        // handle would re-read the intent the activity was first started with.
        setIntent(intent);
        if (null != WeChatSocialHelper.getInstance().getIWXAPI()) {
            if (!WeChatSocialHelper.getInstance().getIWXAPI()
                    .handleIntent(getIntent(), this)) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.debug("WeChatSocialEntryActivity -> onReq():type = "
                + req.getType());
        // No request type has a case, so incoming requests are only logged.
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.debug("WeChatSocialEntryActivity -> onResp():type = "
                + resp.getType());
        switch (resp.getType()) {
            case RETURN_MSG_TYPE_LOGIN: // Login
                onSignInResponse(resp);
                break;
            default: // Share
                onShareResponse(resp);
                break;
        }
        // Finishing after every reply, handled or not, keeps this relay activity from staying
        // open.
        finish();
    }

    private void onSignInResponse(BaseResp resp) {
        // The cast relies on type-1 replies being SendAuth.Resp; any other class throws
        // ClassCastException here, before any callback runs.
        SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
        LogUtil.debug("WeChatSocialEntryActivity -> onSignInResponse():errCode = "
                + resp.errCode);
        LogUtil.debug("WeChatSocialEntryActivity -> onSignInResponse():authCode = "
                + sendAuthResp.code);
        // The five failure codes report onError with WeChat's own code and text, and user cancel
        // reports onCancel. Codes not listed reach no callback.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_BAN:
            case BaseResp.ErrCode.ERR_COMM:
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                if (null != WeChatSocialHelper.getInstance().getWeChatSignInCallback()) {
                    WeChatSocialHelper
                            .getInstance()
                            .getWeChatSignInCallback()
                            .onError(resp.errCode, resp.errStr);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (null != WeChatSocialHelper.getInstance().getWeChatSignInCallback()) {
                    WeChatSocialHelper
                            .getInstance()
                            .getWeChatSignInCallback()
                            .onCancel();
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                String expectedState = WeChatSocialHelper.getInstance().getAuthState();
                // The state in the reply must equal the one requestLogin generated, and a missing
                // stored state counts as a mismatch. For example, a stored state of null, or a
                // reply with a different value, yields onError(ERR_AUTH_DENIED, "state mismatch"),
                // and the auth code is never passed on.
                if (null == expectedState || !expectedState.equals(sendAuthResp.state)) {
                    if (null != WeChatSocialHelper.getInstance().getWeChatSignInCallback()) {
                        WeChatSocialHelper
                                .getInstance()
                                .getWeChatSignInCallback()
                                .onError(BaseResp.ErrCode.ERR_AUTH_DENIED, "state mismatch");
                    }
                    break;
                }
                // Only a matching state hands the auth code to onSuccess; the code can then be
                // exchanged through WeChatSocialHelper.requestAccessToken.
                if (null != WeChatSocialHelper.getInstance().getWeChatSignInCallback()) {
                    WeChatSocialHelper
                            .getInstance()
                            .getWeChatSignInCallback()
                            .onSuccess(sendAuthResp.code);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same code mapping as sign-in but has no state check. shareSound and shareVideo
     * clear the share callback, so their replies reach no callback.
     */
    private void onShareResponse(BaseResp resp) {
        LogUtil.debug("WeChatSocialEntryActivity -> onShareResponse():errCode = "
                + resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_BAN:
            case BaseResp.ErrCode.ERR_COMM:
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                if (null != WeChatSocialHelper.getInstance().getWeChatShareCallback()) {
                    WeChatSocialHelper
                            .getInstance()
                            .getWeChatShareCallback()
                            .onError(resp.errCode, resp.errStr);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (null != WeChatSocialHelper.getInstance().getWeChatShareCallback()) {
                    WeChatSocialHelper.getInstance().getWeChatShareCallback()
                            .onCancel();
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (null != WeChatSocialHelper.getInstance().getWeChatShareCallback()) {
                    WeChatSocialHelper.getInstance().getWeChatShareCallback()
                            .onSuccess();
                }
                break;
            default:
                break;
        }
    }
}
