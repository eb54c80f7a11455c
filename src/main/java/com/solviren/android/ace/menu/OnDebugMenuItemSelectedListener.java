package com.solviren.android.ace.menu;

/**
 * Receives the selections made in the developer part of the {@link MainMenu}.
 */
public interface OnDebugMenuItemSelectedListener {

    void showFeatureToggleOverridePage();

    void onShowEndpointChooser();

    void onHideEndpointChooser();

    void onSimulatePurchaseAllThemes();

    void onToggleDebugLog();

    void onShowDebugLogInfo();

    void onShowLocaleInfo();

    void onToggleMapInfo();

    void onToggleSpokenManeuverMode();

    /**
     * shouldCrash tells whether the test report should come from a crash.
     */
    void onTestErrorReporting(boolean shouldCrash);
}
