/*
 * Fetches routing coordinates for a list of waypoints. newRequest builds a request whose body is
 * {"locations":[...]}, with each entry produced by ActualWaypointMarshaller in list order. The
 * request keeps the original list. When a response arrives, its "locations" array is parsed into
 * LatLng values, and the result is rejected unless the count matches the number of waypoints sent.
 * The marshaller and unmarshaller are stateless enum singletons.
 */
package com.solviren.android.navigation.routinglatlng;

import com.android.volley.Request;
import com.android.volley.Response;
import com.solviren.android.commoncore.dataclient.BaseNetworkClient;
import com.solviren.android.commoncore.dataclient.UnmarshalledJsonObjectRequest;
import com.solviren.android.commoncore.marshalling.JsonObjectMarshaller;
import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.navigation.RoutePoints;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network client that fetches routing lat/lngs for a list of waypoints.
 */
public class RoutingLatLngsClient extends BaseNetworkClient<List<RoutePoints.NormalizedWaypoint>, List<LatLng>> {

    @Override
    public Request<?> newRequest(URL url, List<RoutePoints.NormalizedWaypoint> requestData, Response.Listener<List<LatLng>> responseListener,
                                 Response.ErrorListener errorListener) {
        // The body is marshalled inside the request constructor, so a marshalling failure is
        // thrown as a RuntimeException from newRequest itself.
        return new RoutingLatLngsRequest(url.toString(), requestData, responseListener, errorListener);
    }

    private enum LocationsMarshaller implements JsonObjectMarshaller<List<RoutePoints.NormalizedWaypoint>> {

        INSTANCE;

        private static final String LOCATIONS = "locations";

        @Override
        public JSONObject marshal(List<RoutePoints.NormalizedWaypoint> routePoints) {

            try {
                JSONArray jArray = new JSONArray();

                // Order is preserved, so the i-th location matches the i-th waypoint; an empty
                // list gives {"locations":[]}.
                for (RoutePoints.NormalizedWaypoint waypoint : routePoints) {
                    jArray.put(ActualWaypointMarshaller.get().marshal(waypoint));
                }

                JSONObject jObject = new JSONObject();
                jObject.put(LOCATIONS, jArray);

                return jObject;

            } catch (JSONException e) {
                // marshal declares no checked exceptions, so the JSONException is wrapped
                // unchecked.
                throw new RuntimeException("marshalling error", e);
            }

        }
    }

    private enum RoutingLatLngsResponseUnmarshaller implements JsonObjectUnmarshaller<List<LatLng>> {

        INSTANCE;

        private static final String LOCATIONS = "locations";
        private static final String LAT = "lat";
        private static final String LNG = "lng";

        private LatLng unmarshalLatLng(JSONObject jObject) throws UnmarshallingException {
            try {
                // Each value is read as a double and narrowed to float, so it keeps only about
                // seven significant digits. A missing "lat" or "lng" throws JSONException, and
                // both that and an IllegalArgumentException are reported as
                // UnmarshallingException.
                return new LatLng((float) jObject.getDouble(LAT), (float) jObject.getDouble(LNG));
            } catch (IllegalArgumentException|JSONException e) {
                throw new UnmarshallingException("unable to extract latLng", e);
            }
        }

        @Override
        public List<LatLng> unmarshal(JSONObject jObject) throws UnmarshallingException {
            try {
                List<LatLng> results = new ArrayList<>();
                // A missing "locations" key, or an entry that is not an object, throws
                // JSONException, which is converted below.
                JSONArray jArray = jObject.getJSONArray(LOCATIONS);
                for (int i = 0; i < jArray.length(); i++) {
                    results.add(unmarshalLatLng(jArray.getJSONObject(i)));
                }

                return results;
            } catch (JSONException e) {
                throw new UnmarshallingException(e);
            }
        }

    }

    private static class RoutingLatLngsRequest extends UnmarshalledJsonObjectRequest<List<LatLng>> {

        /**
         * The raw data sent to this request - this is saved since
         * the marshalling to json is one-way, and the size of
         * the raw data may need to be compared with the response
         * size for validation.
         */
        private List<RoutePoints.NormalizedWaypoint> mRequestData;

        public RoutingLatLngsRequest(String url, List<RoutePoints.NormalizedWaypoint> requestData, final Response.Listener<List<LatLng>> listener,
                                     final Response.ErrorListener errorListener) {
            // The waypoints are serialized to a JSON string before super is called, because the
            // base request takes the body as text.
            super(url, LocationsMarshaller.INSTANCE.marshal(requestData).toString(), listener, errorListener);
            // The original list is kept only so unmarshal can compare its size with the response.
            mRequestData = requestData;
        }

        @Override
        protected List<LatLng> unmarshal(JSONObject jObject) throws UnmarshallingException {
            // response size must be the same as the request size
            List<LatLng> results = RoutingLatLngsResponseUnmarshaller.INSTANCE.unmarshal(jObject);
            // For example, three waypoints sent and two locations returned fails with "wrong
            // number of results, expected 3 got 2", so callers never receive a partial list.
            if (results.size() != mRequestData.size()) {
                throw new UnmarshallingException("wrong number of results, expected " + mRequestData.size() + " got " + results.size());
            }
            return results;
        }
    }
}
