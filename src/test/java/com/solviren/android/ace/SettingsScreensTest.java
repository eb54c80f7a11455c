package com.solviren.android.ace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/**
 * The settings page as the drawer opens it: its checkboxes change the app's configuration, each
 * detail row opens its own screen there, and the subscription row follows the premium flag.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsScreensTest {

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
        MainActivity.hasSubscription = false;
        MainActivity.mEntitleInfo = null;
        // the app is made anew for each test, as for a new process: LeakCanary is installed again
        LeakCanaryInternals.installedRefWatcher = null;
    }

    private View openSettings() {
        mActivity.getSupportFragmentManager().beginTransaction()
                .add(R.id.full_height_fragment_container, SettingsFragment.newInstance(null, null, null, false, false), "settings")
                .commitNow();
        return mActivity.getSupportFragmentManager().findFragmentByTag("settings").getView();
    }

    private Fragment openRow(View settings, int rowId) {
        settings.findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.full_height_fragment_container);
    }

    @Test
    public void checkboxesChangeTheConfigurationAndTheRowsFollowIt() {
        boolean showSpeed = mConfig.shouldShowSpeedAndSpeedLimit();
        boolean showPois = mConfig.shouldShowPoisOnMap();
        View settings = openSettings();

        settings.findViewById(R.id.settings_show_pois_on_map).findViewById(R.id.checkbox).performClick();
        assertEquals(!showPois, mConfig.shouldShowPoisOnMap());

        settings.findViewById(R.id.settings_show_speed).findViewById(R.id.checkbox).performClick();
        assertEquals(!showSpeed, mConfig.shouldShowSpeedAndSpeedLimit());
        assertEquals("'always show speed' only goes with 'show speed'", !showSpeed,
                settings.findViewById(R.id.settings_always_show_speed).getVisibility() == View.VISIBLE);
    }

    @Test
    public void detailRowsOpenTheirScreensAndAChoiceReachesTheConfiguration() {
        View settings = openSettings();
        assertTrue(openRow(settings, R.id.settings_icon_and_theme) instanceof IconAndThemeFragment);
        assertTrue(openRow(settings, R.id.settings_night_mode) instanceof NightModeFragment);
        assertTrue(openRow(settings, R.id.settings_audio) instanceof AudioSettingsFragment);
        assertTrue(openRow(settings, R.id.settings_clear_saved_data) instanceof LocalStorageFragment);

        Fragment units = openRow(settings, R.id.settings_distance_units);
        assertTrue(units instanceof UnitsFragment);
        ListView list = (ListView) ((ViewGroup) units.getView().findViewById(R.id.fragment_container)).getChildAt(0);
        DistanceUnits other = mConfig.getUnits() == DistanceUnits.KILOMETERS ? DistanceUnits.MILES : DistanceUnits.KILOMETERS;
        list.performItemClick(null, other == DistanceUnits.KILOMETERS ? 1 : 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(other, mConfig.getUnits());
        assertTrue("the choice closes the units screen", units.isRemoving() || !units.isAdded());
    }

    @Test
    public void subscriptionRowOnlyForSubscribers() {
        assertEquals(View.GONE, openSettings().findViewById(R.id.settings_manage_subscription).getVisibility());

        Purchases.getSharedInstance().setEntitlementForTests("Pro", true);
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
        mActivity.getSupportFragmentManager().beginTransaction()
                .remove(mActivity.getSupportFragmentManager().findFragmentByTag("settings")).commitNow();
        Fragment manage = openRow(openSettings(), R.id.settings_manage_subscription);
        assertTrue(manage instanceof ManageSubFragment);
        assertEquals("Private Maps Premium",
                ((TextView) manage.getView().findViewById(R.id.subscription_plan_text)).getText().toString());
    }
}
