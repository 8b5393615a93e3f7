// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), not the real library.
package com.tencent.mm.opensdk.modelbase;

/** A request this app hands to WeChat through IWXAPI.sendReq. */
public abstract class BaseReq {

    /** Set by the app so that it can match WeChat's answer with its request. */
    public String transaction;

    /** The command type (IWXAPI.COMMAND_*). */
    public abstract int getType();

    /** Whether the request carries everything WeChat needs; sendReq refuses it otherwise. */
    public abstract boolean checkArgs();
}
