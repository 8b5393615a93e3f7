/*
 * Drives the example game through one start-up under Robolectric. It launches GameActivity and
 * follows the intent that activity starts to the SDK's permission page. There it taps OK, answers
 * the storage request as granted, lets the game run a layout pass and then shuts it down. Each
 * step reads what the step before left behind (the started intent, the last permission request),
 * so the order cannot change. Progress goes to standard output through GameActivity.print.
 */
package com.norlavex.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.norlavex.support.R;
import com.norlavex.support.activities.EglsPermissionActivity;
import com.norlavex.support.base.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Not a test: the Android host for the example under Robolectric. It launches the game, plays the
 * player (OK on the permission page, then "Allow" on the storage request) and leaves the game.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleDevice {

    @Test
    public void run() {
        // Makes Environment report external storage as mounted before the game is built, so
        // anything the SDK checks at start-up sees it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup() runs create, start and resume, so GameActivity.onCreate and with it
        // EglsSupport.onCreate have run when this returns.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        ShadowActivity shadowGame = shadowOf(game.get());

        // Null when the game started no activity, in which case the next line throws.
        Intent next = shadowGame.getNextStartedActivity();
        GameActivity.print("started: " + next.getComponent().getClassName());
        // Built from the started intent so the permission page gets the same extras the SDK put in
        // it.
        Activity page = Robolectric.buildActivity(EglsPermissionActivity.class, next).setup().get();
        page.findViewById(R.id.btn_permission_ok).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        GameActivity.print("permission asked: " + request.requestedPermissions[0]);
        // Grants the permission in the shadow application first, so any permission check the page
        // makes after the result sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric shows no system dialog, so the result is handed to the page by hand with the
        // same request code and permissions.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        GameActivity.print("permission page finished: " + page.isFinishing() + ", prop files: " + Settings.sysPropFile + ", " + Settings.gamePropFile);

        game.get().getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        // Runs everything posted to the main looper, such as broadcasts queued for GameActivity's
        // display receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // Runs GameActivity's onPause and onDestroy, which unregister the receiver and release the
        // SDK.
        game.pause().stop().destroy();
    }
}
