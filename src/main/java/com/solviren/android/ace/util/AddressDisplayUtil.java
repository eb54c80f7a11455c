/*
 * Builds the display strings for addresses and search-ahead results: a primary line, a secondary
 * line, single-line summaries, titles and coordinate text. Static helpers need only the Address,
 * while the instance methods also use the localized home and work labels captured at construction.
 * The primary and secondary formatters both fall back on AddressSpecificity to pick which fields
 * to show. The search-ahead methods fall back to the address's primary string when a result's own
 * display text is unsuitable.
 */
package com.solviren.android.ace.util;

import android.content.res.Resources;

import com.solviren.android.ace.R;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressClassifier;
import com.solviren.android.ace.address.AddressSpecificity;
import com.solviren.android.ace.searchahead.SearchAheadResult;
import com.solviren.android.common.util.ExtendedStringUtils;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

import org.apache.commons.lang3.StringUtils;

public class AddressDisplayUtil {

    /**
     * Created on the first forResources call and returned unchanged afterwards, so the home and
     * work labels come from the Resources passed on that first call.
     */
    private static AddressDisplayUtil sInstance;

    private String mHomeString;
    private String mWorkString;

    /**
     * Lets callers supply the two labels directly without Resources; both must be non-null.
     */
    protected AddressDisplayUtil(String homeString, String workString) {
        ParamUtil.validateParamsNotNull(homeString, workString);
        mHomeString = homeString;
        mWorkString = workString;
    }

    protected AddressDisplayUtil(Resources resources) {
        ParamUtil.validateParamsNotNull(resources);
        mHomeString = resources.getString(R.string.home);
        mWorkString = resources.getString(R.string.work);
    }

    public static AddressDisplayUtil forResources(Resources resources) {
        ParamUtil.validateParamNotNull(resources);
        if (sInstance == null) {
            sInstance = new AddressDisplayUtil(resources);
        }
        return sInstance;
    }

    /**
     * True only when the street is non-blank, the address has a name and that name includes the
     * street text, e.g. name "12 Elm St Diner" with street "12 Elm St".
     */
    private static boolean nameContainsStreetAddress(Address destination) {
        return StringUtils.isNotBlank(destination.getStreet()) &&
                destination.hasName() && destination.getData().getName().contains(destination.getStreet());
    }

    public static String getAddressAsSingleLine(Address address) {
        ParamUtil.validateParamNotNull(address);
        return getAddressAsSingleLine(address, false);
    }

    /**
     * Appends street, locality, optional county, region code, postal code and, for international
     * addresses, the country code, each through appendIfNotBlank with its separator. If nothing
     * was appended, it uses the country code when non-blank, else the raw user input when
     * non-null, else returns an empty string.
     */
    public static String getAddressAsSingleLine(Address address, boolean includeCounty) {
        ParamUtil.validateParamNotNull(address);
        StringBuilder sb = new StringBuilder();

        String street = address.getStreet();
        String locality = address.getLocality();
        String regionCode = address.getRegionCode();

        ExtendedStringUtils.appendIfNotBlank(sb, street);
        ExtendedStringUtils.appendIfNotBlank(sb, ", ", locality);
        if (includeCounty) {
            ExtendedStringUtils.appendIfNotBlank(sb, ", ", address.getCounty());
        }
        ExtendedStringUtils.appendIfNotBlank(sb, ", ", regionCode);
        ExtendedStringUtils.appendIfNotBlank(sb, " ", address.getPostalCode());

        if (address.isInternational()) {
            ExtendedStringUtils.appendIfNotBlank(sb, " ", address.getCountryCode());
        }

        if (sb.length() == 0) {
            if (!StringUtils.isNotBlank(address.getCountryCode())) {
                if (address.getUserInput() != null) {
                    sb.append(address.getUserInput());
                }
            } else {
                sb.append(address.getCountryCode());
            }
        }

        return sb.toString();
    }

    /**
     * Same field order as getAddressAsSingleLine but without county, postal code or the
     * empty-result fallback, so it may return an empty string.
     */
    public static String getAirportLandmarkPoiSecondaryString(Address address) {
        ParamUtil.validateParamNotNull(address);

        StringBuilder data = new StringBuilder();
        ExtendedStringUtils.appendIfNotBlank(data, address.getStreet());
        ExtendedStringUtils.appendIfNotBlank(data, ", ", address.getLocality());
        ExtendedStringUtils.appendIfNotBlank(data, ", ", address.getRegionCode());
        if (address.isInternational()) {
            ExtendedStringUtils.appendIfNotBlank(data, " ", address.getCountryCode());
        }
        return data.toString();
    }

    public static String getLatLngAsString(LatLng latLng) {
        // String.format uses the default locale, so latitude 40.71278 and longitude -74.00594 give
        // "40.713, -74.006" where the decimal mark is a dot.
        ParamUtil.validateParamNotNull(latLng);
        // %.3f rounds to 3 decimal places
        return String.format("%.3f, %.3f", latLng.getLatitude(), latLng.getLongitude());
    }

    public static String getSecondaryStringInfoOnlyFormat(Address address) {
        ParamUtil.validateParamNotNull(address);

        // Any favorite type other than NONE, coordinate-only addresses and POIs get the full
        // single line with county. The rest get a line that leaves out the field the primary
        // string already shows, chosen by specificity.
        if (address.getFavoriteType() != Address.FavoriteType.NONE || AddressClassifier.isLatLngOnlyAddress(address) ||
                AddressClassifier.isPoi(address)) {
            return AddressDisplayUtil.getAddressAsSingleLine(address, true);
        } else {
            StringBuilder data = new StringBuilder();
            AddressSpecificity specificity = AddressSpecificity.determineSpecificity(address);
            // COUNTRY and any other unlisted specificity append nothing, so they yield an empty
            // string.
            switch (specificity) {
                // Street and neighborhood levels skip their own field and show locality, region
                // and postal code, plus the country for international addresses.
                case STREET_ADDRESS:
                case NEIGHBORHOOD:
                    ExtendedStringUtils.appendIfNotBlank(data, address.getLocality());
                    ExtendedStringUtils.appendIfNotBlank(data, ", ", regionPreferFullForInternational(address));
                    ExtendedStringUtils.appendIfNotBlank(data, " ", address.getPostalCode());
                    if (address.isInternational()) {
                        ExtendedStringUtils.appendIfNotBlank(data, " ", countryPreferFull(address));
                    }
                    break;
                case POSTAL_CODE:
                    ExtendedStringUtils.appendIfNotBlank(data, address.getLocality());
                    ExtendedStringUtils.appendIfNotBlank(data, ", ", regionPreferFullForInternational(address));
                    if (address.isInternational()) {
                        ExtendedStringUtils.appendIfNotBlank(data, ", ", countryPreferFull(address));
                    }
                    break;
                // At locality level, the primary string already carries the locality, so the
                // county leads here.
                case LOCALITY:
                    ExtendedStringUtils.appendIfNotBlank(data, address.getCounty());
                    ExtendedStringUtils.appendIfNotBlank(data, " ", address.getPostalCode());
                    if (address.isInternational()) {
                        ExtendedStringUtils.appendIfNotBlank(data, ", ", countryPreferFull(address));
                    }
                    break;
                case COUNTY:
                    ExtendedStringUtils.appendIfNotBlank(data, regionPreferFull(address));
                    if (address.isInternational()) {
                        ExtendedStringUtils.appendIfNotBlank(data, ", ", countryPreferFull(address));
                    }
                    break;
                case REGION:
                    ExtendedStringUtils.appendIfNotBlank(data, countryPreferFull(address));
                    break;
                default:
                    // nothing else to append
            }
            return data.toString();
        }
    }

    private static String countryPreferFull(Address address) {
        // StringUtils.defaultString substitutes the code only when the full name is null; an empty
        // full name is returned as is.
        return StringUtils.defaultString(address.getCountryFullName(), address.getCountryCode());
    }

    private static String regionPreferFull(Address address) {
        return StringUtils.defaultString(address.getRegionFullName(), address.getRegionCode());
    }

    /**
     * Domestic addresses always use the short region code, while international ones prefer the
     * full region name.
     */
    private static String regionPreferFullForInternational(Address address) {
        return address.isInternational() ? regionPreferFull(address) : address.getRegionCode();
    }

    /**
     * Produces the primary address String containing only information from the Address.
     *
     * @param address
     * @return A String representing the Address.
     */
    public String getPrimaryStringInfoOnlyFormat(Address address) {

        // Checks run in priority order and the first match returns: home label, work label,
        // stubbed name, coordinates, a FAVORITE's differing user input, the street when the name
        // contains it, the POI name, then the field for the address's specificity.
        ParamUtil.validateParamNotNull(address);

        if (address.getFavoriteType() == Address.FavoriteType.HOME) {
            return mHomeString;
        }

        if (address.getFavoriteType() == Address.FavoriteType.WORK) {
            return mWorkString;
        }

        if (AddressClassifier.isStubbedAddress(address)) {
            return address.getData().getName();
        }

        if (AddressClassifier.isLatLngOnlyAddress(address)) {
            return AddressDisplayUtil.getLatLngAsString(address.getDisplayGeoPoint());
        }

        // User input wins only for FAVORITE addresses whose input is non-blank and differs from
        // the stored name; other types fall through to the later checks.
        if (StringUtils.isNotBlank(address.getUserInput()) && !address.getUserInput().equals(address.getData().getName())) {
            if (address.getFavoriteType() == Address.FavoriteType.FAVORITE) {
                return address.getUserInput();
            }
        }

        if (nameContainsStreetAddress(address)) {
            return address.getStreet();
        }

        if (AddressClassifier.isPoi(address)) {
            return address.getData().getName();
        }

        StringBuilder data = new StringBuilder();

        AddressSpecificity specificity = AddressSpecificity.determineSpecificity(address);
        switch (specificity) {
            case STREET_ADDRESS:
                return address.getStreet();
            case NEIGHBORHOOD:
                return address.getNeighborhood();
            case POSTAL_CODE:
                return address.getPostalCode();
            case LOCALITY:
                // getLocalityString rejects a null locality through ParamUtil, so this case needs
                // the address to carry one.
                return getLocalityString(address);
            case COUNTY:
                return address.getCounty();
            case REGION:
                return regionPreferFull(address);
            case COUNTRY:
                return countryPreferFull(address);
            // With no listed specificity, the result is the user input when non-blank, otherwise
            // an empty string.
            default:
                if (StringUtils.isNotBlank(address.getUserInput())) {
                    data.append(address.getUserInput());
                }
                return data.toString();
        }
    }

    /**
     * Gets the address title to use when displaying destination info.  May return an empty
     * string if no title can be found.
     *
     * @param address
     * @return
     */
    public String getAddressTitle(Address address) {
        ParamUtil.validateParamNotNull(address);
        // The candidate title is the stored name when present, else the user input when non-null,
        // else empty.
        String name = "";

        if (address.hasName()) {
            name = address.getData().getName();
        } else if (address.getUserInput() != null) {
            name = address.getUserInput();
        }

        // The title is dropped when the single-line address already contains it or it contains the
        // street. An empty name is always contained, so it yields "". E.g. name "City Library"
        // with line "5 Oak Ave, Springfield" and street "5 Oak Ave" is returned as the title.
        if (getAddressAsSingleLine(address).contains(name) ||
                address.getStreet() != null && name.contains(address.getStreet())) {
            return "";
        } else {
            return name;
        }
    }

    public String getAddressPrimaryString(SearchAheadResult searchAheadResult) {
        // Uses the address's primary string when the result has an address and that string is
        // non-blank, computing it twice. Otherwise it uses the result's display string, with null
        // turned into an empty string.
        if (searchAheadResult.getAddress() != null &&
                !StringUtils.isBlank(getPrimaryStringInfoOnlyFormat(searchAheadResult.getAddress()))) {
            return getPrimaryStringInfoOnlyFormat(searchAheadResult.getAddress());
        } else {
            return StringUtils.defaultIfEmpty(searchAheadResult.getDisplayString(), "");
        }
    }

    /**
     * Returns the city, state and zip of an address
     */
    public String getCityStatePart(Address address) {
        // Locality "Springfield", region "IL" and postal "62701" give "Springfield, IL 62701"; a
        // blank locality gives "IL 62701", and all blank give "". Separators are added only after
        // existing text, and the short region code is used even for international addresses.
        String statePart = "";

        if (StringUtils.isNotBlank(address.getLocality())) {
            statePart += address.getLocality();
        }
        if (StringUtils.isNotBlank(address.getRegionCode())) {
            if (!statePart.isEmpty()) {
                statePart += ", ";
            }
            statePart += address.getRegionCode();
        }
        if (StringUtils.isNotBlank(address.getPostalCode())) {
            if (!statePart.isEmpty()) {
                statePart += " ";
            }
            statePart += address.getPostalCode();
        }

        return statePart;
    }

    public String getDisplayString(SearchAheadResult searchAheadResult) {

        // POI results and results with a blank display string go through getAddressPrimaryString;
        // any other result shows its own display string unchanged.
        if (searchAheadResult.getTaxonomyType() == SearchAheadResult.TaxonomyType.POI ||
                StringUtils.isBlank(searchAheadResult.getDisplayString())) {
            return getAddressPrimaryString(searchAheadResult);
        } else {
            return searchAheadResult.getDisplayString();
        }
    }

    /**
     * Returns the locality and postal code of address
     */
    public String getLocalityString(Address address) {

        ParamUtil.validateParamNotNull(address);
        ParamUtil.validateParamTrue("Must have locality", address.getLocality() != null);

        // The locality is taken as given, even if blank, since only null is rejected above; region
        // (full name for international) and postal code follow.
        StringBuilder data = new StringBuilder(address.getLocality());
        ExtendedStringUtils.appendIfNotBlank(data, ", ", regionPreferFullForInternational(address));
        ExtendedStringUtils.appendIfNotBlank(data, " ", address.getPostalCode());
        return data.toString();
    }
}
