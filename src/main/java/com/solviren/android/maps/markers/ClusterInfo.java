package com.solviren.android.maps.markers;

import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Representation of data associated with a cluster of markers.
 */
public class ClusterInfo {

    private final int mExpansionZoom;
    private final LatLng mCenter;
    private final List<Marker> mComponentMarkers;

    public ClusterInfo(int expansionZoom, LatLng center, List<Marker> componentMarkers) {
        // Expansion zoom may be zero but never negative; at least two component markers are
        // required, so a single marker is never represented as a cluster.
        ParamUtil.validateParamTrue("expansion zoom must be >=0", expansionZoom >= 0);
        ParamUtil.validateParamsNotNull(center, componentMarkers);
        ParamUtil.validateParamTrue("must have at least 2 components", componentMarkers.size() >= 2);

        mExpansionZoom = expansionZoom;
        mCenter = center;
        // The list is copied before wrapping, so later changes to the caller's list do not alter
        // this cluster and callers cannot modify it.
        mComponentMarkers = Collections.unmodifiableList(new ArrayList<Marker>(componentMarkers));
    }

    /**
     * @return - the center of the cluster
     */
    public LatLng getCenter() {
        return mCenter;
    }

    /**
     * @return the immutable list of {@link Marker} comprising this cluster.
     */
    public List<Marker> getComponentMarkers() {
        return mComponentMarkers;
    }

    /**
     * @return the number of markers this cluster represents
     */
    public int getCount() {
        return mComponentMarkers.size();
    }

    /**
     * @return - the zoom level to use if expanding the cluster.
     */
    public int getExpansionZoom() {
        return mExpansionZoom;
    }
}
