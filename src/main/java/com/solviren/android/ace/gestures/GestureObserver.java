package com.solviren.android.ace.gestures;

/**
 * Watches a device's gesture sensor and passes gestures on to a {@link GestureCallback} while
 * registered.
 */
public abstract class GestureObserver {
    private final GestureCallback mCallback;

    protected GestureObserver(GestureCallback callback) {
        mCallback = callback;
    }

    protected GestureCallback getCallback() {
        return mCallback;
    }

    /**
     * Subclasses start listening to the sensor here and report through getCallback(). Pair each
     * call with unregisterCallback().
     */
    public abstract void registerCallback();

    public abstract void unregisterCallback();
}
