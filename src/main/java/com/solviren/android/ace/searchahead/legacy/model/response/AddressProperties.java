/*
 * Immutable holder for the address parts of a place in a search-ahead result: a type and country
 * code, plus an optional country, state, state code, county, city, neighborhood, postal code and
 * street. Instances can only be made through the nested Builder, because the constructor is
 * private. The Builder takes type and country code up front and passes them to
 * ParamUtil.validateParamsNotNull before storing them. The other parts come from chained setters
 * that may be skipped, and ToStringBuilder lists every field for logging.
 */
package com.solviren.android.ace.searchahead.legacy.model.response;

import com.solviren.android.commoncore.util.ParamUtil;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class AddressProperties {

    @Override
    public String toString() {
        return new ToStringBuilder(this)
            .append("mType", mType).append("mCountryCode", mCountryCode)
            .append("mCountry", mCountry).append("mState", mState).append("mStateCode", mStateCode)
            .append("mCounty", mCounty).append("mCity", mCity).append("mNeighborhood", mNeighborhood)
            .append("mPostalCode", mPostalCode).append("mStreet", mStreet).toString();
    }

    private final String mType;
    private final String mCountryCode;
    private final String mCountry;
    private final String mState;
    private final String mStateCode;
    private final String mCounty;
    private final String mCity;
    private final String mNeighborhood;
    private final String mPostalCode;
    private final String mStreet;

    /**
     * Only Builder.build calls this, so every instance has gone through the Builder constructor's
     * check on type and country code.
     */
    private AddressProperties(String type, String countryCode, String country, String state,
        String stateCode, String county, String city, String neighborhood,
        String postalCode, String street) {
        mType = type;
        mCountryCode = countryCode;
        mCountry = country;
        mState = state;
        mStateCode = stateCode;
        mCounty = county;
        mCity = city;
        mNeighborhood = neighborhood;
        mPostalCode = postalCode;
        mStreet = street;
    }

    /**
     * This getter and the others below, except getType and getCountryCode, return null when the
     * matching Builder setter was never called.
     */
    public String getCity() {
        return mCity;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getCounty() {
        return mCounty;
    }

    public String getNeighborhood() {
        return mNeighborhood;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public String getState() {
        return mState;
    }

    public String getStateCode() {
        return mStateCode;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getType() {
        return mType;
    }

    /**
     * Type and country code are final and are set once in the constructor. The other fields start
     * null, and their setters may be called in any order or more than once; the last value set is
     * the one used.
     */
    public static class Builder {
        private final String mType;
        private final String mCountryCode;
        private String mCountry;
        private String mState;
        private String mStateCode;
        private String mCounty;
        private String mCity;
        private String mNeighborhood;
        private String mPostalCode;
        private String mStreet;

        public Builder(String type, String countryCode) {
            ParamUtil.validateParamsNotNull(type, countryCode);
            mType = type;
            mCountryCode = countryCode;
        }

        /**
         * Each call makes a new AddressProperties from the Builder's current values, so one
         * Builder can produce several instances. Setter calls made after build don't change
         * instances already built, because the fields are copied into a new object.
         */
        public AddressProperties build() {
            return new AddressProperties(mType, mCountryCode, mCountry,
                mState, mStateCode, mCounty,
                mCity, mNeighborhood, mPostalCode, mStreet);
        }

        public Builder city(String city) {
            mCity = city;
            return this;
        }

        public Builder country(String country) {
            mCountry = country;
            return this;
        }

        public Builder county(String county) {
            mCounty = county;
            return this;
        }

        public Builder neighborhood(String neighborhood) {
            mNeighborhood = neighborhood;
            return this;
        }

        public Builder postalCode(String postalCode) {
            mPostalCode = postalCode;
            return this;
        }

        public Builder state(String state) {
            mState = state;
            return this;
        }

        public Builder stateCode(String stateCode) {
            mStateCode = stateCode;
            return this;
        }

        public Builder street(String street) {
            mStreet = street;
            return this;
        }
    }


}
