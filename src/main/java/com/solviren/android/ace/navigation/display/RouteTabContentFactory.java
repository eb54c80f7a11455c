/*
 * Supplies TabHost tab content by turning a tab tag into a route position and building an
 * ALTERNATE RouteSummaryView for that route, each with a new RouteAdvisement. Each summary's
 * button callbacks are forwarded to a RouteControlListener along with the route and its position.
 * That listener can be replaced at any time, and null is replaced by a listener that does nothing.
 */
package com.solviren.android.ace.navigation.display;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.navigation.Route;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Builds RouteSummaryViews with the stop name, trip summary (as in distance, time, and traffic known), and an advisement, if
 * one is appropriate.
 */
public class RouteTabContentFactory implements TabHost.TabContentFactory {

    /**
     * A tag's index in this list is also its route's index, so the first tag shows route 0 and at
     * most three routes get tabs.
     */
    public static final List<String> TAB_TAG_ARRAY = Arrays.asList("first_route_tag", "second_route_tag", "third_route_tag");

    public interface RouteControlListener {

        public void showManeuverList(Route route, int position);

        public void startNavigation(Route route, int position);

        public void hideManeuverList(int position);
    }

    private static final RouteControlListener EMPTY_CONTROL_LISTENER = new RouteControlListener() {

        @Override
        public void showManeuverList(Route route, int position) {
        }

        @Override
        public void startNavigation(Route route, int position) {
        }

        @Override
        public void hideManeuverList(int position) {
        }
    };

    private final Context mContext;
    private RouteControlListener mListener;
    private final List<Route> mRoutes;
    private final OrientationUtil mOrientationUtil;

    /**
     * A null list becomes an empty one, and any other list is kept as given. Every tag passed to
     * createTabContent needs a route at its index, or mRoutes.get will throw.
     */
    public RouteTabContentFactory(Context context, OrientationUtil orientationUtil, List<Route> routes) {
        mContext = context;
        mOrientationUtil = orientationUtil;
        mRoutes = routes == null ? new ArrayList<Route>() : routes;
        mListener = EMPTY_CONTROL_LISTENER;
    }

    @Override
    public View createTabContent(String tag) {
        // An unknown tag gets a blank View instead of a summary.
        int position = TAB_TAG_ARRAY.indexOf(tag);
        if (position == -1) {
            return new View(mContext);
        }

        final int index = position;
        final Route route = mRoutes.get(position);

        // The callbacks read mListener only when a button fires, so a listener set after the tab
        // is built still receives its events.
        return new RouteSummaryView.Builder(mContext, mOrientationUtil, route)
                .controlListener(new RouteSummaryView.RouteSummaryControlListener() {

                    @Override
                    public void onViewMapClick() {
                        mListener.hideManeuverList(index);
                    }

                    @Override
                    public void onStartNavigationClick() {
                        mListener.startNavigation(route, index);
                    }

                    @Override
                    public void onViewListClick() {
                        mListener.showManeuverList(route, index);
                    }
                })
                .routeSummaryType(RouteSummaryView.RouteSummaryType.ALTERNATE)
                .routeAdvisement(new RouteAdvisement(mContext, route))
                .build();
    }

    /**
     * Sets the {@link RouteTabContentFactory.RouteControlListener} notified of summary control actions; null resets it to a
     * listener that does nothing.
     */
    public void setControllerListener(RouteControlListener listener) {
        mListener = listener == null ? EMPTY_CONTROL_LISTENER : listener;
    }

    /**
     * Rejects any index outside 0 to size minus 1 with IllegalArgumentException instead of the
     * list's own exception.
     */
    public Route getRoute(int position) {
        if (position < 0 || position >= mRoutes.size()) {
            throw new IllegalArgumentException("No route at index " + position);
        }
        return mRoutes.get(position);
    }

    public int getRouteCount() {
        return mRoutes.size();
    }

    /**
     * Read-only wrapper around the stored list, so changes made through the original list still
     * show through it.
     */
    public List<Route> getRoutes() {
        return Collections.unmodifiableList(mRoutes);
    }
}
