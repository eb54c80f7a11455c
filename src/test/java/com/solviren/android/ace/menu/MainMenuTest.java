package com.solviren.android.ace.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.solviren.android.ace.MainActivity;
import com.solviren.android.ace.R;
import com.solviren.android.ace.UpgradeActivity;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.theme.ThemeConfiguration;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The drawer menu: each row reaches its listener (closing the drawer where it opens something in
 * place), Upgrade opens the paywall unless subscribed, and the developer rows show only in dev mode.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private final List<String> mSelected = new ArrayList<>();
    private int mCloses;

    @BeforeClass
    public static void newProcess() {
        LeakCanaryInternals.installedRefWatcher = null;
    }

    @After
    public void tearDown() {
        MainActivity.hasSubscription = false;
        ThemeConfiguration.tearDownThemes();
        // the app is made anew for each test, as for a new process: LeakCanary is installed again
        LeakCanaryInternals.installedRefWatcher = null;
    }

    private MainMenu newMenu(Activity activity) {
        // as MainActivity does before it builds the menu
        ThemeConfiguration.setUpThemes(activity.getApplicationContext());
        MainMenu menu = new MainMenu(activity);
        activity.setContentView(menu);
        menu.init(((App) activity.getApplication()).getPromotionService(), new MenuController() {
            @Override
            public void openMenu() {
            }

            @Override
            public void closeMenu() {
                mCloses++;
            }

            @Override
            public boolean isMenuOpen() {
                return true;
            }
        });
        menu.setOnMenuItemSelectedListener((OnMenuItemSelectedListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {OnMenuItemSelectedListener.class}, (proxy, method, args) -> {
                    mSelected.add(method.getName());
                    return null;
                }));
        return menu;
    }

    @Test
    public void rowsReachTheirListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainMenu menu = newMenu(activity);
        int[] rows = {R.id.menu_map_row, R.id.menu_get_directions_row, R.id.menu_search_row, R.id.menu_share_loc_row,
                R.id.menu_rate_row, R.id.menu_share_app_row, R.id.menu_feedback_row, R.id.menu_support_row,
                R.id.menu_settings_row, R.id.menu_about_legal_row, R.id.menu_login_button, R.id.menu_logout_button};
        for (int row : rows) {
            menu.findViewById(row).performClick();
            // ButterKnife's rows take one click per main-thread turn
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("onMapSelected", "onDirectionsSelected", "onSearchSelected", "onShareLocSelected",
                "onRateAppSelected", "onShareAppSelected", "onSendFeedbackSelected", "onSupportFaqSelected",
                "onSettingsSelected", "onAboutLegalSelected", "onLogInSelected", "onLogOutSelected"), mSelected);
        assertEquals("map, directions, search and about close the drawer", 4, mCloses);

        menu.findViewById(R.id.menu_upgrade_row).performClick();
        assertEquals(UpgradeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        menu.displayLoginStatus(true);
        assertEquals(View.GONE, menu.findViewById(R.id.menu_login_button).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_logout_button).getVisibility());
    }

    @Test
    public void subscribersHaveNoUpgradeRowAndDevRowsWaitForDevMode() {
        MainActivity.hasSubscription = true;
        MainMenu menu = newMenu(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(View.GONE, menu.findViewById(R.id.menu_upgrade_row).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.menu_dev).getVisibility());

        List<String> debug = new ArrayList<>();
        menu.setOnDebugMenuItemSelectedListener((OnDebugMenuItemSelectedListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {OnDebugMenuItemSelectedListener.class}, (proxy, method, args) -> {
                    debug.add(method.getName());
                    return null;
                }));
        menu.setDevMode(true);
        assertTrue(menu.findViewById(R.id.menu_dev).getVisibility() == View.VISIBLE);
        menu.findViewById(R.id.menu_feature_toggle_overrides).performClick();
        menu.findViewById(R.id.menu_enable_endpoint_chooser).performClick();
        assertEquals(List.of("showFeatureToggleOverridePage", "onShowEndpointChooser"), debug);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_disable_endpoint_chooser).getVisibility());
    }
}
