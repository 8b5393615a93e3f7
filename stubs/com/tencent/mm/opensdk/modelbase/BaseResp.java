// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), not the real library.
package com.tencent.mm.opensdk.modelbase;

/** WeChat's answer to a request, decoded from WeChat's Intent by IWXAPI.handleIntent. */
public abstract class BaseResp {

    /** Result codes WeChat puts in IWXAPI.EXTRA_ERR_CODE. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
        int ERR_BAN = -6;
    }

    public int errCode;
    public String errStr;

    /** The command type (IWXAPI.COMMAND_*) this answer belongs to. */
    public abstract int getType();
}
