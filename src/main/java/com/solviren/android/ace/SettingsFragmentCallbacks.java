package com.solviren.android.ace;

import com.solviren.android.ace.ui.FragmentCallbacks;

/**
 * Callback interface that must be implemented in order to use {@link SettingsFragment}.
 */
public interface SettingsFragmentCallbacks extends FragmentCallbacks {

    /**
     * Called when the user leaves the settings by hardware back or the on-screen back button.
     */
    void onExitSettings();
}
