/*
 * Reads a shared map model from MobWeb JSON into a map state, lists of location and via addresses,
 * an optional my-map id and route options. The handle methods push and pop names on the inherited
 * object and array stacks, so a field is read according to the object or array that encloses it.
 * Values for an address are gathered into mAddress while its entry is open and stored in a list
 * when the entry closes. preprocess creates the map state builder before fields are read,
 * postprocess sets the center from the collected coordinates, and getResult builds the state.
 */
package com.solviren.android.ace.intent.mobweb;

import com.fasterxml.jackson.core.JsonParser;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressData;
import com.solviren.android.ace.share.MapState;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.common.json.AbstractJsonReader;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.navigation.RouteOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Class for reading a model from MobWeb json. The model read is the Share model.
 */
public class ModelJsonReader extends AbstractJsonReader {

    /**
     * Address for the open entry of the locations or vias array; null before the first entry and
     * again after each location entry closes, so address fields outside an entry are ignored.
     */
    private Address mAddress;

    /**
     * Created when a locations array starts; stays null if the JSON has no such array.
     */
    private List<Address> mLocations;
    
    private List<Address> mVias;

    private String mMyMapId;

    /**
     * Set once a myMap object starts and never cleared, so every later id field is read as the map
     * id.
     */
    private boolean mIsMyMap;

    /**
     * Coordinates of the open latLng object, held until it closes and they are combined into one
     * point.
     */
    private float mLatitude;

    private float mLongitude;

    private MapState.MapStateBuilder mMapStateBuilder;

    /**
     * Center coordinates held until postprocess; they stay 0 if no center object is read.
     */
    private float mCenterLatitude;

    private float mCenterLongitude;

    /**
     * Created only when an options object starts, so a routeType field before or without one is
     * ignored.
     */
    private RouteOptions.Builder mRouteOptionsBuilder;

    public ModelJsonReader() {
    }

    /**
     * Maps an avoid label to its enum ignoring case, for example "toll road" gives TOLL_ROAD; an
     * unknown label gives null and the caller adds nothing.
     */
    private RouteOptions.Avoid avoidFromName(String avoidName) {
        if ("Limited Access".equalsIgnoreCase(avoidName)) {
            return RouteOptions.Avoid.HIGHWAYS;
        } else if ("Toll Road".equalsIgnoreCase(avoidName)) {
            return RouteOptions.Avoid.TOLL_ROAD;
        } else if ("Ferry".equalsIgnoreCase(avoidName)) {
            return RouteOptions.Avoid.FERRY;
        } else if ("Unpaved".equalsIgnoreCase(avoidName)) {
            return RouteOptions.Avoid.UNPAVED;
        } else if ("Approximate Seasonal Closure".equalsIgnoreCase(avoidName)) {
            return RouteOptions.Avoid.SEASONALLY_CLOSED_ROAD;
        } else if ("Country Border Crossing".equalsIgnoreCase(avoidName)){
            return RouteOptions.Avoid.COUNTRY_CROSSING;
        }
        return null;
    }

    /**
     * Both FASTEST and SHORTEST map to DRIVING, so the two cannot be told apart after parsing; an
     * unknown name is logged and null is returned so no type is set.
     */
    private RouteOptions.RouteType routeTypeFromName(String routeTypeName) {
        if ("FASTEST".equalsIgnoreCase(routeTypeName) || "SHORTEST".equalsIgnoreCase(routeTypeName)) {
            return RouteOptions.RouteType.DRIVING;
        } else if ("PEDESTRIAN".equalsIgnoreCase(routeTypeName)) {
            return RouteOptions.RouteType.PEDESTRIAN;
        } else if ("BICYCLE".equalsIgnoreCase(routeTypeName)) {
            return RouteOptions.RouteType.BICYCLE;
        }
        ErrorConditionLogger.logException(new ErrorLoggingException("could not parse route type: "
                + routeTypeName));
        return null;
    }

    @Override
    protected boolean handleEndArray(String name, JsonParser jsonParser) {
        String lastArray = mArrayStack.pop();
        return true;
    }

    @Override
    protected boolean handleEndObject(String name, JsonParser jsonParser) {
        // A nameless object closing directly inside the locations array is one finished location
        // entry.
        if (null == name && !mArrayStack.isEmpty() && ("locations".equals(mArrayStack.peek()))) {
            if (!mAddress.isResolved()) {
                // Gives an unresolved address a one-line text built from its parts as its user
                // input.
                mAddress.setUserInput(AddressDisplayUtil.getAddressAsSingleLine(mAddress));
            }
            mLocations.add(mAddress);
            // Clears the current address so fields after this entry do not change the stored one.
            mAddress = null;
        } else if (null == name && !mArrayStack.isEmpty() && ("vias".equals(mArrayStack.peek()))) {
            mAddress.setType(Address.AddressType.VIA);
            mVias.add(mAddress);
        } else if ("latLng".equals(name) && mAddress != null) {
            // Combines the buffered latitude and longitude, clamped into a valid range, as the
            // address display point.
            mAddress.setDisplayGeoPoint(LatLng.toValidClamp(mLatitude, mLongitude));
        }

        String lastObject = mObjectStack.pop();
        return true;
    }

    @Override
    protected void handleFieldParsing(String name, JsonParser jsonParser) {
        try {
            if ("trafficEnabled".equals(name)) {
                mMapStateBuilder.setTrafficOn(jsonParser.getBooleanValue());
            } else if ("id".equals(name) && mIsMyMap) {
                mMyMapId = jsonParser.getText();
            } else if ("zoom".equals(name)) {
                mMapStateBuilder.setZoom(jsonParser.getIntValue());
            } else if ("type".equals(name)) {
                // The type is lowercased with a fixed locale, so "SAT" and "sat" both select SAT;
                // other values leave the type unchanged.
                String type = jsonParser.getText().toLowerCase(Locale.US);
                if (null != type && "map".equals(type)) {
                    mMapStateBuilder.setType(MapState.MapType.MAP);
                } else if (null != type && "sat".equals(type)) {
                    mMapStateBuilder.setType(MapState.MapType.SAT);
                } else if (null != type && "hyb".equals(type)) {
                    mMapStateBuilder.setType(MapState.MapType.HYB);
                }
            } else if ("height".equals(name)) {
                mMapStateBuilder.setHeight(jsonParser.getIntValue());
            } else if ("width".equals(name)) {
                mMapStateBuilder.setWidth(jsonParser.getIntValue());
            } else if ("lat".equals(name) && !mObjectStack.empty()
                    && "center".equals(mObjectStack.peek())) {
                mCenterLatitude = jsonParser.getFloatValue();
            } else if ("lng".equals(name) && !mObjectStack.empty()
                    && "center".equals(mObjectStack.peek())) {
                mCenterLongitude = jsonParser.getFloatValue();
            } else if ("region".equals(name) && mAddress != null) {
                mAddress.setRegionCode(jsonParser.getText());
            } else if ("locality".equals(name) && mAddress != null) {
                mAddress.setLocality(jsonParser.getText());
            } else if ("postalCode".equals(name) && mAddress != null) {
                mAddress.setPostalCode(jsonParser.getText());
            } else if ("street".equals(name) && mAddress != null) {
                mAddress.setStreet(jsonParser.getText());
            } else if ("country".equals(name) && mAddress != null) {
                mAddress.setCountryCode(jsonParser.getText());
            } else if ("geoQuality".equals(name) && mAddress != null) {
                mAddress.setGeoQuality(Address.translateGeoQuality(jsonParser.getText()));
            } else if ("leg".equals(name) && mAddress != null) {
                mAddress.setLeg(jsonParser.getIntValue());
            } else if ("lat".equals(name) && mAddress != null && !mObjectStack.empty()
                    && "latLng".equals(mObjectStack.peek())) {
                mLatitude = jsonParser.getFloatValue();
            } else if ("lng".equals(name) && mAddress != null && !mObjectStack.empty()
                    && "latLng".equals(mObjectStack.peek())) {
                mLongitude = jsonParser.getFloatValue();
            } else if ("id".equals(name) && mAddress != null && !mArrayStack.empty()
                    && "locations".equals(mArrayStack.peek())) {
                AddressData data = mAddress.getData();
                data.setId(jsonParser.getText());
                mAddress.setData(data);
            } else if ("name".equals(name) && mAddress != null && !mArrayStack.empty()
                    && "locations".equals(mArrayStack.peek())) {
                // Creates address data when the address has none yet, otherwise keeps its earlier
                // fields such as the id.
                AddressData data = new AddressData();
                if (null != mAddress.getData()) {
                    data = mAddress.getData();
                }
                data.setName(jsonParser.getText());
                mAddress.setData(data);
            } else if ("routeType".equals(name) && mRouteOptionsBuilder != null) {
                RouteOptions.RouteType routeType = routeTypeFromName(jsonParser.getText());
                if (routeType != null) {
                    mRouteOptionsBuilder.withType(routeType);
                }
            } else if (null == name && !mArrayStack.empty() && "avoids".equals(mArrayStack.peek())) {
                RouteOptions.Avoid avoid = avoidFromName(jsonParser.getText());
                if (avoid != null) {
                    mRouteOptionsBuilder.addAvoid(avoid);
                }
            }
        } catch (Exception e) {
            // a field that cannot be read is skipped
        }
    }

    @Override
    protected boolean handleStartArray(String name, JsonParser jsonParser) {
        try {
            // The name is pushed first so a nested field or object can see which array it is in.
            mArrayStack.push(name);
            if ("locations".equals(name)) {
                mLocations = new ArrayList<Address>();
            } else if ("vias".equals(name)) {
                mVias = new ArrayList<Address>();
            }
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    protected boolean handleStartObject(String name, JsonParser jsonParser) {
        try {
            // Pushed before the checks so the matching pop in handleEndObject stays balanced for
            // every object.
            mObjectStack.push(name);
            // A nameless object inside locations or vias starts a new address entry.
            if (null == name && !mArrayStack.empty() && ("locations".equals(mArrayStack.peek()) || "vias".equals(mArrayStack.peek()))) {
                mAddress = new Address();
            } else if ("options".equals(name)) {
                mRouteOptionsBuilder = new RouteOptions.Builder();
            } else if ("myMap".equals(name)) {
                mIsMyMap = true;
            }
        } catch (Exception e) {
        }
        return true;
    }

    public List<Address> getLocations() {
        return mLocations;
    }

    public String getMyMapId() {
        return mMyMapId;
    }

    /**
     * Builds a new map state from the builder that preprocess created and the handlers filled.
     */
    public MapState getResult() {
        return mMapStateBuilder.build();
    }

    public RouteOptions.Builder getRouteOptions() {
        return mRouteOptionsBuilder;
    }

    public List<Address> getVias() {
        return mVias;
    }

    @Override
    public void postprocess() {
        // Clamps the center into a valid coordinate range before it is set.
        mMapStateBuilder.setCenter(LatLng.toValidClamp(mCenterLatitude, mCenterLongitude));
    }

    @Override
    public void preprocess() {
        mMapStateBuilder = new MapState.MapStateBuilder();
    }
}
