package com.solviren.android.ace.localstorage;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressSpecificity;
import com.solviren.android.common.util.ExtendedStringUtils;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;

import org.apache.commons.lang3.StringUtils;

/**
 * Functions for setting up the 'display' string of the search db model.
 */
public class SearchDbModelDisplayUtil {

    /**
     * Returns the primary display String for cities, ex: Denver, CO, US
     *
     * @return primary display string
     */
    private static String getPrimaryDisplayStringForCityAddress(Address address) {
        // The locality goes first with no separator; the remaining parts are added only when not
        // blank. For example "Denver" + "CO" gives "Denver, CO".
        final StringBuilder primaryDisplayString = new StringBuilder();
        primaryDisplayString.append(address.getLocality());
        ExtendedStringUtils.appendIfNotBlank(primaryDisplayString, ", ", address.getRegionCode());
        // The country code is added only for international addresses, so domestic results stay as
        // "City, Region".
        if (address.isInternational()) {
            ExtendedStringUtils.appendIfNotBlank(primaryDisplayString, ", ", address.getCountryCode());
        }
        return primaryDisplayString.toString();
    }

    /**
     * Returns the primary display String for Countries, ex: US
     *
     * @return primary display string
     */
    private static String getPrimaryDisplayStringForCountryAddress(Address address) {
        final StringBuilder primaryDisplayString = new StringBuilder();

        // The full country name is preferred, and the code is used when the name is blank.
        if (StringUtils.isNotBlank(address.getCountryFullName())) {
            primaryDisplayString.append(address.getCountryFullName());
        } else {
            primaryDisplayString.append(address.getCountryCode());
        }
        return primaryDisplayString.toString();
    }

    /**
     * Returns the primary display String for counties, ex: Weld, CO, US
     *
     * @return primary display string
     */
    private static String getPrimaryDisplayStringForCountyAddress(Address address) {
        final StringBuilder primaryDisplayString = new StringBuilder();
        primaryDisplayString.append(address.getCounty());
        ExtendedStringUtils.appendIfNotBlank(primaryDisplayString, ", ", address.getRegionCode());
        if (address.isInternational()) {
            ExtendedStringUtils.appendIfNotBlank(primaryDisplayString, ", ", address.getCountryCode());
        }
        return primaryDisplayString.toString();
    }

    /**
     * Returns the primary display String for neighborhoods, ex: Clayton, Denver, CO, US
     *
     * @return primary display string
     */
    private static String getPrimaryDisplayStringForNeighborhoodAddress(Address address) {
        final StringBuilder primaryDisplayString = new StringBuilder();
        primaryDisplayString.append(address.getNeighborhood());
        ExtendedStringUtils.appendIfNotBlank(primaryDisplayString, ", ", address.getLocality());
        ExtendedStringUtils.appendIfNotBlank(primaryDisplayString, ", ", address.getRegionCode());
        if (address.isInternational()) {
            ExtendedStringUtils.appendIfNotBlank(primaryDisplayString, ", ", address.getCountryCode());
        }
        return primaryDisplayString.toString();
    }

    /**
     * Returns the primary display String for a place or address.
     *
     * @return primary display string
     */
    public static String getPrimaryDisplayStringForPlaceAddress(Address address) {
        // The text shown depends on how specific the address is, from street down to country. Each
        // case lists the most specific field first and then broader ones.
        AddressSpecificity addressSpecificity = AddressSpecificity.determineSpecificity(address);
        switch (addressSpecificity) {
            case STREET_ADDRESS:
                return getPrimaryDisplayStringForStreetAddress(address);
            case NEIGHBORHOOD:
                return getPrimaryDisplayStringForNeighborhoodAddress(address);
            case POSTAL_CODE:
                return getPrimaryDisplayStringForPostalCodeAddress(address);
            case LOCALITY:
                return getPrimaryDisplayStringForCityAddress(address);
            case COUNTY:
                return getPrimaryDisplayStringForCountyAddress(address);
            case REGION:
                return getPrimaryDisplayStringForStateAddress(address);
            case COUNTRY:
                return getPrimaryDisplayStringForCountryAddress(address);
            default:
                // Logged because callers reach this method only after
                // AddressClassifier.isPlaceOrAddress; the POI name is used as a fallback.
                ErrorConditionLogger.logException(new ErrorLoggingException(
                        "Address classified as place/address but no specificity"), address.toString());
                return address.getData().getName();
        }
    }

    /**
     * Returns the primary display String for postal codes, ex: 80209, Denver, CO, US
     *
     * @return primary display string
     */
    private static String getPrimaryDisplayStringForPostalCodeAddress(Address address) {
        final StringBuilder primaryDisplayString = new StringBuilder();
        primaryDisplayString.append(address.getPostalCode());
        ExtendedStringUtils.appendIfNotBlank(primaryDisplayString, ", ", address.getLocality());
        ExtendedStringUtils.appendIfNotBlank(primaryDisplayString, ", ", address.getRegionCode());
        if (address.isInternational()) {
            ExtendedStringUtils.appendIfNotBlank(primaryDisplayString, ", ", address.getCountryCode());
        }
        return primaryDisplayString.toString();
    }

    /**
     * Returns the primary display String for states, ex: Colorado, US
     *
     * @return primary display string
     */
    private static String getPrimaryDisplayStringForStateAddress(Address address) {
        final StringBuilder primaryDisplayString = new StringBuilder();
        if (StringUtils.isNotBlank(address.getRegionFullName())) {
            primaryDisplayString.append(address.getRegionFullName());
        } else {
            primaryDisplayString.append(address.getRegionCode());
        }
        // Unlike the other formats, the country code is added here even for domestic addresses.
        ExtendedStringUtils.appendIfNotBlank(primaryDisplayString, ", ", address.getCountryCode());
        return primaryDisplayString.toString();
    }

    /**
     * Returns the primary display String for street addresses, ex: 123 Main St, Denver, CO 80219 US
     *
     * @return primary display string
     */
    private static String getPrimaryDisplayStringForStreetAddress(Address address) {
        final StringBuilder primaryDisplayString = new StringBuilder();
        primaryDisplayString.append(address.getStreet());
        ExtendedStringUtils.appendIfNotBlank(primaryDisplayString, ", ", address.getLocality());
        ExtendedStringUtils.appendIfNotBlank(primaryDisplayString, ", ", address.getRegionCode());
        // The postal code follows the region after a space instead of a comma, for example "123
        // Main St, Denver, CO 80219".
        ExtendedStringUtils.appendIfNotBlank(primaryDisplayString, " ", address.getPostalCode());

        if (address.isInternational()) {
            // A space also separates the country code, matching the postal code style.
            ExtendedStringUtils.appendIfNotBlank(primaryDisplayString, " ", address.getCountryCode());
        }
        return primaryDisplayString.toString();
    }
}
