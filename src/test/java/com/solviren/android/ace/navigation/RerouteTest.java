/*
 * Robolectric tests of two rerouting paths. The first test navigates a NavRig driving route, gives
 * one fix on the route and then repeats an off-route fix until the controller reports a successful
 * reroute. It then checks the callback order and where the new route starts. The second test
 * builds the navigation manager, the speech controller and the traffic reroutes as dynamic proxies
 * that record calls. It gives the traffic reroute applier reroutes that save 899 and 900 seconds,
 * where 900 seconds is 15 minutes.
 */
package com.solviren.android.ace.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.solviren.android.ace.R;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.navigation.NavigationManager;
import com.solviren.android.navigation.RouteOptions;
import com.solviren.android.navigation.voice.TtsController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Turn-by-turn: leaving the route brings a new route from where the driver is; a traffic reroute
 * is taken and announced only when it saves at least 15 minutes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RerouteTest {

    @Test
    public void leavingTheRouteReroutesFromTheDriversPosition() {
        NavRig rig = new NavRig(ApplicationProvider.getApplicationContext());
        List<String> events = new ArrayList<>();
        // Only the begin and success callbacks are recorded, so the test can check their order and
        // that each happens exactly once.
        rig.controller.registerNavigationCallback(new NavigationManager.NavigationCallbackAdapter() {
            @Override public void onReroutingBegin() { events.add("begin"); }
            @Override public void onReroutedSuccessfully() { events.add("rerouted"); }
        });
        rig.controller.startNavigation(rig.route(RouteOptions.RouteType.DRIVING));
        // A first fix at START puts the driver on the route before leaving it.
        rig.drive(NavRig.START, 10f);
        // about 250 m east of the road
        LatLng away = new LatLng(40.002f, -74.997f);
        // The loop allows at most five off-route fixes, so a missing reroute fails the assertion
        // instead of looping forever.
        for (int i = 0; i < 5 && !events.contains("rerouted"); i++) {
            rig.drive(away, 10f);
        }
        assertEquals(List.of("begin", "rerouted"), events);
        // The new route's first shape point must lie within 0.0005 degrees of the off-route
        // position, which is about 56 m of latitude.
        LatLng newStart = rig.controller.routeCurrentlyNavigating().getShapePoints().get(0);
        assertEquals(away.getLatitude(), newStart.getLatitude(), 0.0005);
        assertEquals(away.getLongitude(), newStart.getLongitude(), 0.0005);
        assertTrue(rig.controller.isNavigating());
    }

    @Test
    public void trafficRerouteIsAppliedAndAnnouncedOnlyWhenItSavesFifteenMinutes() {
        Context context = ApplicationProvider.getApplicationContext();
        List<Object> applied = new ArrayList<>();
        List<String> spoken = new ArrayList<>();
        // The proxy records the reroute passed to applyTrafficReroute and returns true; every
        // other call returns null.
        NavigationManager navigation = (NavigationManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NavigationManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("applyTrafficReroute")) {
                        applied.add(args[0]);
                        return true;
                    }
                    return null;
                });
        TtsController tts = (TtsController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TtsController.class}, (proxy, method, args) -> {
                    // Every call whose name starts with "speak" is recorded by its first argument,
                    // the text to be spoken.
                    if (method.getName().startsWith("speak")) {
                        spoken.add((String) args[0]);
                    }
                    return null;
                });
        AutomaticTrafficRerouteApplier applier = AutomaticTrafficRerouteApplier.init(context, navigation, tts);

        // 899 seconds is one second short of 15 minutes, so the reroute must be neither applied
        // nor announced.
        applier.onTrafficRerouteAvailable(reroute(899));
        assertTrue(applied.isEmpty());
        assertTrue(spoken.isEmpty());

        // Exactly 900 seconds is enough, so the limit is inclusive.
        NavigationManager.TrafficReroute faster = reroute(900);
        applier.onTrafficRerouteAvailable(faster);
        assertEquals(List.of(faster), applied);
        // The only thing spoken is the traffic_detected string, once.
        assertEquals(List.of(context.getString(R.string.traffic_detected)), spoken);
    }

    /**
     * The proxy answers getTimeSavingsInSeconds with the given value and equals by identity, so
     * List.of(faster) matches the same proxy that was applied; other calls return null.
     */
    private static NavigationManager.TrafficReroute reroute(int savingsSeconds) {
        return (NavigationManager.TrafficReroute) Proxy.newProxyInstance(RerouteTest.class.getClassLoader(),
                new Class<?>[]{NavigationManager.TrafficReroute.class}, (proxy, method, args) ->
                        method.getName().equals("getTimeSavingsInSeconds") ? savingsSeconds
                                : method.getName().equals("equals") ? proxy == args[0] : null);
    }
}
