package com.solviren.android.ace.util;

import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.geocoding.GeocodePerformer;

/**
 * Builds reverse geocode performers on the reverse geocoding endpoint with the API key.
 */
public class GeocodePerformerFactory {

    private GeocodePerformerFactory() {
    }

    public static GeocodePerformer create(EndpointProvider endpointProvider) {
        // Each call builds a new performer with the endpoint and key the provider returns at that
        // moment.
        return new GeocodePerformer(endpointProvider.getUri(ServiceUris.Property.REVERSE_GEOCODING_URL),
                endpointProvider.get(ServiceUris.Property.MQ_API_KEY));
    }
}
