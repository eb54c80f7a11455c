package com.solviren.android.maps.markers;

import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Immutable class representing the unique combination of group and the entry associated with that group.
 */
public class Marker {

    /**
     * Both fields are required to be non-null by the constructor.
     */
    private final Group mGroup;
    private final MarkerInfo mMarkerInfo;

    // strictly package private this should only be constructed such that the parameters
    // are known to be a part of a proper Marker combination
    Marker(Group group, MarkerInfo markerInfo) {
        // Only code in this package can construct one, so a marker is built from a group and info
        // taken from the controller.
        ParamUtil.validateParamsNotNull(group, markerInfo);
        mGroup = group;
        mMarkerInfo = markerInfo;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Marker that = (Marker) o;
        // Two markers are equal when both group and info are equal; info equality ignores custom
        // properties.
        return new EqualsBuilder().append(mGroup, that.mGroup).append(mMarkerInfo, that.mMarkerInfo).isEquals();
    }

    public int hashCode() {
        // Must use the same fields as equals.
        return new HashCodeBuilder(17, 37).append(mGroup).append(mMarkerInfo).toHashCode();
    }

    /**
     * @return - the data associated with the marker.
     */
    public Object getEntry() {
        // Returns the caller-supplied data object as is, which may be null.
        return mMarkerInfo.getData();
    }

    /**
     * @return - the group containing this entry.
     */
    public Group getGroup() {
        return mGroup;
    }

    /**
     * @return - the {@link LatLng} of the marker.
     */
    public LatLng getLatLng() {
        return mMarkerInfo.getDisplayLatLng();
    }
}
