/*
 * Lazily creates one HERE RoutingEngine and one Navigator and caches them in static fields for the
 * life of the process. Both getters are static synchronized methods, so they share the class lock.
 * Concurrent first calls therefore still create only one instance of each.
 */
package com.solviren.android.ace.navigation;

import android.content.Context;

import com.here.sdk.navigation.Navigator;
import com.here.sdk.routing.RoutingEngine;

/**
 * Holds the app's one HERE routing engine and navigator, each made on first use.
 */
public final class HereEngineKeeper {

    private static RoutingEngine sRoutingEngine;
    private static Navigator sNavigator;

    private HereEngineKeeper() {
    }

    public static synchronized RoutingEngine getRoutingEngineInitIfNeeded(Context context) {
        if (sRoutingEngine == null) {
            sRoutingEngine = new RoutingEngine();
        }
        return sRoutingEngine;
    }

    public static synchronized Navigator getNavigatorInitIfNeeded(Context context) {
        if (sNavigator == null) {
            sNavigator = new Navigator();
        }
        return sNavigator;
    }
}
