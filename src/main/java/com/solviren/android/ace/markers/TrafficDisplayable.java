/*
 * Wraps traffic point data for an infosheet. It carries no address, so hasAddress() is always
 * false, and callers read the traffic details through getTrafficPoiData() instead.
 */
package com.solviren.android.ace.markers;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.traffic.TrafficPoiData;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * An {@link InfosheetDisplayable} that is backed by {@link TrafficPoiData}. Has no associated address.
 */
public class TrafficDisplayable implements InfosheetDisplayable {

    private final TrafficPoiData mTrafficPoiData;

    public TrafficDisplayable(TrafficPoiData trafficPoiData) {
        // Rejecting null here means getTrafficPoiData() never returns null.
        ParamUtil.validateParamsNotNull(trafficPoiData);
        mTrafficPoiData = trafficPoiData;
    }

    @Override
    public Address getAssociatedAddress() {
        return null;
    }

    public TrafficPoiData getTrafficPoiData() {
        return mTrafficPoiData;
    }

    @Override
    public Type getType() {
        // This is the same TRAFFIC type used for the incident and construction marker groups.
        return Type.TRAFFIC;
    }
}
