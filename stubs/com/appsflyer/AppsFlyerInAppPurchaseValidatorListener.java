/*
 * Stand-in for the AppsFlyer SDK 4.x (com.appsflyer), not the real library.
 * Only the members the project implements.
 */
package com.appsflyer;

public interface AppsFlyerInAppPurchaseValidatorListener {
    void onValidateInApp();

    void onValidateInAppFailure(String error);
}
