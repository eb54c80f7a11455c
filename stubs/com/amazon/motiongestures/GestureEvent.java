// Stand-in for Amazon's motion gestures SDK (Fire Phone only, not served on Maven Central): one
// sensed gesture and its direction (1 = left, 2 = right).
package com.amazon.motiongestures;

public class GestureEvent {

    public final Gesture gesture;
    public final int direction;

    public GestureEvent(Gesture gesture, int direction) {
        this.gesture = gesture;
        this.direction = direction;
    }
}
