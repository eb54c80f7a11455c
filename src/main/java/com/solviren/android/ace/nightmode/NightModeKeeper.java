package com.solviren.android.ace.nightmode;

/**
 * Holds whether the night look is shown now; {@link NightModeController} switches it.
 */
public enum NightModeKeeper {
    INSTANCE;

    /**
     * volatile, so a switch made on one thread is seen by reads on other threads.
     */
    private volatile boolean mNightModeEnabled;

    public boolean isNightModeEnabled() {
        return mNightModeEnabled;
    }

    public void setNightModeEnabled(boolean enabled) {
        mNightModeEnabled = enabled;
    }
}
