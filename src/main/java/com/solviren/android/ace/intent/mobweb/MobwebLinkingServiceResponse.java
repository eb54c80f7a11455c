/*
 * Turns a raw linking-service response into map state, locations, route options, vias, a shared
 * map id and an error flag. The constructor reads the body twice. The first pass parses it as JSON
 * only to detect status "error". The second pass runs it through ModelJsonReader for the model
 * values. Exceptions in either pass are caught, leaving the affected fields null, so callers must
 * null-check each getter.
 */
package com.solviren.android.ace.intent.mobweb;

import com.android.volley.NetworkResponse;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.share.MapState;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.VolleyUtil;
import com.solviren.android.navigation.RouteOptions;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MobwebLinkingServiceResponse {

    /**
     * Set only when the body is a JSON object whose status equals "error"; the listener treats
     * that the same as a failed request.
     */
    private boolean mHasError = false;
    private MapState mMapState;
    private List<Address> mLocs;
    private RouteOptions.Builder mRouteOptionsBuilder;
    private List<Address> mVias;
    private String mMyMapId;

    public MobwebLinkingServiceResponse(NetworkResponse response) {
        //see if there is a valid json object containing status:error
        try {
            JSONObject json = VolleyUtil.parseJsonObject(response);
            // A JSON parse failure is logged but does not set the error flag, so a non-JSON body
            // can still yield model data below.
            if (json.has("status") && json.get("status").equals("error")) {
                mHasError = true;
            }
        } catch (JSONException e) {
            ErrorLoggingException ex = new ErrorLoggingException("Could not parse JSON from NetworkResponse in MobwebLinkingServiceResponse");
            ErrorConditionLogger.logException(ex);
        }
        String responseString = VolleyUtil.parseString(response);
        if (responseString != null) {
            ModelJsonReader jsonReader = new ModelJsonReader();
            // Fields are assigned in order, so an exception partway leaves earlier fields set and
            // later ones null. For example, a failure in getVias keeps the map state, locations
            // and route options but leaves the vias and the map id null.
            try {
                jsonReader.parseJson(responseString);
                mMapState = jsonReader.getResult();
                mLocs = jsonReader.getLocations();
                new StringBuilder().append("Locations returned").append(mLocs);
                mRouteOptionsBuilder = jsonReader.getRouteOptions();
                new StringBuilder().append("RouteOptions returned").append(mRouteOptionsBuilder);
                mVias = jsonReader.getVias();
                new StringBuilder().append("Vias returned").append(mVias);
                mMyMapId = jsonReader.getMyMapId();
            } catch (Exception e) {
                new StringBuilder().append("Error parsing mobweb response").append(responseString);
            }
        }
    }

    public List<Address> getLocations() {
        return mLocs;
    }

    public MapState getMapState() {
        return mMapState;
    }

    public String getMyMapId() {
        return mMyMapId;
    }

    public RouteOptions.Builder getRouteOptionsBuilder() {
        return mRouteOptionsBuilder;
    }

    public List<Address> getVias() {
        return mVias;
    }

    public boolean hasError() {
        return mHasError;
    }

    /**
     * A blank id counts as absent, which sends the listener down the map-state path instead of the
     * shared-map path.
     */
    public boolean hasMyMapId() {
        return !StringUtils.isBlank(mMyMapId);
    }
}
