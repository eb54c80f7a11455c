/*
 * Sets up a returning user seven days in and grants an active Pro entitlement that renews thirty
 * days from now. It then launches the app and checks that the map stays open, with the
 * subscription state set and nothing else started.
 */
package com.solviren.android.ace;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.revenuecat.purchases.Purchases;
import com.solviren.android.ace.config.RepeatableApp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The paid side of the start (premium gating): a subscriber whose trial has ended stays on the map
 * without the upgrade row, where StartTest's unpaid user is sent to the upgrade page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PaidStartTest {

    @BeforeClass
    public static void serveLocally() throws Exception {
        StartApp.serveLocally();
    }

    @After
    public void forgetLeakWatcher() {
        RepeatableApp.forgetLeakWatcher();
    }

    @Test
    public void aSubscriberStaysOnTheMapAfterTheTrialWithoutTheUpgradeRow() throws Exception {
        // Seven days marks a trial that has ended, unlike the one hour used where the trial is on
        // its first day.
        StartApp.returningUser(TimeUnit.DAYS.toMillis(7));
        // The entitlement is set before launch, so the subscription check made at start sees it.
        Purchases.getSharedInstance().setEntitlementForTests("Pro", true, new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30)));

        Activity activity = StartApp.launch();

        assertTrue(activity instanceof MainActivity);
        assertTrue(MainActivity.hasSubscription);
        assertTrue(MainActivity.mEntitleInfo.isActive());
        assertEquals(View.GONE, activity.findViewById(R.id.menu_upgrade_row).getVisibility());
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.map).isShown());
        // No activity was started, so neither the upgrade page nor a restart was opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
