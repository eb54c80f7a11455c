/*
 * Builds Volley GET requests for vector traffic flow data from a FlowInfo that describes the
 * visible map. buildUri projects the map's two lower corners with MercatorProjection and turns
 * their distance per pixel into an integer scale. constructUrl then appends that scale, the center
 * and the pixel size as query parameters under a "flow" path. Each FlowRequest passes its response
 * body through FlowInfoUnmarshaller before the listener sees it, and each request gets a 20 second
 * timeout with no retries.
 */
package com.solviren.android.ace.traffic.flow;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.commoncore.dataclient.BaseNetworkClient;
import com.solviren.android.commoncore.dataclient.UnmarshalledJsonObjectRequest;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.GeoUtil;
import com.solviren.android.commoncore.util.ParamUtil;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class FlowClient extends BaseNetworkClient<FlowClient.FlowInfo, JSONObject> {

    // 72 dots per inch
    private static final float FLOW_DOTS_PER_METER = 2834.64F;

    private static final int SOCKET_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(20);
    private static final int NUMBER_REQUEST_RETRIES = 0;
    private static final int MAX_LINES_PARAM_DEFAULT = 250;
    private final EndpointProvider mEndpointProvider;

    /**
     * Immutable description of the visible map, read directly through its private fields by
     * buildUri in the enclosing class.
     */
    public static class FlowInfo {

        private final LatLng mLowerLeft;
        private final LatLng mLowerRight;
        private final int mMapWidthPixels;
        private final int mMapHeightPixels;
        private final LatLng mCenter;

        public FlowInfo(LatLng lowerLeft,
                        LatLng lowerRight,
                        int mapWidthPixels,
                        int mapHeightPixels,
                        LatLng center) {
            ParamUtil.validateParamsNotNull(lowerLeft, lowerRight, center);
            // Identical lower corners give no horizontal span to derive the scale from, so they
            // are rejected; the pixel sizes are not checked.
            ParamUtil.validateParamFalse("corners must not be equal", lowerLeft.equals(lowerRight));
            mLowerLeft = lowerLeft;
            mLowerRight = lowerRight;
            mMapWidthPixels = mapWidthPixels;
            mMapHeightPixels = mapHeightPixels;
            mCenter = center;
        }
    }

    private static class FlowRequest extends UnmarshalledJsonObjectRequest<JSONObject> {

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Accept", "application/json");
            return headers;
        }

        @Override
        protected JSONObject unmarshal(JSONObject jsonObject) throws UnmarshallingException {
            // Returns a rebuilt FeatureCollection holding only usable features, so listeners never
            // receive the raw response.
            return FlowInfoUnmarshaller.INSTANCE.unmarshal(jsonObject);
        }

        public FlowRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            // A GET with no body; the parsed JSON reaches the listener only after unmarshal has
            // filtered it.
            super(Request.Method.GET, url, null, listener, errorListener);
        }
    }

    public FlowClient(EndpointProvider endpointProvider) {
        ParamUtil.validateParamsNotNull(endpointProvider);
        mEndpointProvider = endpointProvider;
    }

    private Uri buildUri(Uri baseUri, FlowInfo flowInfo) {
        int mapWidthPixels = flowInfo.mMapWidthPixels;
        int mapHeightPixels = flowInfo.mMapHeightPixels;
        // Both corners are projected to meters first, so the distance below is measured on the
        // Mercator plane rather than in degrees.
        MapPoint lowerLeftMercator = MercatorProjection.transform2(flowInfo.mLowerLeft);
        MapPoint lowerRightMercator = MercatorProjection.transform2(flowInfo.mLowerRight);
        // using the lower left and lower right corners of the given info's map's visible area,
        // compute the map scale from their distance relative to the map width

        int mapScale = (int) (GeoUtil.distanceTo(lowerLeftMercator.x, lowerLeftMercator.y, lowerRightMercator.x, lowerRightMercator.y
        ) / mapWidthPixels * FLOW_DOTS_PER_METER);
        // The scale passed on is projected meters per pixel times FLOW_DOTS_PER_METER, truncated
        // toward zero: a corner distance of 1000 across a 500-pixel width gives 1000 / 500 *
        // 2834.64 = 5669.28, sent as 5669.
        return constructUrl(baseUri, flowInfo.mCenter, mapWidthPixels, mapHeightPixels, mapScale);
    }

    private Uri constructUrl(Uri baseUri, LatLng center,
                             int mapWidthPixels, int mapHeightPixels, int mapScale) {
        // Only the center, not the corners, goes into the query; latitude and longitude are
        // formatted with Float.toString, and the key is read from the endpoint provider on each
        // call.
        return baseUri.buildUpon()
                .appendEncodedPath("flow")
                .appendQueryParameter("key", mEndpointProvider.get(ServiceUris.Property.MQ_API_KEY))
                .appendQueryParameter("mapLat", Float.toString(center.getLatitude()))
                .appendQueryParameter("mapLng", Float.toString(center.getLongitude()))
                .appendQueryParameter("mapHeight", Integer.toString(mapHeightPixels))
                .appendQueryParameter("mapWidth", Integer.toString(mapWidthPixels))
                .appendQueryParameter("mapScale", Integer.toString(mapScale))
                .appendQueryParameter("minSeverity", "yellow")
                .appendQueryParameter("maxLines", Integer.toString(MAX_LINES_PARAM_DEFAULT))
                .build();
    }

    public Request<?> newRequest(
            Uri baseUri,
            FlowInfo params,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        Request<JSONObject> request = new FlowRequest(buildUri(baseUri, params).toString(),
                listener, errorListener);
        // A 20000 ms timeout with zero retries gives each request exactly one attempt, so the
        // backoff multiplier never applies.
        request.setRetryPolicy(new DefaultRetryPolicy(
                SOCKET_TIMEOUT_MS, NUMBER_REQUEST_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return request;
    }

    @Override
    public Request<?> newRequest(URL baseUrl, FlowInfo params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Converts through the URL's string form so that both overloads build identical requests.
        return newRequest(Uri.parse(baseUrl.toString()), params, listener, errorListener);
    }
}
