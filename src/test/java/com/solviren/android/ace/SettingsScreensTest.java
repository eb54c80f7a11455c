/*
 * Hosts SettingsFragment in a bare FragmentActivity whose only view is the full-height container,
 * so each screen a row opens is read back from that container by id. Rows and checkboxes are
 * reached as a finger would reach them: scrolled into sight, then tapped through StartApp.tap. The
 * subscription test sets MainActivity's static subscription fields itself, and tearDown resets
 * them so no state carries into the next test.
 */
package com.solviren.android.ace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.settings.AudioSettingsFragment;
import com.solviren.android.ace.settings.IconAndThemeFragment;
import com.solviren.android.ace.settings.LocalStorageFragment;
import com.solviren.android.ace.settings.ManageSubFragment;
import com.solviren.android.ace.settings.NightModeFragment;
import com.solviren.android.ace.settings.UnitsFragment;
import com.solviren.android.navigation.distance.DistanceUnits;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The settings page as the drawer opens it: its checkboxes change the app's configuration, each
 * detail row opens its own screen there, and the subscription row follows the premium flag.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsScreensTest {

    /**
     * Rebuilt before each test, together with the configuration read from its App.
     */
    private FragmentActivity mActivity;
    private IAceConfiguration mConfig;

    @BeforeClass
    public static void newProcess() {
        LeakCanaryInternals.installedRefWatcher = null;
    }

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(mActivity);
        container.setId(R.id.full_height_fragment_container);
        mActivity.setContentView(container);
        mConfig = ((App) mActivity.getApplication()).getConfig();
    }

    @After
    public void tearDown() {
        // These MainActivity fields are static and outlive the test, so the subscription test's
        // values are cleared here.
        MainActivity.hasSubscription = false;
        MainActivity.mEntitleInfo = null;
        // the app is made anew for each test, as for a new process: LeakCanary is installed again
        LeakCanaryInternals.installedRefWatcher = null;
    }

    private View openSettings() throws InterruptedException {
        // The tag lets later steps find the fragment again and lets the subscription test remove
        // it.
        mActivity.getSupportFragmentManager().beginTransaction()
                .add(R.id.full_height_fragment_container, SettingsFragment.newInstance(null, null, null, false, false), "settings")
                .commitNow();
        StartApp.settle();
        return mActivity.getSupportFragmentManager().findFragmentByTag("settings").getView();
    }

    /** Scrolls the row into sight and touches it there, as a finger does; returns the screen on top. */
    private Fragment openRow(View settings, int rowId) throws InterruptedException {
        View row = settings.findViewById(rowId);
        // Asks the scrolling parents to bring the whole row on screen at once; a tap at an
        // off-screen position would miss it.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        StartApp.settle();
        StartApp.tap(mActivity, row);
        // The container's current fragment is whatever the row opened, or still the settings if
        // nothing replaced them.
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.full_height_fragment_container);
    }

    /** Opens the row's screen, then leaves it by a tap on its back header; returns the screen. */
    private Fragment visitRow(View settings, int rowId) throws InterruptedException {
        Fragment page = openRow(settings, rowId);
        StartApp.tap(mActivity, page.getView().findViewById(R.id.back_button));
        // Fails with the page named when the back header leaves the page attached.
        assertFalse("the back header closes " + page, page.isAdded());
        return page;
    }

    private void tapCheckbox(View settings, int rowId) throws InterruptedException {
        // The checkbox sits inside the row, so the tap targets it and not the row around it.
        View checkbox = settings.findViewById(rowId).findViewById(R.id.checkbox);
        checkbox.requestRectangleOnScreen(new Rect(0, 0, checkbox.getWidth(), checkbox.getHeight()), true);
        StartApp.settle();
        StartApp.tap(mActivity, checkbox);
    }

    @Test
    public void checkboxesChangeTheConfigurationAndTheRowsFollowIt() throws Exception {
        // Values are read before the taps, so each check is a flip from the starting state,
        // whatever that was.
        boolean showSpeed = mConfig.shouldShowSpeedAndSpeedLimit();
        boolean showPois = mConfig.shouldShowPoisOnMap();
        View settings = openSettings();

        tapCheckbox(settings, R.id.settings_show_pois_on_map);
        assertEquals(!showPois, mConfig.shouldShowPoisOnMap());

        tapCheckbox(settings, R.id.settings_show_speed);
        assertEquals(!showSpeed, mConfig.shouldShowSpeedAndSpeedLimit());
        // The always-show-speed row is visible exactly when show speed is on after the tap; for
        // example, if show speed starts off, one tap turns it on and the row appears.
        assertEquals("'always show speed' only goes with 'show speed'", !showSpeed,
                settings.findViewById(R.id.settings_always_show_speed).getVisibility() == View.VISIBLE);
    }

    @Test
    public void detailRowsOpenTheirScreensAndAChoiceReachesTheConfiguration() throws Exception {
        View settings = openSettings();
        // Each detail row must open its own fragment type and close again from its back header
        // before the next row is visited.
        assertTrue(visitRow(settings, R.id.settings_icon_and_theme) instanceof IconAndThemeFragment);
        assertTrue(visitRow(settings, R.id.settings_night_mode) instanceof NightModeFragment);
        assertTrue(visitRow(settings, R.id.settings_audio) instanceof AudioSettingsFragment);
        assertTrue(visitRow(settings, R.id.settings_clear_saved_data) instanceof LocalStorageFragment);

        Fragment units = openRow(settings, R.id.settings_distance_units);
        assertTrue(units instanceof UnitsFragment);
        ListView list = (ListView) ((ViewGroup) units.getView().findViewById(R.id.fragment_container)).getChildAt(0);
        // Picks the unit that is not current, so the assertion proves the choice changed the
        // configuration.
        DistanceUnits other = mConfig.getUnits() == DistanceUnits.KILOMETERS ? DistanceUnits.MILES : DistanceUnits.KILOMETERS;
        // The positions used here are kilometers at 1 and miles at 0; no row view is passed to the
        // click.
        list.performItemClick(null, other == DistanceUnits.KILOMETERS ? 1 : 0, 0);
        // Running the main looper's queued work lets the change and the closing transaction go
        // through.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(other, mConfig.getUnits());
        // The screen may still be leaving or already gone when checked, so either state counts.
        assertTrue("the choice closes the units screen", units.isRemoving() || !units.isAdded());
    }

    @Test
    public void subscriptionRowOnlyForSubscribersAndItsLinkOpensTheStoreSubscriptions() throws Exception {
        // Checked before any entitlement exists, with the static subscription fields at their
        // reset values.
        assertEquals(View.GONE, openSettings().findViewById(R.id.settings_manage_subscription).getVisibility());

        Date renewal = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30));
        Purchases.getSharedInstance().setEntitlementForTests("Pro", true, renewal);
        // as MainActivity's subscription check keeps it
        Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
            @Override
            public void onReceived(CustomerInfo customerInfo) {
                MainActivity.mEntitleInfo = customerInfo.getEntitlements().get("Pro");
            }

            @Override
            public void onError(PurchasesError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity.hasSubscription = true;
        // The settings fragment is removed and added anew, so its view is built again after the
        // flag is set.
        mActivity.getSupportFragmentManager().beginTransaction()
                .remove(mActivity.getSupportFragmentManager().findFragmentByTag("settings")).commitNow();
        View settings = openSettings();
        Fragment manage = openRow(settings, R.id.settings_manage_subscription);
        assertTrue(manage instanceof ManageSubFragment);
        // the page covers the settings: a tap on its empty part reaches no settings row beneath it
        StartApp.tap(mActivity, settings.findViewById(R.id.settings_audio));
        assertSame(manage, mActivity.getSupportFragmentManager().findFragmentById(R.id.full_height_fragment_container));
        assertEquals("Private Maps Premium",
                ((TextView) manage.getView().findViewById(R.id.subscription_plan_text)).getText().toString());
        // The expected date text uses Date.toString of the renewal date set above.
        assertEquals("Next billing date " + renewal,
                ((TextView) manage.getView().findViewById(R.id.days_left)).getText().toString());
        // The manage link must start a VIEW intent for the store's subscriptions page.
        StartApp.tap(mActivity, manage.getView().findViewById(R.id.manage_subscription_text));
        Intent store = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", store.getDataString());

        // back closes the page and leaves the settings open
        SettingsFragment settingsFragment = (SettingsFragment) mActivity.getSupportFragmentManager().findFragmentByTag("settings");
        // A true result means the settings fragment handled back by closing the page it shows.
        assertTrue(settingsFragment.onBackPressed());
        StartApp.settle();
        assertFalse(manage.isAdded());
        assertTrue(settingsFragment.isAdded());
    }
}
