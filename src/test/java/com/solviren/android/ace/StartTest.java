package com.solviren.android.ace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.TimeUnit;

/** The start job, through the same path as StartApp: App, then the launch activity. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    @BeforeClass
    public static void serveLocally() throws Exception {
        StartApp.serveLocally();
    }

    @Test
    public void firstStartEndsTheSplashOnTheMapAndKeepsAnUnpaidTrialUserThere() throws Exception {
        Activity activity = StartApp.launch();

        assertTrue(activity instanceof MainActivity);
        assertEquals(View.GONE, activity.findViewById(R.id.splash_screen).getVisibility());
        assertTrue(activity.findViewById(R.id.map).isShown());
        assertTrue(activity.findViewById(R.id.search_bar).isShown());
        // the billing stand-in answers unpaid: the upgrade row shows, and a trial day is left
        assertFalse(MainActivity.hasSubscription);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_upgrade_row).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unpaidUserWhoseTrialEndedIsSentToTheUpgradePage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit().putBoolean("isFirstOpen", false).commit();
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putLong("firstOpenDate", now - TimeUnit.DAYS.toMillis(2)).putLong("lastOpenDate", now).commit();

        Activity activity = StartApp.launch();

        assertTrue(activity.isFinishing());
        assertEquals(UpgradeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
