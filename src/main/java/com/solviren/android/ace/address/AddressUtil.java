package com.solviren.android.ace.address;

import com.solviren.android.common.util.ExtendedStringUtils;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AddressUtil {

    /**
     * Compare two addresses.  Intended to answer the question as to whether the two addresses
     * should show up as the same location to the casual observer.
     *
     * @param address0 address to compare
     * @param address1 address to compare
     * @return true if the two addresses are equivalent, false otherwise.
     */
    public static boolean addressesAreEquivalent(Address address0, Address address1) {
        boolean retval;
        // When both addresses have an ID query, only the IDs are compared. Otherwise the fields
        // are compared one by one, with blank county, country and name treated as matching
        // anything.
        if (StringUtils.isNotBlank(address0.getIdQuery()) && StringUtils.isNotBlank(address1.getIdQuery())) {
            retval = address0.getIdQuery().equals(address1.getIdQuery());
        } else {
            retval = ExtendedStringUtils.equals(address0.getStreet(), address1.getStreet())
                    && ExtendedStringUtils.equals(address0.getLocality(), address1.getLocality())
                    && countiesAreEquivalent(address0.getCounty(), address1.getCounty())
                    && ExtendedStringUtils.equals(address0.getRegionCode(), address1.getRegionCode())
                    && countriesAreEquivalent(address0.getCountryCode(), address1.getCountryCode())
                    && postalCodesAreEquivalent(address0.getPostalCode(), address1.getPostalCode())
                    && namesAreEquivalent(address0, address1);
        }
        return retval;
    }

    /**
     * Overwrites properties in the "toAddress" with the user specific properties in the
     * "fromAddress"
     */
    public static void copyUserSpecificPropertiesFromAddress(Address fromAddr, Address toAddr) {
        // Both addresses are required; the null check runs before any property is touched.
        if (fromAddr == null || toAddr == null) {
            throw new IllegalArgumentException("Null addresses are not valid for copyUserSpecificPropertiesFromAddress");
        }
        // The name is copied only when the source data is not empty by AddressData.isEmpty, and
        // then even a null name overwrites the target's name.
        if (!fromAddr.getData().isEmpty()) {
            toAddr.getData().setName(fromAddr.getData().getName());
        }

        if (StringUtils.isNotBlank(fromAddr.getUserInput())) {
            toAddr.setUserInput(fromAddr.getUserInput());
        }
        if (fromAddr.getFavoriteType() != null) {
            toAddr.setFavoriteType(fromAddr.getFavoriteType());
        }

        // Only take the point from fromAddr when toAddr has none.
        if (toAddr.getDisplayGeoPoint() == null) {
            toAddr.setDisplayGeoPoint(fromAddr.getDisplayGeoPoint());
        }
    }

    /**
     * Same behavior as {@link #copyUserSpecificPropertiesFromAddress(com.solviren.android.ace.address.Address, com.solviren.android.ace.address.Address)}
     * except this iterates across both lists and assumes the two lists are in the same sort order.
     *
     * @param fromAddrs The src addresses.
     * @param toAddrs The target addresses, which will get properties from the corresponding fromAddrs instance.
     */
    public static void copyUserSpecificPropertiesFromAddresses(List<Address> fromAddrs, List<Address> toAddrs) {
        ParamUtil.validateParamNotNull("fromAddresses is required.", fromAddrs);
        ParamUtil.validateParamNotNull("toAddresses is required.", toAddrs);

        if (fromAddrs.size() != toAddrs.size()) {
            final String msg = "fromAddresses and toAddresses must be of equal size " +
                    "when calling copyUserSpecificPropertiesFromAddresses().  Sizes were " +
                    fromAddrs.size() + " and " + toAddrs.size() + ", repsectively.";
            throw new IllegalArgumentException(msg);
        }

        if (fromAddrs.isEmpty()) {
            return;
        }

        // Addresses are paired by index, so both lists must be in the same order.
        for (int i = 0; i < fromAddrs.size(); ++i) {
            copyUserSpecificPropertiesFromAddress(fromAddrs.get(i), toAddrs.get(i));
        }
    }

    /**
     * Compare two counties.  Counties may be given as "x County" versus "x",
     * so compensate here.  A blank county matches any county.
     *
     * @param county0 county to compare (optional)
     * @param county1 county to compare (optional)
     * @return true if the counties are equivalent, false otherwise.
     */
    private static boolean countiesAreEquivalent(String county0, String county1) {
        // Example: "Cook" and "Cook County" are treated as equal, and a blank county matches any
        // county.
        boolean retval = ExtendedStringUtils.equals(county0, county1);
        if (!retval) {
            retval = StringUtils.isBlank(county0)
                    || StringUtils.isBlank(county1)
                    || ExtendedStringUtils.equals(county0 + " County", county1)
                    || ExtendedStringUtils.equals(county1 + " County", county0);
        }

        return retval;
    }

    /**
     * Compare two country codes.
     */
    private static boolean countriesAreEquivalent(String countryCode0, String countryCode1) {
        boolean retval = ExtendedStringUtils.equals(countryCode0, countryCode1);

        // If they're not equal but either one is blank, then they're the same for this test.
        if (!retval) {
            retval = StringUtils.isBlank(countryCode0)
                    || StringUtils.isBlank(countryCode1);
        }

        return retval;
    }

    /**
     * Generates a name based on the {@link com.solviren.android.commoncore.model.LatLng} of the supplied
     * {@link Address}.
     *
     * @param address the address to use when generating the name.
     * @return a name based on the {@link com.solviren.android.commoncore.model.LatLng}
     * of the address.
     */
    private static String createNameFromLatLng(Address address) {
        // Requires a display geo point.
        final float lat = address.getDisplayGeoPoint().getLatitude();
        final float lon = address.getDisplayGeoPoint().getLongitude();
        // Three decimals, e.g. 40.12345 and -75.5 give "40.123, -75.500"; the default locale
        // decides the decimal separator.
        return String.format("%.3f, %.3f", lat, lon);
    }

    /**
     * Returns deep copies of all instances in the list.
     *
     * @param addresses the list to make a deep copy of.  It is required.
     * @return a deep copy of the parameter.
     */
    public static List<Address> deepCopy(List<Address> addresses) {
        List<Address> retlist = new ArrayList<Address>(addresses.size());
        for (Address addr : addresses) {
            retlist.add(new Address(addr));
        }
        return retlist;
    }

    /**
     * Generate a simple Address object located at the given LatLng, with ZIP geo quality.
     *
     * @param latLng latLng required
     * @return a new Address object that has no other fields set.
     */
    public static Address makeAddressFromLatLng(LatLng latLng) {
        final Address address = new Address();
        address.setDisplayGeoPoint(latLng);
        address.setGeoQuality(Address.GeoQuality.ZIP);
        return address;
    }

    /**
     * Compare two names.  If either address does not have a name, or the names are the same,
     * then the names are considered equivalent for the purposes of comparing addresses.
     */
    private static boolean namesAreEquivalent(Address address0, Address address1) {
        // A missing name on either side counts as a match.
        return !address0.hasName() || !address1.hasName()
                || (address0.hasName() && address1.hasName()
                && address0.getData().getName().equals(address1.getData().getName()));
    }

    /**
     * Returns deep copies of all non-null instances in the list.
     *
     * @param addresses the list to make a deep copy of.  It is required.
     * @return a deep copy of the parameter, without any nulls.
     */
    public static List<Address> nullPurgedDeepCopy(List<Address> addresses) {
        List<Address> retlist = new ArrayList<Address>(addresses.size());
        for (Address addr : addresses) {
            if (addr != null) {
                retlist.add(new Address(addr));
            }
        }
        return retlist;
    }

    /**
     * Compare two postal codes.  If they're different, they could be the same if
     * one is the 5 digit version and other is the 9 digit version of the same postal code.
     *
     * @param postalCode0 postal code to compare (optional)
     * @param postalCode1 postal code to compare (optional)
     * @return true if the postal codes are equivalent, false otherwise.
     */
    private static boolean postalCodesAreEquivalent(String postalCode0, String postalCode1) {
        boolean retval = ExtendedStringUtils.equals(postalCode0, postalCode1);
        if (!retval) {
            // Treats a 5-character code as matching a 10-character code that starts with it; null
            // on one side only is never equal.
            retval = postalCode0 != null && postalCode1 != null
                    && (isSubPostalCodeOf(postalCode0, postalCode1)
                    || isSubPostalCodeOf(postalCode1, postalCode0));
        }

        return retval;
    }

    /**
     * That static method is responsible of translating a favorite type String into a FavoriteType
     * object.
     *
     * @param favoriteTypeAsString a string describing a favorite type
     * @return A FavoriteType that corresponds to the string.If input string didn't matched a valid
     * name then FavoriteType.NONE will be returned.
     */
    public static Address.FavoriteType translateFavoriteType(String favoriteTypeAsString) {
        // Uses an exact, case-sensitive match on the enum's toString; null or an unknown string
        // gives NONE.
        Address.FavoriteType retval = Address.FavoriteType.NONE;
        for (Address.FavoriteType type : Address.FavoriteType.values()) {
            if (type.toString().equals(favoriteTypeAsString)) {
                retval = type;
                break;
            }
        }
        return retval;
    }

    /**
     * Convenience helper that defends against nulls
     */
    public static AddressData getAddressData(Address address) {
        return (address == null) ? null : address.getData();
    }

    /**
     * Rounds to the closest whole number and divides by 2.
     * This is needed so that we have 1/2 stars.
     *
     * @param averageRating the average rating as [0.0, 10.0]
     */
    public static float getStarRating(double averageRating) {
        // Clamps to [0, 10] before rounding. For example, 9.0 gives 4.5, 12.0 gives 5.0, 6.5
        // rounds up to 7 and gives 3.5.
        double multipliedByTwo = Math.min(10.0, Math.max(0.0, averageRating));
        return (float) Math.round(multipliedByTwo) / 2f;
    }

    /**
     * A sub-postal code only works if the postal code's are valid and the widths are correct.
     */
    private static boolean isSubPostalCodeOf(String postalCode0, String postalCode1) {
        // Example: "12345" is a sub code of "12345-6789". The lengths must be exactly 5 and 10.
        return (postalCode0.length() == 5
                && postalCode1.length() == 10
                && postalCode1.startsWith(postalCode0));
    }

    /**
     * Convenience helper that defends against nulls
     */
    public static void setAddressName(Address address, String name) {
        if (address != null) {
            // A null address is ignored; otherwise its data is expected to be non-null.
            address.getData().setName(name);
        }
    }
}
