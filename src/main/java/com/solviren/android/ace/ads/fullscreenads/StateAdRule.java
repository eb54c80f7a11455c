/*
 * Allows an ad only when the coarse geocoder's region for the device is one of the configured
 * codes; the decision is delivered through the geocoder's callback, not as a return value.
 */
package com.solviren.android.ace.ads.fullscreenads;

import com.solviren.android.ace.geocoding.CoarseGrainedGeocodeService;
import com.solviren.android.common.geocoding.CoarseGrainedGeocoder;

import java.util.List;

public class StateAdRule implements AdRule {

    private CoarseGrainedGeocodeService mService;
    private List<String> mStateAbbrs;

    public StateAdRule(CoarseGrainedGeocodeService service,
                       List<String> stateAbbreviations) {
        mStateAbbrs = stateAbbreviations;
        mService = service;
    }

    @Override
    public void determineIfShouldShow(AdInfo ad, DecisionCallback callback) {
        mService.getApproximateLocationInfo(new CoarseGrainedGeocoder.Callbacks(){

            @Override
            public void onLocationInfoAvailable(CoarseGrainedGeocoder.CoarseLocationInfo locationInfo) {
                // contains uses equals, so the match is exact and case-sensitive: region "CA"
                // matches ["CA", "NY"] but not ["ca"].
                callback.returnDecision(mStateAbbrs.contains(locationInfo.region()));
            }

            @Override
            public void onNoLocationInfoAvailable() {
                // With no location available, this rule never allows the ad.
                callback.returnDecision(false);
            }
        });
    }

}
