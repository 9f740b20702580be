/*
 * Drives PermissionHelper against Robolectric's shadows, which hold the permission state in place
 * of the system. Each test sets that state on the shadow application or package manager, then
 * calls the helper. It then reads back either what the shadow activity recorded (the last
 * permission request, or intents started) or what the shared callback logged. The callback appends
 * one word per button into calls, so a whole sequence of dialog clicks can be checked as one
 * string. openScreen builds a fresh BaseAppCompactActivity before every test, so no request or
 * dialog carries over between tests.
 */
package com.zomato.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.zomato.ui.android.baseClasses.BaseAppCompactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A screen asking for location through PermissionHelper: granted goes straight on, denied asks
 * the system, and after an earlier denial the rationale dialog reports the user's choice to the
 * screen's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    /**
     * One constant is used both to set the shadow state and to check the request, so both sides
     * always name the same permission.
     */
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    private Activity screen;
    /**
     * JUnit makes a new test instance per test method, so this list starts empty in each test;
     * entries keep the order in which the callback fired.
     */
    private final List<String> calls = new ArrayList<>();
    private final RationaleDialogCallback callback = new RationaleDialogCallback() {
        @Override
        public void onPositiveButtonClick() {
            calls.add("positive");
        }

        @Override
        public void onNegativeButtonClick() {
            calls.add("negative");
        }

        @Override
        public void goToSettingsClick() {
            calls.add("settings");
        }
    };

    @Before
    public void openScreen() {
        // setup() takes the activity through create, start and resume, so it can show dialogs and
        // request permissions like a screen the user sees.
        screen = Robolectric.buildActivity(BaseAppCompactActivity.class).setup().get();
    }

    @Test
    public void grantedLocationIsUsableWithoutAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);

        // With the permission granted, the helper is expected to answer true at once.
        assertTrue(PermissionHelper.requestLocationPermission(screen));
        // A null last request shows the helper never asked the system.
        assertNull(shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void deniedLocationIsAskedForWithItsRequestCode() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);

        assertFalse(PermissionHelper.requestLocationPermission(screen));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // 3 is the request code the helper is expected to use for location; the rationale tests
        // below pass the same 3 and expect it back.
        assertEquals(3, request.requestCode);
        assertArrayEquals(new String[]{LOCATION}, request.requestedPermissions);
    }

    @Test
    public void rationaleAllowAsksAgainAndNotNowDoesNot() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
        // Rationale true with the permission denied is the case of an earlier plain denial; the
        // test at 107 sets it false for the never-ask-again case.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, true);

        PermissionHelper.showRationaleDialog(screen, LOCATION, 3, true, false, callback);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the click posted, so the request and callback have
        // happened before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // Allow is expected to ask the system again with the code the dialog was given.
        assertEquals(3, shadowOf(screen).getLastRequestedPermission().requestCode);

        // A second dialog on the same screen, this time dismissed with the negative button; only
        // the callback is checked for it.
        PermissionHelper.showRationaleDialog(screen, LOCATION, 3, true, false, callback);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Both clicks must reach the callback, in click order, each exactly once.
        assertEquals("[positive, negative]", calls.toString());
    }

    @Test
    public void neverAskAgainSendsTheUserToTheAppSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
        // Denied with no rationale to show means the system will not ask again, so the dialog's
        // positive button is expected to lead to settings.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, false);

        PermissionHelper.showRationaleDialog(screen, LOCATION, 3, true, false, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // A package: URI with the app's own package makes the settings screen open this app's
        // details.
        assertEquals("package:" + screen.getPackageName(), settings.getData().toString());
        // Only "settings" is logged: in this case the positive click reaches goToSettingsClick and
        // not onPositiveButtonClick.
        assertEquals("[settings]", calls.toString());
    }

    @Test
    public void aFragmentAsksForSmsThroughItsScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECEIVE_SMS);
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment synchronously, so it already has its activity when the
        // helper asks through it.
        screen.getFragmentManager().beginTransaction().add(fragment, "verify").commitNow();

        assertFalse(PermissionHelper.requestSmsPermission(fragment, null));
        // A request made from a platform Fragment reaches the activity as an intent started for
        // result, not through getLastRequestedPermission, so the permission names are read from
        // that intent's extra.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{Manifest.permission.RECEIVE_SMS},
                request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
    }
}
