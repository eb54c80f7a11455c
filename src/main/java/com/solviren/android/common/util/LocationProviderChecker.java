package com.solviren.android.common.util;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Binder;
import android.provider.Settings;

import com.solviren.android.commoncore.util.ParamUtil;

/**
 * This class can tell whether the user or extenuating circumstances have disabled the provider of interest, e.g., GPS.
 */
public class LocationProviderChecker {

    private Context mContext;

    private LocationProviderChecker(final Context context) {
        // The application context is kept so a checker stored for a long time does not hold an
        // activity.
        mContext = context.getApplicationContext();
    }

    public static LocationProviderChecker forContext(final Context context) {
        ParamUtil.validateParamNotNull(context);
        return new LocationProviderChecker(context);
    }

    /**
     * Unlike the location provider, Amazon only offers a boolean (not "permitted" versus "asking") setting for location permission. If a user
     * has denied Amazon location access for an app, this method can be checked to avoid repeatedly asking the user if they want to enable
     * the GPS provider.
     *
     * @return true if Amazon has disabled the location permission for this app, and false otherwise.
     */
    private boolean isAmazonPerAppLocationDisabled() {
        // Only Fire OS devices have this per app setting.
        if (OsUtil.isFireOs()) {
            final AppOpsManager manager = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
            if (manager != null) {
                // Binder.getCallingUid() is this process's own uid unless called during an
                // incoming IPC. Only MODE_IGNORED counts as disabled; other modes, e.g. errored,
                // count as allowed.
                final int mode = manager.checkOpNoThrow(AppOpsManager.OPSTR_FINE_LOCATION,
                                                        Binder.getCallingUid(),
                                                        mContext.getPackageName());
                return mode == AppOpsManager.MODE_IGNORED;
            }
        }

        return false;
    }

    /**
     * The {@link Settings.Secure#LOCATION_MODE} value changes based on user settings. There are four possible values:
     * <ul>
     * <li>LOCATION_MODE_OFF</li>
     * <li>LOCATION_MODE_SENSORS_ONLY</li>
     * <li>LOCATION_MODE_BATTERY_SAVING</li>
     * <li>LOCATION_MODE_HIGH_ACCURACY</li>
     * </ul>
     * Because any mode other than LOCATION_MODE_OFF allows the use of the location services, this method checks whether or not the current
     * mode is LOCATION_MODE_OFF.
     */
    private static boolean isLocationModeOff(final ContentResolver contentResolver) {
        try {
            // LOCATION_MODE is read first; when the setting is missing, the older
            // providers-allowed string is used instead.
            int locationMode = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE);
            return locationMode == Settings.Secure.LOCATION_MODE_OFF;
        }
        catch (Settings.SettingNotFoundException e) {
            // Check whether or not LOCATION_PROVIDERS_ALLOWED is a blank string.
            // Otherwise, this setting will contain providers that are enabled.
            String locationProvidersAllowed = Settings.Secure.getString(contentResolver,
                                                                        Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // A null providers string would throw NullPointerException here instead of returning a
            // result.
            return locationProvidersAllowed.equals("");
        }
    }

    public boolean hasGpsEnabled() {
        // The GPS provider alone is not enough: the location mode and the Amazon per app setting are checked as well
        final LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // All three checks must pass; a provider reported enabled still counts as off when the
        // location mode is off or Fire OS has blocked this app.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                        !isLocationModeOff(mContext.getContentResolver()) &&
                        !isAmazonPerAppLocationDisabled();
    }

    public boolean hasNetworkProviderEnabled() {
        final LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Same three conditions as hasGpsEnabled, for the network provider.
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) &&
                        !isLocationModeOff(mContext.getContentResolver()) &&
                        !isAmazonPerAppLocationDisabled();
    }

    /**
     * Reports the GPS hardware only; says nothing about whether it is turned on.
     */
    public boolean hasGpsHardware() {
        final PackageManager packageManager = mContext.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

}
