package com.solviren.android.ace.share;

import com.solviren.android.common.util.ExtendedStringUtils;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a properly formatted string of json for creating a TinyUrl.
 */
public class TinyUrlJsonBuilder {

    private final TinyUrlAddressInfo mAddressInfo;

    private final MapState mMapState;

    private final boolean mIsForCurrentLocation;

    private final String mTitleText;

    /**
     * @param addressInfo Must not be null.
     * @param titleText used to populate the model with human readable text for the location. If
     * the address info is missing a name then this text is used instead.
     */
    public TinyUrlJsonBuilder(TinyUrlAddressInfo addressInfo,
            MapState mapState,
            String titleText,
            boolean isForCurrentLocation) {
        // Only the address info is checked here; map state and title text are not, so a null map
        // state fails later inside build() and a null title makes the location name null.
        ParamUtil.validateParamsNotNull(addressInfo);
        mAddressInfo = addressInfo;
        mTitleText = titleText;
        mMapState = mapState;
        mIsForCurrentLocation = isForCurrentLocation;
    }

    /**
     * Builds the address json in the dotcom data model format. Any missing fields are left blank.
     */
    private JSONObject buildAddressJson() throws JSONException {

        JSONObject json = new JSONObject();
        json.put("country",
                ExtendedStringUtils.emptyIfNull(mAddressInfo.getCountry()));
        json.put("latLng",
                buildLatLngJson(mAddressInfo.getGeoPoint()));
        json.put("locality",
                ExtendedStringUtils.emptyIfNull(mAddressInfo.getLocality()));
        json.put("postalCode",
                ExtendedStringUtils.emptyIfNull(mAddressInfo.getPostalCode()));
        json.put("street",
                ExtendedStringUtils.emptyIfNull(mAddressInfo.getStreet()));
        json.put("region",
                ExtendedStringUtils.emptyIfNull(mAddressInfo.getRegion()));

        return json;
    }

    private JSONArray buildApplicationsJson() throws JSONException {
        return new JSONArray()
                .put(new JSONObject().put("type", "core")
                        .put("state", buildStateJson()));
    }

    /**
     * Builds the dotcom model json
     */
    private JSONObject buildDotcomModelJson() throws JSONException {
        // The model is nested one level deeper under a "model" key, giving {"model": {"type":
        // "dotcom", ...}}.
        final JSONObject modelJson = new JSONObject()
                .put("type", "dotcom")
                .put("active", 0)
                .put("applications", buildApplicationsJson())
                .put("mapState", buildMapStateJson());
        return new JSONObject()
                .put("model", modelJson);
    }

    /**
     * For the current location POI, the query json object holds the coordinates followed by the
     * title text in parentheses.
     *
     * @return may return null when not appropriate to build this.
     */
    private JSONObject buildInputQueryJson() throws JSONException {
        // The query string is attached only for the current location; for any other place this
        // returns null and buildLocationsJson omits the inputQuery key entirely.
        return mIsForCurrentLocation ?
                new JSONObject()
                        .put("query", buildSharedLocationQueryString(mAddressInfo.getGeoPoint()))
                : null;
    }

    /**
     * Only 1 object is needed in the array.
     */
    private JSONArray buildLocationsJson() throws JSONException {
        JSONObject locationJson = new JSONObject()
                .put("address", buildAddressJson());

        // The id and phone fall back to an empty string when the data object or the field is
        // absent, so both keys are always present.
        locationJson.put("id", (mAddressInfo.getData() == null ?
                "" : ExtendedStringUtils.emptyIfNull(mAddressInfo.getData().getId())));

        locationJson.put("phone", (mAddressInfo.getData() != null ?
                ExtendedStringUtils.emptyIfNull(mAddressInfo.getData().getPhone()) : ""));

        // The title text stands in for the name both when there is no data object and when the
        // data object has no name.
        locationJson.put("name", (mAddressInfo.getData() == null || mAddressInfo.getData().getName() == null ?
                mTitleText
                : mAddressInfo.getData().getName()));

        // This builder always emits exactly one location, so its position is always the first
        // slot.
        locationJson.put("position", 0);
        locationJson.put("status", "RESOLVED");
        locationJson.put("type", "s");

        final JSONObject inputQueryJson = buildInputQueryJson();
        if (inputQueryJson != null) {
            locationJson.put("inputQuery", inputQueryJson);
        }
        return new JSONArray().put(locationJson);
    }

    /**
     * Builds the mapState json & its sub json objects
     */
    private JSONObject buildMapStateJson() throws JSONException {
        // The map type enum's name is lowercased, so a value such as HYBRID is sent as "hybrid".
        // Traffic layers are always reported as off, whatever the map state holds.
        return new JSONObject()
                .put("mapType", mMapState.getType().toString().toLowerCase(Locale.ROOT))
                .put("zoomLevel", mMapState.getZoom())
                .put("center", buildLatLngJson(mMapState.getCenter()))
                .put("trafficEnabled", false)
                .put("trafficIncidentsEnabled", false)
                .put("trafficFlowEnabled", false)
                .put("projection", "sm");
    }

    /**
     * Formats as "latitude, longitude (title)", for example "40.1, -75.2 (My Location)", using the
     * default float-to-string conversion for both numbers.
     */
    private String buildSharedLocationQueryString(LatLng location) {
        StringBuilder queryStringBuilder = new StringBuilder();
        queryStringBuilder.append(location.getLatitude());
        queryStringBuilder.append(", ");
        queryStringBuilder.append(location.getLongitude());
        queryStringBuilder.append(" (");
        queryStringBuilder.append(mTitleText);
        queryStringBuilder.append(")");
        return queryStringBuilder.toString();
    }

    /**
     * Builds the state json and its sub json objects
     */
    private JSONObject buildStateJson() throws JSONException {
        return new JSONObject()
                .put("locations", buildLocationsJson())
                .put("roundTrip", false)
                .put("detailsId", "")
                .put("routingMode", "driving");
    }

    /**
     * Build the json request for the TinyUrl service.
     * @return Will return an empty string upon json errors.
     */
    public String build() {
        // Callers must treat an empty result as a failure, because any JSONException is swallowed
        // here instead of being thrown.
        String json = "";
        try {
            json = buildDotcomModelJson().toString();
        } catch (JSONException ignore) {
        }
        return json;
    }

    /**
     * think of this method as sub factory method
     */
    private JSONObject buildLatLngJson(LatLng pointToJsonify) throws JSONException {
        return new JSONObject()
                .put("lat", pointToJsonify.getLatitude())
                .put("lng", pointToJsonify.getLongitude());
    }

}
