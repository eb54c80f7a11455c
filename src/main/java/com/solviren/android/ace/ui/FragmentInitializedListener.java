package com.solviren.android.ace.ui;

/**
 * Told once a fragment has created its view.
 */
public interface FragmentInitializedListener {
    /**
     * Takes no argument, so a listener serving several fragments can't tell which one is ready.
     */
    void initialized();
}
