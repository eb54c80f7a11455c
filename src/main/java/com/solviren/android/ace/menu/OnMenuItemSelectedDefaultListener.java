package com.solviren.android.ace.menu;

import com.solviren.android.ace.address.Address;

/**
 * The listener the {@link MainMenu} uses until one is set: every selection is ignored.
 */
public class OnMenuItemSelectedDefaultListener implements OnMenuItemSelectedListener {

    /**
     * Every method is empty, so a selection made before a real listener is set has no effect at
     * all.
     */
    @Override
    public void onAboutLegalSelected() {
        // do nothing
    }

    @Override
    public void onDirectionsSelected() {
        // do nothing
    }

    /**
     * The address is ignored as well, so a null address does no harm here.
     */
    @Override
    public void onGoToClicked(Address address) {
        // do nothing
    }

    @Override
    public void onLogInSelected() {
        // do nothing
    }

    @Override
    public void onLogOutSelected() {
        // do nothing
    }

    @Override
    public void onMapSelected() {
        // do nothing
    }

    @Override
    public void onRateAppSelected() {
        // do nothing
    }

    @Override
    public void onSearchSelected() {
        // do nothing
    }

    @Override
    public void onSendFeedbackSelected() {
        // do nothing
    }

    @Override
    public void onSettingsSelected() {
        // do nothing
    }

    @Override
    public void onShareAppSelected() {
        // do nothing
    }

    @Override
    public void onShareLocSelected() {
        // do nothing
    }

    @Override
    public void onSupportFaqSelected() {
        // do nothing
    }

    @Override
    public void onUrgentlySelected() {
        // do nothing
    }
}
