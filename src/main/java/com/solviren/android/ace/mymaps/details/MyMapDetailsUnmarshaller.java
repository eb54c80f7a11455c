/*
 * Turns the JSON of one saved map into a MyMapDetails. The collection's properties become a
 * MyMapSummary, and each entry of its features array becomes a route item or a point item, added
 * to the details builder in array order. One shared helper reads point geometry and location
 * fields, both for standalone points and for the stops inside a route. Route options start from
 * the app configuration's defaults, and the stored units, avoids and route type are laid over
 * them. A structural JSON error, an empty id, a bad date, a route with fewer than two stops or an
 * unknown item type aborts the whole parse with an UnmarshallingException, while malformed option
 * fields are only logged and fall back to defaults.
 */
package com.solviren.android.ace.mymaps.details;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.mymaps.summary.MyMapSummary;
import com.solviren.android.ace.util.JsonUtil;
import com.solviren.android.ace.util.StoredRouteOptionsUtil;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.marshalling.Unmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.navigation.RouteOptions;
import com.solviren.android.navigation.distance.DistanceUnits;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for parsing MyMaps persistent
 * data representations from JSON.
 */
public enum MyMapDetailsUnmarshaller implements Unmarshaller<JSONObject, MyMapDetails> {

    /**
     * The single enum constant makes the parser a stateless singleton shared by all callers.
     */
    INSTANCE;

    private static final String POINT_TYPE_VALUE = "Point";
    private static final String ROUTE_TYPE_VALUE = "Route";
    private static final String TYPE_KEY = "type";

    /**
     * These are route type labels as stored; parseRouteOptions maps all three driving variants
     * (MULTIMODAL, FASTEST, SHORTEST) to the same DRIVING type.
     */
    private static final String ROUTE_TYPE_VALUE_MULTIMODAL = "MULTIMODAL";
    private static final String ROUTE_TYPE_VALUE_BICYCLE = "BICYCLE";
    private static final String ROUTE_TYPE_VALUE_PEDESTRIAN = "PEDESTRIAN";
    private static final String ROUTE_TYPE_VALUE_SHORTEST = "SHORTEST";
    private static final String ROUTE_TYPE_VALUE_FASTEST = "FASTEST";
    private static final String ROUTE_TYPE_KEY = "routeType";

    /**
     * These are distance unit labels; any label other than these two is logged and leaves the
     * configured default units.
     */
    private static final String UNITS_KEY = "unit";
    private static final String UNITS_VALUE_MILES = "M";
    private static final String UNITS_VALUE_KILOMETERS = "K";

    /**
     * Only the ferry, limited access and toll road labels change the result. AVOID_INVALID_VALUE
     * is not read from the JSON; it is the value put in place of an unreadable array entry so that
     * the switch skips it.
     */
    private static final String AVOIDS_KEY = "avoids";
    private static final String AVOID_HIGHWAYS_VALUE = "limited access";
    private static final String AVOID_TOLL_ROADS_VALUE = "toll road";
    private static final String AVOID_FERRIES_VALUE = "ferry";
    private static final String AVOID_INVALID_VALUE = "invalid";

    private static final String FEATURES_KEY = "features";

    private static final String PROPERTIES_KEY = "properties";
    private static final String AUTHOR_USER_ID_KEY = "userId";
    private static final String ID_KEY = "id";
    private static final String TITLE_KEY = "title";
    private static final String NOTES_KEY = "notes";
    private static final String LAST_MODIFIED_DATE_KEY = "modifiedAt";
    private static final String OPTIONS_KEY = "options";
    private static final String LOCATION_KEY = "location";

    private static final String GEOMETRY_KEY = "geometry";
    private static final String COORDINATES_KEY = "coordinates";

    private static final String POSTAL_CODE_KEY = "postalCode";
    private static final String CITY_KEY = "city";
    private static final String STATE_KEY = "state";
    private static final String STREET_KEY = "street";
    private static final String COUNTRY_KEY = "country";
    private static final String SLUG_KEY = "slug";
    private static final String SHOW_ADDRESS_KEY = "showAddress";

    private static final String ROUTE_KEY = "route";
    /**
     * These two labels are matched in the avoid switch but, like unknown labels, add nothing to
     * the route options.
     */
    private static final String AVOID_COUNTRY_BORDER_CROSSINGS_VALUE = "country border crossing";
    private static final String AVOID_SEASONAL_CLOSURES_VALUE = "approximate seasonal closure";

    /**
     * Returns true only when the key holds a non-blank string; optString yields an empty string
     * for a missing key, so absent and blank fields are treated alike and the matching Address
     * setter is skipped.
     */
    private boolean isValidJsonField(String key, JSONObject source) {
        return !StringUtils.isBlank(source.optString(key));
    }

    /**
     * Fails fast on the collection-level fields before touching any feature; the JSONException
     * catch at the end turns every missing or mistyped required key (properties, id, features,
     * each item's id, type and location) into an UnmarshallingException.
     */
    @Override
    public MyMapDetails unmarshal(JSONObject detailsJson) throws UnmarshallingException {
        try {
            JSONObject collectionProperties = detailsJson.getJSONObject(PROPERTIES_KEY);
            String id = collectionProperties.getString(ID_KEY);

            // An id that is present but empty is rejected here; a missing id already throws from
            // getString.
            if (id.isEmpty()) {
                throw new UnmarshallingException("id cannot be empty");
            }

            String title = JsonUtil.nullSafeGetString(collectionProperties, TITLE_KEY);
            String notes = JsonUtil.nullSafeGetString(collectionProperties, NOTES_KEY);
            Date lastUpdatedDate;
            // A date that is present but cannot be parsed is logged and then fails the whole
            // unmarshal, rather than leaving the date unset.
            try {
                lastUpdatedDate = JsonUtil.getOptUtcDateFromJson(collectionProperties, LAST_MODIFIED_DATE_KEY);
            } catch (ParseException e) {
                ErrorConditionLogger.logException(new ErrorLoggingException("Error parsing " +
                        "last updated date from JSON returned from MyMaps service."));
                throw new UnmarshallingException("Error parsing " +
                        "last updated date from JSON returned from MyMaps service.");
            }
            String authorUserId = JsonUtil.nullSafeGetString(collectionProperties, AUTHOR_USER_ID_KEY);

            MyMapSummary summary = new MyMapSummary.Builder(id)
                    .title(title)
                    .notes(notes)
                    .authorUserId(authorUserId)
                    .lastUpdatedDate(lastUpdatedDate)
                    .build();
            MyMapDetails.Builder builder = new MyMapDetails.Builder(summary);

            // An empty features array yields details with no items.
            JSONArray mapItems = detailsJson.getJSONArray(FEATURES_KEY);
            for (int i = 0; i < mapItems.length(); i++) {

                JSONObject feature = mapItems.getJSONObject(i);
                JSONObject featureProperties = feature.getJSONObject(PROPERTIES_KEY);

                String itemId = featureProperties.getString(ID_KEY);
                String itemTitle = JsonUtil.nullSafeGetString(featureProperties, TITLE_KEY);
                // Only the item title has its HTML entities unescaped; notes are kept as
                // stored.
                itemTitle = itemTitle == null ? null : StringEscapeUtils.unescapeHtml4(itemTitle);
                String itemNotes = JsonUtil.nullSafeGetString(featureProperties, NOTES_KEY);
                String itemType = featureProperties.getString(TYPE_KEY);

                // Type matching is exact and case-sensitive, so "route" falls through to the
                // unsupported branch.
                if (ROUTE_TYPE_VALUE.equals(itemType)) {
                    JSONObject routeObject = featureProperties.getJSONObject(ROUTE_KEY);
                    JSONArray routeLocationFeatures = routeObject.getJSONArray(FEATURES_KEY);

                    List<Address> routeLocations = new ArrayList<>();
                    // Each stop of a route is itself a Point feature with its own geometry and
                    // properties.location, parsed the same way as a standalone point.
                    for (int j = 0; j < routeLocationFeatures.length(); j++) {
                        JSONObject routeLocationFeature = routeLocationFeatures.getJSONObject(j);
                        Address routeLocation = parsePointFeature(routeLocationFeature);
                        routeLocations.add(routeLocation);
                    }

                    // A route needs a start and an end, so a route with one stop or none fails the
                    // whole parse.
                    if (routeLocations.size() < 2) {
                        throw new UnmarshallingException("not enough points for route");
                    }

                    // Without an options object the route gets the app configuration's defaults;
                    // with one, parseRouteOptions starts from those same defaults and overrides
                    // only the fields it can read.
                    RouteOptions routeOptions = featureProperties.has(OPTIONS_KEY) ?
                            parseRouteOptions(featureProperties.getJSONObject(OPTIONS_KEY)) :
                            StoredRouteOptionsUtil.routeOptionsFromAppConfig(App.app.getConfig());

                    builder.addItem(new MyMapRouteItem(itemId, itemTitle, itemNotes, routeLocations, routeOptions));
                } else if (POINT_TYPE_VALUE.equals(itemType)) {
                    // The point's address is read from the feature itself, whereas route addresses
                    // come from the nested route.features array.
                    Address addressFeature = parsePointFeature(feature);
                    JSONObject location = featureProperties.getJSONObject(LOCATION_KEY);
                    // When the flag is absent, the item displays its address.
                    boolean shouldShowAddress = location.optBoolean(SHOW_ADDRESS_KEY, true);
                    builder.addItem(new MyMapPointItem(itemId, itemTitle, itemNotes, addressFeature, shouldShowAddress));
                } else {
                    // Any other item type aborts the parse instead of being skipped, so one
                    // unknown item makes the whole map unreadable.
                    throw new UnmarshallingException("unsupported type");
                }
            }

            return builder.build();
        } catch (JSONException e) {
            throw new UnmarshallingException(e);
        }
    }

    /**
     * Returns null when avoids is missing or not an array, which parseRouteOptions treats as no
     * stored avoids.
     */
    private JSONArray getRouteOptionAvoids(JSONObject routeOptions) {
        try {
            return routeOptions.getJSONArray(AVOIDS_KEY);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A JSONException from the read is logged and turned into null, so a bad route type keeps the
     * configured default instead of failing the parse.
     */
    private String getRouteOptionRouteType(JSONObject routeOptions) {
        try {
            return JsonUtil.nullSafeGetString(routeOptions, ROUTE_TYPE_KEY);
        } catch (JSONException e) {
            ErrorConditionLogger.logException(new ErrorLoggingException("routeType field missing from " +
                    "MyMap route item, but should always be present.", e));
            return null;
        }
    }

    /**
     * Uses the same log-and-null fallback as the route type; a null result leaves the default
     * units in place.
     */
    private String getRouteOptionUnits(JSONObject routeOptions) {
        try {
            return JsonUtil.nullSafeGetString(routeOptions, UNITS_KEY);
        } catch (JSONException e) {
            ErrorConditionLogger.logException(new ErrorLoggingException("Units field missing " +
                    "from MyMap route item, but should always be present.", e));
            return null;
        }
    }

    /**
     * Builds an Address from a Point feature: the geometry supplies the display coordinate and
     * properties.location supplies the optional address fields. The geometry type must be exactly
     * Point.
     */
    private Address parsePointFeature(JSONObject mapItem) throws UnmarshallingException {
        Address address = new Address();
        try {
            JSONObject geometry = mapItem.getJSONObject(GEOMETRY_KEY);

            String type = geometry.getString(TYPE_KEY);
            if (!POINT_TYPE_VALUE.equals(type)) {
                throw new UnmarshallingException("unexpected feature");
            }

            JSONArray coordinates = geometry.getJSONArray(COORDINATES_KEY);
            LatLng geoPoint;
            try {
                // Coordinates are in [longitude, latitude] order, so index 1 is the latitude; for
                // example [-104.99, 39.74] becomes LatLng(39.74f, -104.99f). Values are narrowed
                // to float, and an IllegalArgumentException from LatLng is rethrown as an
                // UnmarshallingException.
                geoPoint = new LatLng(
                        (float) coordinates.getDouble(1), // latitude
                        (float) coordinates.getDouble(0)); // longitude
            } catch (IllegalArgumentException e) {
                throw new UnmarshallingException(e);
            }
            address.setDisplayGeoPoint(geoPoint);

            // properties.location is required even when every address field inside it is absent;
            // in that case only the coordinate is set.
            JSONObject properties = mapItem.getJSONObject(PROPERTIES_KEY);
            JSONObject location = properties.getJSONObject(LOCATION_KEY);
            // Each address field is copied only when non-blank, so a blank stored value never
            // overwrites the Address defaults.
            if (isValidJsonField(SLUG_KEY, location)) {
                address.getData().setSlug(location.getString(SLUG_KEY));
            }

            if (isValidJsonField(COUNTRY_KEY, location)) {
                address.setCountryCode(JsonUtil.nullSafeGetString(location, COUNTRY_KEY));
            }

            if (isValidJsonField(STREET_KEY, location)) {
                address.setStreet(JsonUtil.nullSafeGetString(location, STREET_KEY));
            }

            if (isValidJsonField(CITY_KEY, location)) {
                address.setLocality(JsonUtil.nullSafeGetString(location, CITY_KEY));
            }

            if (isValidJsonField(STATE_KEY, location)) {
                address.setRegionCode(JsonUtil.nullSafeGetString(location, STATE_KEY));
            }

            if (isValidJsonField(POSTAL_CODE_KEY, location)) {
                address.setPostalCode(JsonUtil.nullSafeGetString(location, POSTAL_CODE_KEY));
            }

            return address;

        } catch (JSONException e) {
            throw new UnmarshallingException(e);
        }

    }

    /**
     * Parse a {@link com.solviren.android.navigation.RouteOptions} instance from the provided JSON object.
     *
     * @param routeOptionsJson The route options object for a map route item in the collection.
     * @return the RouteOptions instance which corresponds to the route options portion of the provided JSON
     * @throws JSONException if required properties are missing or are not of the correct types
     */
    private RouteOptions parseRouteOptions(JSONObject routeOptionsJson) throws JSONException {
        // Starts from the same config defaults used for routes without options, so each field
        // below that is missing or unrecognised keeps its default value.
        RouteOptions.Builder resultBuilder = StoredRouteOptionsUtil.routeOptionsFromAppConfig(App.app.getConfig())
                .buildUpon();
        // units (miles or kilometers)
        String routeOptionUnits = getRouteOptionUnits(routeOptionsJson);
        // For example, "M" sets MILES and "K" sets KILOMETERS, while a lowercase "m" is logged and
        // leaves the default units.
        if (routeOptionUnits != null) {
            if (routeOptionUnits.equals(UNITS_VALUE_MILES)) {
                resultBuilder.withUnits(DistanceUnits.MILES);
            } else if (routeOptionUnits.equals(UNITS_VALUE_KILOMETERS)) {
                resultBuilder.withUnits(DistanceUnits.KILOMETERS);
            } else {
                ErrorConditionLogger.logException(new ErrorLoggingException("Invalid units label returned from MyMaps: " +
                        "must be of value '"+UNITS_VALUE_MILES+"' (miles) or '"+UNITS_VALUE_KILOMETERS+"' (kilometers)"));
            }
        }

        JSONArray routeOptionAvoids = getRouteOptionAvoids(routeOptionsJson);
        if (routeOptionAvoids != null) {
            for (int i = 0; i < routeOptionAvoids.length(); i++) {
                String rawAvoidValue;
                // An entry that can't be read as a string is logged and replaced with the invalid
                // sentinel, which the switch ignores, so the remaining entries are still applied.
                try {
                    rawAvoidValue = routeOptionAvoids.getString(i);
                } catch (JSONException e) {
                    ErrorConditionLogger.logException(new ErrorLoggingException("Invalid (empty or " +
                            "non-String) item in list of avoids for MyMap route. Should never happen.", e));
                    rawAvoidValue = AVOID_INVALID_VALUE;
                }
                // Avoids are added to whatever the default-based builder already holds; for
                // example, ["ferry", "toll road"] adds FERRY and TOLL_ROAD, and unknown labels are
                // dropped without logging.
                switch (rawAvoidValue) {
                    case AVOID_FERRIES_VALUE:
                        resultBuilder.addAvoid(RouteOptions.Avoid.FERRY);
                        break;
                    case AVOID_HIGHWAYS_VALUE:
                        resultBuilder.addAvoid(RouteOptions.Avoid.HIGHWAYS);
                        break;
                    case AVOID_TOLL_ROADS_VALUE:
                        resultBuilder.addAvoid(RouteOptions.Avoid.TOLL_ROAD);
                        break;
                    case AVOID_INVALID_VALUE:
                        break;
                    case AVOID_COUNTRY_BORDER_CROSSINGS_VALUE:
                        break;
                    case AVOID_SEASONAL_CLOSURES_VALUE:
                        break;
                    default:
                        break;
                }
            }
        }

        String routeOptionRouteType = getRouteOptionRouteType(routeOptionsJson);
        // The null check is needed because switching on a null String throws a
        // NullPointerException.
        if (routeOptionRouteType != null) {
            // An unknown route type label leaves the default type unchanged.
            switch (routeOptionRouteType) {
                case ROUTE_TYPE_VALUE_MULTIMODAL:
                    resultBuilder.withType(RouteOptions.RouteType.DRIVING);
                    break;
                case ROUTE_TYPE_VALUE_BICYCLE:
                    resultBuilder.withType(RouteOptions.RouteType.BICYCLE);
                    break;
                case ROUTE_TYPE_VALUE_PEDESTRIAN:
                    resultBuilder.withType(RouteOptions.RouteType.PEDESTRIAN);
                    break;
                case ROUTE_TYPE_VALUE_FASTEST:
                    resultBuilder.withType(RouteOptions.RouteType.DRIVING);
                    break;
                case ROUTE_TYPE_VALUE_SHORTEST:
                    resultBuilder.withType(RouteOptions.RouteType.DRIVING);
                    break;
                default:
                    break;
            }
        }
        return resultBuilder.build();
    }

}
