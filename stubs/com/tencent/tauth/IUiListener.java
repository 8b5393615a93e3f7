// Stand-in for the QQ connect SDK (com.tencent.tauth), not the real library.
package com.tencent.tauth;

/** Receives the outcome of a QQ login, share or user-info request. */
public interface IUiListener {
    /** The QQ app's answer as an org.json.JSONObject. */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
