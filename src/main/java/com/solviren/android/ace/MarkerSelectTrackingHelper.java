/*
 * Builds and publishes one PIN_SELECTED tracking event per selection. Every public method starts
 * from pinSelected, which sets the user-initiated flag and the map's current zoom, then adds data
 * for its own kind of pin and publishes. The general and point-of-interest methods add the
 * marker's or the address's details through AceTrackingEventBuilderUtils. The current-location
 * method adds only the pin type.
 */
package com.solviren.android.ace;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.tracking.AceTrackingEventBuilderUtils;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.maps.MapManager;
import com.solviren.android.maps.markers.Marker;

/**
 * Publishes {@link AceEventAction#PIN_SELECTED} for each kind of pin the map selects, with the pin
 * type, whether the user chose it, and the map's zoom.
 */
final class MarkerSelectTrackingHelper {

    private MarkerSelectTrackingHelper() {
    }

    static void logGeneralMarkerSelected(MapManager mapManager, Marker marker, boolean userInitiated) {
        TrackingEvent.Builder builder = pinSelected(mapManager, userInitiated);
        // Unlike the other two methods, this one sets no PIN_TYPE itself; everything about the pin
        // comes from addMarker.
        AceTrackingEventBuilderUtils.addMarker(builder, marker);
        EventPublicationService.publish(builder);
    }

    /**
     * @param poisAtPoint how many points of interest the tap hit; the first one is selected
     */
    static void logPomSelected(MapManager mapManager, Address address, int poisAtPoint) {
        // Points of interest on the map are only selected by a tap, so the event is always marked
        // as user initiated.
        TrackingEvent.Builder builder = pinSelected(mapManager, true)
                .data(AceEventData.AceEventParam.PIN_TYPE, AceEventData.PinType.POI_ON_MAP);
        AceTrackingEventBuilderUtils.addAddress(builder, address);
        EventPublicationService.publish(builder);
    }

    static void logCurrentLocationMarkerSelected(MapManager mapManager, boolean reverseGeocodeLookupAlreadyComplete) {
        // No address is attached, so the event carries only the pin type, the user-initiated flag
        // and the zoom.
        EventPublicationService.publish(pinSelected(mapManager, true)
                .data(AceEventData.AceEventParam.PIN_TYPE, AceEventData.PinType.CURRENT_LOCATION));
    }

    private static TrackingEvent.Builder pinSelected(MapManager mapManager, boolean userInitiated) {
        // The builder is returned unpublished so that each caller can add its pin data before
        // publishing.
        return new TrackingEvent.Builder(AceEventAction.PIN_SELECTED)
                .data(AceEventData.AceEventParam.USER_INITIATED, userInitiated)
                .data(AceEventData.AceEventParam.ZOOM_LEVEL, EventData.CustomValue.fromDouble1(mapManager.getZoom()));
    }
}
