package com.solviren.android.ace.share;

import com.solviren.android.ace.address.Address;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Makes the {@link TinyUrlAddressInfo} for a shared address or a shared current location.
 */
public final class TinyUrlAddressInfoFactory {

    /**
     * @return info for a bare point, with no address parts and no place data
     */
    public static TinyUrlAddressInfo fromLatLng(LatLng latLng) {
        // The point is the only value a bare point carries, so it may not be null.
        ParamUtil.validateParamNotNull(latLng);
        return new Info(null, null, null, null, null, latLng, null);
    }

    /**
     * @return info with the address's parts (region and country as codes), its display point and
     * its data
     */
    public static TinyUrlAddressInfo fromAddress(Address address) {
        ParamUtil.validateParamNotNull(address);
        // Country and region go in as codes. The data is the address's own, passed through
        // unchanged.
        return new Info(address.getCountryCode(), address.getLocality(), address.getPostalCode(),
                address.getStreet(), address.getRegionCode(), address.getDisplayGeoPoint(),
                address.getData());
    }

    /**
     * Immutable holder. For a bare point every field but the point is null, and nothing here
     * checks the values.
     */
    private static class Info implements TinyUrlAddressInfo {
        private final String mCountry;
        private final String mLocality;
        private final String mPostalCode;
        private final String mStreet;
        private final String mRegion;
        private final LatLng mGeoPoint;
        private final Data mData;

        Info(String country, String locality, String postalCode, String street, String region,
             LatLng geoPoint, Data data) {
            mCountry = country;
            mLocality = locality;
            mPostalCode = postalCode;
            mStreet = street;
            mRegion = region;
            mGeoPoint = geoPoint;
            mData = data;
        }

        @Override
        public String getCountry() {
            return mCountry;
        }

        @Override
        public LatLng getGeoPoint() {
            return mGeoPoint;
        }

        @Override
        public String getLocality() {
            return mLocality;
        }

        @Override
        public String getPostalCode() {
            return mPostalCode;
        }

        @Override
        public String getStreet() {
            return mStreet;
        }

        @Override
        public String getRegion() {
            return mRegion;
        }

        @Override
        public Data getData() {
            return mData;
        }
    }

    /**
     * Only static factory methods, so no instances.
     */
    private TinyUrlAddressInfoFactory() {}
}
