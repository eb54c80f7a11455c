/*
 * Lists the screen actions that intent handlers can request. GeoIntentHandler calls map, search,
 * setCenter and setZoom. The methods have no default bodies, so every implementation must supply
 * all of them.
 */
package com.solviren.android.ace.intent;

import android.app.Activity;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.config.App;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.navigation.RouteOptions;

import java.util.List;

/**
 * The actions an {@link IntentHandler} can take on the app's screen.
 */
public interface IntentActionHandler {

    /**
     * Why a tiny URL could not be resolved.
     */
    enum TinyUrlErrorReason {
        /**
         * Kept apart from OTHER so the error handler can treat a lack of connectivity on its own.
         */
        NO_INTERNET,
        OTHER
    }

    Activity getActivity();

    App getApp();

    void clearMap();

    void enableLayer(String layerId);

    /**
     * Drops a pin at the given location.
     */
    void map(LatLng manualLocation);

    void mapLocation(Address address);

    void onTinyUrlRetrevalError(TinyUrlErrorReason errorReason);

    void promptUserToAddHome();

    void promptUserToAddWork();

    /**
     * Takes the destinations and the via points as separate lists, plus an options builder and a
     * flag to start at once.
     */
    void route(List<Address> to, List<Address> via, RouteOptions.Builder builder, boolean startImmediately);

    void routeFromCurrentLocation(Address to, boolean simulation, boolean isShortcutFavoriteAddress);

    void search(String query);

    void setCenter(LatLng center);

    void setSatellite(boolean isOn);

    void setTraffic(boolean isOn);

    void setZoom(int level);

    void shareLocationViaDeepLink();

    void showCreateAccount();

    void showDirectionsMode();

    void showGoToPanel();

    void showLayersPanel();

    void showLogin();

    void showSharedMyMap(String id);

    void showTrafficPanel();
}
