/*
 * Forwards navigation events from a NavigationManager to connected wearable nodes. Start, stop and
 * destination-reached are sent as path-only messages to every known node on a background thread.
 * At start, and on each progress update, a data item carries the maneuver text, the formatted
 * distance and the turn type. The handler reads mNavigator inside its callbacks, so
 * attachNavigationManager must run before navigation events arrive. The stored application context
 * is cast to App to reach the wearable connector's client and node list.
 */
package com.solviren.android.ace.wearable;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.solviren.android.ace.R;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.distance.AceDistanceFormatterFactory;
import com.solviren.android.ace.navigation.RouteProgressUpdateUtil;
import com.solviren.android.ace.navigation.WaypointCreationUtil;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.Maneuver;
import com.solviren.android.navigation.NavigationManager;
import com.solviren.android.navigation.distance.DistanceData;
import com.solviren.android.navigation.distance.DistanceFormatter;

import java.util.List;

public class MqWearableNotificationHandler extends NavigationManager.NavigationCallbackAdapter {

    /**
     * Holds the application context rather than the one passed in, so the handler does not keep an
     * activity alive; the casts to App below depend on this value.
     */
    private final Context mContext;
    /**
     * Set by attachNavigationManager and cleared by detachNavigationManager; the start and
     * progress callbacks read the maneuver and route from it.
     */
    private NavigationManager mNavigator;

    public MqWearableNotificationHandler(Context context) {
        ParamUtil.validateParamsNotNull(context);
        mContext = context.getApplicationContext();
    }

    /**
     * The formatter first converts meters into its major unit, then the display number and unit
     * string are joined with a single space.
     */
    private String buildNavigationMessage(double distanceMeters, DistanceFormatter distanceFormatter) {
        DistanceData dateData = distanceFormatter.getDistanceDisplayData(distanceFormatter.toMajorUnits(distanceMeters));
        return dateData.getDistanceString() + " " + dateData.getUnitString();
    }

    /**
     * Every update is written to the same data path, so each put replaces the earlier navigation
     * data item instead of adding a new one. The receiver reads the three string keys set below.
     */
    private PutDataRequest createWearableNavigationNotification(Context context, Maneuver maneuver,
                                                                double distanceToManeuverMeters,
                                                                DistanceFormatter distanceFormatter) {
        ParamUtil.validateParamsNotNull(context, maneuver, distanceFormatter);
        String maneuverMessage = getDestinationText(maneuver);
        String distanceMessage = buildNavigationMessage(distanceToManeuverMeters, distanceFormatter);

        PutDataMapRequest navigationHudDataMapRequest = PutDataMapRequest.create(
                "/mq-wearable/mq-wearable/navigation-data");
        navigationHudDataMapRequest.getDataMap().putString("maneuver_message",
                        maneuverMessage);
        navigationHudDataMapRequest.getDataMap().putString("distance_message",
                        distanceMessage);
        // The turn type is sent as its enum constant name, so the receiving side must match on
        // those names.
        navigationHudDataMapRequest.getDataMap().putString("maneuver_turn_type",
                        maneuver.getTurnType().name());

        return navigationHudDataMapRequest.asPutDataRequest();
    }

    private String getDestinationText(Maneuver maneuver) {
        // On the last maneuver of a leg, the arrival waypoint's address is shown instead of a road
        // name.
        if (maneuver.getPlacementInLeg().isLast()) {
            Address destination = WaypointCreationUtil.extractAddress(maneuver.getArrivalInfo().getArrivalWaypoint());

            AddressDisplayUtil displayUtil = AddressDisplayUtil.forResources(mContext.getResources());
            return displayUtil.getPrimaryStringInfoOnlyFormat(destination);
        } else {
            String name = maneuver.getPrimaryName();
            // If the maneuver has no primary name, the localized unknown-road string is shown
            // instead of an empty value.
            if (name != null) {
                return name;
            } else {
                Resources res = mContext.getResources();
                return res.getString(R.string.wearable_unknown_road);
            }
        }
    }

    public void attachNavigationManager(NavigationManager navigator) {
        // Detaching first ensures the handler is registered with at most one navigator at a time.
        // A null navigator fails at the register call below.
        detachNavigationManager();
        mNavigator = navigator;
        mNavigator.registerNavigationCallback(this);
    }

    public void detachNavigationManager() {
        // If nothing is attached, this does nothing, so it can be called repeatedly.
        if (mNavigator != null) {
            mNavigator.unregisterNavigationCallback(this);
            mNavigator = null;
        }
    }

    @Override
    public void onDestinationReached(NavigationManager.NavigationSummaryData summaryData) {
        sendWearableMessage("/mq-wearable/mq-wearable/destination-reached");
    }

    @Override
    public void onNavigationStarted() {
        sendWearableMessage("/mq-wearable/mq-wearable/start-navigation");

        // At start, the current maneuver and its own distance to the next maneuver are used. The
        // formatter is built from the unit option of the route being navigated.
        Maneuver firstManeuver = mNavigator.getCurrentManeuver();

        PutDataRequest request = createWearableNavigationNotification(mContext, firstManeuver,
                firstManeuver.getDistanceAfterToNextManeuverMeters(),
                AceDistanceFormatterFactory.getDistanceFormatter(
                        mContext, mNavigator.routeCurrentlyNavigating().getOptions().getUnits()));
        sendWearableNotification(request);
    }

    @Override
    public void onNavigationStopped() {
        sendWearableMessage("/mq-wearable/mq-wearable/stop-navigation");
    }

    @Override
    public void onProgressUpdate(NavigationManager.RouteProgress routeProgress) {
        // Progress updates use the upcoming maneuver, measured from the live route progress, and
        // the app-wide formatter for the route in navigation.
        Maneuver currentManeuver = mNavigator.getUpcomingManeuver();

        double distanceToManeuver = RouteProgressUpdateUtil.getDistanceRemainingToUpcomingManeuver(mNavigator, routeProgress);

        PutDataRequest navigationHudDataMapRequest = createWearableNavigationNotification(mContext,
                currentManeuver, distanceToManeuver,
                App.app.getDistanceFormatterForRouteInNavigation());

        sendWearableNotification(navigationHudDataMapRequest);
    }

    private void sendWearableMessage(final String path) {
        // The work runs on AsyncTask's executor because each send is awaited, which blocks until
        // that node's send completes; nodes are sent to one after another.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Casting assumes the stored application context is App; nodes are null until the
                // connected-nodes result arrives, in which case nothing is sent.
                List<Node> nodes = ((App) mContext).getWearableConnector().getWearableNodes();
                if (nodes == null) {
                    return;
                }
                for (Node node : nodes) {
                    Wearable.MessageApi.sendMessage(((App) mContext).getWearableConnector().getGoogleApiClient(),
                            node.getId(), path, null).await();
                }
            }
        });
    }

    private void sendWearableNotification(PutDataRequest putDataRequest) {
        // The pending result is not awaited, so this returns at once and the outcome is not
        // checked.
        Wearable.DataApi.putDataItem(((App) mContext).getWearableConnector().getGoogleApiClient(),
                putDataRequest);
    }

}
