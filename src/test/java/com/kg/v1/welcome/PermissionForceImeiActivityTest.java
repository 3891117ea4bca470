/*
 * Checks two static helpers of PermissionForceImeiActivity. One asks for READ_PHONE_STATE only
 * while it is missing and reports whether it asked. The other decides from a permission result
 * whether this request was refused.
 */
package com.kg.v1.welcome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The phone-state permission a reward ad page asks for before it loads, and its refusal. */
@RunWith(RobolectricTestRunner.class)
public class PermissionForceImeiActivityTest {

    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};

    @Test
    public void asksOnlyWhileThePhoneStateIsNotGranted() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // True means a request was made, and the shadow records it so its permissions can be read
        // back.
        assertTrue(PermissionForceImeiActivity.requestImeiPermissionIfNeeded(activity));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PHONE, request.requestedPermissions);

        shadowOf(activity).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Once the permission is granted, no request is made and false comes back.
        assertFalse(PermissionForceImeiActivity.requestImeiPermissionIfNeeded(activity));
    }

    @Test
    public void onlyARefusalOfItsOwnRequestCountsAsDenied() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        int code = PermissionForceImeiActivity.REQUEST_CODE_FORCE_IMEI;
        // A denial under REQUEST_CODE_FORCE_IMEI counts as refused.
        assertTrue(PermissionForceImeiActivity.isImeiPermissionDenied(activity, code, PHONE,
                new int[]{PackageManager.PERMISSION_DENIED}));
        assertTrue("an interrupted request gives empty results",
                PermissionForceImeiActivity.isImeiPermissionDenied(activity, code, new String[0], new int[0]));
        // A grant under the same code is not a refusal.
        assertFalse(PermissionForceImeiActivity.isImeiPermissionDenied(activity, code, PHONE,
                new int[]{PackageManager.PERMISSION_GRANTED}));
        // The same denial under any other code, here the code plus one, belongs to another request
        // and is not counted.
        assertFalse(PermissionForceImeiActivity.isImeiPermissionDenied(activity, code + 1, PHONE,
                new int[]{PackageManager.PERMISSION_DENIED}));
    }
}
