package com.solviren.android.ace.settings;

import com.solviren.android.ace.ui.FragmentCallbacks;

/**
 * What the host of the audio settings does when the user leaves them.
 */
public interface AudioFragmentCallbacks extends FragmentCallbacks {

    /**
     * Called once the user chooses to leave the audio settings.
     */
    void onAudioFragmentExitPressed();
}
