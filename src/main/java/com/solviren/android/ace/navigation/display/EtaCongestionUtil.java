package com.solviren.android.ace.navigation.display;

import com.solviren.android.ace.R;
import com.solviren.android.maps.ribbon.RouteTrafficCondition;
import com.solviren.android.maps.ribbon.RouteTrafficSection;
import com.solviren.android.navigation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a route's traffic sections into the coloured sections of the ETA progress bar.
 */
public final class EtaCongestionUtil {

    /**
     * Section lengths arrive in miles and the bar works in meters. For example, a 2.5-mile section
     * becomes 4023.36 m.
     */
    private static final double METERS_PER_MILE = 1609.344;

    private EtaCongestionUtil() {
    }

    /**
     * Sections already travelled (traffic not applicable) are left out; the bar draws the rest
     * from where the user stands.
     */
    public static RouteProgressDrawable.DisplayInfo getDisplayInfoForRoute(Route route) {
        List<CongestionDisplayInfo> congestion = new ArrayList<>();
        for (RouteTrafficSection section : route.getSequentialCongestionInfo()) {
            // Skipping these sections leaves only what is ahead, so the sum of the kept lengths
            // can be less than the total below.
            if (section.getTrafficCondition() == RouteTrafficCondition.TRAFFIC_NOT_APPLICABLE) {
                continue;
            }
            congestion.add(new CongestionDisplayInfo(section.getLengthInMiles() * METERS_PER_MILE,
                    getColorRes(section.getTrafficCondition())));
        }
        // The total is the whole route's distance, not the sum of the kept sections.
        return new RouteProgressDrawable.DisplayInfo(route.getDistanceInMeters(), congestion, R.color.route_progress_default);
    }

    /**
     * Conditions without their own colour fall to the default colour. condition must not be null,
     * because switching on null throws NullPointerException.
     */
    static int getColorRes(RouteTrafficCondition condition) {
        switch (condition) {
            case TRAFFIC_FREE_FLOW:
                return R.color.route_progress_free_flow;
            case TRAFFIC_MODERATE:
                return R.color.route_progress_moderate;
            case TRAFFIC_HEAVY:
                return R.color.route_progress_heavy;
            case ROAD_CLOSED:
                return R.color.route_progress_closed;
            default:
                return R.color.route_progress_default;
        }
    }

    /**
     * One stretch of the route ahead and the colour it is drawn in.
     */
    public static class CongestionDisplayInfo {
        private final double mLengthInMeters;
        private final int mColorRes;

        public CongestionDisplayInfo(double lengthInMeters, int colorRes) {
            mLengthInMeters = lengthInMeters;
            mColorRes = colorRes;
        }

        public double getLengthInMeters() {
            return mLengthInMeters;
        }

        public int getColorRes() {
            return mColorRes;
        }
    }
}
