// Stand-in for the Facebook Android SDK (com.facebook), not the real library.
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Keeps the application context and the app id read from the manifest meta-data
 * {@code com.facebook.sdk.ApplicationId}.
 */
public final class FacebookSdk {

    private static final String TAG = "FacebookSdk";
    private static final String META_APPLICATION_ID = "com.facebook.sdk.ApplicationId";

    private static Context applicationContext;
    private static String applicationId;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        applicationId = null;
        try {
            Bundle meta = applicationContext.getPackageManager().getApplicationInfo(
                    applicationContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object id = null == meta ? null : meta.get(META_APPLICATION_ID);
            applicationId = null == id ? null : String.valueOf(id);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "sdkInitialize: " + e.getMessage());
        }
        Log.d(TAG, "sdkInitialize: applicationId = " + applicationId);
    }

    public static boolean isInitialized() {
        return null != applicationContext;
    }

    /**
     * In this stub, this returns null before sdkInitialize, while the real SDK throws a
     * FacebookSdkNotInitializedException there.
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
