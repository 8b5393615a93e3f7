/*
 * Starts the SDK once per process from Application.onCreate, before any activity exists, and
 * passes it the SDK's own platform permission request code.
 */
package com.norlavex.example;

import android.app.Application;

import com.norlavex.support.base.Constants;
import com.norlavex.support.components.EglsSupport;

/** The example game's Application: it starts the SDK. */
public class GameApplication extends Application {
    public static final int REQUEST_CODE_PERMISSION = Constants.CODE_REQUEST_PLATFORM_PERMISSON;

    @Override
    public void onCreate() {
        super.onCreate();
        EglsSupport.getInstance().initApplication(this, 0, "", "1.0.0", REQUEST_CODE_PERMISSION);
    }
}
