package com.solviren.android.ace.address;

import com.solviren.android.ace.util.AddressQueryUtil;
import com.solviren.android.common.util.ExtendedStringUtils;
import com.solviren.android.commoncore.model.LatLng;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Represents an address object.
 */
public class Address implements Cloneable {

    /**
     * Role of an address in a route. Each constant carries a one-letter code, and getAddressType
     * looks constants up by that code.
     */
    public static enum AddressType {
        STOP("s"), VIA("v");

        private final String mValue;

        private AddressType(String s) {
            mValue = s;
        }

        /**
         * Returns the constant whose code equals s exactly. Null, unknown or differently cased
         * input gives null, not an exception.
         */
        public static AddressType getAddressType(String s) {
            for (AddressType addressType : values()) {
                if (addressType.mValue.equals(s)) {
                    return addressType;
                }
            }
            return null;
        }

        public String getValue() {
            return mValue;
        }

    }

    /**
     * Geocode precision, each level paired with a map zoom level. Coarser areas get smaller zooms,
     * e.g. CITY 12, STATE 7, COUNTRY 5.
     */
    public static enum GeoQuality {

        UNKNOWN(15), SIDEOFSTREET(16), ADDRESS(16), STREET(15), INTERSECTION(15), ZIP(13), CITY(12), COUNTY(9), STATE(7), COUNTRY(5), STREET_NOT_EXACT(17);

        private final int mZoomLevel;

        private GeoQuality(int zoomLevel) {
            mZoomLevel = zoomLevel;
        }

        /**
         * Every level is between 5 and 17, so the byte cast keeps the value.
         */
        public byte getZoomLevel() {
            return (byte) mZoomLevel;
        }
    }

    /**
     * Favorite category with a numeric code from 1 to 4. The no-argument constructor starts every
     * address at NONE.
     */
    public static enum FavoriteType {
        NONE(1), FAVORITE(2), HOME(3), WORK(4);

        private final int mFavoriteType;

        private FavoriteType(int value) {
            mFavoriteType = value;
        }

        public byte getFavoriteType() {
            return (byte) mFavoriteType;
        }
    }

    /**
     * Maps a constant name such as "CITY" to a GeoQuality. valueOf is case-sensitive, so "city"
     * also ends up UNKNOWN. Blank input gives UNKNOWN as well, never an exception.
     */
    public static GeoQuality translateGeoQuality(String geoQualityString) {
        GeoQuality toReturn = GeoQuality.UNKNOWN;
        if (StringUtils.isBlank(geoQualityString)) {
            return toReturn;
        }
        try {
            toReturn = GeoQuality.valueOf(geoQualityString);
        } catch (IllegalArgumentException ex) {
            // Prevent app from crashing when the server returns an unknown geoquality value
            toReturn = GeoQuality.UNKNOWN;
        }

        return toReturn;
    }

    /**
     * Stays -1 until setLeg assigns a leg.
     */
    private int mLeg = -1;

    public AddressData mData;

    private FavoriteType mFavType;
    private boolean mDetailsLoaded = false;
    private String mUserInput;
    private String mNeighborhood;
    private String mStreet;
    private String mCounty;
    private boolean mShowingCounty;
    private String mLocality;
    private String mPostalCode;
    private String mRegionFullName;
    private String mRegionCode;
    private String mCountryCode;
    private String mCountryFullName;
    private String mPhone;
    private AddressType mType;
    private GeoQuality mGeoQuality = GeoQuality.UNKNOWN;
    private String mRecordType;

    private String mMapUrl;
    private LatLng mDisplayOrActualGeoPoint;

    private static final Pattern USA_EXTENDED_ZIP_CODE = Pattern.compile("\\d{5}-\\d{4}");

    public Address() {
        super();
        mFavType = FavoriteType.NONE;
        mShowingCounty = false;
        mData = new AddressData();
    }

    /**
     * This constructor is used to 'clone'/deep copy an Address object.
     *
     * @param place the {@link com.solviren.android.ace.address.Address} to copy
     */
    public Address(Address place) {
        mUserInput = place.mUserInput;
        mStreet = place.mStreet;
        mLocality = place.mLocality;
        mRegionFullName = place.mRegionFullName;
        mRegionCode = place.mRegionCode;
        mCounty = place.mCounty;
        mPostalCode = place.mPostalCode;
        mCountryFullName = place.mCountryFullName;
        mCountryCode = place.mCountryCode;
        mPhone = place.mPhone;
        mGeoQuality = place.mGeoQuality;
        mNeighborhood = place.getNeighborhood();
        mType = place.mType;
        mMapUrl = place.mMapUrl;
        // The point is copied, so changing one address's LatLng leaves the other alone. The String
        // fields are immutable and can be shared.
        mDisplayOrActualGeoPoint = place.mDisplayOrActualGeoPoint == null ? null : new LatLng(place.mDisplayOrActualGeoPoint);
        mShowingCounty = place.mShowingCounty;
        mDetailsLoaded = place.mDetailsLoaded;
        mFavType = place.mFavType;
        mLeg = place.mLeg;
        mRecordType = place.mRecordType;
        // Additional data goes through copy() rather than sharing the instance.
        mData = place.mData.copy();
    }

    /**
     * Checks whether the address is empty based on the individual fields.
     *
     * @return True if the address contains no fields. False if at least one field is populated.
     */
    public boolean isEmpty() {
        // Only these fields count. Region and country full names, map url, geo point, geo quality
        // and favorite type are ignored, so an address holding only a geo point still reports
        // empty. A blank string counts as set here.
        return mUserInput == null && mNeighborhood == null && mCountryCode == null && mCounty == null && mLocality == null && mPhone == null && mPostalCode == null
                && mRegionCode == null && mStreet == null && mType == null && mData.isEmpty();
    }

    /**
     * Is this a geocoded address? Do we have some lat/long info for it? Considers displayPoint and actual geopoint
     *
     * @return true if this address is geocoded (we have some long and lat). False otherwise
     */
    public boolean isResolved() {
        // A point at exactly (0, 0) counts as unresolved.
        return mDisplayOrActualGeoPoint != null && (mDisplayOrActualGeoPoint.getLatitude() != 0 || mDisplayOrActualGeoPoint.getLongitude() != 0);
    }

    /**
     * @return true if this address data has an MQ id or a valid id query.
     */
    public boolean hasId() {
        return mData.hasMqId() || AddressQueryUtil.isValidNonTrivialQuery(mData.getId());
    }

    /**
     * @return true if this address data has a business name attached.
     */
    public boolean hasName() {
        return StringUtils.isNotBlank(mData.getName());
    }

    /**
     * @return type of the address - stop/via
     */
    public AddressType getType() {
        return mType;
    }

    /**
     * @return address leg
     */
    public int getLeg() {
        return mLeg;
    }

    public String getUserInput() {
        return mUserInput;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getNeighborhood() {
        return mNeighborhood;
    }

    public String getLocality() {
        return mLocality;
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    public String getRegionFullName() {
        return mRegionFullName;
    }

    public String getCounty() {
        return mCounty;
    }

    /**
     * @return postal code, possibly zip + 4.
     */
    public String getPostalCode() {
        return mPostalCode;
    }

    /**
     * Get the standard five digit zip code.
     *
     * @return zip code, up to five digits.
     */
    public String getShortPostalCode() {
        if (mPostalCode == null) {
            return null;
        }

        // "12345-6789" gives "12345". Any other form is returned unchanged, including nine digits
        // with no hyphen and foreign postal codes.
        if (USA_EXTENDED_ZIP_CODE.matcher(mPostalCode).matches()) {
            return mPostalCode.substring(0, 5);
        } else {
            return mPostalCode;
        }

    }

    public String getCountryFullName() {
        return mCountryFullName;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getPhone() {
        return mPhone;
    }

    public FavoriteType getFavoriteType() {
        return mFavType;
    }

    public boolean isDetailsLoaded() {
        return mDetailsLoaded;
    }

    /**
     * @return the map image url
     */
    public String getMapUrl() {
        return mMapUrl;
    }

    /**
     * @return the display point if one was set, otherwise the actual lat/long.
     */
    public LatLng getDisplayGeoPoint() {
        return mDisplayOrActualGeoPoint;
    }

    /**
     * @return geocoding quality code
     */
    public GeoQuality getGeoQuality() {
        return mGeoQuality;
    }

    /**
     * @return true if a city is set
     */
    public boolean hasCity() {
        return StringUtils.isNotBlank(mLocality);
    }

    /**
     * @return true if a region code is set
     */
    public boolean hasState() {
        return StringUtils.isNotBlank(mRegionCode);
    }

    /**
     * @return true if there is a first line
     */
    public boolean hasStreet() {
        return StringUtils.isNotBlank(mStreet);
    }

    /**
     * @return true if country is set
     */
    public boolean hasCountry() {
        return StringUtils.isNotBlank(mCountryCode);
    }

    /**
     * @return true if a neighborhood is set
     */
    public boolean hasNeightboorhood() {
        return StringUtils.isNotBlank(mNeighborhood);
    }

    /**
     * @return true if a county is set
     */
    public boolean hasCounty() {
        return StringUtils.isNotBlank(mCounty);
    }

    /**
     * @return true if a postal code is set
     */
    public boolean hasPostalCode() {
        return StringUtils.isNotBlank(mPostalCode);
    }

    /**
     * Determines whether the address is international (non-U.S.) or not.
     *
     * @return true if the country's code is set AND the country code is not USA
     */
    public boolean isInternational() {
        // A null country code counts as domestic. The comparison is case-sensitive, so "us" counts
        // as international.
        return mCountryCode != null && !"US".equals(mCountryCode);
    }

    /**
     * @return true if address has only user input, ie. unable to geocode
     */
    public boolean hasOnlyUserInput() {
        // True when there is typed text but no location field, type, non-zero point or additional
        // data, i.e. the input produced nothing usable.
        return StringUtils.isNotBlank(mUserInput) && !hasLocationInfo() && mData.isEmpty();
    }

    /**
     * @return true if the user has selected a favorite type (ie. favorite, home, work) for this address
     */
    public boolean hasFavoriteType() {
        return mFavType != FavoriteType.NONE;
    }

    /**
     * @return true if the provided object is an equivalent Address
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Address)) {
            // Cross-type equality is not permitted
            return false;
        }

        return AddressUtil.addressesAreEquivalent(this, (Address) o);
    }

    /**
     * Equivalence is decided by AddressUtil, so every address shares one hash code to stay
     * consistent with equals.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * @return true if any location field or the type is set, or there is a non-zero geo point
     */
    public boolean hasLocationInfo() {
        // Unlike isEmpty, blank strings count as missing here, and the phone number counts as
        // location info. A point at (0, 0) is ignored.
        return ExtendedStringUtils.areNotAllBlank(mNeighborhood, mCountryCode, mCounty, mPhone, mPostalCode, mRegionCode, mStreet, mLocality) || mType != null
                || (mDisplayOrActualGeoPoint != null && !mDisplayOrActualGeoPoint.equals(new LatLng(0f, 0f)));
    }

    /**
     * @return the gas price with the lowest value, or null if there is no gas price data
     */
    public GasPrice getLowGasPrice() {
        // Callers get null rather than whatever the data holds when there is no gas price data.
        if (hasGasPriceData()) {
            return mData.getLowestGasPrice();
        } else {
            return null;
        }
    }

    /**
     * @return whether this place has gas price data
     */
    public boolean hasGasPriceData() {
        return mData.hasGasPriceData();
    }

    /**
     * @return the id query of this place, or an empty string if it has no id
     */
    public String getIdQuery() {
        // Never returns null. With no id, the result is the empty string.
        return hasId() ? mData.getIdQuery() : "";
    }

    // Setters

    public void setUserInput(String userInput) {
        mUserInput = userInput;
    }

    public void setStreet(String street) {
        mStreet = street;
    }

    public void setLocality(String locality) {
        mLocality = locality;
    }

    public void setCounty(String county) {
        mCounty = county;
    }

    public void setRegionCode(String regionCode) {
        mRegionCode = regionCode;
    }

    public void setRegionFullName(String regionFullName) {
        mRegionFullName = regionFullName;
    }

    public void setPostalCode(String postalCode) {
        mPostalCode = postalCode;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public void setCountryFullName(String countryFullName) {
        mCountryFullName = countryFullName;
    }

    /**
     * Set the id that is used to lookup information about queried places. Blank ids are ignored.
     *
     * @param idQuery the id to set
     */
    public void setId(String idQuery) {
        // A blank id never overwrites an id that is already stored.
        if (!StringUtils.isBlank(idQuery)) {
            mData.setId(idQuery);
        }
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setType(AddressType type) {
        mType = type;
    }

    public void setMapUrl(String mapUrl) {
        mMapUrl = mapUrl;
    }

    /**
     * Sets the geocoded point, if any.
     *
     * @param geoPoint the geoPoint as a latitude and longitude
     */
    public void setDisplayGeoPoint(LatLng geoPoint) {
        mDisplayOrActualGeoPoint = geoPoint;
    }

    public void setGeoQuality(GeoQuality geoQuality) {
        mGeoQuality = geoQuality;
    }

    public void setFavoriteType(FavoriteType type) {
        mFavType = type;
    }

    public void setNeighborhood(String neighborhood) {
        mNeighborhood = neighborhood;
    }

    /**
     * Sets the additional data of this address; null is replaced by empty data.
     *
     * @param data the additional data
     */
    public void setData(AddressData data) {
        // Keeps mData non-null. isEmpty, hasId, copying and other methods dereference it without
        // checks.
        this.mData = data == null ? new AddressData() : data;
    }

    public void setDetailsLoaded(boolean detailsLoaded) {
        this.mDetailsLoaded = detailsLoaded;
    }

    public void setLeg(int leg) {
        mLeg = leg;
    }

    /**
     * Returns an object containing arbitrary data returned by the service associated with this
     * address.
     */
    public AddressData getData() {
        return mData;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    public String getRecordType() {
        return mRecordType;
    }

    public void setRecordType(String recordType) {
        this.mRecordType = recordType;
    }

    /**
     * Sets quality from the prefix of a geocode quality code. Prefixes are tested top to bottom
     * and the first match wins, so reordering the branches changes results. Unmatched codes give
     * UNKNOWN. A null argument throws NullPointerException.
     */
    public void setGeoQuality(String geoquality) {
        GeoQuality quality = GeoQuality.UNKNOWN;
        if (geoquality.startsWith("A1")) {
            quality = GeoQuality.COUNTRY;
        } else if (geoquality.startsWith("A3") || geoquality.startsWith("XX")) {
            quality = GeoQuality.STATE;
        } else if (geoquality.startsWith("A4")) {
            quality = GeoQuality.COUNTY;
        } else if (geoquality.startsWith("A5")) {
            quality = GeoQuality.CITY;
        } else if (geoquality.startsWith("Z1") || geoquality.startsWith("ZIP")) {
            quality = GeoQuality.ZIP;
        } else if (geoquality.startsWith("L1") || geoquality.startsWith("DB")) {
            quality = GeoQuality.ADDRESS;
        } else if (geoquality.startsWith("P1")) {
            quality = GeoQuality.SIDEOFSTREET;
        } else if (geoquality.startsWith("I1")) {
            quality = GeoQuality.INTERSECTION;
        } else if (geoquality.startsWith("B") || geoquality.startsWith("Z2") || geoquality.startsWith("Z3")) {
            quality = GeoQuality.STREET;
        }
        mGeoQuality = quality;
    }

    /**
     * Infers quality from the most specific non-blank field: street, then postal code, city,
     * county, region full name, country full name. For example, an address with only a locality
     * and a region is classed as CITY.
     */
    public void setGeoQuality() {
        if (StringUtils.isNotBlank(mStreet)) {
            mGeoQuality = GeoQuality.ADDRESS;
        } else if (StringUtils.isNotBlank(mPostalCode)) {
            mGeoQuality = GeoQuality.ZIP;
        } else if (StringUtils.isNotBlank(mLocality)) {
            mGeoQuality = GeoQuality.CITY;
        } else if (StringUtils.isNotBlank(mCounty)) {
            mGeoQuality = GeoQuality.COUNTY;
        } else if (StringUtils.isNotBlank(mRegionFullName)) {
            mGeoQuality = GeoQuality.STATE;
        } else if (StringUtils.isNotBlank(mCountryFullName)) {
            mGeoQuality = GeoQuality.COUNTRY;
        } else {
            mGeoQuality = GeoQuality.UNKNOWN;
        }
    }
}
