/*
 * Drives UpgradeActivity under Robolectric and checks three things: the close button, the purchase
 * path, and the dismiss flag passed to the RevenueCat launcher. given() stores the trial flag and
 * two promotion overrides. open() then builds and resumes the activity and drains the main looper.
 * given must come before open so its settings are in place when the activity is built. The
 * RecordingLauncher shadow stands in for the launcher's launch call and keeps its argument in a
 * static field. tearDown therefore clears that field, the static subscription flag and
 * LeakCanary's installed watcher, all of which outlive a single test.
 */
package com.solviren.android.ace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.solviren.android.ace.promotion.PromotionService;
import com.solviren.android.ace.promotion.localoverrides.LocalFeatureOverridesHolder;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.common.tracking.TrackingEvent;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher;
import com.revenuecat.purchases.ui.revenuecatui.fonts.ParcelizableFontProvider;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The paywall on the billing stand-ins, which answer unpaid: a purchase fails and leaves the user
 * on the paywall, and once the trial has expired the paywall cannot be closed (own layout) or is
 * launched without a dismiss button (RevenueCat paywall).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = "com.revenuecat.purchases.ui", shadows = UpgradeActivityTest.RecordingLauncher.class)
public class UpgradeActivityTest {

    /** Records whether the app asks for a dismiss button. */
    @Implements(PaywallActivityLauncher.class)
    public static class RecordingLauncher {
        /**
         * Null until launch runs. It is a Boolean rather than a boolean, so asserting on a launch
         * that never happened fails when null is unboxed, instead of passing on a default false.
         */
        static Boolean sDismissButtonShown;

        @Implementation
        protected void launch(Offering offering, ParcelizableFontProvider fontProvider, boolean shouldDisplayDismissButton) {
            sDismissButtonShown = shouldDisplayDismissButton;
        }
    }

    @BeforeClass
    public static void newProcess() {
        // Starts the class with no installed watcher, the same state tearDown leaves between
        // tests, in case an earlier class in this process left one.
        LeakCanaryInternals.installedRefWatcher = null;
    }

    @After
    public void tearDown() {
        // hasSubscription is static on MainActivity, so without this reset one test's value would
        // carry into the next.
        MainActivity.hasSubscription = false;
        RecordingLauncher.sDismissButtonShown = null;
        // the app is made anew for each test, as for a new process: LeakCanary is installed again
        LeakCanaryInternals.installedRefWatcher = null;
    }

    /**
     * trialExpired is stored as isExpired in MyAppPrefs, and the other two become local overrides
     * of two promotions. commit writes synchronously, so the values are stored before the next
     * open.
     */
    private static void given(boolean trialExpired, boolean dismissible, boolean revenueCatPaywall) {
        Context context = ApplicationProvider.getApplicationContext();
        context.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE).edit().putBoolean("isExpired", trialExpired).commit();
        LocalFeatureOverridesHolder overrides = new LocalFeatureOverridesHolder(context);
        overrides.setLocalOverride(PromotionService.Promotion.PRIVATE_ONBOARDING_PAYWALL_DISMISSIBLE, dismissible);
        overrides.setLocalOverride(PromotionService.Promotion.PRIVATE_ONBOARDING_REVENUECAT_PAYWALLS_ACTIVE, revenueCatPaywall);
    }

    private static Activity open() {
        // setup runs create, start and resume; idle then runs whatever the paused main looper has
        // queued, so work posted while starting is done before the test asserts.
        Activity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Records the tracking events the paywall publishes. */
    public static class Events {
        /**
         * EventBus 2 finds subscriber methods by the name onEvent and their parameter type, so
         * this list gets every TrackingEvent posted while the object is registered, in posting
         * order.
         */
        final List<TrackingEvent.EventAction> mActions = new ArrayList<>();

        public void onEvent(TrackingEvent event) {
            mActions.add(event.action());
        }
    }

    @Test
    public void unpaidPurchaseFailsAndLeavesTheUserOnTheDismissiblePaywall() throws Exception {
        // Trial running, dismissible, own layout rather than the RevenueCat paywall, so the close
        // button is expected to show.
        given(false, true, false);
        Activity activity = open();
        View close = activity.findViewById(R.id.close_x);
        assertEquals(View.VISIBLE, close.getVisibility());

        // each control is touched where the paywall shows it
        StartApp.tap(activity, activity.findViewById(R.id.free_trial_switch));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel_anytime).getVisibility());

        Events events = new Events();
        // Registered only around the buy tap and unregistered in finally, so a failing tap does
        // not leave the recorder on the default bus for later tests.
        EventBus.getDefault().register(events);
        try {
            StartApp.tap(activity, activity.findViewById(R.id.card_action_button));
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // With billing answering unpaid, the purchase should publish UPGRADE_FAILED and change
        // nothing else: no subscription, the activity stays open and no activity is started.
        assertTrue("the buy button tries a purchase", events.mActions.contains(AceEventAction.UPGRADE_FAILED));
        assertFalse(MainActivity.hasSubscription);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Closing the dismissible paywall finishes it and starts MainActivity.
        StartApp.tap(activity, close);
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeButtonOnlyWhileTheTrialRunsAndThePromotionAllowsIt() {
        // Each given and open pair builds a fresh activity. The first has an expired trial and the
        // second a promotion that forbids dismissing; both must hide close_x.
        given(true, true, false);
        assertEquals("trial expired", View.GONE, open().findViewById(R.id.close_x).getVisibility());
        given(false, false, false);
        assertEquals("not dismissible", View.GONE, open().findViewById(R.id.close_x).getVisibility());
    }

    @Test
    public void revenueCatPaywallHasADismissButtonOnlyWhileTheTrialRuns() {
        // The third argument true selects the RevenueCat paywall, so open reaches the shadowed
        // launch. The recorded flag then follows whether the trial still runs.
        given(false, true, true);
        open();
        assertTrue(RecordingLauncher.sDismissButtonShown);
        given(true, true, true);
        open();
        assertFalse(RecordingLauncher.sDismissButtonShown);
    }
}
