/*
 * Pairs a coordinate with its AddressProperties to form one location in a search-ahead result. The
 * constructor passes both to ParamUtil.validateParamsNotNull before storing them in final fields.
 * The getters return the stored references directly.
 */
package com.solviren.android.ace.searchahead.legacy.model.response;

import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Place {

    @Override
    public String toString() {
        return new ToStringBuilder(this)
            .append("mLatLng", mLatLng).append("mAddressProperties", mAddressProperties).toString();
    }

    private final LatLng mLatLng;
    private final AddressProperties mAddressProperties;

    public Place(LatLng latLng, AddressProperties addressProperties) {
        ParamUtil.validateParamsNotNull(latLng, addressProperties);
        mLatLng = latLng;
        mAddressProperties = addressProperties;
    }

    public AddressProperties getAddressProperties() {
        return mAddressProperties;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }
}
