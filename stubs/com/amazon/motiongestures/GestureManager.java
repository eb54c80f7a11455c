// Stand-in for Amazon's motion gestures SDK (Fire Phone only, not served on Maven Central; a device
// sensor). No device senses gestures here, so the manager reports none unless a caller feeds one
// through onGestureSensed; it then goes to each listener registered for that gesture in a direction
// the event's direction is part of (directions are bit masks: 1 = left, 2 = right, 3 = both).
package com.amazon.motiongestures;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class GestureManager {

    private static final class Registration {

        final GestureListener mListener;
        final Gesture mGesture;
        final int mDirections;

        Registration(GestureListener listener, Gesture gesture, int directions) {
            mListener = listener;
            mGesture = gesture;
            mDirections = directions;
        }
    }

    private final List<Registration> mRegistrations = new ArrayList<>();

    private GestureManager() {
    }

    public static GestureManager createInstance(Activity activity) {
        return new GestureManager();
    }

    public synchronized void registerListener(GestureListener listener, Gesture gesture, int directions) {
        mRegistrations.add(new Registration(listener, gesture, directions));
    }

    public synchronized void unregisterListener(GestureListener listener) {
        for (int i = mRegistrations.size() - 1; i >= 0; i--) {
            if (mRegistrations.get(i).mListener == listener) {
                mRegistrations.remove(i);
            }
        }
    }

    /** Where a sensed gesture comes in; nothing here senses one, so only a caller's call does. */
    public void onGestureSensed(GestureEvent event) {
        List<GestureListener> listeners = new ArrayList<>();
        synchronized (this) {
            for (Registration registration : mRegistrations) {
                if (registration.mGesture == event.gesture && (registration.mDirections & event.direction) != 0) {
                    listeners.add(registration.mListener);
                }
            }
        }
        for (GestureListener listener : listeners) {
            listener.onGestureEvent(event);
        }
    }
}
