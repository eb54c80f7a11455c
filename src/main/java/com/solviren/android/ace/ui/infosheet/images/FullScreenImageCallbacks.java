package com.solviren.android.ace.ui.infosheet.images;

import com.solviren.android.ace.ui.FragmentCallbacks;

/**
 * Callback interface that must be implemented in order to use {@link FullScreenImageFragment}.
 */
public interface FullScreenImageCallbacks extends FragmentCallbacks {

    /**
     * The user pressed the viewer's back button.
     */
    void onBackClick();
}
