/*
 * Turns a coordinate into an Address, either by reverse geocoding it asynchronously through a
 * Geocoder or by building one directly from the coordinate. Both paths pass through
 * cleanupAddress, which sets the favorite type found by FavoritesAddressSync. The factory methods
 * choose the geocoder: the app's caching geocoder for the current location, or a new BasicGeocoder
 * built from the endpoints for other locations. On a geocoding failure, the error is reported
 * before the listener is told the failure reason.
 */
package com.solviren.android.ace.util;

import com.solviren.android.ace.ServiceErrorPublishingUtil;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressUtil;
import com.solviren.android.ace.address.ReverseGeocodedAddress;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.favorites.FavoritesAddressSync;
import com.solviren.android.ace.geocoding.BasicGeocoder;
import com.solviren.android.ace.geocoding.GeocodePerformer;
import com.solviren.android.ace.geocoding.Geocoder;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.common.network.volley.VolleyErrorClassifier;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

public class LatLngToAddressConverter {

    private final Geocoder mGeocoder;
    private final FavoritesAddressSync mFavoriteSync;

    public LatLngToAddressConverter(FavoritesAddressSync favoritesAddressSync, Geocoder geocoder) {
        // Because both are checked here, mFavoriteSync is non-null for any instance built through
        // this constructor.
        ParamUtil.validateParamsNotNull(favoritesAddressSync, geocoder);
        this.mGeocoder = geocoder;
        this.mFavoriteSync = favoritesAddressSync;
    }

    public static LatLngToAddressConverter forConvertingCurrentLocation(FavoritesAddressSync favoritesAddressSync) {
        return new LatLngToAddressConverter(favoritesAddressSync, App.app.getCachingGeocoder());
    }

    public static LatLngToAddressConverter forConvertingGeneralLocations(FavoritesAddressSync favoritesAddressSync) {
        // Each converter gets its own BasicGeocoder, so the caching geocoder's results are not
        // shared with it.
        return new LatLngToAddressConverter(favoritesAddressSync, new BasicGeocoder(GeocodePerformerFactory.create
                (EndpointProvider
                        .getInstance(App.app))));
    }

    private ReverseGeocodedAddress getReverseGeocodedAddress(LatLng latLng, Address input) {
        // The result keeps both the requested coordinate and the geocoded address, and then gets
        // its favorite type set.
        ReverseGeocodedAddress reverseGeocodedAddress = new ReverseGeocodedAddress(latLng, input);
        cleanupAddress(reverseGeocodedAddress);
        return reverseGeocodedAddress;
    }

    public Address cleanupAddress(Address address) {
        if (mFavoriteSync != null) {
            // The favorite type is set on the address passed in, and that same object is returned,
            // not a copy.
            address.setFavoriteType(mFavoriteSync.lookupAddressFavoriteType(address));
        }
        return address;
    }

    public void reverseGeocodeAddressFromPosition(final LatLng latLng, final LatLngToAddressListener listener) {
        ParamUtil.validateParamsNotNull(latLng, listener);
        mGeocoder.reverseGeocode(latLng, new GeocodePerformer.GeocodeCallbacks() {
            @Override
            public void onSuccess(Address address) {
                listener.onSuccess(getReverseGeocodedAddress(latLng, address));
            }

            @Override
            public void onFailure(RequestErrorInfo errorInfo) {
                // The failure is reported to error tracking first, then only the classified reason
                // reaches the listener, not the full error info.
                trackReverseGeocodeError(errorInfo);
                listener.onFailure(errorInfo.getRequestFailureReason());
            }
        });
    }

    private void trackReverseGeocodeError(RequestErrorInfo errorInfo) {
        ServiceErrorPublishingUtil.reportError(AceEventAction.REVERSE_GEOCODE_FAIL, errorInfo);
    }

    public Address createAddressFromPosition(LatLng latLng) {
        return cleanupAddress(AddressUtil.makeAddressFromLatLng(latLng));
    }

    /**
     * Receives the outcome of reverseGeocodeAddressFromPosition: exactly one of these methods is
     * called for each geocoder callback.
     */
    public interface LatLngToAddressListener {

        void onSuccess(Address address);

        void onFailure(VolleyErrorClassifier.RequestFailureReason failureReason);

    }
}
