/*
 * Converts the app's navigation settings into HERE SDK routing values. Route options become a unit
 * system and a list of road features to avoid, and the device locale becomes a LanguageCode
 * through a series of fallbacks. A region string becomes a CountryCode. Every method is static and
 * keeps no state, so the calls can come in any order.
 */
package com.solviren.android.navigation.here;

import android.content.Context;

import com.here.sdk.core.CountryCode;
import com.here.sdk.core.LanguageCode;
import com.here.sdk.core.UnitSystem;
import com.here.sdk.routing.RoadFeatures;
import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.RouteOptions;
import com.solviren.android.navigation.distance.DistanceUnits;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import org.apache.commons.lang3.StringUtils;

public class RouteOptionsConversionUtil {
    private static final String ISO3_ENGLISH = "eng";
    private static final String ISO3_SPANISH = "spa";

    public static List<CountryCode> countriesToAvoidForCrossing(CountryCode countryToExcludeFromAvoidList) {
        ParamUtil.validateParamsNotNull(countryToExcludeFromAvoidList);
        // The list is copied into an ArrayList because the list from Arrays.asList has a fixed
        // size and its remove would throw UnsupportedOperationException. Enum constants are
        // unique, so remove drops exactly one entry.
        List<CountryCode> avoids = new ArrayList<>(Arrays.asList(CountryCode.values()));
        avoids.remove(countryToExcludeFromAvoidList);
        return avoids;
    }

    public static UnitSystem getHereUnitSystem(RouteOptions options) {
        // Only MILES maps to IMPERIAL_US; any other unit, including a null from getUnits, gives
        // METRIC.
        return options.getUnits() == DistanceUnits.MILES ? UnitSystem.IMPERIAL_US : UnitSystem.METRIC;
    }

    public static LanguageCode getLanguageCode(Context context) {
        ParamUtil.validateParamsNotNull(context);

        Locale locale = DeprecationUtil.getPrimaryLocale(context.getResources());
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String script = locale.getScript();
        // The first candidate is the uppercased language, then _COUNTRY and _SCRIPT when present.
        // A Serbian Latin locale for Serbia gives SR_RS_LATN first and falls back to SR_RS.
        String languageCode = language.toUpperCase();
        if (StringUtils.isNotEmpty(country)) {
            languageCode += "_" + country.toUpperCase();
        }
        String languageCodeWithScript = languageCode;
        if (StringUtils.isNotEmpty(script)){
            languageCodeWithScript += "_" + script.toUpperCase();
        }
        try {
            return LanguageCode.valueOf(languageCodeWithScript);
        } catch (IllegalArgumentException e) {
            // Every failed candidate is logged with the string tried, so one unsupported locale
            // can leave up to three log entries before a default is returned.
            ErrorConditionLogger.logException(new ErrorLoggingException("unsupported local encountered"), languageCodeWithScript);
            // fall back to the code without the script
            if (!languageCode.equals(languageCodeWithScript)) {
                try {
                    return LanguageCode.valueOf(languageCode);
                } catch (IllegalArgumentException e1) {
                    ErrorConditionLogger.logException(new ErrorLoggingException("unsupported local encountered"), languageCode);
                }
            }
            // Tries the bare language subtag exactly as the locale reports it.
            if (!language.equals(languageCode)) {
                try {
                    return LanguageCode.valueOf(language);
                } catch (IllegalArgumentException e1) {
                    ErrorConditionLogger.logException(new ErrorLoggingException("unsupported local encountered"), language);
                }
            }

            // When the language equals ISO3_ENGLISH or ISO3_SPANISH, the country picks the
            // variant: GB gives EN_GB and ES gives ES_ES, otherwise EN_US or ES_MX. Any other
            // language ends at EN_US.
            if (ISO3_ENGLISH.equals(language)) {
                if ("GB".equals(country)) {
                    return LanguageCode.EN_GB;
                } else {
                    return LanguageCode.EN_US;
                }
            } else if (ISO3_SPANISH.equals(language)) {
                if ("ES".equals(country)) {
                    return LanguageCode.ES_ES;
                } else {
                    return LanguageCode.ES_MX;
                }
            }

            return LanguageCode.EN_US;
        }
    }

    public static List<RoadFeatures> getRoadFeatureAvoids(RouteOptions options) {
        List<RoadFeatures> features = new ArrayList<>();
        // Avoids map in order to at most one RoadFeatures value each. Any avoid that falls to
        // default is dropped, and an empty avoid collection yields an empty list.
        for (RouteOptions.Avoid avoid : options.getAvoids()) {
            switch (avoid) {
                case HIGHWAYS:
                    features.add(RoadFeatures.CONTROLLED_ACCESS_HIGHWAY);
                    break;
                case TOLL_ROAD:
                    features.add(RoadFeatures.TOLL_ROAD);
                    break;
                case SEASONALLY_CLOSED_ROAD:
                    features.add(RoadFeatures.SEASONAL_CLOSURE);
                    break;
                case FERRY:
                    features.add(RoadFeatures.FERRY);
                    break;
                case UNPAVED:
                    features.add(RoadFeatures.DIRT_ROAD);
                    break;
                default:
                    break;
            }
        }
        return features;
    }

    public static CountryCode hereLanguageCodeForAddress(String address) {
        if (address != null) {
            try {
                // The input is used as the region of a Locale, and getISO3Country throws
                // MissingResourceException when the region has no three-letter form. Null input
                // and either exception both return null, so callers must handle a null
                // CountryCode.
                String ISO3Country = new Locale("", address).getISO3Country();
                return CountryCode.valueOf(ISO3Country.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException | MissingResourceException e) {
                // Countries that HERE doesn't support will throw an IllegalArgumentException
                // if we do the above conversion
                return null;
            }
        }
        return null;
    }

}
