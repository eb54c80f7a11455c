package com.solviren.android.ace.ads.click2call;

import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Represents the interface by which on-map ads are presented to the user.
 */
public class OnMapAdPresenter {

    /**
     * Every method in this class is a no-op or returns a fixed value, so no on-map ad is ever
     * visible and all size and position getters report 0.
     */
    public void onSearchActive() {
    }

    public void onSearchCleared() {
    }

    public void onMapSizeChanged() {

    }

    /**
     * @return true if the ad is currently being shown on the map, false otherwise.
     */
    public boolean isOnMapAdVisible() {
        return false;
    }

    public void registerOnMapAdShownListener(OnMapAdShownListener onMapAdShown) {
        // The listener is only null-checked and never stored, so it will not receive visibility
        // callbacks.
        ParamUtil.validateParamNotNull(onMapAdShown);
    }

    public void unregisterOnMapAdShownListener(OnMapAdShownListener onMapAdShown) {
        ParamUtil.validateParamNotNull(onMapAdShown);
    }

    public boolean onMapAdCouldBeShown() {
        return false;
    }

    public int getOnMapAdWidthPixels () {
        return 0;
    }

    public int getOnMapAdHeightPixels () {
        return 0;
    }

    public int getOnMapAdXInPixels() {
        return 0;
    }

    public int getOnMapAdYInPixels() {
        return 0;
    }

    public interface AdViewCallbacks {

        void onAdClicked();
    }

    /**
     * Listener for ad being shown or dismissed.
     */
    public interface OnMapAdShownListener {

        /**
         * Called when the an on-map ad becomes visible or not.
         * @see OnMapAdPresenter#isOnMapAdVisible()
         */
        void onMapAdVisibilityChange();

    }

}
