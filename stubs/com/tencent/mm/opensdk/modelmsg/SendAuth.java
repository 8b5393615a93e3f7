// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), not the real library.
package com.tencent.mm.opensdk.modelmsg;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/** Sign-in through WeChat: the request asks for an auth code, the answer carries it. */
public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        /** Echoed back unchanged in Resp.state. */
        public String state;

        @Override
        public int getType() {
            return IWXAPI.COMMAND_SENDAUTH;
        }

        @Override
        public boolean checkArgs() {
            return !TextUtils.isEmpty(scope);
        }
    }

    public static class Resp extends BaseResp {
        /** The auth code (IWXAPI.EXTRA_AUTH_CODE). */
        public String code;
        /** The state of the request (IWXAPI.EXTRA_AUTH_STATE). */
        public String state;

        @Override
        public int getType() {
            return IWXAPI.COMMAND_SENDAUTH;
        }
    }
}
