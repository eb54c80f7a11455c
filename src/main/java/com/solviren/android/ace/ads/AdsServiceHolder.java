package com.solviren.android.ace.ads;

import com.solviren.android.commoncore.model.LatLngExtent;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the ad services of the main screen and passes each app event on to all of them.
 */
public class AdsServiceHolder implements AdsServiceEvents {

    private final List<AdsService<?>> mAdsServices;

    public AdsServiceHolder(AdsService<?>... adsServices) {
        ParamUtil.validateParamNotNull(adsServices);
        // List.of refuses null entries. Copying the array means later changes to it don't reach
        // the services, and the list never changes after construction.
        mAdsServices = Collections.unmodifiableList(new ArrayList<AdsService<?>>(List.of(adsServices)));
    }

    @Override
    public void onPause() {
        for (AdsService<?> service : mAdsServices) {
            service.onPause();
        }
    }

    @Override
    public void onResume() {
        for (AdsService<?> service : mAdsServices) {
            service.onResume();
        }
    }

    @Override
    public void onMapAreaChanged(LatLngExtent mapArea) {
        // An area the map can't yet report is not passed on.
        if (mapArea == null) {
            return;
        }
        for (AdsService<?> service : mAdsServices) {
            service.onMapAreaChanged(mapArea);
        }
    }

    @Override
    public void onAdCategoriesChange(List<String> categories) {
        // Unlike a null map area, null categories throw; an empty list is passed on as is.
        ParamUtil.validateParamNotNull(categories);
        for (AdsService<?> service : mAdsServices) {
            service.onAdCategoriesChange(categories);
        }
    }
}
