package com.solviren.android.common.util;

import android.content.res.Resources;

import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.MissingResourceException;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class for determining whether a user is in a country that is a member of the European Union (EU.) The list of country codes are
 * the 3 letter ISO-3166 code of each respective EU country, plus associated countries and territories.
 */
public class EuUtil {

  /**
   * Compared against Locale.getISO3Country(), so entries must be upper case three-letter codes.
   * GUF and ATF appear twice; duplicates do not change the result.
   */
  private static final Collection<String> EU_COUNTRY_CODES = Collections.unmodifiableCollection(new ArrayList<String>() {
    {
      add("AUT");
      add("BEL");
      add("BGR");
      add("HRV");
      add("CYP");
      add("CZE");
      add("DNK");
      add("EST");
      add("FIN");
      add("FRA");
      add("DEU");
      add("GRC");
      add("HUN");
      add("IRL");
      add("ITA");
      add("LVA");
      add("LTU");
      add("LUX");
      add("MLT");
      add("NLD");
      add("POL");
      add("PRT");
      add("ROU");
      add("SVK");
      add("SVN");
      add("ESP");
      add("SWE");
    }

    {
      add("ISL"); //iceland
      add("LIE"); //liechtenstein
      add("NOR"); //norway
      add("CHE"); //switzerland
      add("GBR"); //uk
    }

    { // territories associated with EU countries
      add("GRL"); // greenland
      add("FRO"); // faroe islands
      add("ALA"); // aland islands
      add("GUF"); // french guiana
      add("GLP"); // guadeloupe
      add("MTQ"); // martinique
      add("REU"); // reunion
      add("MYT"); // mayotte
      add("MAF"); // st martin
      add("BLM"); // st. barthelemy
      add("SPM"); // st. pierre and miquelon
      add("WLF"); // wallis and futuna islands
      add("PYF"); //  french polynesia
      add("NCL"); // new caledonia
      add("ATF"); // french southern and antarctic lands
    }

    { // more territories
      add("BES"); // bonaire sint eustatius saba
      add("CUW"); // curacao
      add("SXM"); // sint maarten
      add("ABW"); // aruba
      add("AIA");
      add("BMU"); // bermuda
      add("BVT"); // bouvet island
      add("IOT"); // british indian ocean territory
      add("CYM"); // cayman islands
      add("FLK");
      add("GUF");
      add("ATF");
      add("GIB"); // gibraltar
      add("GGY"); // guernsey
      add("IMN"); // isle of man
      add("JEY"); // jersey
      add("MSR"); // montserrat
      add("PCN"); // pitcairn
      add("SHN"); //st helena & dependencies
      add("SGS"); // south georgia and south sandwich islands
      add("SJM"); //svalbard and jan mayen
      add("TCA"); // turks & caicos islands
      add("VGB"); // virgin islands
    }
  });

  private Resources mResources;

  private EuUtil(Resources resources) {
    mResources = resources;
  }

  /**
   * Binds the resources once so isInEu() can be called later without passing them again.
   */
  public static EuUtil get(Resources resources) {
    ParamUtil.validateParamNotNull(resources);
    return new EuUtil(resources);
  }

  public boolean isInEu() {
    return isInEu(mResources);
  }

  public static boolean isInEu(Resources resources) {
    ParamUtil.validateParamNotNull(resources);
    Locale primaryLocale = DeprecationUtil.getPrimaryLocale(resources);
    // getISO3Country() can throw MissingResourceException for a country with no three-letter code;
    // that case is treated as a blank code.
    String isoCountryCode;
    try {
      isoCountryCode = primaryLocale.getISO3Country();
    } catch (MissingResourceException e) {
      isoCountryCode = "";
    }
    // A blank code, as for a locale with no country, is treated as inside the EU.
    if (StringUtils.isEmpty(isoCountryCode)) {
      // No 3 letter country code available. Just in case, default to EU member.
      return true;
    }

    // Linear scan over a few dozen entries; the match is exact and case-sensitive.
    for (String euCountryCode : EU_COUNTRY_CODES) {
      if (euCountryCode.equals(isoCountryCode)) {
        return true;
      }
    }
    return false;
  }
}
