/*
 * Decides whether one location service can be used, from a PackageManager feature name, a
 * LocationManager provider name and an optional airplane-mode radio name that a concrete subclass
 * supplies. isAccessible chains four checks: the airplane-mode rule, whether the provider exists,
 * whether the user permits it, and whether the provider is enabled. Airplane-mode data comes from
 * an AirplaneModeStatus built from the same Context. User permission reads
 * Settings.Secure.LOCATION_MODE on KitKat and later and hands the mode to the subclass's
 * isUserPermittedKitKatPlus. Before KitKat it checks the provider name against the
 * LOCATION_PROVIDERS_ALLOWED list.
 */
package com.solviren.android.location.status;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.solviren.android.commoncore.util.ApiUtil;

/**
 * Subclasses supply the names through the constructor and implement only
 * isUserPermittedKitKatPlus.
 */
public abstract class LocationServiceStatus implements ILocationServiceStatus {

    private final Context mContext;
    private final String mFeatureName;
    private final String mProviderName;
    private final String mRadioName;
    private final AirplaneModeStatus mAirplaneModeStatus;

    /**
     * @param context
     * @param featureName   Name of the PackageManager feature associated with this service.
     * @param providerName  Name of the LocationProvider associated with this service.
     * @param radioName     Name of the corresponding radio that may be forbidden in airplane mode.
     */
    public LocationServiceStatus(Context context, String featureName, String providerName, String radioName) {
        mContext = context;
        mFeatureName = featureName;
        mProviderName = providerName;
        // A null radio name means the service is never blocked by airplane mode (see
        // isPermittedInAirplaneMode).
        mRadioName = radioName;
        mAirplaneModeStatus = new AirplaneModeStatus(context);
    }

    private String allLocationProviders() {
        // Produces "gps,network,passive" from the LocationManager constants, used as the default
        // allowed list.
        return arrayToCsv(
                LocationManager.GPS_PROVIDER,
                LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER);
    }

    private String arrayToCsv(String... strings) {
        StringBuilder sb = new StringBuilder();
        for (String s : strings) {
            // Commas go only between items, so the string has no trailing comma and an empty
            // argument list gives "".
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(s);
        }
        return sb.toString();
    }

    @Override
    public boolean isAccessible() {
        // The && chain stops at the first failing check, so later system queries are skipped. With
        // airplane mode on and the radio forbidden, the provider lookup never runs.
        return isPermittedOrNotInAirplaneMode()
                && isProviderAvailable()
                && isUserPermitted()
                && isUserEnabled();
    }

    private String getPermittedLocationProvidersDeprecated() {
        String permittedLocationProviders =
                Settings.Secure.getString(
                        mContext.getContentResolver(),
                        Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        // When the setting is missing, all providers are treated as permitted.
        return permittedLocationProviders != null
                ? permittedLocationProviders : allLocationProviders();
    }

    @Override
    public boolean isPermittedInAirplaneMode() {
        // The radio list is a comma-separated string, and String.contains matches substrings.
        // Radio "wifi" against "cell,bluetooth,wifi" gives false, meaning forbidden. An empty list
        // from AirplaneModeStatus permits every radio.
        return ((getRadioName() == null) || !getRadiosForbiddenInAirplaneMode().contains(getRadioName()));
    }

    @Override
    public boolean isUserPermitted() {
        // LOCATION_MODE is read only on KitKat and later, where the subclass interprets its value.
        // Older releases fall back to the per-provider allowed list.
        if (ApiUtil.hasKitKat()) {
            return isUserPermittedKitKatPlus(getLocationPermissionMode());
        } else {
            return isUserPermittedDeprecated();
        }
    }

    /**
     * @return whether the provider is listed in the pre-KitKat allowed location providers setting.
     */
    protected boolean isUserPermittedDeprecated() {
        return isLocationProviderPermittedDeprecated(getProviderName());
    }

    /**
     * Receives the raw Settings.Secure.LOCATION_MODE value and decides whether that mode permits
     * this service's provider.
     */
    protected abstract boolean isUserPermittedKitKatPlus(int locationModeKitKatPlus);

    public void printDiagnostics() {
        new StringBuilder()
                .append("getProviderName()=").append(getProviderName())
                .append(" getRadioName()=").append(getRadioName())
                .append(" RELEASE=").append(Build.VERSION.RELEASE)
                .append(" getApiLevel()=").append(ApiUtil.getLevel())
                .append(" BRAND=").append(Build.BRAND)
                .append(" MODEL=").append(Build.MODEL)
                .append(" DEVICE=").append(Build.DEVICE)
                .append(" isHardwareAvailable()=").append(isHardwareAvailable())
                .append(" isProviderAvailable()=").append(isProviderAvailable())
                .append(" isAirplaneMode()=").append(isAirplaneMode())
                .append(" isPermittedInAirplaneMode()=").append(isPermittedInAirplaneMode())
                .append(" isUserPermitted()=").append(isUserPermitted())
                .append(" isUserEnabled()=").append(isUserEnabled())
                .append(" isAccessible()=").append(isAccessible());
    }

    public Context getContext() {
        return mContext;
    }

    protected String getFeatureName() {
        return mFeatureName;
    }

    protected String getProviderName() {
        return mProviderName;
    }

    protected String getRadioName() {
        return mRadioName;
    }

    private LocationManager getLocationManager() {
        return (LocationManager) mContext.getSystemService(
                Context.LOCATION_SERVICE);
    }

    @TargetApi(19)
    private int getLocationPermissionMode() {
        // Defaults to LOCATION_MODE_HIGH_ACCURACY (3) when the setting is missing.
        return Settings.Secure.getInt(mContext.getContentResolver(),
                Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    }

    private PackageManager getPackageManager() {
        return mContext.getPackageManager();
    }

    private String getRadiosForbiddenInAirplaneMode() {
        return mAirplaneModeStatus.getRadiosForbiddenInAirplaneMode();
    }

    @Override
    public boolean isHardwareAvailable() {
        // Reports whether the device declares the PackageManager feature, independent of any user
        // setting.
        return hasSystemFeature(getFeatureName());
    }

    private boolean hasLocationProvider(String providerName) {
        // getAllProviders includes providers that are disabled, so this tests only that the
        // provider exists; isUserEnabled covers enablement.
        return getLocationManager().getAllProviders().contains(providerName);
    }

    @Override
    public boolean isProviderAvailable() {
        return hasLocationProvider(getProviderName());
    }

    private boolean hasSystemFeature(String featureName) {
        return getPackageManager().hasSystemFeature(featureName);
    }

    private boolean isAirplaneMode() {
        return mAirplaneModeStatus.isAirplaneMode();
    }

    private boolean isLocationProviderPermittedDeprecated(String providerName) {
        // This is a substring test on the CSV: "network" is found in "gps,network".
        return getPermittedLocationProvidersDeprecated().contains(providerName);
    }

    private boolean isLocationProviderUserEnabled(String providerName) {
        return getLocationManager().isProviderEnabled(providerName);
    }

    private boolean isPermittedOrNotInAirplaneMode() {
        // Outside airplane mode this is always true. In airplane mode it depends on whether the
        // radio list names this service's radio.
        return !isAirplaneMode() || isPermittedInAirplaneMode();
    }

    @Override
    public boolean isUserEnabled() {
        return isLocationProviderUserEnabled(getProviderName());
    }
}
