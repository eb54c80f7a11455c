package com.solviren.android.maps.ribbon;

import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The shape of one part of a route and the traffic on it, drawn as one piece of the route ribbon.
 */
public class RouteSegmentWithTrafficCondition {
    private final List<LatLng> mSegmentShape;
    private final RouteTrafficCondition mRouteTrafficCondition;

    /**
     * The shape is copied, so a sub list of a longer shape may be passed.
     */
    public RouteSegmentWithTrafficCondition(List<LatLng> segmentShape, RouteTrafficCondition routeTrafficCondition) {
        ParamUtil.validateParamsNotNull(segmentShape, routeTrafficCondition);
        // The list is copied and read-only, but the LatLng elements themselves are shared. Null
        // checks cover only the arguments, not the elements.
        mSegmentShape = Collections.unmodifiableList(new ArrayList<>(segmentShape));
        mRouteTrafficCondition = routeTrafficCondition;
    }

    public List<LatLng> getSegmentShape() {
        return mSegmentShape;
    }

    public RouteTrafficCondition getRouteTrafficCondition() {
        return mRouteTrafficCondition;
    }
}
