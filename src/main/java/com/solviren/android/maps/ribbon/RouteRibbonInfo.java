package com.solviren.android.maps.ribbon;

import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A route as the ribbon displayer draws it: its segments with their traffic, its travel mode and whether it is
 * the selected route.
 */
public class RouteRibbonInfo {
    private final List<RouteSegmentWithTrafficCondition> mSegments;
    private final RouteRibbonDisplayer.RouteType mRouteType;
    /**
     * The only mutable field; it starts false.
     */
    private boolean mSelected;

    public RouteRibbonInfo(List<RouteSegmentWithTrafficCondition> segments, RouteRibbonDisplayer.RouteType routeType) {
        ParamUtil.validateParamsNotNull(segments, routeType);
        // Copied so later changes to the caller's list do not alter this route. The view returned
        // by getSegments cannot be modified.
        mSegments = Collections.unmodifiableList(new ArrayList<>(segments));
        mRouteType = routeType;
    }

    public List<RouteSegmentWithTrafficCondition> getSegments() {
        return mSegments;
    }

    public RouteRibbonDisplayer.RouteType getRouteType() {
        return mRouteType;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
