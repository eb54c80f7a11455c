package com.solviren.android.ace.markers;

import com.solviren.android.ace.address.Address;
import com.solviren.android.maps.markers.Marker;

/**
 * Objects implementing this interface represent things that can be displayed to the user
 * in an infosheet; they are wrappers for {@link Address}es and other kinds of data.
 * Keep in mind when looking at the implementations of this class that some things that don't
 * have an associated {@link Address} but show themselves in an infosheet nonetheless.
 */
public interface InfosheetDisplayable {

    enum Type {

        LAYER,
        SEARCH,
        WAYPOINT,
        RFCSA,
        DROPPED_PIN,
        MYMAP_POINT,
        POI_ON_MAP,
        CURRENT_LOCATION,
        TRAFFIC;

    }

    Address getAssociatedAddress();

    Type getType();

    default boolean hasAddress() {
        return getAssociatedAddress() != null;
    }

    /**
     * Maps a marker group type onto the infosheet type. Both route and My Maps waypoints collapse
     * into WAYPOINT, and INDIVIDUAL becomes RFCSA.
     */
    static Type getAddressDisplayableTypeFromMarker(Marker marker) {
        MarkerDisplayUtil.Type markerType = MarkerDisplayUtil.type(marker);
        switch (markerType) {
            case LAYER:
                return Type.LAYER;
            case SEARCH:
                return Type.SEARCH;
            case WAYPOINT:
            case MYMAP_WAYPOINT:
                return Type.WAYPOINT;
            case INDIVIDUAL:
                return Type.RFCSA;
            case MYMAP_POINT:
                return Type.MYMAP_POINT;
            case POI_ON_MAP:
                return Type.POI_ON_MAP;
        }
        // Reached for DROPPED_PIN and TRAFFIC markers, which have no address displayable type.
        return null;
    }
}
