/*
 * Callback contract for selections in the main menu. Only onGoToClicked carries data, the chosen
 * address. OnMenuItemSelectedDefaultListener implements every method as a no-op.
 */
package com.solviren.android.ace.menu;

import com.solviren.android.ace.address.Address;

/**
 * Receives the selections made in the {@link MainMenu}.
 */
public interface OnMenuItemSelectedListener {

    void onAboutLegalSelected();

    void onDirectionsSelected();

    void onGoToClicked(Address address);

    void onLogInSelected();

    void onLogOutSelected();

    void onMapSelected();

    void onRateAppSelected();

    void onSearchSelected();

    void onSendFeedbackSelected();

    void onSettingsSelected();

    void onShareAppSelected();

    void onShareLocSelected();

    void onSupportFaqSelected();

    void onUrgentlySelected();
}
