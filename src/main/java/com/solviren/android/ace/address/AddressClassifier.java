package com.solviren.android.ace.address;

import com.solviren.android.common.util.ExtendedStringUtils;
import com.solviren.android.commoncore.util.ParamUtil;

import org.apache.commons.lang3.StringUtils;

public class AddressClassifier {

    /**
     * Matches "lat, lng" with exactly three decimals and a single space after the comma, e.g.
     * "40.123, -75.456". Other precisions or spacing do not match.
     */
    private static final String LAT_LNG_REGEX = "\\-?\\d+\\.\\d{3}, \\-?\\d+\\.\\d{3}";

    /**
     * A name counts as a real business name only if it is not blank, not a coordinate string, and
     * not just a restatement of the address fields.
     */
    private static boolean hasNontrivialBusinessName(Address address) {
        // Make sure we're not just getting a place name that is actually the address.
        if (StringUtils.isBlank(address.getData().getName())) {
            return false;
        }
        // A name that is only coordinates is not a business name.
        if (isLatLngString(address.getData().getName())) {
            return false;
        }
        // Suppress duplicate "name" shown that actually is just the lat,lng or address again.
        AddressSpecificity addressSpecificity = AddressSpecificity.determineSpecificity(address);
        // The name is compared case-insensitively only against the field that matches the
        // address's specificity.
        if (addressSpecificity == AddressSpecificity.STREET_ADDRESS && address.getData().getName().equalsIgnoreCase(address.getStreet())) {
            return false;
        } else if (addressSpecificity == AddressSpecificity.NEIGHBORHOOD && address.getData().getName().equalsIgnoreCase(address.getNeighborhood())) {
            return false;
        } else if (addressSpecificity == AddressSpecificity.POSTAL_CODE && address.getData().getName().equalsIgnoreCase(address.getPostalCode())) {
            return false;
        } else if (addressSpecificity == AddressSpecificity.LOCALITY && address.getData().getName().equalsIgnoreCase(address.getLocality())) {
            return false;
        } else if (addressSpecificity == AddressSpecificity.COUNTY && address.getData().getName().equalsIgnoreCase(address.getCounty())) {
            return false;
        } else if (addressSpecificity == AddressSpecificity.REGION && address.getData().getName().equalsIgnoreCase(address.getRegionCode())) {
            return false;
        }

        // Since the string equals check fails when there is additional elements in the name string, compare with spaces/punctuation removed.
        String nameNoWhitespaceOrPunctuation = ExtendedStringUtils.removeWhitespaceAndPunctuation(address.getData().getName());
        // The street is stripped, then locality and region are appended as they are. For example,
        // "1 Main St", "Lancaster", "PA" gives "1MainStLancasterPA", and a name containing that is
        // rejected.
        if (nameNoWhitespaceOrPunctuation.contains(ExtendedStringUtils.removeWhitespaceAndPunctuation(address.getStreet())
                + StringUtils.defaultString(address.getLocality()) + StringUtils.defaultString(address.getRegionCode()))) {
            return false;
        }
        if (StringUtils.isNotBlank(address.getPostalCode())) {
            // For example, "17601" with "Lancaster" and "PA" yields "17601LancasterPA" and
            // "17601PA". A name containing either one is rejected.
            String zipWithLocalityAndRegion = address.getPostalCode()
                    + StringUtils.defaultString(address.getLocality()) + StringUtils.defaultString(address.getRegionCode());
            String zipWithRegionOnly = address.getPostalCode() + StringUtils.defaultString(address.getRegionCode());
            if (nameNoWhitespaceOrPunctuation.contains(zipWithLocalityAndRegion) || nameNoWhitespaceOrPunctuation
                    .contains(zipWithRegionOnly)) {
                return false;
            }
        }
        return true;
    }


    /**
     * A stubbed address has no address information of its own, but has a name, an id and some location info.
     *
     * @return true if the address represents a stubbed address.
     */
    public static boolean isStubbedAddress(Address address) {
        ParamUtil.validateParamNotNull(address);
        // All four conditions must hold. The address fields must be empty, yet a name, an id and
        // some location info must be present.
        return !hasSomeAddressInfo(address) && address.hasName() && address.hasId() && address.hasLocationInfo();
    }

    /**
     * @return false if the address has no information that we know of, true otherwise
     */
    public static boolean hasSomeAddressInfo(Address address) {
        ParamUtil.validateParamNotNull(address);
        // Any specificity other than NOT_APPLICABLE counts as address information.
        return !AddressSpecificity.NOT_APPLICABLE.equals(AddressSpecificity.determineSpecificity(address));
    }

    /**
     * @return true if the address has no information besides the lat/lon, and the lat/lon is not null; false o/w
     */
    public static boolean isLatLngOnlyAddress(Address address) {
        ParamUtil.validateParamNotNull(address);
        // A null point gives false even when no other information is present.
        return !hasSomeAddressInfo(address) && address.getDisplayGeoPoint() != null;
    }

    private static boolean isLatLngString(String maybeLatLng) {
        if (maybeLatLng != null) {
            return maybeLatLng.matches(LAT_LNG_REGEX);
        }
        return false;
    }

    /**
     * Returns true if the address has some address information and is not a poi.
     */
    public static boolean isPlaceOrAddress(Address address) {
        ParamUtil.validateParamNotNull(address);
        return hasSomeAddressInfo(address) && !isPoi(address);
    }

    /**
     * "Poi", ie. a business object/place.
     *
     * To qualify as a business, there are three criteria:
     *
     * 1) there is an MQ id and a business name
     * 2) the name returned for the poi is not the same as the address string (arrangements of the address may differ)
     * 3) the address information is sufficient in specificity
     */
    public static boolean isPoi(Address address) {
        ParamUtil.validateParamNotNull(address);

        // The checks are ordered so that the cheap field tests reject non-POIs before the string
        // comparisons in hasNontrivialBusinessName run.
        if (!hasSomeAddressInfo(address)) {
            return false;
        }

        if (!address.getData().hasMqId()) {
            // It is not a poi without a business ID.
            return false;
        }

        if (!isSpecificEnoughForBusiness(address)) {
            return false;
        }

        return hasNontrivialBusinessName(address);
    }

    /**
     * Makes sure the record is specific enough to be a business: it needs at least a neighborhood, county,
     * zip code, street, or city.
     */
    private static boolean isSpecificEnoughForBusiness(Address address) {
        // Region and country alone are not specific enough. At least one of these five fields must
        // be non-blank.
        return ExtendedStringUtils
                .areNotAllBlank(address.getNeighborhood(), address.getCounty(), address.getPostalCode(), address.getStreet(), address.getLocality());
    }
}
