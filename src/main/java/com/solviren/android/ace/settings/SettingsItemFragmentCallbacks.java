package com.solviren.android.ace.settings;

import com.solviren.android.ace.ui.FragmentCallbacks;

/**
 * Callback interface that must be implemented in order to use a {@link SettingsItemFragment}.
 */
public interface SettingsItemFragmentCallbacks extends FragmentCallbacks {

    /**
     * Called when the setting page has applied the user's choice and may be closed.
     */
    void onActionComplete();

    /**
     * Called when the user leaves the page by hardware back or the on-screen back button.
     */
    void onItemExitPressed();
}
