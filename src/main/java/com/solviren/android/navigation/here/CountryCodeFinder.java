package com.solviren.android.navigation.here;

import com.solviren.android.commoncore.model.LatLng;

/**
 * Finds the country a location lies in.
 */
public interface CountryCodeFinder {

    /**
     * Answers through callbacks, so the result may arrive after this returns.
     */
    void determineCountryCode(LatLng atLocation, Callbacks callbacks);

    interface Callbacks {
        /**
         * @param countryCode the two-letter ISO 3166 code of the country
         */
        void onCountryCodeFound(String countryCode);

        void onCountryCodeNotFound();
    }
}
