package com.solviren.android.ace.geocoding;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.solviren.android.ace.address.Address;
import com.solviren.android.commoncore.dataclient.BaseNetworkClient;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.commoncore.util.VolleyUtil;

import java.io.IOException;
import java.net.URL;
import java.util.List;

/**
 * Network client for the Geocoding service.
 */
public class GeocodeClient extends BaseNetworkClient<LatLng, Address> {

    /** The parameter for the user's key. */
    private static final String KEY_FIELD = "key";
    /** The parameter for the input format. */
    private static final String IN_FORMAT_FIELD = "inFormat";
    /** The parameter for the output format. */
    private static final String OUT_FORMAT_FIELD = "outFormat";
    /** The parameter for the location to reverse geocode. */
    private static final String LOCATION_FIELD = "location";

    /** Represents {@code kvp} as the input format for geocoding. */
    private static final String INPUT_FORMAT = "kvp";
    /** Represents {@code json} as the output format for geocoding. */
    private static final String OUTPUT_FORMAT = "json";

    /** The user's API key to be used in url parameters. */
    private final String mKey;

    /**
     * Construct a geocode client.
     *
     * @param key the user's key to be used in the url parameters
     */
    public GeocodeClient(String key) {
        // The key is required and goes into every request URL.
        ParamUtil.validateParamNotBlank(key);
        mKey = key;
    }

    private Uri buildGeocodeUri(Uri baseUri, LatLng latlng) {
        return baseUri.buildUpon()
                .appendQueryParameter(KEY_FIELD, mKey)
                .appendQueryParameter(IN_FORMAT_FIELD, INPUT_FORMAT)
                .appendQueryParameter(OUT_FORMAT_FIELD, OUTPUT_FORMAT)
                .appendQueryParameter(LOCATION_FIELD, latlng.getLatitude() + "," + latlng.getLongitude())
                .build();
    }

    public Request<?> newRequest(Uri baseUri, LatLng latLng, Response.Listener<Address> onSuccessListener,
                                 Response.ErrorListener onFailureListener) {
        ParamUtil.validateParamsNotNull(baseUri, latLng, onSuccessListener, onFailureListener);
        String url = buildGeocodeUri(baseUri, latLng).toString();
        return new GeocodeRequest(url, onSuccessListener, onFailureListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Request<?> newRequest(URL baseUrl, LatLng latLng, Response.Listener<Address> onSuccessListener,
                                 Response.ErrorListener onFailureListener) {
        ParamUtil.validateParamsNotNull(baseUrl, latLng, onSuccessListener, onFailureListener);
        // The URL is converted to a Uri so that both overloads build the query the same way.
        return newRequest(Uri.parse(baseUrl.toString()), latLng, onSuccessListener, onFailureListener);
    }

    /**
     * Internal class used to represent a geocode request.  This class is responsible for parsing the
     * network response as well as creating the appropriate response object to be delivered to
     * the specified listeners.
     */
    private static class GeocodeRequest extends Request<Address> {

        /** The listener for successful geocode requests. */
        Response.Listener<Address> mListener;

        public GeocodeRequest(String url, Response.Listener<Address> listener, Response.ErrorListener errorListener) {
            super(Method.GET, url, errorListener);
            mListener = listener;
        }

        @Override
        protected Response<Address> parseNetworkResponse(NetworkResponse response) {
            AddressListJsonReader jsonReader = new AddressListJsonReader();
            try {
                jsonReader.parseJson(VolleyUtil.parseString(response));
            } catch (IOException e) {
                return VolleyUtil.responseError(e);
            }

            List<Address> addresses = jsonReader.getResult();
            // An empty result list is reported as an error, so a success always carries an
            // address.
            if (addresses.isEmpty()) {
                return VolleyUtil.responseError(new Exception("Response has no locations!"));
            }

            // Only the first address is used; any further results are dropped.
            Address address = addresses.get(0);
            address.setGeoQuality();
            return VolleyUtil.responseSuccess(address, response);
        }

        @Override
        protected void deliverResponse(Address address) {
            mListener.onResponse(address);
        }
    }
}
