// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), not the real library.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Builds an IWXAPI that accepts a request only when the app is registered, the WeChat package is
 * installed and the request's checkArgs passes. An accepted request is only kept in a static field
 * for getLastRequest and logged, whereas the real WeChat SDK hands it to the WeChat app.
 * handleIntent decodes an answer Intent into a SendAuth or SendMessageToWX response.
 */
public final class WXAPIFactory {

    private static final String TAG = "WXAPI";
    private static BaseReq lastRequest;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context, appId);
    }

    /** The last request WeChat accepted (what the WeChat app would now show), or null. */
    public static synchronized BaseReq getLastRequest() {
        return lastRequest;
    }

    private static synchronized void keep(BaseReq req) {
        lastRequest = req;
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private final String appId;
        private String registeredAppId;

        Api(Context context, String appId) {
            Context app = context.getApplicationContext();
            this.context = null != app ? app : context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            if (TextUtils.isEmpty(id) || (!TextUtils.isEmpty(appId) && !appId.equals(id))) {
                return false;
            }
            registeredAppId = id;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (null == req || null == registeredAppId || !isWXAppInstalled() || !req.checkArgs()) {
                Log.w(TAG, "sendReq refused: " + (null == req ? "null" : "type " + req.getType()));
                return false;
            }
            keep(req);
            Log.d(TAG, "sendReq: type " + req.getType() + ", transaction " + req.transaction);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (null == intent || null == handler || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
                return false;
            }
            BaseResp resp;
            int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
            if (COMMAND_SENDAUTH == type) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                auth.state = intent.getStringExtra(EXTRA_AUTH_STATE);
                resp = auth;
            } else if (COMMAND_SENDMESSAGE_TO_WX == type) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            Log.d(TAG, "handleIntent: type " + type + ", errCode " + resp.errCode);
            handler.onResp(resp);
            return true;
        }
    }
}
