package com.solviren.android.ace.mapcontrol;

import android.content.Context;
import android.content.SharedPreferences;

import com.solviren.android.ace.R;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.GeoUtil;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Storing and retrieving map location info.
 */
public class MapLocationStore {
    private static MapLocationStore mInstance;
    private static final String MAP_MANAGER_SHARED_PREFERENCES_FILE_NAME_SUFFIX = "_mapmanagerPreferences";
    private static final String MAP_CENTER_LATITUDE = "map_center_latitude";
    private static final String MAP_CENTER_LONGITUDE = "map_center_longitude";
    private static final String MAP_LAST_ZOOM_LEVEL = "map_last_zoom_level";

    private final SharedPreferences mSharedPreferences;
    private float mDefaultZoomLevel;

    /**
     * Get the singleton instance of {@code MapLocationStore}, creating it on first use.
     *
     * @return singleton instance;
     */
    public static MapLocationStore getInstance(Context context) {
        ParamUtil.validateParamNotNull(context);
        // The check and the assignment are not synchronized, so this relies on being called from
        // one thread only.
        if (mInstance == null) {
            mInstance = new MapLocationStore(context);
        }
        return mInstance;
    }

    private MapLocationStore(Context context) {
        // The file name is the package name plus a suffix, so each app package keeps its own map
        // preferences.
        mSharedPreferences = context.getSharedPreferences(context.getPackageName() + MAP_MANAGER_SHARED_PREFERENCES_FILE_NAME_SUFFIX,
                                                          Context.MODE_PRIVATE);
        // The default zoom is stored as an integer resource and widened to float, so a stored zoom
        // level of 12.5 round-trips but the default is always whole.
        mDefaultZoomLevel = context.getResources().getInteger(R.integer.default_map_fragment_zoom);
    }

    /**
     * Convenience that retrieves the center map location from the shared preferences.
     *
     * @return {@code LatLng} of the latitude and longitude stored as floats
     */
    public LatLng getCenterFromSharedPreferences() {
        // Until a center has been stored, both latitude and longitude fall back to this fixed
        // point.
        LatLng defaultLatLng = GeoUtil.GEOGRAPHIC_CENTER_OF_CONTIGUOUS_US;
        float latitude = mSharedPreferences.getFloat(MAP_CENTER_LATITUDE, defaultLatLng.getLatitude());
        float longitude = mSharedPreferences.getFloat(MAP_CENTER_LONGITUDE, defaultLatLng.getLongitude());

        return new LatLng(latitude, longitude);
    }


    /**
     * Convenience method for updating center and zoom level in the shared preferences.
     */
    public void updateMapSharedPreferences(LatLng center, float zoomLevel) {
        // Each key is written in its own apply(), so a reader may briefly see a new latitude with
        // an old longitude or zoom.
        mSharedPreferences.edit().putFloat(MAP_CENTER_LATITUDE, center.getLatitude()).apply();
        mSharedPreferences.edit().putFloat(MAP_CENTER_LONGITUDE, center.getLongitude()).apply();
        mSharedPreferences.edit().putFloat(MAP_LAST_ZOOM_LEVEL, zoomLevel).apply();
    }

    /**
     * Convenience that retrieves the zoom level from the shared preferences.
     *
     * @return the stored zoom level, or the default zoom level if none is stored
     */
    public float getZoomLevelFromSharedPreferences() {
        return mSharedPreferences.getFloat(MAP_LAST_ZOOM_LEVEL, mDefaultZoomLevel);
    }
}
