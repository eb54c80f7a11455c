/*
 * Exercises the login and create-account screens of AccountsActivity against a LocalServer started
 * once for the class on a free port. The server's address goes into the base-address system
 * property and is cleared after the class. Each test gets a fresh AccountsManager, which tearDown
 * destroys. Screens are opened with open, filled with fill, and driven by click or by
 * StartApp.tap. Service answers come back asynchronously, so settleUntil polls a condition while
 * draining the main looper. Field errors are read from the TextInputLayouts and service refusals
 * from the error_text view.
 */
package com.solviren.android.ace.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.solviren.android.ace.R;
import com.solviren.android.ace.StartApp;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.localserver.LocalServer;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Log in and create an account through AccountsActivity and its two screens, against the local
 * accounts service: the input checks, a new account that then logs in, and the service's refusals.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountsScreensTest {

    /**
     * Shared by all tests: started in startServer and stopped in stopServer, so accounts created
     * by one test are still stored for the next.
     */
    private static LocalServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        // Cleared before any activity is built, as tearDown does after each test.
        LeakCanaryInternals.installedRefWatcher = null;
        sServer = LocalServer.start(0);
        // Replaces any base address set before this class, so every request the screens make goes
        // to this server.
        System.setProperty(ServiceUris.BASE_URL_SETTING, sServer.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared rather than restored, so a later class that calls StartApp.serveLocally finds no
        // base address and starts its own server.
        System.clearProperty(ServiceUris.BASE_URL_SETTING);
        sServer.stop();
    }

    @Before
    public void setUp() {
        // Both callbacks do nothing; the tests read login state straight from
        // AccountsManager.getInstance().
        AccountsManager.initialize(ApplicationProvider.getApplicationContext(), (oldStatus, newStatus) -> { },
                () -> { });
    }

    @After
    public void tearDown() {
        // Pairs with initialize in setUp so each test starts from a new manager.
        AccountsManager.onDestroy();
        // the app is made anew for each test, as for a new process: LeakCanary is installed again
        LeakCanaryInternals.installedRefWatcher = null;
    }

    private static Activity open(boolean createAccount) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AccountsActivity.class);
        if (createAccount) {
            // With this extra the activity opens on the create page; without it, on the login
            // page.
            intent.putExtra("create_account", true);
        }
        Activity activity = Robolectric.buildActivity(AccountsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lets the service's answer arrive on the main thread. */
    private static void settleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about five seconds, and returns quietly on timeout so
        // the caller's assertion reports it. Sleeping before each idle gives the request time to
        // answer.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clicks, then lets the click's debounce end (ButterKnife takes one click per main-thread turn). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fill(Activity activity, String email, String password) {
        ((TextView) activity.findViewById(R.id.email_input)).setText(email);
        ((TextView) activity.findViewById(R.id.password_input)).setText(password);
    }

    /**
     * Null when the layout shows no error.
     */
    private static CharSequence error(Activity activity, int layoutId) {
        return ((TextInputLayout) activity.findViewById(layoutId)).getError();
    }

    @Test
    public void inputIsCheckedFieldByFieldBeforeAnythingIsSent() {
        Activity login = open(false);
        fill(login, "not-an-email", "secret");
        // A malformed address puts email_error on the email layout.
        click(login, R.id.email_login_button);
        assertEquals(login.getString(R.string.email_error), error(login, R.id.email_input_layout));

        // With a valid email and an empty password, the email error is cleared and the password
        // check reports instead.
        fill(login, "someone@example.com", "");
        click(login, R.id.email_login_button);
        assertNull("the old error is cleared", error(login, R.id.email_input_layout));
        assertEquals(login.getString(R.string.password_required), error(login, R.id.password_input_layout));

        Activity create = open(true);
        // The confirmation differs by one letter, so the mismatch error is expected on the
        // confirmation layout.
        fill(create, "someone@example.com", "route66map");
        ((TextView) create.findViewById(R.id.password_confirm_input)).setText("route66mop");
        click(create, R.id.create_button);
        assertEquals(create.getString(R.string.password_mismatch), error(create, R.id.password_confirm_input_layout));
        // Bad input never closes a screen.
        assertFalse(login.isFinishing() || create.isFinishing());
    }

    @Test
    public void newAccountLogsInAndTheServiceRefusalsAreShown() throws Exception {
        // nanoTime makes the address new on each run, because the shared server keeps accounts
        // created earlier and refuses a repeated email.
        String email = "driver" + System.nanoTime() + "@example.com";
        Activity create = open(true);
        fill(create, email, "route66map");
        ((TextView) create.findViewById(R.id.password_confirm_input)).setText("route66map");
        click(create, R.id.create_button);
        // Success finishes the create screen and shows create_account_success as a toast.
        settleUntil(create::isFinishing);
        assertTrue(create.isFinishing());
        assertEquals(create.getString(R.string.create_account_success), ShadowToast.getTextOfLatestToast());

        // The same email a second time is refused, and error_text shows
        // create_account_email_exists.
        Activity again = open(true);
        fill(again, email, "route66map");
        ((TextView) again.findViewById(R.id.password_confirm_input)).setText("route66map");
        click(again, R.id.create_button);
        TextView createError = again.findViewById(R.id.error_text);
        settleUntil(createError::isShown);
        assertEquals(again.getString(R.string.create_account_email_exists), createError.getText().toString());

        Activity login = open(false);
        // A wrong password for the existing account yields log_in_error_no_account; the screen
        // stays open and nobody is logged in.
        fill(login, email, "wrong1password");
        click(login, R.id.email_login_button);
        TextView loginError = login.findViewById(R.id.error_text);
        settleUntil(loginError::isShown);
        assertEquals(login.getString(R.string.log_in_error_no_account), loginError.getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(AccountsManager.getInstance().isLoggedIn());

        // The right password on the same screen logs in and finishes it.
        fill(login, email, "route66map");
        click(login, R.id.email_login_button);
        settleUntil(login::isFinishing);
        assertTrue(login.isFinishing());
        assertTrue(AccountsManager.getInstance().isLoggedIn());
    }

    @Test
    public void loginPageAnswersTouchesAndItsSignUpLinkCoversItWithTheCreatePage() throws Exception {
        Activity login = open(false);
        fill(login, "not-an-email", "secret");
        // tap goes through the window's touch dispatch rather than performClick, so the touch only
        // reaches the button if it lies on top at its centre.
        StartApp.tap(login, login.findViewById(R.id.email_login_button));
        assertEquals(login.getString(R.string.email_error), error(login, R.id.email_input_layout));

        // The sign-up link adds the create page as the fragment tagged
        // create_account_fragment_tag.
        StartApp.tap(login, login.findViewById(R.id.sign_up_text));

        // the create page now lies over the login page and hides it: its own background is opaque
        View createPage = ((AppCompatActivity) login).getSupportFragmentManager().findFragmentByTag("create_account_fragment_tag").getView();
        assertTrue(createPage.isShown());
        assertEquals(PixelFormat.OPAQUE, createPage.getBackground().getOpacity());
        // The tap at the create button's centre must reach the create page rather than the login
        // page beneath; the create page's own email layout then shows email_error.
        StartApp.tap(login, createPage.findViewById(R.id.create_button));
        assertEquals(login.getString(R.string.email_error),
                ((TextInputLayout) createPage.findViewById(R.id.email_input_layout)).getError());
    }
}
