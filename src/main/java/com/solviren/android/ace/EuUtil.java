package com.solviren.android.ace;

import android.content.res.Resources;

import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.MissingResourceException;

import org.apache.commons.lang3.StringUtils;

/**
 * Provides various convenience methods for detecting if features differ if a view is in the EU or not.
 */
public class EuUtil {

    /**
     * The countries of the EU, their territories, overseas departments and the like. This is neither
     * a precise, nor exhaustive list, but it should suffice for coarse determinations (where false
     * positives are acceptable).
     */
    private static final Collection<String> EU_COUNTRY_CODES;

    static {
        // Duplicates are harmless, because this list is only used for membership checks.
        Collection<String> countryCodes = new ArrayList<>();
        // Member States
        countryCodes.add("AUT"); // Austria
        countryCodes.add("BEL"); // Belgium
        countryCodes.add("BGR"); // Bulgaria
        countryCodes.add("HRV"); // Croatia
        countryCodes.add("CYP"); // Cyprus
        countryCodes.add("CZE"); // Czech Republic
        countryCodes.add("DNK"); // Denmark
        countryCodes.add("EST"); // Estonia
        countryCodes.add("FIN"); // Finland
        countryCodes.add("FRA"); // France
        countryCodes.add("DEU"); // Germany
        countryCodes.add("GRC"); // Greece
        countryCodes.add("HUN"); // Hungary
        countryCodes.add("IRL"); // Ireland
        countryCodes.add("ITA"); // Italy
        countryCodes.add("LVA"); // Latvia
        countryCodes.add("LTU"); // Lithuania
        countryCodes.add("LUX"); // Luxembourg
        countryCodes.add("MLT"); // Malta
        countryCodes.add("NLD"); // The Netherlands
        countryCodes.add("POL"); // Poland
        countryCodes.add("PRT"); // Portugal
        countryCodes.add("ROU"); // Romania
        countryCodes.add("SVK"); // Slovakia
        countryCodes.add("SVN"); // Slovenia
        countryCodes.add("ESP"); // Spain
        countryCodes.add("SWE"); // Sweden
        // EEA (European Economic Area, sort of EU but not officially)
        countryCodes.add("ISL"); // Iceland
        countryCodes.add("LIE"); // Liechtenstein
        countryCodes.add("NOR"); // Norway
        // This list also covers non-EU countries and territories. A match here means only "treated
        // as EU" for these coarse checks.
        countryCodes.add("CHE"); // Switzerland
        countryCodes.add("GBR"); // United Kingdom

        // EU territories and countries
        countryCodes.add("GRL"); // Greenland
        countryCodes.add("FRO"); // The Faroe Islands
        countryCodes.add("ALA"); // Åland

        countryCodes.add("GUF"); // French Guiana
        countryCodes.add("GLP"); // Guadeloupe
        countryCodes.add("MTQ"); // Martinique
        countryCodes.add("REU"); // Réunion
        countryCodes.add("MYT"); // Mayotte
        countryCodes.add("MAF"); // Saint Martin
        countryCodes.add("BLM"); // Saint Barthélemy
        countryCodes.add("SPM"); // Saint Pierre and Miquelon
        countryCodes.add("WLF"); // Wallis and Futuna
        countryCodes.add("PYF"); // French Polynesia
        countryCodes.add("NCL"); // New Caledonia
        countryCodes.add("ATF"); // French Southern and Antarctic Lands

        countryCodes.add("BES"); // Caribbean Netherlands
        countryCodes.add("CUW"); // Curaçao
        countryCodes.add("SXM"); // Sint Maarten
        countryCodes.add("ABW"); // Aruba

        countryCodes.add("AIA"); // Anguilla
        countryCodes.add("BMU"); // Bermuda
        countryCodes.add("BVT"); // Bouvet Island
        countryCodes.add("IOT"); // British Indian Ocean Territory
        countryCodes.add("CYM"); // Cayman Islands
        countryCodes.add("FLK"); // Falkland Islands
        countryCodes.add("GUF"); // French Guiana
        countryCodes.add("ATF"); // French Southern and Antarctic Lands
        countryCodes.add("GIB"); // Gibraltar
        countryCodes.add("GGY"); // Guernsey
        countryCodes.add("IMN"); // Isle of Man
        countryCodes.add("JEY"); // Jersey
        countryCodes.add("MSR"); // Montserrat
        countryCodes.add("PCN"); // Pitcairn Islands
        countryCodes.add("SHN"); // Saint Helena, Ascension and Tristan da Cunha
        countryCodes.add("SGS"); // South Georgia and South Sandwich Islands
        countryCodes.add("SJM"); // Svalbard and Jan Mayen
        countryCodes.add("TCA"); // Turks and Caicos Islands
        countryCodes.add("VGB"); // British Virgin Islands
        EU_COUNTRY_CODES = Collections.unmodifiableCollection(countryCodes);
    }

    private Resources mResources;

    private EuUtil(Resources resources) {
        mResources = resources;
    }

    public static EuUtil get(Resources resources) {
        ParamUtil.validateParamNotNull(resources);
        return new EuUtil(resources);
    }

    public boolean isInEu() {
        return isInEu(mResources);
    }

    public static boolean isInEu(Resources resources) {
        ParamUtil.validateParamNotNull(resources);
        // This uses the three-letter ISO country of the primary locale, so the codes in the list
        // must stay in alpha-3 form.
        String alpha3CountryCode = alpha3CountryCode(DeprecationUtil.getPrimaryLocale(resources));
        // A blank country counts as EU, in line with accepting false positives.
        if (StringUtils.isEmpty(alpha3CountryCode)) {
            // No country known for the locale; treat it as being in the EU.
            return true;
        }
        // This is a linear scan over about seventy codes, checked each time this method is called.
        for (String euCountry : EU_COUNTRY_CODES) {
            if (euCountry.equals(alpha3CountryCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The locale's three-letter ISO country, or blank for a country that has none, for which
     * getISO3Country() throws.
     */
    static String alpha3CountryCode(Locale locale) {
        try {
            return locale.getISO3Country();
        } catch (MissingResourceException e) {
            return "";
        }
    }

}
