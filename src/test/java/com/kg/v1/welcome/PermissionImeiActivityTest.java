/*
 * Checks PermissionImeiActivity.requestIfNeeded, which asks only for permissions whose
 * GlobalConfig2 switch is on and that are not yet granted. It stops asking after imeiAbTime
 * requests, counted under KEY_ASKED_TIMES. setUp gives every test the same start: phone-state and
 * storage switched on, location off, a cap of two and a count of zero.
 */
package com.kg.v1.welcome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.config.GlobalConfig2;
import appcontext.AppContextHolder;
import config.AppConstants;
import prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class PermissionImeiActivityTest {

    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppConstants.init(app);
        // Both holders get the application before any GlobalConfig2 or PreferenceStore call below.
        AppContextHolder.init(app);
        GlobalConfig2.getInstance().putBoolean(GlobalConfig2.authImei, true);
        GlobalConfig2.getInstance().putBoolean(GlobalConfig2.authStorage, true);
        GlobalConfig2.getInstance().putBoolean(GlobalConfig2.authLocation, false);
        GlobalConfig2.getInstance().putInt(GlobalConfig2.imeiAbTime, 2);
        PreferenceStore.getInstance().putInt(PermissionImeiActivity.KEY_ASKED_TIMES, 0);
        // Storage is granted up front, so of the switched-on permissions only phone state is still
        // missing.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void asksForTheSwitchedOnPermissionsNotGrantedYet() {
        assertTrue(PermissionImeiActivity.requestIfNeeded(activity));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionImeiActivity.SETTING_READTELEPHONESTATE_PERMISSION_REQUEST, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);

        // With its switch off, nothing is left to ask for.
        GlobalConfig2.getInstance().putBoolean(GlobalConfig2.authImei, false);
        assertFalse(PermissionImeiActivity.requestIfNeeded(activity));
    }

    @Test
    public void theConfiguredCountCapsHowOftenTheUserIsAsked() {
        assertTrue(PermissionImeiActivity.requestIfNeeded(activity));
        assertTrue(PermissionImeiActivity.requestIfNeeded(activity));
        // Two asks reach the cap of 2 set in setUp, so the third call asks nothing.
        assertFalse(PermissionImeiActivity.requestIfNeeded(activity));

        // A cap of 0 lets the next call ask again, even with the count already at the old cap.
        GlobalConfig2.getInstance().putInt(GlobalConfig2.imeiAbTime, 0);
        assertTrue(PermissionImeiActivity.requestIfNeeded(activity));
    }
}
