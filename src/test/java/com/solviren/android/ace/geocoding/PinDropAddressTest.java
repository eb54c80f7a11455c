/*
 * Checks that a dropped pin is turned into a street address by the reverse geocoding service, and
 * that a bad key is reported as a failure. LatLngToAddressConverter first asks the favorites sync
 * for a match; NO_FAVORITES has none, so the converter always goes on to the geocoder. Answers
 * reach mListener on another thread and are collected in mAnswers, which LocalServices.await
 * polls. The first test uses the caching geocoder and then reads its cache directly. The second
 * builds a performer with a refused key and an uncached BasicGeocoder.
 */
package com.solviren.android.ace.geocoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.ReverseGeocodedAddress;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.favorites.FavoritesAddressSync;
import com.solviren.android.ace.search.LocalServices;
import com.solviren.android.ace.util.GeocodePerformerFactory;
import com.solviren.android.ace.util.LatLngToAddressConverter;
import com.solviren.android.common.network.volley.VolleyErrorClassifier.RequestFailureReason;
import com.solviren.android.commoncore.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A dropped pin gets the address of its point from the reverse geocoding service (job 8), through
 * the converter and caching geocoder the map uses for pins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinDropAddressTest {

    @Rule
    public final LocalServices mServices = new LocalServices();

    /**
     * Favorites stub that matches nothing, so every lookup has to reach the geocoder.
     */
    private static final FavoritesAddressSync NO_FAVORITES = new FavoritesAddressSync() {
        @Override
        public Address lookupAddressFavorite(String locationKey) {
            return null;
        }

        @Override
        public Address.FavoriteType lookupAddressFavoriteType(Address address) {
            return Address.FavoriteType.NONE;
        }
    };

    /**
     * Holds either an Address from onSuccess or a RequestFailureReason from onFailure, in arrival
     * order.
     */
    private final List<Object> mAnswers = new ArrayList<>();

    private final LatLngToAddressConverter.LatLngToAddressListener mListener =
            new LatLngToAddressConverter.LatLngToAddressListener() {
                @Override
                public void onSuccess(Address address) {
                    mAnswers.add(address);
                }

                @Override
                public void onFailure(RequestFailureReason failureReason) {
                    mAnswers.add(failureReason);
                }
            };

    @Test
    public void droppedPinGetsTheNearestStreetAddressAndNearbyPinsReuseIt() {
        // Caching geocoder over the performer the factory builds for the local services'
        // endpoints.
        AddressCachingGeocoder geocoder = new AddressCachingGeocoder(
                GeocodePerformerFactory.create(mServices.endpoints()), 1.0F);
        LatLngToAddressConverter converter = new LatLngToAddressConverter(NO_FAVORITES, geocoder);
        LatLng pin = new LatLng(39.7481f, -104.9991f);

        converter.reverseGeocodeAddressFromPosition(pin, mListener);
        // Blocks until the listener has been called once, success or failure.
        LocalServices.await(() -> !mAnswers.isEmpty());

        // The cast fails if a failure reason arrived instead of an address.
        ReverseGeocodedAddress address = (ReverseGeocodedAddress) mAnswers.get(0);
        assertEquals("1420 Larimer St", address.getStreet());
        assertEquals("Denver", address.getLocality());
        assertEquals(Address.GeoQuality.ADDRESS, address.getGeoQuality());
        // The address keeps the exact pin position as its actual point.
        assertEquals(pin, address.getActualGeoPoint());

        // Half a metre away the cached address answers at once; a kilometre away it does not.
        assertSame(address.getStreet(), geocoder.getCachedReverseGeocode(new LatLng(39.748104f, -104.9991f)).getStreet());
        assertNull(geocoder.getCachedReverseGeocode(new LatLng(39.757f, -104.9991f)));
    }

    @Test
    public void refusedKeyReportsAnAuthenticationFailure() {
        // Builds the performer directly instead of through the factory, so it carries the given
        // key and not the configured one.
        GeocodePerformer performer = new GeocodePerformer(
                mServices.endpoints().getUri(ServiceUris.Property.REVERSE_GEOCODING_URL), "not-a-key");
        // BasicGeocoder has no cache, so the request always goes to the service.
        new LatLngToAddressConverter(NO_FAVORITES, new BasicGeocoder(performer))
                .reverseGeocodeAddressFromPosition(new LatLng(39.7481f, -104.9991f), mListener);
        LocalServices.await(() -> !mAnswers.isEmpty());

        // The service refuses the key, and the failure must be classified as an authentication
        // failure.
        assertEquals(RequestFailureReason.AUTHENTICATION_FAILURE, mAnswers.get(0));
    }
}
