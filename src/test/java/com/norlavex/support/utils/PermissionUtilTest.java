/*
 * Drives PermissionUtil under Robolectric. A CAMERA request must reach the activity's system
 * permission request under its own request code, and later results must reach the callback only
 * when they carry that code. A second test checks that Permission's RUNTIME_ names, joined to the
 * platform prefix, equal the Manifest.permission constants.
 */
package com.norlavex.support.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.norlavex.support.base.Permission;
import com.norlavex.support.base.Settings;
import com.norlavex.support.interfaces.OnPermissionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    /** C2: a plain request asks the system; the answer reaches the callback (not under other request codes). */
    @Test
    public void singleRequest() {
        // Settings fields are static and carry over between tests, so each test that depends on
        // them sets them first.
        Settings.deviceApi = 35;
        Settings.targetApi = 28;
        PermissionUtil.setNecessary(false);
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> calls = new ArrayList<String>();
        PermissionUtil.request(activity, 66866, Manifest.permission.CAMERA, new OnPermissionCallback() {
            public void onContinue(Activity activity, String permissionName, boolean isCustomDes) {
                calls.add("continue");
            }

            public void onClosed(Activity activity, String permissionName, boolean isCustomDes) {
                calls.add("closed");
            }

            public void onActive(Activity activity, String permissionName) {
                calls.add("active " + permissionName);
            }
        });
        assertEquals(66866, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] camera = {Manifest.permission.CAMERA};
        // A denial (-1) under the request's code gives onClosed, a grant (0) under 1234 is
        // ignored, and a grant under 66866 gives onActive with the permission name. The list
        // therefore ends with exactly those two entries, in that order.
        PermissionUtil.onRequestPermissionsResult(activity, 66866, camera, new int[]{-1});
        PermissionUtil.onRequestPermissionsResult(activity, 1234, camera, new int[]{0});
        PermissionUtil.onRequestPermissionsResult(activity, 66866, camera, new int[]{0});
        assertEquals("[closed, active android.permission.CAMERA]", calls.toString());
    }

    /** Short names with the prefix give the platform's names. */
    @Test
    public void shortNamesGivePlatformNames() {
        // Permission holds only the part after the prefix, so prefix and short name together must
        // give the full platform name.
        assertEquals(Manifest.permission.GET_ACCOUNTS, "android.permission." + Permission.RUNTIME_GET_ACCOUNTS);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, "android.permission." + Permission.RUNTIME_ACCESS_FINE_LOCATION);
    }
}
