package com.solviren.android.ace.ads;

import com.solviren.android.commoncore.model.LatLngExtent;

import java.util.List;

/**
 * The app events an ad service reacts to: the screen's lifecycle, the map area in view and the
 * categories or search terms the user is looking at.
 */
public interface AdsServiceEvents {

    void onPause();

    void onResume();

    /**
     * AdsServiceHolder passes no null area on to its services.
     */
    void onMapAreaChanged(LatLngExtent mapArea);

    void onAdCategoriesChange(List<String> categories);
}
