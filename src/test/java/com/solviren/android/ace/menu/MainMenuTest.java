/*
 * Checks the drawer menu in two ways: built on its own in a bare activity, and inside the launched
 * app. newMenu sets up themes, inits the menu with a controller that counts closes and always
 * reports the drawer open, and records each listener call by method name through a proxy. tearDown
 * resets the static subscription flag, the themes and the installed LeakCanary watcher, so each
 * test starts as in a new process. The last test launches the app for a returning user who never
 * logged in and reaches rows by touch, settling the paused looper between steps.
 */
package com.solviren.android.ace.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.solviren.android.ace.MainActivity;
import com.solviren.android.ace.R;
import com.solviren.android.ace.StartApp;
import com.solviren.android.ace.UpgradeActivity;
import com.solviren.android.ace.accounts.AccountsActivity;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.theme.ThemeConfiguration;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The drawer menu: each row reaches its listener (closing the drawer where it opens something in
 * place), Upgrade opens the paywall unless subscribed, the developer rows show only in dev mode, and
 * in the app a user who never logged in sees only Log in and reaches each row by touch.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Names of the OnMenuItemSelectedListener methods called, in order.
     */
    private final List<String> mSelected = new ArrayList<>();
    /**
     * How many times the menu asked its controller to close the drawer.
     */
    private int mCloses;

    @BeforeClass
    public static void newProcess() throws Exception {
        // Cleared before the local services start, so the app can install LeakCanary again.
        LeakCanaryInternals.installedRefWatcher = null;
        StartApp.serveLocally();
    }

    @After
    public void tearDown() {
        // The subscription flag is static, so a test that sets it would otherwise leak into the
        // next.
        MainActivity.hasSubscription = false;
        ThemeConfiguration.tearDownThemes();
        // the app is made anew for each test, as for a new process: LeakCanary is installed again
        LeakCanaryInternals.installedRefWatcher = null;
    }

    private MainMenu newMenu(Activity activity) {
        // as MainActivity does before it builds the menu
        ThemeConfiguration.setUpThemes(activity.getApplicationContext());
        // The menu must be in the activity's view tree before init.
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
                // Always open, so every row that closes the drawer sends a close.
                return true;
            }
        });
        // Proxy listener that records only the name of each method called on it.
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

        // Upgrade starts the paywall activity itself instead of calling the listener.
        menu.findViewById(R.id.menu_upgrade_row).performClick();
        assertEquals(UpgradeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logged in: only the log-out button is visible.
        menu.displayLoginStatus(true);
        assertEquals(View.GONE, menu.findViewById(R.id.menu_login_button).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_logout_button).getVisibility());
    }

    @Test
    public void subscribersHaveNoUpgradeRowAndDevRowsWaitForDevMode() {
        // Set before the menu is built, which is when the Upgrade row reads it.
        MainActivity.hasSubscription = true;
        MainMenu menu = newMenu(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(View.GONE, menu.findViewById(R.id.menu_upgrade_row).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.menu_dev).getVisibility());
        int[] devRows = {R.id.menuDeveloperHeader, R.id.menu_feature_toggle_overrides, R.id.menu_enable_endpoint_chooser,
                R.id.menu_simulate_purchase_themes_button, R.id.menu_start_stop_debug_logging_button,
                R.id.menu_show_locale_info_button, R.id.menu_show_map_debug_info, R.id.menu_toggle_maneuver_mode,
                R.id.menu_report_error_button, R.id.menu_crash_the_app_button};
        for (int row : devRows) {
            // Each developer row is hidden because its menu_dev parent is GONE; the resource name
            // in the message shows which row failed.
            assertFalse(menu.getResources().getResourceEntryName(row), menu.findViewById(row).isShown());
        }

        List<String> debug = new ArrayList<>();
        menu.setOnDebugMenuItemSelectedListener((OnDebugMenuItemSelectedListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {OnDebugMenuItemSelectedListener.class}, (proxy, method, args) -> {
                    debug.add(method.getName());
                    return null;
                }));
        // Dev mode makes the developer section visible, and with it the rows inside.
        menu.setDevMode(true);
        assertTrue(menu.findViewById(R.id.menu_dev).getVisibility() == View.VISIBLE);
        assertTrue(menu.findViewById(R.id.menu_crash_the_app_button).isShown());
        menu.findViewById(R.id.menu_feature_toggle_overrides).performClick();
        menu.findViewById(R.id.menu_enable_endpoint_chooser).performClick();
        assertEquals(List.of("showFeatureToggleOverridePage", "onShowEndpointChooser"), debug);
        // After the chooser is enabled, the row that disables it becomes visible.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_disable_endpoint_chooser).getVisibility());
    }

    @Test
    public void inTheAppTheDrawerShowsLogInOnlyAndTouchesReachItsRows() throws Exception {
        // a returning user on the first day of the trial, never logged in
        StartApp.returningUser(TimeUnit.HOURS.toMillis(1));
        // Launched as the real main activity, so the drawer and menu come from its layout.
        FragmentActivity activity = (FragmentActivity) StartApp.launch();
        View menu = activity.findViewById(R.id.main_menu);
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(menu, false);
        StartApp.settle();

        assertTrue(activity.findViewById(R.id.menu_login_button).isShown());
        assertFalse(activity.findViewById(R.id.menu_logout_button).isShown());
        assertFalse(activity.findViewById(R.id.menu_crash_the_app_button).isShown());

        StartApp.tap(activity, activity.findViewById(R.id.menu_support_row));
        Intent support = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        // The support row opens the FAQ URL from the endpoint provider in a view intent.
        assertEquals(EndpointProvider.getInstance(activity).get(ServiceUris.Property.SUPPORT_FAQ_URL), support.getDataString());

        // the login button sits below the rows: scrolled to, as a finger does
        View login = activity.findViewById(R.id.menu_login_button);
        // Scrolls the menu so the login button's top is in view before the tap.
        activity.findViewById(R.id.menu_scroll_view).scrollTo(0, login.getTop());
        StartApp.tap(activity, login);
        assertEquals(AccountsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a touch on the map beside the open drawer closes it
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(menu, false);
        StartApp.settle();
        // The zoom-in button sits on the map beside the drawer, so this tap lands outside the
        // menu.
        StartApp.tap(activity, activity.findViewById(R.id.zoom_in_button));
        // the drawer slides shut as frames are drawn
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            View root = activity.getWindow().getDecorView();
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        assertFalse(drawer.isDrawerOpen(menu));
    }
}
