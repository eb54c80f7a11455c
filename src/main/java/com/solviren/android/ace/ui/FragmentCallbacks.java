package com.solviren.android.ace.ui;

/**
 * Marker for the callback interfaces an {@link AbstractFragment} hands its events to. The host
 * activity or the target fragment implements the fragment's sub-interface.
 */
public interface FragmentCallbacks {
}
