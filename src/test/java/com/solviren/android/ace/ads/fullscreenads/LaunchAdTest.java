/*
 * Runs FullScreenAds against the services of the LocalServices rule: the promotion flag and the ad
 * configuration are fetched from them, and the device's region comes from a geocoder over a
 * simulated location fix. launch asks for the on-launch placement and waits for its single answer.
 * The test sees false before the configuration, polls until an ad is accepted after
 * requestAsyncAdConfig, checks the page and visibility of the attached WebView, closes the ad, and
 * sees the next launch refused. The promotion must be active and the web view attached before the
 * first launch is asked.
 */
package com.solviren.android.ace.ads.fullscreenads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.geocoding.AddressCachingGeocoder;
import com.solviren.android.ace.geocoding.CoarseGrainedGeocodeService;
import com.solviren.android.ace.promotion.PromotionService;
import com.solviren.android.ace.search.LocalServices;
import com.solviren.android.ace.util.GeocodePerformerFactory;
import com.solviren.android.location.LocationListener;
import com.solviren.android.location.service.MapzenLocationService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The launch ad (job 36): campaigns come from the ad configuration service, and the first ad whose
 * rules all allow it (promotion on, region, date range, frequency) is shown in the web view, wired
 * as MainActivity wires FullScreenAds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaunchAdTest {

    /**
     * The rule supplies the endpoints used below and the await helper that polls a condition.
     */
    @Rule
    public final LocalServices mServices = new LocalServices();

    /**
     * Gathers the callback's answers in a list and waits until one arrives; the size check catches
     * a callback that answered more than once before the check ran.
     */
    private static boolean launch(FullScreenAds ads) {
        List<Boolean> answers = new ArrayList<>();
        ads.launchAdIfApplicable(FullScreenAdPlacement.ON_LAUNCH, answers::add);
        LocalServices.await(() -> !answers.isEmpty());
        assertEquals("one answer per launch", 1, answers.size());
        return answers.get(0);
    }

    /** The device's position is in Denver, Colorado. */
    private static MapzenLocationService locatedInDenver(Application app) {
        // The location service needs fine location granted and an enabled network provider before
        // a fix can reach it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MapzenLocationService location = new MapzenLocationService(app);
        location.addListener(new LocationListener() {
            @Override public void onLocationChange(com.solviren.android.commoncore.model.Location location) { }
            @Override public void onGpsSignalAcquisition() { }
            @Override public void onGpsSignalLoss() { }
        });
        android.location.Location fix = new android.location.Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.7481);
        fix.setLongitude(-104.9991);
        fix.setAccuracy(10);
        // Both clocks are set to now, so the fix is stamped as current rather than at time zero.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
        // Runs the main looper a second ahead so the simulated fix is delivered before the service
        // is handed to the geocoder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return location;
    }

    @Test
    public void theLaunchAdOfTheDevicesRegionShowsThenWaitsForItsFrequencyDelay() {
        Application app = RuntimeEnvironment.getApplication();
        EndpointProvider endpoints = mServices.endpoints();
        PromotionService promotions = new PromotionService(app, "promotions_test", endpoints);
        promotions.requestAsyncIsPromotionActive();
        // The ad rules need the launch-ad promotion on, so the test waits for the fetched flag
        // before building FullScreenAds.
        LocalServices.await(() -> promotions.isPromotionActive(PromotionService.Promotion.FULL_SCREEN_LAUNCH_AD));
        List<String> visited = new ArrayList<>();
        FullScreenAds ads = new FullScreenAds(promotions, new AdHistoryStore(app, "ads_test"), visited::add,
                endpoints.get(ServiceUris.Property.FULL_PAGE_AD_CONFIG),
                new CoarseGrainedGeocodeService(new AddressCachingGeocoder(GeocodePerformerFactory.create(endpoints), 1.0f),
                        locatedInDenver(app)));
        WebView webView = new WebView(app);
        // Attached before any launch, since a shown ad is loaded into this view.
        ads.attachWebView(webView);

        // With no configuration fetched there are no campaigns, so the answer is false rather than
        // an error.
        assertFalse("no campaigns before the configuration arrives", launch(ads));
        ads.requestAsyncAdConfig();
        // launch is repeated until one answers true, as the configuration arrives asynchronously;
        // each call still gets exactly one answer.
        LocalServices.await(() -> launch(ads));

        // the winter campaign is out of its dates, so the Colorado coffee ad shows
        String page = shadowOf(webView).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/ads/launch-coffee.html"));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertTrue(ads.isAdCurrentlyShown());
        // The page is reported finished before closing, as a device's WebView would; closeAd then
        // answers true and hides the view.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
        assertTrue(ads.closeAd());
        assertEquals(View.GONE, webView.getVisibility());

        // shown just now: its hourly frequency holds it back on the next launch
        assertFalse(launch(ads));
        assertFalse(ads.isAdCurrentlyShown());
    }
}
