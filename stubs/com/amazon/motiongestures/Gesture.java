// Stand-in for Amazon's motion gestures SDK (Fire Phone only, not served on Maven Central): a kind
// of gesture, by id (0 is the tilt).
package com.amazon.motiongestures;

import java.util.HashMap;
import java.util.Map;

public final class Gesture {

    private static final Map<Integer, Gesture> sGestures = new HashMap<>();

    private final int mId;

    private Gesture(int id) {
        mId = id;
    }

    public static synchronized Gesture getGestureFromId(int id) {
        Gesture gesture = sGestures.get(id);
        if (gesture == null) {
            gesture = new Gesture(id);
            sGestures.put(id, gesture);
        }
        return gesture;
    }

    @Override
    public String toString() {
        return "Gesture{" + mId + "}";
    }
}
