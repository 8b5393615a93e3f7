/*
 * Hosts the SDK inside a plain Activity and logs every callback it gets. onCreate registers a
 * display-change receiver, the init listener and the action handler before it starts the SDK. The
 * other lifecycle methods and the permission and activity results are passed on to EglsSupport,
 * PermissionUtil and the login helpers. onDestroy undoes the registration before the SDK is
 * released. print is the single output path, and ExampleDevice uses it as well.
 */
package com.norlavex.example;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.norlavex.support.base.Settings;
import com.norlavex.support.components.EglsSupport;
import com.norlavex.support.google.games.GoogleGamesHelper;
import com.norlavex.support.interfaces.BaseInitProcessListener;
import com.norlavex.support.interfaces.SDKActionHandler;
import com.norlavex.support.sina.WeiBoHelper;
import com.norlavex.support.tencent.TencentHelper;
import com.norlavex.support.utils.PermissionUtil;

import java.util.Map;

/** The example game's Activity: it runs the SDK with its own lifecycle and prints what comes back. */
public class GameActivity extends Activity {
    /**
     * Reads four int extras from the broadcast; any that is missing prints as 0.
     */
    private final BroadcastReceiver displayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            print("window display changed: root " + intent.getIntExtra("windowRootWidth", 0) + "x" + intent.getIntExtra("windowRootHeight", 0)
                    + ", display " + intent.getIntExtra("windowDisplayWidth", 0) + "x" + intent.getIntExtra("windowDisplayHeight", 0));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before EglsSupport.onCreate so a display broadcast sent during SDK start-up
        // is received; onDestroy unregisters it.
        registerReceiver(displayReceiver, new IntentFilter("com.norlavex.support.ACTION_RECEIVER_WINDOW_DISPLAY_CHANGED"));
        // Set before EglsSupport.onCreate so the listener is in place when the init result is
        // reported.
        EglsSupport.getInstance().setPlatformBaseInitProcessListener(new BaseInitProcessListener() {
            @Override
            public void onInitProcess(Activity activity, int actionCode) {
                print("onInitProcess(" + activity.getClass().getSimpleName() + ", " + actionCode + ")");
                // Dumps the static Settings fields as they stand when the init callback runs.
                print("Settings: appId=" + Settings.eglsAppId + ", area=" + Settings.eglsPublishmentArea + ", server=" + Settings.eglsPlatformServer
                        + ", payChannel=" + Settings.eglsPayChannel + ", currency=" + Settings.eglsPayCurrency + ", locale=" + Settings.locale
                        + ", sdkVersion=" + Settings.sdkVersion + ", clientVersion=" + Settings.clientVersion
                        + ", screen=" + Settings.devicePhysicalWidth + "x" + Settings.devicePhysicalHeight
                        + ", model=" + Settings.deviceModel + ", uniqueNumber=" + Settings.deviceUniqueNumber);
            }
        });
        EglsSupport.getInstance().setSDKActionHandler(new SDKActionHandler() {
            public void onAdShow() { print("onAdShow"); }
            public void onAdClose() { print("onAdClose"); }
            public void onAdSkip() { print("onAdSkip"); }
            public void onAdError() { print("onAdError"); }
            public void onHandleAppsFlyerData(int resultCode, int dataType, Map<String, String> data) {
                print("onHandleAppsFlyerData(" + resultCode + ", " + dataType + ", " + data + ")");
            }
        });
        // Called only after both listeners are set.
        EglsSupport.getInstance().onCreate(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EglsSupport.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EglsSupport.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the SDK is torn down, and before super.onDestroy, while the receiver
        // is still registered on this activity.
        unregisterReceiver(displayReceiver);
        // onDestroy goes to the SDK before release.
        EglsSupport.getInstance().onDestroy(this);
        EglsSupport.getInstance().release(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes every permission result to PermissionUtil so the SDK can answer the requests it
        // made from this activity.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to all three helpers; this activity does no filtering by request code.
        GoogleGamesHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        TencentHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        WeiBoHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    static void print(String text) {
        // The "[game]" prefix sets these lines apart in standard output.
        System.out.println("[game] " + text);
    }
}
