package com.solviren.android.ace.settings;

import com.solviren.android.ace.ui.FragmentCallbacks;

/**
 * Callback interface that must be implemented in order to use {@link com.solviren.android.ace.settings.ManageSubFragment}
 */
public interface ManageSubFragmentCallbacks extends FragmentCallbacks {
    /**
     * Called when the user leaves the page by hardware back or the on-screen back button.
     */
    public void onManageSubFragmentExitPressed();
}
