package com.solviren.android.ace.markers;

import android.util.Pair;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressClassifier;
import com.solviren.android.ace.address.AddressSpecificity;
import com.solviren.android.ace.address.AddressUtil;
import com.solviren.android.ace.address.ReverseGeocodedAddress;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.mymaps.details.MyMapPointItem;
import com.solviren.android.ace.navigation.WaypointCreationUtil;
import com.solviren.android.ace.traffic.TrafficPoiData;
import com.solviren.android.ace.traffic.incidents.Incident;
import com.solviren.android.ace.traffic.incidents.IncidentType;
import com.solviren.android.ace.util.MarkerHelper;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.markers.Group;
import com.solviren.android.maps.markers.MapMarkerController;
import com.solviren.android.maps.markers.Marker;
import com.solviren.android.maps.markers.MarkerInfo;
import com.solviren.android.navigation.Route;
import com.solviren.android.navigation.RoutePoints;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers for displaying map markers and inspecting the data attached to them.
 */
public class MarkerDisplayUtil {

    /**
     * Property keys and values passed to the marker renderer, so their spelling must match what
     * the renderer expects.
     */
    private static final String PROPERTY_ICON_TEXT = "icon_text";

    /**
     * Describes how much room is needed for the icon text.
     */
    private static final String PROPERTY_ICON_TEXT_LEN = "icon_text_len";
    private static final String PROPERTY_BUSINESS_TYPE = "business_type";
    private static final String PROPERTY_WAYPOINT_TYPE = "waypoint_type";
    private static final String PROPERTY_SUBTITLE = "subtitle";

    private static final String WAYPOINT_TYPE_FIRST = "first";
    private static final String WAYPOINT_TYPE_MID = "mid";
    private static final String WAYPOINT_TYPE_LAST = "last";

    /* Subtypes used for the groups of traffic markers. */
    public static final String TRAFFIC_SUBTYPE_INCIDENT = "incident";
    public static final String TRAFFIC_SUBTYPE_CONSTRUCTION = "construction";

    /**
     * See comments on each enum value for details.
     */
    public enum Type {

        /**
         * The type names are matched against Group.getType() in type(), so every name must stay
         * unique.
         */
        LAYER("layer"),             // A Marker tied to a specific category tap.
        SEARCH("search"),           // A Marker tied to handling simple search behavior.
        WAYPOINT("waypoint"),       // A Marker tied to a route waypoint.
        INDIVIDUAL("individual"),   // A Marker tied to RFCSA.
        DROPPED_PIN("dropped_pin"), // A Marker tied to a user dropping a pin on the map.
        TRAFFIC("traffic"),         // An incident or construction report.
        MYMAP_POINT("mymap_point"), // A point on a map from "My Maps".
        MYMAP_WAYPOINT("mymap_waypoint"),  // A waypoint on a route from "My Maps".
        POI_ON_MAP("pom"),          // Marker for POI on map (pom).
        ;

        private final String mTypeName;

        Type(String typeName) {
            mTypeName = typeName;
        }

        public String getTypeName() {
            return mTypeName;
        }
    }

    /**
     * Displays the given layer results as markers, leaving the currently selected marker of the
     * layer in place.
     */
    public static void displayLayerResults(List<Address> results, CategoryItem markerCategoryItem,
            MapMarkerController controller) {
        ParamUtil.validateParamsNotNull(results, markerCategoryItem, controller);

        // The group key is the category key, so each layer keeps its own set of markers.
        Group group = new Group(Type.LAYER.getTypeName(), markerCategoryItem.getKey());

        // Don't dupe the selected marker.
        Marker selectedMarker = controller.getSelectedMarker();
        boolean removedSelectedAddress = false;
        if (selectedMarker != null && selectedMarker.getGroup().equals(group)) {
            // Removing the selected address stops it being drawn a second time. The marker it
            // already has is kept by replaceUnselectedMarkers below.
            removedSelectedAddress = results.remove(MarkerDisplayUtil.getAssociatedAddressIfAny(selectedMarker));
        }

        List<MarkerInfo> layerMarkerOptionList = new ArrayList<>(results.size());

        for (int i = 0; i < results.size(); i++) {
            Address address = results.get(i);
            MarkerHelper.syncWithFavorites(address);
            Map<String, Object> properties = new HashMap<>();
            addAddressProperties(address, properties);

            Pair<CategoryItem, Address> pair = Pair.create(markerCategoryItem, address);
            layerMarkerOptionList.add(new MarkerInfo(address.getDisplayGeoPoint(), pair, properties));
        }

        // replaceAllMarkers is used only when no selected address was taken out of the results.
        if (!removedSelectedAddress) {
            controller.replaceAllMarkers(group, layerMarkerOptionList);
        } else {
            controller.replaceUnselectedMarkers(group, layerMarkerOptionList);
        }

    }

    /**
     * This method supports adding or replacing existing markers to provide for RFCSA, or a search
     * for single marker from drop-down.
     */
    public static void displaySearchResults(List<Address> searchResults, boolean isRfcsa,
            MapMarkerController controller) {
        ParamUtil.validateParamsNotNull(searchResults, controller);

        Type type = isRfcsa ? Type.INDIVIDUAL : Type.SEARCH;
        // The empty key means all SEARCH or INDIVIDUAL results share one group per type.
        Group group = new Group(type.getTypeName(), "");
        List<MarkerInfo> markers = new ArrayList<>(searchResults.size());

        // Don't dupe the selected marker.
        Marker selectedMarker = controller.getSelectedMarker();
        boolean removedSelectedAddress = false;
        if (selectedMarker != null && selectedMarker.getGroup().equals(group)) {
            // This mutates the caller's list, because List.remove relies on Address.equals.
            removedSelectedAddress = searchResults.remove(MarkerDisplayUtil.getAssociatedAddressIfAny(selectedMarker));
        }

        int indexOfSelectedOne = 0;
        for (int i = indexOfSelectedOne; i < searchResults.size(); i++) {
            Address currentResult = searchResults.get(i);
            MarkerHelper.syncWithFavorites(currentResult);
            Map<String, Object> properties = new HashMap<>();
            addAddressProperties(currentResult, properties);
            markers.add(new MarkerInfo(currentResult.getDisplayGeoPoint(), currentResult, properties));
        }

        if (!removedSelectedAddress) {
            controller.replaceAllMarkers(group, markers);
        } else {
            controller.replaceUnselectedMarkers(group, markers);
        }
    }

    public static void displayMyMapPointItemMarkers(List<MyMapPointItem> points, MapMarkerController controller) {
        ParamUtil.validateParamsNotNull(points, controller);

        Map<Group, List<MarkerInfo>> pointsMap = new HashMap<>(points.size());

        for (MyMapPointItem point : points) {
            HashMap<String, Object> properties = new HashMap<>();
            Address address = point.getPoint();
            MarkerHelper.syncWithFavorites(address);
            addAddressProperties(address, properties);
            // Each point gets its own group keyed by its id, which lets selectMyMapPointItem
            // target it at index 0.
            Group group = new Group(Type.MYMAP_POINT.getTypeName(), point.getId());
            MarkerInfo options = new MarkerInfo(point.getPoint().getDisplayGeoPoint(), address, properties);
            pointsMap.put(group, Collections.singletonList(options));
        }

        controller.addMarkers(pointsMap);
    }

    public static void displayMyMapRouteItemMarkers(String routeId, RoutePoints routePoints,
            MapMarkerController controller) {
        ParamUtil.validateParamsNotNull(routeId, routePoints, controller);

        List<MarkerInfo> markers = new ArrayList<>(routePoints.getWaypoints().size());
        for (int i = 0; i < routePoints.getWaypoints().size(); i++) {
            RoutePoints.Waypoint waypoint = routePoints.getWaypoints().get(i);
            Address address = WaypointCreationUtil.extractAddress(waypoint);
            MarkerHelper.syncWithFavorites(address);
            HashMap<String, Object> properties = new HashMap<>();
            // The waypoint properties go first so that the letter and position type are set for
            // index i.
            addWaypointProperties(i, routePoints, properties);
            addAddressProperties(address, properties);

            markers.add(new MarkerInfo(address.getDisplayGeoPoint(), address, properties));
        }

        Group group = new Group(Type.MYMAP_WAYPOINT.getTypeName(), routeId);
        controller.addMarkers(group, markers);
    }

    /**
     * This method provides a way to add single markers to the map.
     */
    public static void displayDroppedPin(LatLng location, MapMarkerController controller) {
        ParamUtil.validateParamsNotNull(location, controller);

        Map<String, Object> properties = new HashMap<>();
        // The LatLng is both the position and the entry, which is what getAssociatedLatLngIfAny
        // expects.
        MarkerInfo markerOptions = new MarkerInfo(location, location, properties);
        controller.replaceMarkersMakingSelected(new Group(Type.DROPPED_PIN.getTypeName(), ""),
                markerOptions);
    }

    /**
     * Display markers on the map for a route's waypoints.
     *
     * @param route The route whose waypoints should be put on display.
     */
    public static void displayRouteWaypointMarkers(Route route, MapMarkerController controller) {
        ParamUtil.validateParamsNotNull(route, controller);

        List<MarkerInfo> markers =
                new ArrayList<>(route.getNormalizedStops().getWaypoints().size());

        for (int i = 0; i < route.getNormalizedStops().getWaypoints().size(); i++) {
            RoutePoints.Waypoint waypoint = route.getNormalizedStops().getWaypoints().get(i);
            Address address = WaypointCreationUtil.extractAddress(waypoint);
            MarkerHelper.syncWithFavorites(address);
            HashMap<String, Object> properties = new HashMap<>();
            addWaypointProperties(i, route.getNormalizedStops(), properties);
            addAddressProperties(address, properties);

            // The first stop sits on the route's first shape point; reverse-geocoded stops use
            // their actual location rather than the display location.
            LatLng position = null;
            // The first shape point is used only when the route has shape points; otherwise the
            // first stop falls through to the address-based position.
            if (i == 0 && route.hasShapePoints()) {
                position = route.getShapePoints().get(0);
            } else if (address instanceof ReverseGeocodedAddress) {
                position = ((ReverseGeocodedAddress) address).getActualGeoPoint();
            } else {
                position = address.getDisplayGeoPoint();
            }

            markers.add(new MarkerInfo(position, address, properties));
        }

        controller.addMarkers(new Group(Type.WAYPOINT.getTypeName(), ""), markers);
    }

    /**
     * Display POI on map - POI that is selected/highlighted on the map vs. one that is searched.
     */
    public static void displaySelectedPom(Address address, MapMarkerController controller) {
        ParamUtil.validateParamsNotNull(address, controller);
        MarkerHelper.syncWithFavorites(address);
        Map<String, Object> properties = new HashMap<>();
        addAddressProperties(address, properties);
        MarkerInfo markerOptions = new MarkerInfo(address.getDisplayGeoPoint(), address, properties);
        controller.replaceMarkersMakingSelected(new Group(Type.POI_ON_MAP.getTypeName(), ""),
                markerOptions);
    }

    /**
     * This method provides a way to remove a single marker from the map.
     */
    public static void removeDroppedPin(MapMarkerController controller) {
        ParamUtil.validateParamsNotNull(controller);
        controller.removeAllMarkers(new Group(Type.DROPPED_PIN.getTypeName(), ""));
    }

    public static void removeAllRouteWaypointMarkers(MapMarkerController controller) {
        ParamUtil.validateParamsNotNull(controller);
        controller.removeAllMarkers(new Group(Type.WAYPOINT.getTypeName(), ""));
    }

    public static void removeAllMyMapMarkers(MapMarkerController controller) {
        ParamUtil.validateParamsNotNull(controller);
        controller.removeAllMarkers(Type.MYMAP_POINT.getTypeName(), Type.MYMAP_WAYPOINT.getTypeName());
    }

    public static void clearLayerResults(CategoryItem categoryItem, MapMarkerController controller) {
        ParamUtil.validateParamsNotNull(categoryItem, controller);

        Group group = new Group(Type.LAYER.getTypeName(), categoryItem.getKey());
        controller.removeAllMarkers(group);
    }

    public static void removeSearchMarkers(MapMarkerController controller) {
        ParamUtil.validateParamsNotNull(controller);
        controller.removeAllMarkers(new Group(Type.SEARCH.getTypeName(), ""),
                new Group(Type.INDIVIDUAL.getTypeName(), ""));
    }

    public static void selectFirstSearchResult(boolean isRfcsa, MapMarkerController controller) {
        ParamUtil.validateParamsNotNull(controller);

        Type type = isRfcsa ? Type.INDIVIDUAL : Type.SEARCH;
        // Index 0 is the first result in list order, but only among markers not removed as the
        // selected one.
        controller.programmaticallySelectMarker(new Group(type.getTypeName(), ""), 0);
    }

    public static void selectMyMapPointItem(MyMapPointItem item, MapMarkerController controller) {
        ParamUtil.validateParamsNotNull(item, controller);
        controller.programmaticallySelectMarker(
                new Group(Type.MYMAP_POINT.getTypeName(), item.getId()), 0);
    }

    /**
     * Keyed on a marker, this method finds the associated layer, if any, and returns it.
     *
     * @param marker A marker whose data we want to inspect.
     * @return The source layer (or {@code null} if there isn't one).
     */
    public static CategoryItem getAssociatedLayerIfAny(Marker marker) {
        ParamUtil.validateParamsNotNull(marker);
        if (Type.LAYER.equals(type(marker))) {
            // The entry is assumed to be the (CategoryItem, Address) pair built by
            // displayLayerResults. A different entry throws a ClassCastException here, unlike the
            // explicit check in getAssociatedAddressIfAny.
            return (CategoryItem) ((Pair) marker.getEntry()).first;
        }
        return null;
    }

    /**
     * Keyed on a marker, this method finds the associated address, if any, and returns it.
     * This method is helpful because certain types of markers are binary wrappers containing
     * other data in addition to the associated {@code Address}.
     *
     * @param marker A marker whose data we want to inspect.
     * @return The address (or {@code null} if there isn't one).
     */
    public static Address getAssociatedAddressIfAny(Marker marker) {
        ParamUtil.validateParamsNotNull(marker);

        // type() throws for an unknown group type, so null is returned only for DROPPED_PIN and
        // TRAFFIC markers.
        switch (type(marker)) {
            case LAYER:
                if (!(marker.getEntry() instanceof Pair)) {
                    throw new IllegalStateException("bad data in marker - must contain a layer/address pair");
                }
                Pair<CategoryItem, Address> cookie = (Pair<CategoryItem, Address>) marker.getEntry();
                return cookie.second;
            case SEARCH:
            case INDIVIDUAL:
            case WAYPOINT:
            case POI_ON_MAP:
            case MYMAP_POINT:
            case MYMAP_WAYPOINT:
                if (!(marker.getEntry() instanceof Address)) {
                    throw new IllegalStateException("bad data in marker - must contain an address");
                }
                return (Address) marker.getEntry();
        }
        return null;
    }

    /**
     * Keyed on a marker, this method finds the associated lat-lng, if any, and returns it.
     * Returns {@code null} if the marker has no associated latlng.
     */
    public static LatLng getAssociatedLatLngIfAny(Marker marker) {
        ParamUtil.validateParamsNotNull(marker);

        LatLng latLng = null;
        if (Type.DROPPED_PIN.equals(type(marker))) {
            if (!(marker.getEntry() instanceof LatLng)) {
                throw new IllegalStateException("bad data in marker - must contain LatLng");
            }
            latLng = (LatLng) marker.getEntry();
        }
        return latLng;
    }

    /**
     * Keyed on a marker, this method finds the associated {@code TrafficPoiData} object and returns it.
     * Returns {@code null} if the marker has no associated {@code TrafficPoiData}.
     */
    public static TrafficPoiData getAssociatedTrafficDataIfAny(Marker marker) {
        ParamUtil.validateParamsNotNull(marker);
        TrafficPoiData trafficData = null;
        if (Type.TRAFFIC.equals(type(marker))) {
            if (!(marker.getEntry() instanceof TrafficPoiData)) {
                throw new IllegalStateException("bad data in marker - must contain TrafficPoiData");
            }
            trafficData = (TrafficPoiData) marker.getEntry();
        }
        return trafficData;
    }

    /**
     * Keyed on an address, this method finds a layer or search marker if one exists. Also provides
     * a way to know if a particular address has already been displayed as a marker.
     *
     * @param address The address for which a marker is desired.
     * @return The relevant marker (or {@code null} if no such marker exists).
     */
    public static Marker getMarkerMatchByAddress(Address address, MapMarkerController controller) {
        ParamUtil.validateParamsNotNull(address, controller);
        Marker match = null;
        Collection<Marker> markers = controller
                .findMarkerByEntry(pair -> {
                    // Only LAYER and SEARCH groups are queried, so RFCSA, waypoint and My Maps
                    // markers are never matched.
                    if (pair.first.getType().equals(Type.LAYER.getTypeName())) {
                        if (!(pair.second instanceof Pair)) {
                            throw new IllegalStateException(
                                    "bad data in marker - must contain a layer/address pair");
                        }
                        Pair<CategoryItem, Address> cookie =
                                (Pair<CategoryItem, Address>) pair.second;
                        return AddressUtil.addressesAreEquivalent(address, cookie.second);
                    } else if (pair.first.getType().equals(Type.SEARCH.getTypeName())) {
                        if (!(pair.second instanceof Address)) {
                            throw new IllegalStateException(
                                    "bad data in marker - must contain address");
                        }
                        return AddressUtil.addressesAreEquivalent(address,
                                (Address) pair.second);
                    }
                    return false;
                }, Type.LAYER.getTypeName(), Type.SEARCH.getTypeName());
        if (!markers.isEmpty()) {
            List<Marker> markerList = new ArrayList<>(markers);
            // When several markers match, the first one in the collection's iteration order wins.
            match = markerList.get(0);
        }
        return match;
    }

    public static Type type(Marker marker) {
        ParamUtil.validateParamsNotNull(marker);

        Type[] types = Type.values();
        for (Type type : types) {
            // This is a linear scan over the enum. A marker whose group type matches no name is
            // treated as a programming error.
            if (type.getTypeName().equals(marker.getGroup().getType())) {
                return type;
            }
        }

        throw new IllegalStateException("marker with unexpected type");
    }

    public static boolean isDroppedPinMarkerPresent(MapMarkerController controller) {
        ParamUtil.validateParamsNotNull(controller);
        return !controller.findMarkerByEntry(pair -> true,
                Type.DROPPED_PIN.getTypeName()).isEmpty();
    }

    public static boolean isMyMapMarker(Marker marker) {
        ParamUtil.validateParamsNotNull(marker);
        // type() is called twice here, which is harmless because it is a pure lookup.
        return Type.MYMAP_POINT.equals(type(marker))
                || Type.MYMAP_WAYPOINT.equals(type(marker));
    }

    public static void displayIncidentMarkers(Collection<Incident> incidents,
            MapMarkerController controller) {
        ParamUtil.validateParamsNotNull(incidents, controller);

        Marker selectedMarker = controller.getSelectedMarker();
        List<MarkerInfo> incidentMarkers = new ArrayList<>(
                incidents.size());
        List<MarkerInfo> constructionMarkers = new ArrayList<>(
                incidents.size());

        for (Incident incident : incidents) {
            // Don't dupe the selected marker.
            if (selectedMarker != null && incident.equals(selectedMarker.getEntry())) {
                continue;
            }
            // Construction incidents and all other incidents go into separate subgroups so they
            // can be styled or cleared apart.
            if (incident.getType().equals(IncidentType.CONSTRUCTION)) {
                constructionMarkers.add(new MarkerInfo(incident.getGeoPoint(), incident,
                        Collections.emptyMap()));
            } else {
                incidentMarkers.add(new MarkerInfo(incident.getGeoPoint(), incident,
                        Collections.emptyMap()));
            }
        }

        final Map<Group, List<MarkerInfo>> trafficMarkerMap = new HashMap<>();
        trafficMarkerMap.put(new Group(Type.TRAFFIC.getTypeName(), TRAFFIC_SUBTYPE_INCIDENT),
                incidentMarkers);
        trafficMarkerMap.put(new Group(Type.TRAFFIC.getTypeName(), TRAFFIC_SUBTYPE_CONSTRUCTION),
                constructionMarkers);
        // Both groups are always put in the map, even when a list is empty, so stale markers of
        // either kind are cleared. A selected incident that is still reported stays selected, as
        // search and layer results do, so a refresh does not close its info bar.
        if (selectedMarker != null && incidents.contains(selectedMarker.getEntry())) {
            for (Map.Entry<Group, List<MarkerInfo>> entry : trafficMarkerMap.entrySet()) {
                controller.replaceUnselectedMarkers(entry.getKey(), entry.getValue());
            }
        } else {
            controller.replaceAllMarkers(trafficMarkerMap);
        }
    }

    public static void removeIncidentMarkers(MapMarkerController controller) {
        ParamUtil.validateParamsNotNull(controller);
        controller.removeAllMarkers(new Group(Type.TRAFFIC.getTypeName(), TRAFFIC_SUBTYPE_INCIDENT),
                new Group(Type.TRAFFIC.getTypeName(), TRAFFIC_SUBTYPE_CONSTRUCTION));
    }

    private static void addAddressProperties(Address address, Map<String, Object> properties) {
        properties.put(PROPERTY_SUBTITLE, getAddressSubtitle(address));
        // Every marker gets the same business type, "other".
        String businessType = "other";
        properties.put(PROPERTY_BUSINESS_TYPE, businessType);
    }

    private static void addWaypointProperties(int position, RoutePoints routePoints,
            Map<String, Object> properties) {
        // Waypoint letters run A, B, C and so on by index. The icon text length is fixed at 1,
        // which fits a single letter.
        properties.put(PROPERTY_ICON_TEXT, MarkerDisplayUtil.getLetterString(position));
        properties.put(PROPERTY_ICON_TEXT_LEN, 1);

        String type;
        // Position 0 is checked first, so a one-stop route is labelled "first" rather than "last".
        if (position == 0) {
            type = WAYPOINT_TYPE_FIRST;
        } else if (position == routePoints.getWaypoints().size() - 1) {
            type = WAYPOINT_TYPE_LAST;
        } else {
            type = WAYPOINT_TYPE_MID;
        }

        properties.put(PROPERTY_WAYPOINT_TYPE, type);
    }

    private static String getAddressSubtitle(Address address) {
        String subtitle;
        if (AddressClassifier.isPoi(address) || AddressClassifier.isStubbedAddress(address)) {
            // POIs and stubbed addresses have associated names, so we defer to that.
            subtitle = address.getData().getName();
        } else {
            // For non-POIs/non-stubbed addresses, return the smallest non-null geographic element.
            switch (AddressSpecificity.determineSpecificity(address)) {
                case COUNTRY:
                    // In some edge cases the full country name is missing.
                    // In this case we'll display the country code.
                    subtitle = address.getCountryFullName() != null ? address.getCountryFullName() : address.getCountryCode();
                    break;
                case REGION:
                    // Edge case - see above.
                    subtitle = address.getRegionFullName() != null ? address.getRegionFullName() : address.getRegionCode();
                    break;
                case LOCALITY:
                    subtitle = address.getLocality();
                    break;
                case COUNTY:
                    subtitle = address.getCounty();
                    break;
                case NEIGHBORHOOD:
                    subtitle = address.getNeighborhood();
                    break;
                case POSTAL_CODE:
                    subtitle = address.getShortPostalCode();
                    break;
                case STREET_ADDRESS:
                    subtitle = address.getStreet();
                    break;
                default:
                    // An unrecognized specificity yields an empty subtitle instead of null. The
                    // other branches can still return null when that field is absent.
                    subtitle = "";
            }
        }
        return subtitle;
    }

    public static String getLetterString(int number) {
        // 65 is 'A', so 0 gives "A" and 2 gives "C". At index 26 and beyond, the result is no
        // longer a letter: 26 gives '['.
        char aChar = (char) (65 + number);
        return String.valueOf(aChar);
    }

}
