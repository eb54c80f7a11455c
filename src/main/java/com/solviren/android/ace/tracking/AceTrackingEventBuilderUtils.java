package com.solviren.android.ace.tracking;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.markers.InfosheetDisplayable;
import com.solviren.android.ace.markers.MarkerDisplayUtil;
import com.solviren.android.ace.tracking.AceEventData.AceEventParam;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.maps.markers.Marker;

/**
 * Adds the parameters that describe an address, a layer item, a marker or the infosheet an action
 * came from to a tracking event. A null subject adds nothing.
 */
public class AceTrackingEventBuilderUtils {

    private AceTrackingEventBuilderUtils() {
    }

    /**
     * Starts an event for action with the address parameters; a null address gives an event with
     * the action alone.
     */
    public static TrackingEvent.Builder eventWithAddress(AceEventAction action, Address address) {
        TrackingEvent.Builder builder = new TrackingEvent.Builder(action);
        addAddress(builder, address);
        return builder;
    }

    /**
     * Starts an event for action with the infosheet's pin type and address; a null displayable
     * gives an event with the action alone.
     */
    public static TrackingEvent.Builder eventWithInfosheetSource(AceEventAction action, InfosheetDisplayable displayable) {
        TrackingEvent.Builder builder = new TrackingEvent.Builder(action);
        addInfosheetSource(builder, displayable);
        return builder;
    }

    public static void addAddress(TrackingEvent.Builder builder, Address address) {
        if (address != null) {
            EventParameterUtil.addParametersForAddress(builder, address);
        }
    }

    /**
     * The pin type of the infosheet, and its address when it has one.
     */
    public static void addInfosheetSource(TrackingEvent.Builder builder, InfosheetDisplayable displayable) {
        if (displayable == null) {
            return;
        }
        builder.data(AceEventParam.PIN_TYPE, EventParameterUtil.pinTypeFromInfosheetData(displayable));
        // The infosheet may have no address; addAddress then adds nothing, so only the pin type is
        // set.
        addAddress(builder, displayable.getAssociatedAddress());
    }

    public static void addLayerItem(TrackingEvent.Builder builder, CategoryItem categoryItem) {
        if (categoryItem == null) {
            return;
        }
        builder.data(AceEventParam.LAYER_KEY, EventData.CustomValue.fromString(categoryItem.getKey()));
        builder.data(AceEventParam.LAYER_SPONSORED, categoryItem.isBranded());
        // The item itself travels as extra data; BrandedCategoryTracker reads it under LAYER_ITEM
        // to call its tracking URLs.
        builder.extraData(AceEventData.AceExtraData.LAYER_ITEM, categoryItem);
    }

    /**
     * The pin type of the marker, plus its layer item and address where it stands for one.
     */
    public static void addMarker(TrackingEvent.Builder builder, Marker marker) {
        if (marker == null) {
            return;
        }
        builder.data(AceEventParam.PIN_TYPE, EventParameterUtil.pinTypeFromMarkerData(marker));
        // Either lookup may return null; the add methods then add nothing, so a plain marker
        // carries only its pin type.
        addLayerItem(builder, MarkerDisplayUtil.getAssociatedLayerIfAny(marker));
        addAddress(builder, MarkerDisplayUtil.getAssociatedAddressIfAny(marker));
    }
}
