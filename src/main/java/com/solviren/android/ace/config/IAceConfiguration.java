/*
 * Declares, in one type, the whole settings contract the app's screens read: the inherited
 * privacy, shared-info, traffic and voice parts plus app-wide display and navigation settings,
 * version and install facts, session ids and records of prompts the user answered. Settings are
 * read and written through paired methods such as isLockedNorth and setLockedNorth. Change
 * listeners are managed through registerConfigurationChangeListener,
 * unRegisterConfigurationChangeListener and removeAllConfigurationChangeListeners.
 */
package com.solviren.android.ace.config;

import android.net.Uri;

import com.solviren.android.ace.nightmode.NightModeType;
import com.solviren.android.ace.theme.PositionIcon;
import com.solviren.android.navigation.RouteOptions.Avoid;
import com.solviren.android.navigation.distance.DistanceUnits;
import com.solviren.android.navigation.voice.TtsConfig;

/**
 * The app's stored settings and install facts, read by nearly every screen. Changes are told to
 * the registered {@link ConfigurationChangeListener}s by key.
 */
public interface IAceConfiguration extends PrivateModeConfig, SharedInfoConfigHolder, TrafficConfiguration, TtsConfig {

    boolean allowAppRatingLink();

    boolean crashReportingAllowed();

    boolean declinedNotificationPrompt();

    void dump();

    String generateNewSessionId();

    int getAppVersionCode();

    String getAppVersionName();

    String getEuSafePersistentInstallId();

    NightModeType getNightMode();

    String getPackageName();

    String getPersistentInstallId();

    PositionIcon getPositionIcon();

    String getPricelineReservationUrlRefClickId();

    String getPricelineReservationUrlRefId();

    String getPrivacyPolicyUrl();

    Uri getRateAppUri();

    String getSessionId();

    DistanceUnits getUnits();

    /**
     * One flag per avoidance kind; ask with the same Avoid value that was given to
     * setAvoidEnabled.
     */
    boolean isAvoidEnabled(Avoid avoid);

    boolean isDevLoggingEnabled();

    boolean isDevMapInfoEnabled();

    boolean isDevModeEnabled();

    boolean isFirstLaunch();

    boolean isFirstRfcFragmentOpen();

    boolean isLockedNorth();

    boolean isMqSpokenManeuversEnabled();

    boolean isSatelliteLayerEnabled();

    void recordDeclineNotificationPrompt();

    void recordLaunch();

    /**
     * The prompt's message and button text go along with the key, but only the key is what
     * userAcknowledgedBeforeUsePrompt asks about later.
     */
    void recordUserAcknowledgedBeforeUsePrompt(String promptKey, CharSequence message, CharSequence buttonText);

    void registerConfigurationChangeListener(ConfigurationChangeListener configurationChangeListener);

    /**
     * Drops every listener at once, unlike unRegisterConfigurationChangeListener, which removes
     * only the one given.
     */
    void removeAllConfigurationChangeListeners();

    void setAllowAppRatingLink(boolean allowAppRatingLink);

    void setAnalyticsAllowed(boolean isAllowed);

    void setAvoidEnabled(Avoid avoid, boolean enabled);

    void setBtHfpEnabled(boolean enable);

    void setCrashReportingEnabled(boolean isEnabled);

    void setDevLoggingEnabled(boolean enabled);

    void setDevMapInfoEnabled(boolean enabled);

    void setDevModeEnabled(boolean devModeEnabled);

    void setFirstRfcFragmentOpen(boolean on);

    void setLockedNorth(boolean lockedNorth);

    void setMqSpokenManeuversEnabled(boolean enabled);

    void setNightMode(NightModeType mode);

    /**
     * Takes the icon's name as text while getPositionIcon returns a PositionIcon, so turning the
     * name into the value is left to the implementation.
     */
    void setPositionIcon(String iconName);

    void setPrivateModeEnabled(boolean isPrivate);

    /**
     * Write side of isSatelliteLayerEnabled, although the two names differ.
     */
    void setSatelliteLayerOn(boolean satelliteLayerOn);

    void setShouldAlwaysShowSpeed(boolean shouldAlwaysShowSpeed);

    void setShouldEnterPerspectiveViewInNav(boolean enterPerspective);

    void setShouldShowPoisOnMap(boolean showPois);

    void setShouldShowSpeedAndSpeedLimit(boolean show);

    void setShowPerspectiveEggoInNav(boolean showPerspectiveEggo);

    void setUnits(DistanceUnits units);

    void setUseTrafficInfluencedRoutes(boolean useTraffic);

    void setVoicePitch(float pitch);

    void setVoiceSpeechRate(float rate);

    void setVoiceVolumeLevel(int level);

    boolean shouldAlwaysShowSpeed();

    boolean shouldEnterPerspectiveViewInNav();

    boolean shouldShowPerspectiveEggoInNav();

    boolean shouldShowPoisOnMap();

    boolean shouldShowSpeedAndSpeedLimit();

    void unRegisterConfigurationChangeListener(ConfigurationChangeListener toRemove);

    boolean useTrafficInfluencedRoutes();

    boolean userAcceptedEuPrompt();

    boolean userAcknowledgedBeforeUsePrompt(String promptKey);

    boolean userRespondedToSharingInfoMessage();
}
