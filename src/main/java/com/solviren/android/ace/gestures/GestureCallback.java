package com.solviren.android.ace.gestures;

/**
 * Told of the device gestures the app reacts to.
 */
public interface GestureCallback {
    /**
     * Called from a GestureObserver subclass while it is registered.
     */
    void onTiltLeft();

    void onTiltRight();
}
