/*
 * Finds the country code at a coordinate by reverse geocoding it through an AddressCachingGeocoder
 * built from the endpoint provider. Every outcome goes to the caller's callbacks. An address that
 * has a country yields its code. An address without a country and a failed request both yield
 * not-found, so the caller cannot tell those two cases apart.
 */
package com.solviren.android.ace.navigation;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.geocoding.AddressCachingGeocoder;
import com.solviren.android.ace.geocoding.GeocodePerformer;
import com.solviren.android.ace.util.GeocodePerformerFactory;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.here.CountryCodeFinder;

public class CountryCodeGeocoder implements CountryCodeFinder {

    private AddressCachingGeocoder mAddressCachingGeocoder;

    public CountryCodeGeocoder(EndpointProvider endpointProvider) {

        ParamUtil.validateParamsNotNull(endpointProvider);

        // Created once per instance and shared by every determineCountryCode call on it.
        mAddressCachingGeocoder = new AddressCachingGeocoder(GeocodePerformerFactory.create(endpointProvider), 5F);
    }

    @Override
    public void determineCountryCode(final LatLng atLocation, final Callbacks callbacks) {

        mAddressCachingGeocoder.reverseGeocode(
                atLocation,
                new GeocodePerformer.GeocodeCallbacks() {

                    @Override public void onSuccess(Address address) {
                        // The check is needed because a geocode can succeed yet return an address
                        // with no country part.
                        if (address.hasCountry()) {
                            callbacks.onCountryCodeFound(address.getCountryCode());
                        } else {
                            callbacks.onCountryCodeNotFound();
                        }
                    }

                    // The error details are dropped, and the failure is reported the same way as a
                    // missing country.
                    @Override public void onFailure(RequestErrorInfo errorInfo) {
                        callbacks.onCountryCodeNotFound();
                    }
                }
        );
    }
}
