/*
 * Robolectric tests that load My Map collections from the local services rule the way a shared
 * link does. load sends the request through the same client wrapper the app uses and blocks until
 * a callback appends either a map to mMaps or an error to mErrors. The public map test then reads
 * the parsed items and asks the username retriever for the author's name, again waiting on a list
 * that its callback fills. The private map test expects an authentication error and no map.
 */
package com.solviren.android.ace.mymaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solviren.android.ace.config.RepeatableApp;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.mymaps.details.CollectionDetailsClient;
import com.solviren.android.ace.mymaps.details.MyMapDetails;
import com.solviren.android.ace.mymaps.details.MyMapPointItem;
import com.solviren.android.ace.mymaps.details.MyMapRouteItem;
import com.solviren.android.ace.mymaps.details.SharedMyMapUsernameRetriever;
import com.solviren.android.ace.search.LocalServices;
import com.solviren.android.commoncore.dataclient.CancelSafeClientWrapper;
import com.solviren.android.navigation.RouteOptions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A shared My Map is loaded from the local services without a sign-in, as a shared link opens it:
 * a public map with its author's name, and a private map refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RepeatableApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyMapServiceTest {

    /**
     * The LocalServices rule supplies the endpoints that both the collections client and the
     * username retriever call.
     */
    @Rule
    public final LocalServices mServices = new LocalServices();

    /**
     * Results from the success and error callbacks are collected here; each test calls load once,
     * so index 0 holds the only result.
     */
    private final List<MyMapDetails> mMaps = new ArrayList<>();
    private final List<VolleyError> mErrors = new ArrayList<>();

    /** Asks for the map the way the details retriever does, with no token for a shared map. */
    private void load(String id) {
        // The callbacks are method references that append to the two lists, so the outcome of load
        // is read from those lists rather than returned.
        new CancelSafeClientWrapper<>(new CollectionDetailsClient()).makeRequest(
                mServices.endpoints().getUri(ServiceUris.Property.MY_MAPS_COLLECTIONS),
                new CollectionDetailsClient.RequestInfo(null, id), mMaps::add, mErrors::add);
        // Under the paused looper the callback arrives later, so the test waits until either list
        // is non-empty; without this wait the assertions would run before any result exists.
        LocalServices.await(() -> !mMaps.isEmpty() || !mErrors.isEmpty());
    }

    @Test
    public void publicMapLoadsWithItsPlacesRouteAndAuthor() {
        load("mm-100");

        // The message prints the collected errors, so a failure shows why the load went wrong.
        assertTrue(String.valueOf(mErrors), mErrors.isEmpty());
        MyMapDetails map = mMaps.get(0);
        assertEquals("Denver coffee crawl", map.getTitle());
        assertEquals(3, map.getMyMapItems().size());
        MyMapPointItem start = (MyMapPointItem) map.getMyMapItems().get(0);
        assertEquals("Start here", start.getTitle());
        assertTrue(start.getPoint().getDisplayGeoPoint() != null);
        // The served map has three items, with a point at index 0 and a route at index 2; the
        // casts would fail if that order changed.
        MyMapRouteItem walk = (MyMapRouteItem) map.getMyMapItems().get(2);
        assertEquals(2, walk.getRouteLocations().size());
        assertEquals(RouteOptions.RouteType.PEDESTRIAN, walk.getRouteOptions().getType());

        List<String> names = new ArrayList<>();
        // The author id comes from the parsed map, so this also checks that the userId property
        // was read.
        new SharedMyMapUsernameRetriever(mServices.endpoints()).requestSharedMyMapAuthorName(map.getAuthorUserId(),
                new SharedMyMapUsernameRetriever.UserDetailsCallback() {
                    @Override
                    public void onFailure() {
                        // A marker string is added on failure so the wait below ends either way;
                        // the name assertion then tells failure apart from success.
                        names.add("failed");
                    }

                    @Override
                    public void onSuccess(String username) {
                        names.add(username);
                    }
                });
        LocalServices.await(() -> !names.isEmpty());
        assertEquals("Map Maker", names.get(0));
    }

    @Test
    public void privateMapIsRefusedWithoutItsOwnersToken() {
        load("mm-200");

        assertTrue(mMaps.isEmpty());
        // Refusing the map must surface as an AuthFailureError, not as a parse failure or an empty
        // map.
        assertTrue(mErrors.get(0) instanceof AuthFailureError);
    }
}
