package com.solviren.android.ace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.solviren.android.ace.config.RepeatableApp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

/**
 * Location on the first launch (job 2): the app asks for location access, and the system's answer
 * reaches the listener that asked, which starts the map anew with the location.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LocationPermissionTest {

    @BeforeClass
    public static void serveLocally() throws Exception {
        StartApp.serveLocally();
    }

    @After
    public void forgetLeakWatcher() {
        RepeatableApp.forgetLeakWatcher();
    }

    @Test
    public void allowingLocationOnTheFirstLaunchRestartsTheMap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StartApp.returningUser(TimeUnit.HOURS.toMillis(1));
        // a device with GPS
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);

        Activity activity = StartApp.launch();
        // the on-launch prompts come first; then the app explains why it asks for location
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Declines each earlier prompt with its negative button until the location explanation is
        // on top. The loop would not end if that dialog never appeared.
        while (!context.getString(R.string.gps_permission_title).equals(shadowOf(dialog).getTitle().toString())) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            StartApp.settle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals(context.getString(R.string.gps_permission_grant), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button leads on to the system's permission request.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.settle();

        // the system asks, the user allows, and the system answers the activity
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // Granted in the application first, so permission checks made after the callback see it
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Robolectric does not answer the request by itself; the test delivers the result with the
        // request's own code so it reaches the listener that asked.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        StartApp.settle();

        // with GPS on, the map starts anew with the same intent
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart keeps the action of the intent the map was launched with.
        assertEquals(activity.getIntent().getAction(), restart.getAction());
    }
}
