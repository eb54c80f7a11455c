/*
 * Turns a bounding box into a Volley GET request for traffic incidents and parses the JSON reply
 * into Incident objects. The Uri overload builds the query URL from the base, the API key read
 * from the EndpointProvider and the marshalled box. It then wraps that URL in the private
 * TrafficIncidentRequest with a 20 second timeout and no retries. The URL overload only converts
 * its argument and delegates. Successful responses reach onSuccess as the list
 * IncidentUnmarshaller produces.
 */
package com.solviren.android.ace.traffic.incidents;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.traffic.TrafficBoundingBoxMarshaller;
import com.solviren.android.commoncore.dataclient.BaseNetworkClient;
import com.solviren.android.commoncore.dataclient.UnmarshalledJsonObjectRequest;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.model.LatLngExtent;
import com.solviren.android.commoncore.util.ParamUtil;

import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Handles sending requests for incidents and unmarshalling their responses.
 */
public class IncidentClient extends BaseNetworkClient<LatLngExtent, Collection<Incident>> {

    /**
     * TimeUnit turns 20 seconds into 20000 ms, which fits in an int, so the cast loses nothing.
     */
    private static final int SOCKET_TIMEOUT_MS = (int)TimeUnit.SECONDS.toMillis(20);

    /**
     * With zero retries Volley makes one attempt and reports a timeout straight to onError. The
     * backoff multiplier passed alongside therefore has no effect.
     */
    private static final int NUMBER_REQUEST_RETRIES = 0;

    private final EndpointProvider mConfigProvider;

    public IncidentClient(EndpointProvider configProvider) {
        ParamUtil.validateParamsNotNull(configProvider);
        mConfigProvider = configProvider;
    }

    public Request<?> newRequest(Uri uriBase,
                                 LatLngExtent boundingBox,
                                 Response.Listener<Collection<Incident>> onSuccess,
                                 Response.ErrorListener onError) {
        // "incidents" is appended as an already encoded path segment, while appendQueryParameter
        // encodes each query value. The filters value requests both construction and incident
        // entries in one call.
        Uri.Builder uriBuilder = uriBase.buildUpon()
                .appendEncodedPath("incidents")
                .appendQueryParameter("key", mConfigProvider.get(ServiceUris.Property.MQ_API_KEY))
                .appendQueryParameter("boundingBox",
                                      TrafficBoundingBoxMarshaller.INSTANCE.marshal(boundingBox))
                .appendQueryParameter("inFormat", "kvp")
                .appendQueryParameter("outFormat", "json")
                .appendQueryParameter("filters", "construction,incidents");

        Request<Collection<Incident>> request
                = new TrafficIncidentRequest(uriBuilder.build().toString(),
                                          onSuccess,
                                          onError);
        // Set the timeout and disable automatic retries.
        request.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT_MS,
                NUMBER_REQUEST_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return request;
    }

    @Override
    public Request<?> newRequest(URL uriBase,
                                 LatLngExtent boundingBox,
                                 Response.Listener<Collection<Incident>> onSuccess,
                                 Response.ErrorListener onError) {
        // Goes through the string form of the URL, so both overloads build the same request URL
        // from the same base.
        return newRequest(Uri.parse(uriBase.toString()),
                          boundingBox,
                          onSuccess,
                          onError);
    }

    private static class TrafficIncidentRequest extends UnmarshalledJsonObjectRequest<Collection<Incident>> {

        public TrafficIncidentRequest(String url,
                                      Response.Listener<Collection<Incident>> onSuccess,
                                      Response.ErrorListener onError) {
            // A GET with a null JSON body; the response JSON is turned into incidents by
            // unmarshal() below.
            super(Request.Method.GET, url, null, onSuccess, onError);
        }

        @Override
        protected List<Incident> unmarshal(JSONObject json) throws UnmarshallingException {
            return IncidentUnmarshaller.INSTANCE.unmarshal(json);
        }
    }
}
