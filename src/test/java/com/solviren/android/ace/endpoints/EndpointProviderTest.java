/*
 * Checks how EndpointProvider turns each service property into a value, using the base URLs set as
 * system properties and the choice recorded in EndpointController. setUp sets a plain base and a
 * "Dev" base before it builds the controller and provider, and tearDown clears both so no later
 * test in the same JVM sees them. The first test reads the defaults. The second records a choice,
 * then turns the endpoint chooser on and off, to show the choice counts only while the chooser is
 * on and that the chooser's notification comes and goes with it.
 */
package com.solviren.android.ace.endpoints;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;

import com.solviren.android.ace.endpoints.ServiceUris.Property;
import com.solviren.android.ace.tools.ServiceEndpointToolController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EndpointProviderTest {

    private EndpointController mController;
    private EndpointProvider mProvider;

    @Before
    public void setUp() {
        // The plain base ends in a slash and the Dev base does not, yet both resolve to
        // ".../search", so the provider joins a base and a path correctly whether or not a slash
        // is there.
        System.setProperty("ace.endpoint.base", "http://localhost:9000/");
        // The ".Dev" suffix gives the environment named "Dev" a base of its own.
        System.setProperty("ace.endpoint.base.Dev", "http://localhost:9001");
        Application app = RuntimeEnvironment.getApplication();
        mController = new EndpointController(app, new ServiceEndpointToolController());
        // The provider reads the recorded choice from this controller and falls back to
        // ServiceUriDefaults.
        mProvider = new EndpointProvider(mController, ServiceUriDefaults.getInstance());
    }

    @After
    public void tearDown() {
        System.clearProperty("ace.endpoint.base");
        System.clearProperty("ace.endpoint.base.Dev");
    }

    @Test
    public void defaultsPickEachPropertysNamedEnvironmentOnTheConfiguredBase() {
        assertEquals("http://localhost:9000/search", mProvider.get(Property.SEARCH_URL));
        // The account login defaults to "Dev", which has a base of its own.
        assertEquals("http://localhost:9001/accounts/auth/email",
                mProvider.getUri(Property.MQ_ACCOUNTS_EMAIL_AUTH_URL).toString());
        // A property that is not a URL comes back as its plain value, with no base in front.
        assertEquals("mq_api_key", mProvider.get(Property.MQ_API_KEY));
    }

    @Test
    public void recordedChoiceCountsOnlyWhileTheChooserIsEnabled() {
        // With the chooser still off, this recorded choice must not change the result.
        mController.recordPropertyValueSelection(Property.SEARCH_URL, "Dev");
        assertEquals("http://localhost:9000/search", mProvider.get(Property.SEARCH_URL));

        mController.setUseCustomEndpoints(true);
        // Once the chooser is on, the same recorded "Dev" choice moves search onto the 9001 base.
        assertEquals("http://localhost:9001/search", mProvider.get(Property.SEARCH_URL));
        // The developer tool's ongoing notification shows while the chooser is on.
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Exactly one notification must be posted; a second post would fail the count.
        assertEquals(1, shadowOf(notifications).size());

        // A name the property does not know falls back to the default.
        mController.recordPropertyValueSelection(Property.SEARCH_URL, "Staging");
        assertEquals("http://localhost:9000/search", mProvider.get(Property.SEARCH_URL));

        mController.setUseCustomEndpoints(false);
        // Turning the chooser off must cancel that notification.
        assertEquals(0, shadowOf(notifications).size());
    }
}
