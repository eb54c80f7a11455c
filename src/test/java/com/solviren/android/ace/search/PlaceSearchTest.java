/*
 * Sends a "coffee" search through the app's search performer to the local search service. A map
 * search returns only results inside the given bounds, each already resolved, and a refused API
 * key ends the search with an authentication failure. Each test builds a performer whose config
 * reads the search URL and client id from the local endpoints and takes the key from its argument.
 * The callbacks record either the response or only the failure reason in mAnswers, which the test
 * waits on.
 */
package com.solviren.android.ace.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris.Property;
import com.solviren.android.ace.search.request.SearchInfo;
import com.solviren.android.ace.search.request.SearchPerformer;
import com.solviren.android.ace.search.request.SearchResponse;
import com.solviren.android.ace.search.request.SearchType;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.common.network.volley.VolleyErrorClassifier.RequestFailureReason;
import com.solviren.android.commoncore.model.LatLngExtent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A search for places (job 10) and a layer's category search (job 11) go to the search service
 * through the app's search performer; a map search keeps to the map's bounds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaceSearchTest {

    @Rule
    public final LocalServices mServices = new LocalServices();

    /** Central Denver; Boulder's cafes lie outside. */
    private static final LatLngExtent DENVER = new LatLngExtent(39.70f, -105.05f, 39.80f, -104.95f);

    private final List<Object> mAnswers = new ArrayList<>();

    /**
     * Only the key varies between tests. The install and session ids are fixed strings and the app
     * version is null.
     */
    private SearchPerformer performer(final String key) {
        final EndpointProvider endpoints = mServices.endpoints();
        return new SearchPerformer(new SearchPerformer.ConfigProvider() {
            public String getSearchUrl() { return endpoints.get(Property.SEARCH_URL); }
            public String getApiKey() { return key; }
            public String getClientId() { return endpoints.get(Property.MQ_CLIENT_ID); }
            public String getInstallId() { return "install"; }
            public String getSessionId() { return "session"; }
            public String getAppVersion() { return null; }
        });
    }

    /**
     * Every search uses the DENVER bounds and at most 50 hits. An error adds just its failure
     * reason, so a test can compare it directly with an enum constant.
     */
    private void search(SearchPerformer performer, SearchType type) {
        performer.makeSearchRequest(new SearchInfo.Builder("coffee", type).setMapBounds(DENVER).setMaxHits(50).build(),
                new SearchPerformer.SearchCallbacks() {
                    public void onSuccess(SearchResponse response) { mAnswers.add(response); }
                    public void onError(RequestErrorInfo info) { mAnswers.add(info.getRequestFailureReason()); }
                });
        LocalServices.await(() -> !mAnswers.isEmpty());
    }

    @Test
    public void mapSearchFindsTheBusinessesInsideTheMap() {
        search(performer(mServices.endpoints().get(Property.MQ_API_KEY)), SearchType.MAP);

        // If the search failed, the message shows the recorded failure reason.
        assertTrue("the search failed: " + mAnswers.get(0), mAnswers.get(0) instanceof SearchResponse);
        SearchResponse response = (SearchResponse) mAnswers.get(0);
        assertEquals(SearchType.MAP, response.getQueryType());
        assertEquals("coffee", response.getOriginalQuery());
        List<String> names = new ArrayList<>();
        for (Address result : response.getSearchResults()) {
            names.add(result.getData().getName());
            assertTrue(result.isResolved());
        }
        assertTrue(names.toString(), names.contains("Larimer Roasters"));
        // Checks that a place outside the Denver bounds is left out of the results.
        assertTrue(names.toString(), !names.contains("Pearl Street Beans"));
        Address first = response.getSearchResults().get(0);
        assertEquals("Denver", first.getLocality());
        assertEquals(Address.GeoQuality.ADDRESS, first.getGeoQuality());
    }

    @Test
    public void refusedKeyEndsTheSearchWithAnAuthenticationFailure() {
        // The local service refuses this key, and the performer maps the refusal to
        // AUTHENTICATION_FAILURE.
        search(performer("not-a-key"), SearchType.LOCATION);

        assertEquals(RequestFailureReason.AUTHENTICATION_FAILURE, mAnswers.get(0));
    }
}
