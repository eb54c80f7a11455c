/*
 * Builds network requests that send a map share description to an endpoint and return the short
 * key from the reply. A TinyUrlInfo carries the map state, the address info and an optional title.
 * When a request is created, TinyUrlInfoInfoMarshaller turns it, through TinyUrlJsonBuilder, into
 * a body shaped like {"json": ...}. TinyUrlResponseUnmarshaller then reads the key from data.key
 * in the response. Both newRequest overloads end in a TinyUrlRequest: the URL form converts to a
 * Uri and delegates to the Uri form.
 */
package com.solviren.android.ace.share;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.solviren.android.ace.R;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.commoncore.dataclient.BaseNetworkClient;
import com.solviren.android.commoncore.dataclient.UnmarshalledJsonObjectRequest;
import com.solviren.android.commoncore.marshalling.JsonObjectMarshaller;
import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.util.ParamUtil;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class TinyUrlClient extends
        BaseNetworkClient<TinyUrlClient.TinyUrlInfo, String> {

    public static final String CURRENT_LOCATION_MARKER_GROUP_KEY = "MY_LOCATION_MARKER";

    public static class TinyUrlInfo {

        private final MapState mMapState;
        private final boolean mIsForCurrentLocation;
        private final String mTitle;
        private final TinyUrlAddressInfo mAddressInfo;

        public TinyUrlInfo(Context context, EndpointProvider endpointProvider, MapState mapState,
                           boolean isForCurrentLocation, TinyUrlAddressInfo addressInfo) {
            ParamUtil.validateParamsNotNull(context, mapState, endpointProvider);
            // A null addressInfo is rejected here with this message, so every constructed
            // TinyUrlInfo carries address info for the JSON builder.
            ParamUtil.validateParamNotNull("MarkerData has no address!", addressInfo);
            mMapState = mapState;
            mIsForCurrentLocation = isForCurrentLocation;
            // Only current-location shares get a title, the shared_location string; all others
            // keep null, which the marshaller passes on to TinyUrlJsonBuilder unchanged.
            mTitle = isForCurrentLocation ? context.getString(R.string.shared_location) : null;
            mAddressInfo = addressInfo;
        }

        private TinyUrlAddressInfo getAddressInfo() {
            return mAddressInfo;
        }

        private MapState getMapState() {
            return mMapState;
        }

        protected String getTitle() {
            return mTitle;
        }

        protected boolean isForCurrentLocation() {
            return mIsForCurrentLocation;
        }

    }

    private static class TinyUrlResponseUnmarshaller implements JsonObjectUnmarshaller<String> {

        private static final String KEY_FIELD = "key";
        private static final String DATA_FIELD = "data";

        @Override
        public String unmarshal(JSONObject json) throws UnmarshallingException {
            try {
                // Expects a response shaped like {"data": {"key": ...}}; a missing data object or
                // key raises JSONException, which is rethrown as UnmarshallingException with the
                // cause attached.
                return json.getJSONObject(DATA_FIELD).getString(KEY_FIELD);
            } catch (JSONException e) {
                throw new UnmarshallingException("Exception parsing TinyUrl response", e);
            }
        }
    }

    private static String createRequestBody(TinyUrlInfo info) {
        // Runs inside TinyUrlRequest's constructor, so the body is built once, when the request is
        // created, from the info's state at that moment.
        return new TinyUrlInfoInfoMarshaller().marshal(info).toString();
    }

    /**
     * Marshaller implementation for converting a {@link TinyUrlInfo} object (body of the POST request)
     */
    private static class TinyUrlInfoInfoMarshaller implements JsonObjectMarshaller<TinyUrlInfo> {

        private static final String JSON_FIELD = "json";

        @Override
        public JSONObject marshal(TinyUrlInfo object) {
            TinyUrlJsonBuilder jsonBuilder = new TinyUrlJsonBuilder(object.getAddressInfo(), object.getMapState(),
                    object.getTitle(), object.isForCurrentLocation());
            try {
                // Wraps the builder's output under a single "json" key rather than sending it as
                // the top-level object.
                return new JSONObject().put(JSON_FIELD, jsonBuilder.build());
            } catch (JSONException e) {
                // This marshal declares no checked exception, so a JSONException is rethrown as a
                // RuntimeException, which propagates out of request construction and so out of
                // newRequest.
                throw new RuntimeException("failed to marshall TinyUrl info", e);
            }
        }
    }

    private static class TinyUrlRequest extends UnmarshalledJsonObjectRequest<String> {

        public TinyUrlRequest(String url, TinyUrlInfo tinyUrlInfo, Response.Listener<String> listener,
                              Response.ErrorListener errorListener) {
            super(url, createRequestBody(tinyUrlInfo), listener, errorListener);
        }

        @Override
        protected String unmarshal(JSONObject json) throws UnmarshallingException {
            // A fresh unmarshaller is made for each response; it holds no state, so requests share
            // nothing through it.
            return new TinyUrlResponseUnmarshaller().unmarshal(json);
        }
    }

    public Request<?> newRequest(Uri uri, TinyUrlInfo params,
                                 Response.Listener<String> listener, Response.ErrorListener errorListener) {
        ParamUtil.validateParamsNotNull(uri, params, params, errorListener);
        return new TinyUrlRequest(uri.toString(), params, listener, errorListener);
    }

    @Override
    public Request<?> newRequest(URL url, TinyUrlInfo params,
                                 Response.Listener<String> listener, Response.ErrorListener errorListener) {
        ParamUtil.validateParamsNotNull(url, params, params, errorListener);
        // Converts through the URL's string form and delegates, so both overloads build the same
        // TinyUrlRequest from the same inputs.
        return newRequest(Uri.parse(url.toString()), params, listener, errorListener);
    }

}
