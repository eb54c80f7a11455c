/*
 * Keeps the app's user settings in the private SharedPreferences file "mq.ace.settings" and reads
 * them back with defaults that depend on locale, API level and whether the user is in the EU.
 * Getters read one key with a fallback value. Setters write through edit() and finish with either
 * commit(), which writes synchronously, or apply(), which updates memory at once and writes to
 * disk in the background. The constructor registers the instance as a preference change listener,
 * so writes made through these preferences reach onSharedPreferenceChanged and are forwarded by
 * key to every registered ConfigurationChangeListener. Endpoint values come from the
 * EndpointProvider, and the package name and version are read once at construction.
 */
package com.solviren.android.ace.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.core.math.MathUtils;

import com.solviren.android.ace.EuUtil;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.nightmode.NightModeType;
import com.solviren.android.ace.theme.PositionIcon;
import com.solviren.android.ace.theme.ThemeKeeper;
import com.solviren.android.common.constants.MapQuestApp;
import com.solviren.android.common.store.StoreService;
import com.solviren.android.common.util.PackageUtil;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.ApiUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.RouteOptions;
import com.solviren.android.navigation.RouteOptions.Avoid;
import com.solviren.android.navigation.distance.DistanceUnits;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Default implementation of {@link IAceConfiguration} based on {@link android.content.SharedPreferences}.
 */
public class AceConfiguration
        implements IAceConfiguration, SharedPreferences.OnSharedPreferenceChangeListener {

    //Private mode defines:
    public static final String PRIVATE_MODE_TAG = "not-recorded";
    /**
     * Returned by getEuSafePersistentInstallId in place of the real install id whenever the user
     * is in the EU; PRIVATE_MODE_TAG is returned instead when the user is outside the EU but in
     * private mode.
     */
    public static final String PRIVACY_EU_USER_TAG = "user-in-non-supported-locale";

    //Privacy Policy URL parameter value constants
    public static final String PRIVACY_PLATFORM_VALUE = "android";
    /**
     * Query parameter names used by getPrivacyPolicyUrl; the platform parameter always carries
     * PRIVACY_PLATFORM_VALUE.
     */
    public static final String PRIVAVY_CLIENT_KEY = "client";
    public static final String PRIVACY_PLATFORM_KEY = "platform";
    public static final String PRIVACY_VERSION_KEY = "version";

    /**
     * Suffix appended to "STATE_AVOIDS" to form each avoid preference key, so Avoid.FERRY is
     * stored under "STATE_AVOIDSFerry" and Avoid.HIGHWAYS under "STATE_AVOIDSLimited Access".
     */
    private static final Map<Avoid, String> AVOID_KEY_MAP;

    static {
        // The EnumMap is keyed by the Avoid class and then wrapped as unmodifiable, so the key
        // suffixes cannot change at runtime.
        Map<Avoid, String> map = new EnumMap<Avoid, String>(RouteOptions.Avoid.class);
        map.put(Avoid.HIGHWAYS, "Limited Access");
        map.put(Avoid.TOLL_ROAD, "Toll Road");
        map.put(Avoid.FERRY, "Ferry");
        AVOID_KEY_MAP = Collections.unmodifiableMap(map);
    }

    private final Context mContext;
    private final EndpointProvider mEndpointProvider;
    private final SharedPreferences mPreferences;
    private final Properties mConfigProperties = new Properties();
    private final EuUtil mEuUtil;
    private final String mPackageName;
    private final int mVersionCode;
    private final String mVersionName;

    /**
     * A copy-on-write set lets notifyListeners iterate over a snapshot, so a listener may register
     * or unregister during a callback without a ConcurrentModificationException. Adding the same
     * listener twice keeps one entry.
     */
    private final Collection<ConfigurationChangeListener> mChangeListeners =
            new CopyOnWriteArraySet<ConfigurationChangeListener>();

    /**
     * Delegates to the package-private constructor, supplying the shared EndpointProvider for this
     * context and an EuUtil built from its resources.
     */
    public AceConfiguration(final Context context) {
        this(context, EndpointProvider.getInstance(context), EuUtil.get(context.getResources()));
    }

    /**
     * Calls each listener on the caller's thread. Null entries are skipped.
     */
    private void notifyListeners(String key) {
        for (ConfigurationChangeListener listener : mChangeListeners) {
            if (listener != null) {
                listener.onConfigurationChange(key);
            }
        }
    }

    @Override
    public void dump() {
        // Builds one line per stored entry in the form "key = value (Type)". For example, a stored
        // traffic flag gives "trafficFlowOn = true (Boolean)", and a null value gives "key =
        // <null>".
        StringBuilder sb = new StringBuilder();

        sb.append("Dumping shared getPreferences()...\n");
        for (Map.Entry<String, ?> entry : getPreferences().getAll().entrySet()) {
            Object value = entry.getValue();

            if (value == null) {
                sb.append(String.format("%s = <null>%n", entry.getKey()));
                continue;
            }
            sb.append(String.format("%s = %s (%s)%n", entry.getKey(), value.toString(),
                    value.getClass().getSimpleName()));
        }
        sb.append("Dump complete\n");
    }

    @Override
    public String generateNewSessionId() {
        // Stores a new random UUID as the session id. Listeners are notified only when commit()
        // reports success, but the new value is returned either way.
        String value = UUID.randomUUID().toString();
        if (edit().putString("mq.unique.id", value).commit()) {
            notifyListeners("mq.unique.id");
        }
        return value;
    }

    @Override
    public NightModeType getNightMode() {
        // With nothing stored, the default is SYSTEM_DEFAULT when ApiUtil.has12() is true and
        // AUTOMATIC otherwise. valueOf throws IllegalArgumentException if the stored name matches
        // no NightModeType constant.
        return NightModeType.valueOf(mPreferences.getString("NIGHT_MODE",
                (ApiUtil.has12() ? NightModeType.SYSTEM_DEFAULT : NightModeType.AUTOMATIC).name()));
    }

    @Override
    public String getPersistentInstallId() {
        String persistentUniqueId;
        //Ensure this variable is written to SP only once to avoid race conditions.
        synchronized (mPreferences) {
            if (!mPreferences.contains("mq.persistent.unique.id")) {
                // commit() is synchronous, so the getString just below sees the new id. Once an id
                // is stored, this method never replaces it.
                edit().putString("mq.persistent.unique.id", UUID.randomUUID().toString()).commit();
            }
            persistentUniqueId = mPreferences.getString("mq.persistent.unique.id", null);
        }
        return persistentUniqueId;
    }

    @Override
    public PositionIcon getPositionIcon() {
        // An unset icon name is read as "". If the active theme has no icon for the name, its
        // default icon is used, so the method returns the theme's default rather than null for
        // unknown names.
        String iconName = getPreferences().getString("my_position_icon", "");
        PositionIcon icon = ThemeKeeper.INSTANCE.getActiveTheme().getPositionIcon(iconName);
        if (icon == null) {
            icon = ThemeKeeper.INSTANCE.getActiveTheme().getDefaultPositionIcon();
        }
        return icon;
    }

    @Override
    public String getPrivacyPolicyUrl() {
        // The endpoint path is used as given, without re-encoding, while appendQueryParameter
        // encodes each value. The result has the form "<policy
        // path>?platform=android&client=<client name>&version=<version name>".
        Uri.Builder builder = new Uri.Builder();
        return builder
                .encodedPath(mEndpointProvider.get(ServiceUris.Property.PRIVACY_POLICY_URL))
                .appendQueryParameter(PRIVACY_PLATFORM_KEY, PRIVACY_PLATFORM_VALUE)
                .appendQueryParameter(PRIVAVY_CLIENT_KEY, mEndpointProvider.get(ServiceUris.Property.PRIVACY_POLICY_CLIENT_NAME))
                .appendQueryParameter(PRIVACY_VERSION_KEY, getAppVersionName())
                .toString();
    }

    @Override
    public String getSessionId() {
        // Creates the session id lazily: the first call with no stored id goes through
        // generateNewSessionId, and later calls return the stored value.
        String sessionId = mPreferences.getString("mq.unique.id", null);
        if (sessionId == null) {
            // No session id stored yet, so generate a new one.
            sessionId = generateNewSessionId();
        }
        return sessionId;
    }

    @Override
    public DistanceUnits getUnits() {
        DistanceUnits defaultUnits;
        // Only the US and GB country codes default to miles; every other locale defaults to
        // kilometers. A stored abbreviation overrides this. For example, an en_GB device with
        // nothing stored resolves MILES' abbreviation back to MILES.
        Locale locale = Locale.getDefault();
        if ("US".equalsIgnoreCase(locale.getCountry()) || "GB".equalsIgnoreCase(locale.getCountry())) {
            defaultUnits = DistanceUnits.MILES;
        } else {
            defaultUnits = DistanceUnits.KILOMETERS;
        }

        String str = mPreferences.getString("GENERAL_SETTINGS_UNITS", defaultUnits.getAbbreviation());
        return DistanceUnits.fromAbbreviation(str);
    }

    @Override
    public void recordUserAcknowledgedBeforeUsePrompt(String promptKey, CharSequence message, CharSequence buttonText) {
        ParamUtil.validateParamsNotNull(promptKey, message, buttonText);
        // Writes all three keys in one commit, each suffixed with promptKey. For a key "x" these
        // are "PROMPT_ACKNOWLEDGED_FOR_x", "PROMPT_ACKNOWLEDGED_TEXT_FOR_x" and
        // "PROMPT_BUTTON_FOR_ACKNOWLEDGEMENT_OF_x". Only the first is read back, by
        // userAcknowledgedBeforeUsePrompt.
        edit().putBoolean("PROMPT_ACKNOWLEDGED_FOR_" + promptKey, true)
                .putString("PROMPT_ACKNOWLEDGED_TEXT_FOR_" + promptKey, message.toString())
                .putString("PROMPT_BUTTON_FOR_ACKNOWLEDGEMENT_OF_" + promptKey, buttonText.toString())
                .commit();
    }

    @Override
    public void registerConfigurationChangeListener(ConfigurationChangeListener configurationChangeListener) {
        ParamUtil.validateParamsNotNull(configurationChangeListener);
        if (mChangeListeners.contains(configurationChangeListener)) {
            return;
        }

        mChangeListeners.add(configurationChangeListener);
    }

    @Override
    public void setPrivateModeEnabled(boolean isPrivate) {
        // The mode flag and the two defaults below are separate commits, so listeners receive
        // three distinct key changes. Writing true here also overrides the EU-based default that
        // analyticsAllowed would otherwise use in private mode.
        edit().putBoolean("IN_PRIVATE_MODE", isPrivate).commit();
        if (isPrivate) {
            // If preparing to enter private mode, set defaults for these values.
            // Outside private mode, analyticsAllowed() and crashReportingAllowed()
            // do not read these values and return true.
            setAnalyticsAllowed(true);
            setCrashReportingEnabled(true);
        }
    }

    @Override
    public void setShouldShowSpeedAndSpeedLimit(boolean show) {
        edit().putBoolean("SHOW_SPEED_AND_SPEED_LIMIT", show).commit();
        // Turning the speed display off also clears the always-show-speed flag. Turning it on
        // leaves that flag unchanged.
        if (!show) {
            setShouldAlwaysShowSpeed(false);
        }
    }

    @Override
    public void setUnits(DistanceUnits units) {
        ParamUtil.validateParamNotNull(units);
        edit().putString("GENERAL_SETTINGS_UNITS", units.getAbbreviation()).commit();
    }

    @Override
    public void unRegisterConfigurationChangeListener(ConfigurationChangeListener toRemove) {
        ParamUtil.validateParamsNotNull(toRemove);
        mChangeListeners.remove(toRemove);
    }

    /**
     * Takes its collaborators as arguments so they can be supplied directly instead of through the
     * singleton lookups.
     */
    AceConfiguration(final Context context,
            final EndpointProvider endpointProvider,
            final EuUtil euUtil) {
        ParamUtil.validateParamsNotNull(context, endpointProvider, euUtil);
        mContext = context;
        mEndpointProvider = endpointProvider;
        mEuUtil = euUtil;
        mPreferences = context.getSharedPreferences("mq.ace.settings", Context.MODE_PRIVATE);
        // Registration lets writes from any caller using these preferences reach notifyListeners
        // through onSharedPreferenceChanged.
        mPreferences.registerOnSharedPreferenceChangeListener(this);
        final String packageName = context.getPackageName();
        // A null package name is logged and replaced with an empty string, so getPackageName never
        // returns null.
        if (packageName != null) {
            mPackageName = packageName;
        } else {
            ErrorConditionLogger.logException(new ErrorLoggingException("App package name returned null."));
            mPackageName = "";
        }
        mVersionCode = PackageUtil.getAppVersionCode(context);
        final String versionName = PackageUtil.getAppVersionName(context);
        // A null version name is handled the same way, and getPrivacyPolicyUrl then sends an empty
        // version parameter.
        if (versionName != null) {
            mVersionName = versionName;
        } else {
            ErrorConditionLogger.logException(new ErrorLoggingException("App version name returned null."));
            mVersionName = "";
        }
    }

    @Override
    public boolean allowAppRatingLink() {
        return getPreferences().getBoolean("ALLOW_APP_RATING_LINK", true);
    }

    @Override
    public boolean analyticsAllowed() {
        // Outside private mode, analytics is always allowed. In private mode, the stored flag
        // decides, and it defaults to off for EU users. For example, an EU user who never changed
        // settings is in private mode by default, the flag is unset, and the fallback !true gives
        // false.
        if (!inPrivateMode()) {
            return true;
        }
        return mPreferences.getBoolean("PRIVATE_MODE_ANALYTICS_ALLOWED", !mEuUtil.isInEu());  //turn off analytics for EU users
    }

    @Override
    public boolean crashReportingAllowed() {
        if (!inPrivateMode()) {
            return true;
        }
        return mPreferences.getBoolean("PRIVATE_MODE_CRASH_REPORTING_ALLOWED", true);
    }

    @Override
    public boolean declinedNotificationPrompt() {
        return getPreferences().getBoolean("DECLINED_NOTIFICATION_PERMISSION_PROMPT", false);
    }

    /**
     * Writes go through getPreferences(), so a subclass that overrides it redirects writes.
     * Methods that read mPreferences directly still use the original file.
     */
    protected SharedPreferences.Editor edit() {
        return getPreferences().edit();
    }

    @Override
    public int getAppVersionCode() {
        return mVersionCode;
    }

    @Override
    public String getAppVersionName() {
        return mVersionName;
    }

    @Override
    public String getEuSafePersistentInstallId() {
        // The checks run in a fixed order: the EU check comes first, then private mode, then the
        // real id. An EU user therefore always gets the EU tag, even with private mode off, and
        // only a non-EU user outside private mode causes a persistent id to be created.
        if (mEuUtil.isInEu()) {
            return PRIVACY_EU_USER_TAG;
        }

        return inPrivateMode() ? PRIVATE_MODE_TAG : getPersistentInstallId();
    }

    @Override
    public String getPackageName() {
        return mPackageName;
    }

    protected SharedPreferences getPreferences() {
        return mPreferences;
    }

    @Override
    public String getPricelineReservationUrlRefClickId() {
        return mEndpointProvider.get(ServiceUris.Property.PRICELINE_RESERVATION_URL_REF_CLICK_ID);
    }

    @Override
    public String getPricelineReservationUrlRefId() {
        return mEndpointProvider.get(ServiceUris.Property.PRICELINE_RESERVATION_URL_REF_ID);
    }

    protected Properties getProperties() {
        return mConfigProperties;
    }

    @Override
    public Uri getRateAppUri() {
        return StoreService.get(mContext).uriFor(MapQuestApp.PRIVATE);
    }

    /**
     * Returns the same instance that this class writes to and listens on.
     */
    public SharedPreferences getSharedPreferences() {
        return mPreferences;
    }

    @Override
    public float getVoicePitch() {
        // Defaults to 1.0 when unset. setVoicePitch keeps stored values within 0.45 to 1.6.
        return getPreferences().getFloat("VOICE_SPEECH_PITCH", 1.0f);
    }

    @Override
    public float getVoiceSpeechRate() {
        return getPreferences().getFloat("VOICE_SPEECH_RATE", 1.0f);
    }

    // Voice
    @Override
    public int getVoiceVolumeLevel() {
        // Defaults to 100 when unset. setVoiceVolumeLevel stores the level without clamping it.
        return getPreferences().getInt("VOICE_VOLUME_LEVEL", 100);
    }

    @Override
    public boolean inPrivateMode() {
        // When the user has never set the mode, it defaults to on for EU users and off for
        // everyone else.
        return mPreferences.getBoolean("IN_PRIVATE_MODE", mEuUtil.isInEu());
    }

    @Override
    public boolean isAvoidEnabled(Avoid avoid) {
        // Unset avoid keys read as false, so no road type is avoided by default.
        return getPreferences().getBoolean("STATE_AVOIDS"
                + AVOID_KEY_MAP.get(avoid), false);
    }

    @Override
    public boolean isBtHfpEnabled() {
        return false;
    }

    @Override
    public boolean isDevLoggingEnabled() {
        return getPreferences().getBoolean("DEV_LOGGING_ENABLED", false);
    }

    @Override
    public boolean isDevMapInfoEnabled() {
        return getPreferences().getBoolean("DEV_MAP_INFO_ENABLED", false);
    }

    @Override
    public boolean isDevModeEnabled() {
        return getPreferences().getBoolean("DEV_MODE_ENABLED", false);
    }

    @Override
    public boolean isFirstLaunch() {
        // Stays true until recordLaunch stores false.
        return getPreferences().getBoolean("FIRST_LAUNCH", true);
    }

    @Override
    public boolean isFirstRfcFragmentOpen() {
        return getPreferences().getBoolean("FIRST_RFC_FRAGMENT_OPEN", true);
    }

    @Override
    public boolean isLockedNorth() {
        return mPreferences.getBoolean("mq.is.locked.north", false);
    }

    @Override
    public boolean isLockoutDaasPromptAccepted() {
        return mPreferences.getBoolean("LOCKOUT_DAAS_PROMPT_ACCEPTED", false);
    }

    @Override
    public boolean isMqSpokenManeuversEnabled() {
        return getPreferences().getBoolean("DEV_MQ_NOTIFICATIONS_ENABLED", true);
    }

    @Override
    public boolean isSatelliteLayerEnabled() {
        return getPreferences().getBoolean("satelliteLayerOn", false);
    }

    @Override
    public boolean isTrafficFlowEnabled() {
        return getPreferences().getBoolean("trafficFlowOn", false);
    }

    @Override
    public boolean isTrafficIncidentLayerEnabled() {
        return getPreferences().getBoolean("trafficIncidentsOn", false);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key, which the framework can pass when the whole file is cleared, is not
        // forwarded to listeners.
        if (key != null) {
            notifyListeners(key);
        }
    }

    @Override
    public void recordDeclineNotificationPrompt() {
        edit().putBoolean("DECLINED_NOTIFICATION_PERMISSION_PROMPT", true).commit();
    }

    @Override
    public void recordLaunch() {
        // Committed synchronously, so isFirstLaunch returns false as soon as this method returns.
        edit().putBoolean("FIRST_LAUNCH", false).commit();
    }

    @Override
    public void removeAllConfigurationChangeListeners() {
        mChangeListeners.clear();
    }

    @Override
    public void setAllowAppRatingLink(boolean allowAppRatingLink) {
        // apply() updates the in-memory value immediately, so a following getter sees it even
        // before the disk write finishes.
        edit().putBoolean("ALLOW_APP_RATING_LINK", allowAppRatingLink).apply();
    }

    @Override
    public void setAnalyticsAllowed(boolean isAllowed) {
        edit().putBoolean("PRIVATE_MODE_ANALYTICS_ALLOWED", isAllowed).commit();
    }

    @Override
    public void setAvoidEnabled(Avoid avoid, boolean enabled) {
        edit().putBoolean("STATE_AVOIDS"
                + AVOID_KEY_MAP.get(avoid), enabled).commit();
    }

    @Override
    public void setBtHfpEnabled(boolean enable) {
        edit().putBoolean("btHfpEnabled", enable).commit();
    }

    @Override
    public void setCrashReportingEnabled(boolean isEnabled) {
        edit().putBoolean("PRIVATE_MODE_CRASH_REPORTING_ALLOWED", isEnabled).commit();
    }

    @Override
    public void setDevLoggingEnabled(boolean enabled) {
        edit().putBoolean("DEV_LOGGING_ENABLED", enabled).apply();
    }

    @Override
    public void setDevMapInfoEnabled(boolean enabled) {
        edit().putBoolean("DEV_MAP_INFO_ENABLED", enabled).apply();
    }

    @Override
    public void setDevModeEnabled(boolean devModeEnabled) {
        edit().putBoolean("DEV_MODE_ENABLED", devModeEnabled).apply();
    }

    @Override
    public void setFirstRfcFragmentOpen(boolean on) {
        edit().putBoolean("FIRST_RFC_FRAGMENT_OPEN", on).apply();
    }

    @Override
    public void setLockedNorth(boolean lockedNorth) {
        edit().putBoolean("mq.is.locked.north", lockedNorth).commit();
    }

    @Override
    public void setMqSpokenManeuversEnabled(boolean enabled) {
        edit().putBoolean("DEV_MQ_NOTIFICATIONS_ENABLED", enabled).apply();
    }

    @Override
    public void setNightMode(NightModeType mode) {
        // Stores the enum constant's name, which getNightMode turns back into the constant with
        // valueOf.
        edit().putString("NIGHT_MODE", mode.name()).commit();
    }

    @Override
    public void setPositionIcon(String iconName) {
        edit().putString("my_position_icon", iconName).commit();
    }

    @Override
    public void setSatelliteLayerOn(boolean satelliteLayerOn) {
        edit().putBoolean("satelliteLayerOn", satelliteLayerOn).commit();
    }

    @Override
    public void setShouldAlwaysShowSpeed(boolean shouldAlwaysShowSpeed) {
        edit().putBoolean("SHOULD_ALWAYS_SHOW_SPEED", shouldAlwaysShowSpeed).commit();
    }

    @Override
    public void setShouldEnterPerspectiveViewInNav(boolean enterPerspective) {
        edit().putBoolean("PERSPECTIVE_VIEW_IN_NAV", enterPerspective).commit();
    }

    @Override
    public void setShouldShowPoisOnMap(boolean showPois) {
        edit().putBoolean("SHOW_POIS_ON_MAP", showPois).commit();
    }

    @Override
    public void setShowPerspectiveEggoInNav(boolean showPerspectiveEggo) {
        edit().putBoolean("PERSPECTIVE_EGGO_IN_NAV", showPerspectiveEggo).commit();
    }

    @Override
    public void setTrafficFlowEnabled(boolean trafficFlowOn) {
        edit().putBoolean("trafficFlowOn", trafficFlowOn).commit();
    }

    @Override
    public void setTrafficIncidentLayerEnabled(boolean trafficIncidentsOn) {
        edit().putBoolean("trafficIncidentsOn", trafficIncidentsOn).commit();
    }

    @Override
    public void setUseTrafficInfluencedRoutes(boolean useTraffic) {
        edit().putBoolean("USE_TRAFFIC_INFLUENCED_ROUTES", useTraffic).commit();
    }

    @Override
    public void setVoicePitch(float pitch) {
        // Out-of-range values are pinned to the nearest bound rather than rejected. For example,
        // 2.0 is stored as 1.6 and 0.3 as 0.45.
        float sanitizedPitch = MathUtils.clamp(pitch, .45f, 1.6f);
        edit().putFloat("VOICE_SPEECH_PITCH", sanitizedPitch).apply();
    }

    @Override
    public void setVoiceSpeechRate(float rate) {
        // Clamped the same way to 0.1 to 2.0, so 3.0 is stored as 2.0.
        float sanitizedRate = MathUtils.clamp(rate, .1f, 2.0f);
        edit().putFloat("VOICE_SPEECH_RATE", sanitizedRate).apply();
    }

    @Override
    public void setVoiceVolumeLevel(int level) {
        edit().putInt("VOICE_VOLUME_LEVEL", level).commit();
    }

    @Override
    public boolean shouldAlwaysShowSpeed() {
        return getPreferences().getBoolean("SHOULD_ALWAYS_SHOW_SPEED", false);
    }

    @Override
    public boolean shouldEnterPerspectiveViewInNav() {
        return getPreferences().getBoolean("PERSPECTIVE_VIEW_IN_NAV", true);
    }

    @Override
    public boolean shouldShowPerspectiveEggoInNav() {
        return getPreferences().getBoolean("PERSPECTIVE_EGGO_IN_NAV", true);
    }

    @Override
    public boolean shouldShowPoisOnMap() {
        return getPreferences().getBoolean("SHOW_POIS_ON_MAP", true);
    }

    @Override
    public boolean shouldShowSpeedAndSpeedLimit() {
        return getPreferences().getBoolean("SHOW_SPEED_AND_SPEED_LIMIT", true);
    }

    @Override
    public boolean useTrafficInfluencedRoutes() {
        // Defaults to true, so routes take traffic into account until the user turns this off.
        return getPreferences().getBoolean("USE_TRAFFIC_INFLUENCED_ROUTES", true);
    }

    @Override
    public boolean userAcceptedEuPrompt() {
        return mPreferences.getBoolean("EU_PROMPT_ACCEPTED", false);
    }

    @Override
    public boolean userAcknowledgedBeforeUsePrompt(String promptKey) {
        // Reads the flag written by recordUserAcknowledgedBeforeUsePrompt for the same promptKey,
        // and returns false until that method has been called.
        return mPreferences.getBoolean("PROMPT_ACKNOWLEDGED_FOR_" + promptKey, false);
    }

    @Override
    public boolean userRespondedToSharingInfoMessage() {
        return mPreferences.getBoolean("SHARING_INFO_MESSAGE_DISPLAYED", false);
    }
}
