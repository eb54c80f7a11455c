/*
 * Turns app objects (addresses, request failures, night mode, volume levels, route types, route
 * maneuvers, info-sheet and map-marker pins) into tracking event parameters. The two
 * addParametersFor methods write keys straight into a caller's TrackingEvent.Builder, while the
 * other public methods return a value for the caller to attach. addParametersForAddress gets its
 * address type from getValueForAddressType, and addParametersForRequestFailure gets its error type
 * from getRequestErrorType. Both pin-type methods pass traffic data to extractTrafficPinType. The
 * class holds no state, so calls can come in any order.
 */
package com.solviren.android.ace.tracking;

import static com.solviren.android.ace.tracking.AceEventData.AceEventParam.ADDRESS_LATITUDE;
import static com.solviren.android.ace.tracking.AceEventData.AceEventParam.ADDRESS_LONGITUDE;
import static com.solviren.android.ace.tracking.AceEventData.AceEventParam.ADDRESS_TYPE;
import static com.solviren.android.ace.tracking.AceEventData.AceEventParam.BUSINESS_CATEGORY;
import static com.solviren.android.ace.tracking.AceEventData.AceEventParam.MQ_ID;
import static com.solviren.android.ace.tracking.AceEventData.AceEventParam.OTHER_ERROR_REASON;
import static com.solviren.android.ace.tracking.AceEventData.AceEventParam.REQUEST_ERROR_TYPE;
import static com.solviren.android.ace.tracking.AceEventData.AceEventParam.RESPONSE_CLIENT_ERROR_REASON;
import static com.solviren.android.ace.tracking.AceEventData.AceEventParam.RESPONSE_HTTP_CODE;
import static com.solviren.android.ace.tracking.AceEventData.AceEventParam.SINGLE_LINE_ADDRESS;
import static com.solviren.android.ace.tracking.AceEventData.AceEventParam.SOURCE_VENDOR_IDS;
import static com.solviren.android.common.tracking.FormatUtil.toTwoDecimalPlaceString;

import android.content.res.Resources;

import com.solviren.android.ace.R;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressClassifier;
import com.solviren.android.ace.address.AddressDataSource;
import com.solviren.android.ace.address.AddressSpecificity;
import com.solviren.android.ace.markers.CurrentLocationDisplayable;
import com.solviren.android.ace.markers.InfosheetDisplayable;
import com.solviren.android.ace.markers.MarkerDisplayUtil;
import com.solviren.android.ace.markers.TrafficDisplayable;
import com.solviren.android.ace.nightmode.NightModeType;
import com.solviren.android.ace.tracking.AceEventData.AceEventParam;
import com.solviren.android.ace.tracking.AceEventData.AddressType;
import com.solviren.android.ace.tracking.AceEventData.PinType;
import com.solviren.android.ace.tracking.AceEventData.RequestErrorType;
import com.solviren.android.ace.tracking.AceEventData.RoutingType;
import com.solviren.android.ace.traffic.TrafficPoiData;
import com.solviren.android.ace.traffic.incidents.Incident;
import com.solviren.android.ace.traffic.incidents.IncidentType;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.common.network.volley.VolleyErrorClassifier;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventData.CustomValue;
import com.solviren.android.common.tracking.EventData.OrderedListParamValue;
import com.solviren.android.common.tracking.EventData.ParamValue;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.util.GeoUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.markers.Marker;
import com.solviren.android.navigation.Maneuver;
import com.solviren.android.navigation.RouteOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static helpers; the private constructor stops instances from being made.
 */
public final class EventParameterUtil {

    /**
     * Call in any place where you interact with an {@link Address}. This method will extract all
     * relevant {@link Address} and/or Geocoder specific information and store it as event parameters.
     * So far the supported return parameters are: {@link AceEventData.AceEventParam#POI_NAME},
     * {@link AceEventData.AceEventParam#BUSINESS_CATEGORY}, {@link AceEventData.AceEventParam#SINGLE_LINE_ADDRESS},
     * {@link AceEventData.AceEventParam#MQ_ID}, {@link AceEventData.AceEventParam#ADDRESS_LATITUDE},
     * {@link AceEventData.AceEventParam#ADDRESS_LONGITUDE}, {@link AceEventData.AceEventParam#SOURCE_VENDOR_IDS},
     * {@link AceEventData.AceEventParam#ADDRESS_TYPE}.
     *
     * @param builderToAppendTo the builder for the current event
     * @param address the address we are populating a builder with
     */
    public static void addParametersForAddress(TrackingEvent.Builder builderToAppendTo, Address address) {
        ParamUtil.validateParamsNotNull(builderToAppendTo, address);

        // POI_NAME and BUSINESS_CATEGORY are written only for addresses classified as POIs, so
        // events for other addresses carry neither key.
        if (AddressClassifier.isPoi(address)) {

            builderToAppendTo.data(AceEventParam.POI_NAME, EventData.CustomValue.fromString(address.getData().getName()));

            // Without this check, get(0) on an empty category list would throw
            // IndexOutOfBoundsException.
            if (!address.getData().getCategories().isEmpty()) {
                // Only capture one category (the first).
                builderToAppendTo.data(BUSINESS_CATEGORY,
                        EventData.CustomValue.fromString(address.getData().getCategories().get(0)));
            }
        }

        // SINGLE_LINE_ADDRESS is written for every address, whatever its classification.
        builderToAppendTo.data(SINGLE_LINE_ADDRESS, EventData.CustomValue.fromString(AddressDisplayUtil.getAddressAsSingleLine(address)));

        if (address.getData().hasMqId()) {
            String mqId = address.getData().getMqId();
            builderToAppendTo.data(MQ_ID, EventData.CustomValue.fromString(mqId));
        }

        // Coordinates are written only when there is a display point, and as String.valueOf of the
        // double without rounding. For example, a latitude of 40.7128 is written as "40.7128".
        if (address.getDisplayGeoPoint() != null) {
            builderToAppendTo.data(ADDRESS_LATITUDE, EventData.CustomValue.fromString(String.valueOf(address.getDisplayGeoPoint().getLatitude())));
            builderToAppendTo.data(ADDRESS_LONGITUDE, EventData.CustomValue.fromString(String.valueOf(address.getDisplayGeoPoint().getLongitude())));
        }

        // ADDRESS_TYPE is always written, because getValueForAddressType falls back to UNKNOWN
        // rather than returning nothing; a POI address gets BUSINESS.
        builderToAppendTo.data(ADDRESS_TYPE, getValueForAddressType(address));

        if (!address.getData().getDataSources().isEmpty()) {
            // multivaluedData is called once per source, so each vendor becomes its own value
            // under SOURCE_VENDOR_IDS. With two sources, two values are added in list order.
            for (AddressDataSource addressDataSource : address.getData().getDataSources()) {
                builderToAppendTo.multivaluedData(SOURCE_VENDOR_IDS, EventData.CustomValue.fromString(addressDataSource.getVendor()));
            }
        }
    }

    /**
     * Writes the error type and URL every time, and the body only when it is present. The
     * exception message goes under one of three reason keys chosen by the failure reason. The HTTP
     * code is added only when it exists and the reason is neither OFFLINE nor UNMARSHALLING_ERROR.
     */
    public static void addParametersForRequestFailure(TrackingEvent.Builder builderToAppendTo,
                                                      RequestErrorInfo requestErrorInfo) {

        ParamUtil.validateParamsNotNull(builderToAppendTo, requestErrorInfo);

        // getRequestErrorType validates the failure reason first, so the switch on the same reason
        // further down runs only once it has been checked.
        builderToAppendTo.data(REQUEST_ERROR_TYPE, getRequestErrorType(requestErrorInfo.getRequestFailureReason()));
        builderToAppendTo.data(AceEventData.AceEventParam.REQUESTED_URL, requestErrorInfo.getRequestUrl());

        if (requestErrorInfo.getRequestBody() != null) {
            builderToAppendTo.data(AceEventData.AceEventParam.REQUESTED_JSON, requestErrorInfo.getRequestBody());
        }

        // getOriginalException() is dereferenced without a null check, so the error info must
        // carry an exception. A null message writes no reason key at all.
        if (requestErrorInfo.getOriginalException().getMessage() != null) {
            // populate REQUEST_NETWORK_ERROR_REASON for network error, RESPONSE_CLIENT_ERROR_REASON for
            // unmarshalling error and OTHER_ERROR_REASON otherwise
            if (VolleyErrorClassifier.RequestFailureReason.OFFLINE.equals(requestErrorInfo.getRequestFailureReason())) {
                builderToAppendTo.data(AceEventData.AceEventParam.REQUEST_NETWORK_ERROR_REASON, requestErrorInfo.getOriginalException().getMessage());
            } else if (VolleyErrorClassifier.RequestFailureReason.UNMARSHALLING_ERROR.equals(requestErrorInfo.getRequestFailureReason())) {
                builderToAppendTo.data(RESPONSE_CLIENT_ERROR_REASON, requestErrorInfo.getOriginalException().getMessage());
            } else {
                builderToAppendTo.data(OTHER_ERROR_REASON, requestErrorInfo.getOriginalException().getMessage());
            }
        }
        // The response code is compared with null, so it is a boxed value. Its toString gives the
        // logged value, for example 503 becomes "503".
        if (requestErrorInfo.getHttpResponseCode() != null) {

            switch (requestErrorInfo.getRequestFailureReason()) {
                case OFFLINE:
                case UNMARSHALLING_ERROR:
                    // do nothing - should have no response code for either of these cases
                    break;
                // Any other reason, such as SERVER_ERROR or BAD_REQUEST, logs the code when one is
                // present.
                default:
                    builderToAppendTo.data(RESPONSE_HTTP_CODE, EventData.CustomValue.fromString(requestErrorInfo.getHttpResponseCode().toString()));
            }
        }
    }

    /**
     * Maps each night mode value to the tracking value of the same name. A value not listed throws
     * RuntimeException, and a null argument throws NullPointerException from the enum switch.
     */
    public static AceEventData.NightModeType getNightModeEventData(NightModeType nightModeType) {
        switch (nightModeType) {
            case OFF:
                return AceEventData.NightModeType.OFF;
            case ON:
                return AceEventData.NightModeType.ON;
            case AUTOMATIC:
                return AceEventData.NightModeType.AUTOMATIC;
            case SYSTEM_DEFAULT:
                return AceEventData.NightModeType.SYSTEM_DEFAULT;
            default:
                throw new RuntimeException("cannot convert nightmode type " + nightModeType);
        }
    }

    /**
     * Compares the volume against four integer resources in the order loud, medium, soft, off, and
     * the first match wins; soft is reported as LOW. A volume that matches none returns null, so
     * callers must handle a missing value.
     */
    public static com.solviren.android.common.tracking.EventData.ParamValue getValueForVolume(int volume, Resources resources) {
        if (volume == resources.getInteger(R.integer.volume_loud)) {
            return AceEventData.VolumeType.LOUD;
        } else if (volume == resources.getInteger(R.integer.volume_medium)) {
            return AceEventData.VolumeType.MEDIUM;
        } else if (volume == resources.getInteger(R.integer.volume_soft)) {
            return AceEventData.VolumeType.LOW;
        } else if (volume == resources.getInteger(R.integer.volume_off)) {
            return AceEventData.VolumeType.OFF;
        } else {
            return null;
        }
    }

    /**
     * BICYCLE becomes CYCLING and PEDESTRIAN becomes WALKING. A route type with no case throws
     * rather than being reported with a guessed value.
     */
    public static RoutingType getRoutingTypeParam(RouteOptions.RouteType routeType) {
        ParamUtil.validateParamNotNull(routeType);
        switch (routeType) {
            case BICYCLE:
                return RoutingType.CYCLING;
            case PEDESTRIAN:
                return RoutingType.WALKING;
            case DRIVING:
                return RoutingType.DRIVING;
            default:
                throw new RuntimeException("failed to account for routing type " + routeType);
        }
    }

    /**
     * Unlike the other mappers, an unlisted reason does not throw. It falls back to
     * OTHER_REQUEST_ERROR, so new failure reasons are still reported.
     */
    public static RequestErrorType getRequestErrorType(VolleyErrorClassifier.RequestFailureReason requestFailureReason) {
        ParamUtil.validateParamsNotNull(requestFailureReason);
        switch (requestFailureReason) {
            case OFFLINE:
                return RequestErrorType.NETWORK_ERROR;
            case UNMARSHALLING_ERROR:
                return RequestErrorType.RESPONSE_ERROR;
            case AUTHENTICATION_FAILURE:
                return RequestErrorType.AUTHENTICATION_FAILURE;
            case SERVER_ERROR:
                return RequestErrorType.SERVER_ERROR;
            case BAD_REQUEST:
                return RequestErrorType.BAD_REQUEST;
            default:
                return RequestErrorType.OTHER_REQUEST_ERROR;
        }
    }

    public static AddressType getValueForAddressType(Address address) {

        // POIs and stubbed addresses both skip the specificity check and are reported as BUSINESS.
        if (!AddressClassifier.isPoi(address) && !AddressClassifier.isStubbedAddress(address)) {
            AddressSpecificity specificity = AddressSpecificity.determineSpecificity(address);
            switch (specificity) {
                case REGION:
                    return AddressType.REGION;
                case COUNTY:
                    return AddressType.COUNTY;
                case STREET_ADDRESS:
                    return AddressType.STREET_ADDRESS;
                case LOCALITY:
                    return AddressType.LOCALITY;
                case NEIGHBORHOOD:
                    return AddressType.NEIGHBORHOOD;
                case POSTAL_CODE:
                    return AddressType.POSTAL_CODE;
                case COUNTRY:
                    return AddressType.COUNTRY;
            }

            // Reached only when the specificity matched none of the seven cases above.
            if (AddressClassifier.isLatLngOnlyAddress(address)) {
                return AddressType.LAT_LNG_ONLY;
            }

        } else {
            return AddressType.BUSINESS;
        }

        // Reached by non-POI, non-stubbed addresses whose specificity is not listed and which are
        // not lat/lng-only.
        return AddressType.UNKNOWN;
    }

    /**
     * @param nextStepsToShow the list of steps to show.
     * @param firstVisibleStep the first step to show, inclusive.
     * @param lastVisibleStep the last step to show, non-inclusive.
     * @return an ordered list where each entry is for a single maneuver. Each entry will be of this format:
     *         "instructions|distance of step in miles"
     */
    public static OrderedListParamValue nextStepsPreviewOfRoute(List<? extends Maneuver> nextStepsToShow,
                                                                int firstVisibleStep,
                                                                int lastVisibleStep) {
        ParamUtil.validateParamsNotNull(nextStepsToShow);

        // The three clamps together keep the loop inside the list. With 5 steps, first -2 and last
        // 10, first becomes 0 and last becomes 5, so all five steps are logged.
        firstVisibleStep = Math.max(firstVisibleStep, 0); // 0 is lowest allowed.
        lastVisibleStep = Math.min(Math.max(lastVisibleStep, 0), nextStepsToShow.size()); // 0 is lowest allowed, nextStepsToShow.size() is highest allowed.
        List<EventData.ParamValue> orderedListValues = new ArrayList<>();
        // Clamping first to last keeps an inverted range from looping. With first 4 and last 2 on
        // a 5-step list, first becomes 2, and the loop and the result are empty.
        firstVisibleStep = Math.min(firstVisibleStep, lastVisibleStep); // verify start step is reasonable.

        for (int i = firstVisibleStep; i < lastVisibleStep; i++) {
            Maneuver maneuver = nextStepsToShow.get(i);
            // Each entry joins the maneuver's text instruction and its distance to the next
            // maneuver with a pipe. The distance is converted from meters to miles and formatted
            // by toTwoDecimalPlaceString.
            orderedListValues.add(CustomValue.fromString(maneuver.getTextInstruction() + "|" + toTwoDecimalPlaceString(GeoUtil.metersToMiles(maneuver.getDistanceAfterToNextManeuverMeters()))));
        }

        return EventData.OrderedListParamValue.of(orderedListValues);
    }

    /**
     * The instanceof checks come before getType(), so current-location and traffic data are
     * classified by their class, not by their type. Data must be non-null: a null fails both
     * instanceof tests and then throws at getType(). RFCSA is reported as INDIVIDUAL, and any type
     * without a case falls through to UNKNOWN.
     */
    @SuppressWarnings("SuspiciousMethodCalls")
    public static EventData.ParamValue pinTypeFromInfosheetData(InfosheetDisplayable data) {

        if (data instanceof CurrentLocationDisplayable) {

            return PinType.CURRENT_LOCATION;

        } else if (data instanceof TrafficDisplayable) {

            // Uses the same traffic classification as marker pins, so an info sheet and a marker
            // for one incident report the same pin type.
            return extractTrafficPinType(((TrafficDisplayable) data).getTrafficPoiData());

        } else {
            switch (data.getType()) {
                case WAYPOINT:
                    return PinType.ROUTE_WAYPOINT;
                case SEARCH:
                    return PinType.SEARCH_RESULT;
                case MYMAP_POINT:
                    return PinType.MYMAP_POI;
                case RFCSA:
                    return PinType.INDIVIDUAL;
                case DROPPED_PIN:
                    return PinType.DROPPED_PIN;
                case POI_ON_MAP:
                    return PinType.POI_ON_MAP;
                case LAYER:
                    return PinType.LAYER_RESULT;
            }
        }

        // If nothing above matches, return PinType.UNKNOWN.
        return PinType.UNKNOWN;
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    public static EventData.ParamValue pinTypeFromMarkerData(Marker data) {
        // WAYPOINT and MYMAP_WAYPOINT both report ROUTE_WAYPOINT, and any type without a case
        // reports UNKNOWN.
        switch (MarkerDisplayUtil.type(data)) {
            case WAYPOINT:
            case MYMAP_WAYPOINT:
                return PinType.ROUTE_WAYPOINT;
            case SEARCH:
                return PinType.SEARCH_RESULT;
            case MYMAP_POINT:
                return PinType.MYMAP_POI;
            case INDIVIDUAL:
                return PinType.INDIVIDUAL;
            case DROPPED_PIN:
                return PinType.DROPPED_PIN;
            case POI_ON_MAP:
                return PinType.POI_ON_MAP;
            case TRAFFIC:
                // A traffic marker with no associated data passes null on, which fails the
                // Incident instanceof test and reports UNKNOWN.
                return extractTrafficPinType(MarkerDisplayUtil.getAssociatedTrafficDataIfAny(data));
            case LAYER:
                return PinType.LAYER_RESULT;
            default:
                return PinType.UNKNOWN;
        }
    }

    /**
     * Construction incidents get their own pin type, and every other incident type becomes
     * TRAFFIC_INCIDENT. Data that is not an Incident, including null, is UNKNOWN.
     */
    private static ParamValue extractTrafficPinType(TrafficPoiData trafficPoiData) {
        if (trafficPoiData instanceof Incident) {
            IncidentType type = ((Incident) trafficPoiData).getType();
            return type == IncidentType.CONSTRUCTION ? PinType.TRAFFIC_CONSTRUCTION : PinType.TRAFFIC_INCIDENT;
        } else {
            return PinType.UNKNOWN;
        }
    }

    private EventParameterUtil() {}

}
