// Stand-in for Amazon's motion gestures SDK (Fire Phone only, not served on Maven Central): hears
// the gestures it registered for.
package com.amazon.motiongestures;

public interface GestureListener {

    void onGestureEvent(GestureEvent gestureEvent);
}
