package com.solviren.android.ace.address;

import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Captures the level of detail that the constituent parts of an address are known.
 * The enum items are in order from the most specific to the least specific.
 */
public enum AddressSpecificity {
    /**
     * Declaration order is most to least specific; determineSpecificity tests parts in this same
     * order.
     */
    STREET_ADDRESS,
    NEIGHBORHOOD,
    POSTAL_CODE,
    LOCALITY,
    COUNTY,
    REGION,
    COUNTRY,
    NOT_APPLICABLE;

    /**
     * Determines the level of specificity (how detailed the address is), checking the
     * address parts from the most specific to the least specific.
     *
     * @param address The Address to consider.  It is required.
     * @return The specificity of the given address.
     */
    public static AddressSpecificity determineSpecificity(Address address) {
        // The first part that has a value decides the result, even if broader parts are empty. An
        // address with none of these parts gives NOT_APPLICABLE.
        ParamUtil.validateParamNotNull(address);
        AddressSpecificity retval = NOT_APPLICABLE;
        if (StringUtils.isNotBlank(address.getStreet())) {
            retval = STREET_ADDRESS;
        } else if (StringUtils.isNotBlank(address.getNeighborhood())) {
            retval = NEIGHBORHOOD;
        } else if (StringUtils.isNotBlank(address.getPostalCode())) {
            retval = POSTAL_CODE;
        } else if (StringUtils.isNotBlank(address.getLocality())) {
            retval = LOCALITY;
        } else if (StringUtils.isNotBlank(address.getCounty())) {
            retval = COUNTY;
        } else if (StringUtils.isNotBlank(address.getRegionCode())) {
            retval = REGION;
        } else if (StringUtils.isNotBlank(address.getCountryCode())) {
            retval = COUNTRY;
        }

        return retval;
    }

    /**
     * Gets the list of all addresses where the specificity is neither
     * {@link AddressSpecificity#STREET_ADDRESS} nor {@link AddressSpecificity#NOT_APPLICABLE}.
     *
     * @param allAddresses all addresses to parse.
     * @return the list of all addresses where the specificity is neither
     * {@link AddressSpecificity#STREET_ADDRESS} nor {@link AddressSpecificity#NOT_APPLICABLE}.
     */
    public static List<Address> getAllNonSpecificAddresses(List<Address> allAddresses) {
        ParamUtil.validateParamNotNull(allAddresses);
        final List<Address> nonSpecificAddresses = new ArrayList<Address>();
        for (Address addr : allAddresses) {
            // Keeps only neighborhood through country results; input order is kept.
            if (!determineSpecificity(addr).equals(STREET_ADDRESS) && !determineSpecificity(addr).equals(NOT_APPLICABLE)) {
                nonSpecificAddresses.add(addr);
            }
        }
        return nonSpecificAddresses;
    }
}
