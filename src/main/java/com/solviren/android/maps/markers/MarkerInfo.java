package com.solviren.android.maps.markers;

import com.solviren.android.commoncore.model.LatLng;

import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Class wrapper containing information critical for a map marker.
 */
public class MarkerInfo {
    private final LatLng mDisplayLatLng;
    private final Object mData;
    private final Map<String, Object> mCustomProps;

    /**
     * @param latLng - the position of the marker
     * @param data - the underlying data for the marker
     * @param customProps - a map of custom properties to use when rendering this data
     */
    public MarkerInfo(LatLng latLng, Object data, Map<String, Object> customProps) {
        // No argument is validated; a null position or data is stored as given, and the props map
        // is not copied.
        mDisplayLatLng = latLng;
        mData = data;
        mCustomProps = customProps;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // display latlng and data uniquely define this info
        MarkerInfo that = (MarkerInfo) o;
        // Custom properties take no part in identity, so two infos differing only in props count
        // as duplicates and a set keeps the first.
        return new EqualsBuilder().append(mDisplayLatLng, that.mDisplayLatLng).append(mData, that.mData).isEquals();
    }

    @Override
    public int hashCode() {
        // Must use the same two fields as equals so the marker sets in the controller stay
        // consistent.
        return new HashCodeBuilder(17, 37).append(mDisplayLatLng).append(mData).toHashCode();
    }

    public Map<String, Object> getCustomProps() {
        // The controller copies this map when rendering, so it must be non-null whenever this info
        // is displayed.
        return mCustomProps;
    }

    public Object getData() {
        return mData;
    }

    public LatLng getDisplayLatLng() {
        return mDisplayLatLng;
    }
}
