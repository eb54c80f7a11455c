/*
 * Checks how IntentHandlerFactory classifies incoming links and picks a handler, and what
 * GeoIntentHandler and the home-favorite handler do. mActionHandler is a dynamic proxy that
 * records each handler call as its method name followed by its arguments, so every test asserts on
 * the list of strings in mActions. The geo tests build the handler directly and pass null for the
 * activity and endpoints. The home-link test needs a real activity, because RfcClient keeps saved
 * places and must finish loading first. tearDown deinitializes RfcClient so the next test starts
 * with a fresh store.
 */
package com.solviren.android.ace.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.localstorage.Category;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.localstorage.SearchDbModel;
import com.solviren.android.ace.tracking.AceEventData.DeepLinkType;
import com.solviren.android.ace.search.LocalServices;
import com.solviren.android.commoncore.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each kind of incoming link goes to its handler, and geo: links apply their parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IncomingLinkTest {

    /**
     * Calls seen by mActionHandler, in order, such as "setZoom[11]".
     */
    private final List<String> mActions = new ArrayList<>();

    /** Records each call on the action handler as "name[args]". */
    private final IntentActionHandler mActionHandler = (IntentActionHandler) Proxy.newProxyInstance(
            IntentActionHandler.class.getClassLoader(), new Class<?>[]{IntentActionHandler.class},
            (proxy, method, args) -> {
                // Arrays.toString(null) gives "null", so a call with no arguments is recorded as,
                // for example, "promptUserToAddHomenull".
                mActions.add(method.getName() + Arrays.toString(args));
                return null;
            });

    @After
    public void tearDown() {
        // RfcClient is reached through getInstance, so it is torn down here to stop one test's
        // saved places reaching the next.
        RfcClient.deinit();
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    private boolean handleGeo(String uri) {
        // The geo handler is given no activity and no endpoints, since these geo tests need
        // neither.
        return new GeoIntentHandler().handleIntent(null, link(uri), null, mActionHandler);
    }

    @Test
    public void eachKindOfLinkGetsItsType() {
        // The type follows the link's scheme, host and path: one host gives a place page for
        // "/places/..." and a general link for a query.
        assertEquals(DeepLinkType.GEO, IntentHandlerFactory.getDeepLinkTypeFromIntent(link("geo:39.5,-105")));
        assertEquals(DeepLinkType.MQ_TINYURL, IntentHandlerFactory.getDeepLinkTypeFromIntent(link("https://mapq.st/abc")));
        assertEquals(DeepLinkType.MQ_PLACEPAGE_URL,
                IntentHandlerFactory.getDeepLinkTypeFromIntent(link("https://m.solviren.com/places/x-1")));
        assertEquals(DeepLinkType.MQ_LINK, IntentHandlerFactory.getDeepLinkTypeFromIntent(link("https://m.solviren.com/?q=pizza")));
        assertEquals(DeepLinkType.GOOGLE_MAPS, IntentHandlerFactory.getDeepLinkTypeFromIntent(link("https://maps.google.com/?q=pizza")));
        assertEquals(DeepLinkType.MAPQUEST, IntentHandlerFactory.getDeepLinkTypeFromIntent(link("mapquest://map?q=pizza")));
        // A scheme the factory does not know gives UNKNOWN.
        assertEquals(DeepLinkType.UNKNOWN, IntentHandlerFactory.getDeepLinkTypeFromIntent(link("ftp://x/y")));
    }

    @Test
    public void eachKindOfIntentGetsItsHandler() {
        assertTrue(IntentHandlerFactory.createIntentHandler(link("geo:1,2")) instanceof GeoIntentHandler);
        assertTrue(IntentHandlerFactory.createIntentHandler(link("https://mapq.st/abc")) instanceof TinyUrlIntentHandler);
        assertTrue(IntentHandlerFactory.createIntentHandler(link("https://maps.google.com/?q=a")) instanceof GoogleMapsIntentHandler);
        // An intent with no data but a saved-place extra gets the saved handler; a layer extra
        // gets the layer handler.
        assertTrue(IntentHandlerFactory.createIntentHandler(
                new Intent().putExtra(IntentHandlerFactory.INTENT_EXTRA_SAVED_KEY, "saved_home")) instanceof SavedIntentHandler);
        assertTrue(IntentHandlerFactory.createIntentHandler(
                new Intent().putExtra(IntentHandlerFactory.INTENT_EXTRA_LAYER_KEY, "gas")) instanceof LayerIntentHandler);
        // An empty intent is not supported, and the factory returns null for it.
        assertFalse(IntentHandlerFactory.isSupported(new Intent()));
        assertNull(IntentHandlerFactory.createIntentHandler(new Intent()));
    }

    @Test
    public void geoLinkCentersAndZooms() {
        assertTrue(handleGeo("geo:39.5,-105.25?z=11"));
        // The center is set before the zoom, and the zoom arrives as the whole number 11.
        assertEquals(Arrays.asList("setCenter[" + new LatLng(39.5f, -105.25f) + "]", "setZoom[11]"), mActions);
    }

    @Test
    public void geoQueryWithCoordinatesDropsPinAndOtherQuerySearches() {
        // A query made of coordinates drops a pin at them and ignores the "(Office)" label; the
        // 0,0 position is not used for the map.
        assertTrue(handleGeo("geo:0,0?q=39.5,-105.25(Office)"));
        // A query that is not coordinates becomes a search, with "+" and "%20" both decoded to
        // spaces.
        assertTrue(handleGeo("geo:0,0?q=1600+Main%20St"));
        assertEquals(Arrays.asList("map[" + new LatLng(39.5f, -105.25f) + "]", "search[1600 Main St]"), mActions);
    }

    @Test
    public void geoLinkWithoutPositionOrQueryIsNotHandled() {
        // A position that is not numeric is not handled.
        assertFalse(handleGeo("geo:somewhere"));
        // Latitude 95 lies beyond 90, so this link is not handled either, and neither call reaches
        // the action handler.
        assertFalse(handleGeo("geo:95,10"));
        assertTrue(mActions.isEmpty());
    }

    @Test
    public void homeLinkPromptsForAHomeUntilOneIsSavedThenRoutesThere() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        RfcClient saved = RfcClient.getInstance(activity);
        // Waits for the saved-place store to finish loading, so that the first link really sees no
        // home.
        LocalServices.await(saved::isLoaded);
        Intent homeLink = link("mapquest://navigate?fav=home&autostart=false");

        // With no home saved, the link prompts the user to add one.
        assertTrue(IntentHandlerFactory.createIntentHandler(homeLink).handleIntent(activity, homeLink, null, mActionHandler));
        Address home = new Address();
        home.setStreet("1 First St");
        home.setDisplayGeoPoint(new LatLng(39.7f, -105f));
        // Saves a home so the same link now has somewhere to route to.
        saved.add(SearchDbModel.of(Category.Home, "Home", home));
        assertTrue(IntentHandlerFactory.createIntentHandler(homeLink).handleIntent(activity, homeLink, null, mActionHandler));

        // Exactly one call per link: the prompt, then the route.
        assertEquals(2, mActions.size());
        assertEquals("promptUserToAddHomenull", mActions.get(0));
        // A route to the saved home (a copy of it), not started at once, flagged as a favorite.
        assertTrue(mActions.get(1), mActions.get(1).startsWith("routeFromCurrentLocation[")
                && mActions.get(1).contains("mStreet=1 First St,") && mActions.get(1).endsWith(", false, true]"));
    }
}
