/*
 * Wraps the reverse-geocoded address of the current location for an infosheet, and always reports
 * the CURRENT_LOCATION type.
 */
package com.solviren.android.ace.markers;

import com.solviren.android.ace.address.Address;

public class CurrentLocationDisplayable implements InfosheetDisplayable {

    private final Address mReverseGeocodedAddress;

    public CurrentLocationDisplayable(Address reverseGeocodedAddress) {
        // Null is allowed for reverseGeocodedAddress.
        mReverseGeocodedAddress = reverseGeocodedAddress;
    }

    @Override
    public Address getAssociatedAddress() {
        // When this is null, hasAddress() returns false.
        return mReverseGeocodedAddress;
    }

    @Override
    public Type getType() {
        return Type.CURRENT_LOCATION;
    }
}
