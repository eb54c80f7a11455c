/*
 * Robolectric tests around the eggo banner: the EU check under a locale qualifier, how an
 * auto-hidden eggo stops weighing on priority, ReviewEggoHelper's rate-then-feedback flow with
 * intents caught by ShadowActivity, and an end-to-end arrival home in MainActivity. serveLocally
 * runs once for the class before any test. The last test depends on its order: save Home, grant
 * location, start the app, dismiss the prompt, start navigating, then arrive.
 */
package com.solviren.android.ace.eggo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.solviren.android.ace.BuildConfig;
import com.solviren.android.ace.EuUtil;
import com.solviren.android.ace.MainActivity;
import com.solviren.android.ace.R;
import com.solviren.android.ace.ShortcutHelper;
import com.solviren.android.ace.StartApp;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.config.AceConfiguration;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.RepeatableApp;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.localstorage.Category;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.localstorage.SearchDbModel;
import com.solviren.android.ace.navigation.core.service.NavigationService;
import com.solviren.android.ace.search.LocalServices;
import com.solviren.android.ace.ui.Eggo;
import com.solviren.android.ace.ui.EggoOptions;
import com.solviren.android.ace.util.FeedbackUtil;
import com.solviren.android.commoncore.model.LatLng;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * The review eggo shown after a route: it appears once the user arrives; "Rate the app" opens the
 * store once and is not offered again; from then on "Send feedback" alone is offered and writes the
 * feedback e-mail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReviewEggoTest {

    @BeforeClass
    public static void serveLocally() throws Exception {
        StartApp.serveLocally();
    }

    @Test
    @Config(qualifiers = "sq-rXK")
    public void aCountryWithoutAThreeLetterCodeCountsAsInTheEu() {
        // as App.onCreate asks at every start; Kosovo has no three-letter ISO code
        assertTrue(EuUtil.isInEu(RuntimeEnvironment.getApplication().getResources()));
    }

    @Test
    public void anEggoThatHidItselfHoldsBackNoLowerOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Eggo eggo = new Eggo(activity);
        activity.setContentView(eggo);
        // Priority 10 with a 1 ms auto-hide; two idle seconds let it hide, and a priority-1 eggo
        // is then accepted.
        assertTrue(eggo.showEggo(new EggoOptions.Builder("Weak GPS signal").priority(10).autoHideInMillis(1).build()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(eggo.isShowing());
        assertTrue(eggo.showEggo(new EggoOptions.Builder("Traffic ahead").priority(1).build()));
    }

    @Test
    public void ratingIsOfferedUntilTakenThenOnlyFeedback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Eggo eggo = new Eggo(activity);
        activity.setContentView(eggo);
        AceConfiguration config = new AceConfiguration(activity);
        // The supplied device id is what later appears in the feedback e-mail text.
        FeedbackUtil feedback = FeedbackUtil.getFor(activity, () -> "device-1", config, EuUtil.get(activity.getResources()));
        ReviewEggoHelper helper = new ReviewEggoHelper(activity, feedback, eggo, config);
        TextView left = eggo.findViewById(R.id.eggoLeftAction);
        TextView right = eggo.findViewById(R.id.eggoRightAction);
        ShadowActivity shadow = shadowOf(activity);

        helper.showReviewEggo();
        assertTrue(eggo.isShowing());
        assertEquals(activity.getString(R.string.review_eggo_rate_app), left.getText().toString());
        assertEquals(activity.getString(R.string.review_eggo_feedback), right.getText().toString());
        // The rate action opens the store's rate URI once and turns off allowAppRatingLink, which
        // decides the next offer.
        left.performClick();
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertNotNull(store.getData());
        assertEquals(config.getRateAppUri(), store.getData());
        assertFalse(config.allowAppRatingLink());

        // An e-mail app to take the feedback.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        // Gives an activity for the e-mail send intent, so the feedback intent resolves in the
        // test.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mail);

        // ButterKnife ignores taps until the main looper has run after the last one.
        shadowOf(Looper.getMainLooper()).idle();
        // With rating taken, feedback moves to the left action and the right action is hidden.
        helper.showReviewEggo();
        assertEquals(activity.getString(R.string.review_eggo_feedback), left.getText().toString());
        assertEquals(View.GONE, right.getVisibility());
        left.performClick();
        // Ends the debounce, which is shared by all ButterKnife click listeners.
        shadowOf(Looper.getMainLooper()).idle();
        Intent email = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(activity.getString(R.string.feedback_email_feedback_eggo)));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("device-1"));
        // the version the package declares
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(
                "App version: " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")"));
        // The recipient list is exactly the endpoint's feedback address.
        assertArrayEquals(new String[]{EndpointProvider.getInstance(activity).get(ServiceUris.Property.FEEDBACK_FORM_EMAIL)},
                email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /** A fix at the place from GPS and from the network, as the device reports them. */
    private static void moveTo(Context context, double latitude, double longitude) throws InterruptedException {
        // The same fix goes to both providers, so whichever the app listens to receives it.
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        }
        // Lets the app handle both fixes before the caller goes on.
        StartApp.settle();
    }

    @Test
    @Config(application = RepeatableApp.class)
    @LooperMode(LooperMode.Mode.PAUSED)
    public void arrivingHomeOffersTheReviewEggo() throws Exception {
        // The cast holds because this test's RepeatableApp extends App.
        App app = (App) RuntimeEnvironment.getApplication();
        // a returning user on day 1 of the trial, with location allowed on a device with GPS
        StartApp.returningUser(TimeUnit.HOURS.toMillis(1));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        // the system creates the navigation service when the app binds to it
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NavigationService.class),
                Robolectric.buildService(NavigationService.class).create().get().onBind(null));
        // Home saved about 1.1 km north of the user
        Address home = new Address();
        home.setStreet("1 Home St");
        home.setLocality("Denver");
        home.setRegionCode("CO");
        home.setCountryCode("US");
        home.setDisplayGeoPoint(new LatLng(39.75f, -104.99f));
        SearchDbModel homeEntry = SearchDbModel.of(Category.Home, "Home", home);
        RfcClient.getInstance(app).add(homeEntry);
        // Waits for the entry to be saved before deinit releases the client.
        LocalServices.await(homeEntry::isValid);
        RfcClient.deinit();
        // The user starts at 39.74, south of Home.
        moveTo(app, 39.74, -104.99);

        // the launcher's Home shortcut
        Activity activity = StartApp.start(new Intent(Intent.ACTION_VIEW, ShortcutHelper.HOME_SHORTCUT_URI)
                .setClass(app, MainActivity.class));
        Eggo eggo = activity.findViewById(R.id.eggoView);
        // no eggo yet, so neither its text nor its "×"
        assertFalse(eggo.isShown());
        // "Later" on the on-launch prompt; then the route home starts
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartApp.settle();
        // A new fix after the prompt gives the started route a current position.
        moveTo(app, 39.74, -104.99);
        assertTrue(app.getNavigationManager().isNavigating());

        // frames advance Robolectric's clock, which would play the eggo's 8 s on screen at once
        ShadowChoreographer.setPaused(true);
        // Moving to Home's point ends the route, and arrival shows the eggo with the review text.
        moveTo(app, 39.75, -104.99);
        assertFalse(app.getNavigationManager().isNavigating());
        assertTrue(eggo.isShown());
        assertEquals(activity.getString(R.string.review_eggo_main_text),
                ((TextView) eggo.findViewById(R.id.eggoText)).getText().toString());
    }
}
