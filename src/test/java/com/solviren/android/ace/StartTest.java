package com.solviren.android.ace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.solviren.android.ace.config.RepeatableApp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.TimeUnit;

/**
 * The start job, through the same path as StartApp: App, then the launch intent's activity. One
 * test: the app starts once per process, and later starts in that process open MainActivity anew.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    @BeforeClass
    public static void serveLocally() throws Exception {
        // Uses the same server setup as StartApp. The system property lasts for the whole JVM, so
        // a later class finds it already set.
        StartApp.serveLocally();
    }

    @After
    public void forgetLeakWatcher() {
        // Runs after the single test so that another test class in this process can create the app
        // again.
        RepeatableApp.forgetLeakWatcher();
    }

    @Test
    public void startEndsOnTheMapAndAnUnpaidUserGoesToTheUpgradePageOnceTheTrialEnds() throws Exception {
        // a returning user on the last day of the 7-day trial (private_free_days)
        StartApp.returningUser(TimeUnit.DAYS.toMillis(6));

        Activity activity = StartApp.launch();

        assertTrue(activity instanceof MainActivity);
        // launch() has already settled for a second, so the splash has had time to hide.
        assertEquals(View.GONE, activity.findViewById(R.id.splash_screen).getVisibility());
        assertTrue(activity.findViewById(R.id.map).isShown());
        assertTrue(activity.findViewById(R.id.search_bar).isShown());
        // the billing stand-in answers unpaid: no subscription and the upgrade row shows
        assertFalse(MainActivity.hasSubscription);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_upgrade_row).getVisibility());
        assertFalse(activity.isFinishing());

        // a day later the trial has ended
        StartApp.returningUser(TimeUnit.DAYS.toMillis(7));

        // The Application is not made again. Only the activity is new, and the preferences written
        // just above decide where it goes: 6 days is still inside the 7-day trial, 7 days is past
        // it.
        activity = StartApp.launch();

        // getNextStartedActivity also removes the intent it returns. It returns null if nothing
        // was started, and the chained call would then throw.
        assertTrue(activity.isFinishing());
        assertEquals(UpgradeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
