package com.solviren.android.maps.ribbon;

import com.solviren.android.commoncore.util.ParamUtil;

/**
 * One stretch of a route with the same traffic, by its length; the stretches follow each other along the route.
 */
public class RouteTrafficSection {
    private final RouteTrafficCondition mTrafficCondition;
    private final float mLengthInMiles;

    /**
     * Only the condition is checked; the length is stored as given, so zero or negative lengths
     * are accepted.
     */
    public RouteTrafficSection(RouteTrafficCondition trafficCondition, float lengthInMiles) {
        ParamUtil.validateParamNotNull(trafficCondition);
        mTrafficCondition = trafficCondition;
        mLengthInMiles = lengthInMiles;
    }

    public RouteTrafficCondition getTrafficCondition() {
        return mTrafficCondition;
    }

    public float getLengthInMiles() {
        return mLengthInMiles;
    }
}
