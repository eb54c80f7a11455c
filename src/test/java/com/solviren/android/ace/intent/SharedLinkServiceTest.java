/*
 * Checks the round trip of a shared place: the local services make a tiny URL, and opening its key
 * as an incoming link restores the place, zoom and map type. It also checks web links resolved by
 * the linking service, and that an unknown key or a link that names nothing becomes a retrieval
 * error. The proxy handler records each call's name in mActions and its first argument in
 * mArguments at the same index. argumentOf blocks until a call of that name arrives, so the
 * asynchronous handlers can be read in order.
 */
package com.solviren.android.ace.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.share.MapState;
import com.solviren.android.ace.share.TinyUrlAddressInfoFactory;
import com.solviren.android.ace.share.TinyUrlClient;
import com.solviren.android.ace.share.TinyUrlPerformer;
import com.solviren.android.ace.search.LocalServices;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.commoncore.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A shared place's tiny URL is made at the local services and opens the place again as an
 * incoming link; web links are resolved by the linking service the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SharedLinkServiceTest {

    @Rule
    public final LocalServices mServices = new LocalServices();

    /**
     * mActions and mArguments stay in step: the same index describes the same call.
     */
    private final List<String> mActions = new ArrayList<>();
    private final List<Object> mArguments = new ArrayList<>();

    /** Records the name and first argument of each call on the action handler. */
    private final IntentActionHandler mActionHandler = (IntentActionHandler) Proxy.newProxyInstance(
            IntentActionHandler.class.getClassLoader(), new Class<?>[]{IntentActionHandler.class},
            (proxy, method, args) -> {
                mActions.add(method.getName());
                // A method with no arguments gets null, so the two lists keep the same length.
                mArguments.add(args == null ? null : args[0]);
                return null;
            });

    /** Opens the link through the handler the app picks for it. */
    private boolean open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The handler resolves links against the local services' endpoints; a link the factory
        // does not support would give a null handler and throw here.
        return IntentHandlerFactory.createIntentHandler(intent).handleIntent(null, intent, mServices.endpoints(), mActionHandler);
    }

    private Object argumentOf(String action) {
        // Waits for a call with this name, then returns the first argument of the earliest such
        // call.
        LocalServices.await(() -> mActions.contains(action));
        return mArguments.get(mActions.indexOf(action));
    }

    @Test
    public void sharedPlaceOpensFromItsTinyUrl() {
        Address place = new Address();
        place.setStreet("1701 Wynkoop St");
        place.setLocality("Denver");
        place.setRegionCode("CO");
        place.setCountryCode("US");
        place.setDisplayGeoPoint(new LatLng(39.7527f, -105.0001f));
        // Satellite map at zoom 15; opening the link must bring both back.
        MapState mapState = new MapState.MapStateBuilder()
                .setType(MapState.MapType.SAT).setCenter(new LatLng(39.75f, -105f)).setZoom(15).build();
        List<String> urls = new ArrayList<>();
        // The request runs asynchronously; the callbacks put either the URL or "failed" into urls.
        new TinyUrlPerformer(mServices.endpoints()).makeTinyUrlRequest(new TinyUrlClient.TinyUrlInfo(
                RuntimeEnvironment.getApplication(), mServices.endpoints(), mapState, false,
                TinyUrlAddressInfoFactory.fromAddress(place)), new TinyUrlPerformer.TinyUrlCallbacks() {
            @Override
            public void onSucceeded(String url) {
                urls.add(url);
            }

            @Override
            public void onFailed(RequestErrorInfo errorInfo) {
                urls.add("failed");
            }
        });
        LocalServices.await(() -> !urls.isEmpty());
        Uri shared = Uri.parse(urls.get(0));
        // The assertion message prints the URL, so a "failed" answer shows up when this check
        // fails.
        assertTrue(urls.get(0), urls.get(0).startsWith(mServices.endpoints().get(ServiceUris.Property.TINY_URL_BASE_URL) + "/"));

        // The tiny URL's last path segment is its key, opened here through the short-link host.
        assertTrue(open("https://mapq.st/" + shared.getLastPathSegment()));
        Address opened = (Address) argumentOf("mapLocation");
        assertEquals("1701 Wynkoop St", opened.getStreet());
        assertEquals(39.7527f, opened.getDisplayGeoPoint().getLatitude(), 1e-4f);
        assertEquals(15, argumentOf("setZoom"));
        // A SAT map type comes back as setSatellite(true).
        assertEquals(true, argumentOf("setSatellite"));
    }

    @Test
    public void webLinkToAMyMapShowsIt() {
        // The target web link is URL-encoded inside the url parameter of the app's links scheme.
        assertTrue(open("mapquest://links?url="
                + Uri.encode("https://m.solviren.com/mymaps/mm-100")));
        assertEquals("mm-100", argumentOf("showSharedMyMap"));
        // The map is cleared before the shared map is shown.
        assertEquals("clearMap", mActions.get(0));
    }

    @Test
    public void unknownKeyOrUnresolvableLinkIsARetrievalError() {
        // The handler still accepts the link; the missing key shows up only as the error call.
        assertTrue(open("https://mapq.st/nokey9"));
        assertEquals(IntentActionHandler.TinyUrlErrorReason.OTHER, argumentOf("onTinyUrlRetrevalError"));
        // Both lists are cleared together so their indices stay aligned.
        mActions.clear();
        mArguments.clear();

        // The service answers, but with an error status, for a link that names nothing.
        assertTrue(open("mapquest://links?url=" + Uri.encode("https://m.solviren.com/about")));
        assertEquals(IntentActionHandler.TinyUrlErrorReason.OTHER, argumentOf("onTinyUrlRetrevalError"));
        // The error is the only call; nothing is mapped or cleared.
        assertEquals(1, mActions.size());
    }
}
