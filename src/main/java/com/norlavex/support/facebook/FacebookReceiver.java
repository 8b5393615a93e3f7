/*
 * Receives the results of Facebook app calls through the SDK's FacebookBroadcastReceiver. For each
 * call it writes one debug log line giving the call id and whether the call succeeded or failed.
 */
package com.norlavex.support.facebook;

import android.os.Bundle;

import com.norlavex.support.utils.LogUtil;
import com.facebook.FacebookBroadcastReceiver;

public class FacebookReceiver extends FacebookBroadcastReceiver {
    @Override
    protected void onSuccessfulAppCall(String appCallId, String action, Bundle extras) {
        LogUtil.debug("FacebookBroadcastReceiver -> onSuccessfulAppCall():"
                + String.format("Photo uploaded by call " + appCallId + " succeeded."));
    }

    @Override
    protected void onFailedAppCall(String appCallId, String action, Bundle extras) {
        LogUtil.debug("FacebookBroadcastReceiver -> onFailedAppCall():"
                + String.format("Photo uploaded by call " + appCallId + " failed."));
    }
}
