/*
 * Holds a dropped pin's coordinates, which are required, together with an optional address, so the
 * pin can be shown in an infosheet without an address. Its type is always DROPPED_PIN.
 */
package com.solviren.android.ace.markers;

import com.solviren.android.ace.address.Address;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * An {@link InfosheetDisplayable} that is backed by the location of a dropped pin.
 */
public class DroppedPinDisplayable implements InfosheetDisplayable {

    private final LatLng mLatLng;
    private final Address mAddress; // nullable

    public DroppedPinDisplayable(LatLng latLng, Address address) {
        // Only the location is checked, because the address may legitimately be null.
        ParamUtil.validateParamsNotNull(latLng);

        mLatLng = latLng;
        mAddress = address;
    }

    @Override
    public Address getAssociatedAddress() {
        return mAddress;
    }

    /**
     * Gives the pin's position even when getAssociatedAddress() returns null.
     */
    public LatLng getLatLng() {
        return mLatLng;
    }

    @Override
    public Type getType() {
        return Type.DROPPED_PIN;
    }

}
