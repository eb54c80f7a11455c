/*
 * Turns tilt events from a motion-gesture library into calls on the GestureCallback held by the
 * GestureObserver base class. The constructor builds a GestureManager for the activity and one
 * listener. registerCallback subscribes that listener to the tilt gesture, and unregisterCallback
 * removes it, so callers should pair the two calls. The static isAvailable check lets callers test
 * device support before they build an observer.
 */
package com.solviren.android.ace.gestures;

import android.app.Activity;
import android.content.Context;

import com.amazon.motiongestures.Gesture;
import com.amazon.motiongestures.GestureEvent;
import com.amazon.motiongestures.GestureListener;
import com.amazon.motiongestures.GestureManager;
import com.solviren.android.common.util.FeatureUtil;

public class AmazonGestureObserver extends GestureObserver {

    private final GestureManager mManager;
    /**
     * Built once and kept, so unregisterCallback passes the same listener object that
     * registerCallback registered.
     */
    private final GestureListener mListener;

    public AmazonGestureObserver(GestureCallback callback, Activity activity) {
        super(callback);
        mManager = createManager(activity);
        mListener = createGestureListener();
    }

    @Override
    public void registerCallback() {
        mManager.registerListener(mListener, tiltGesture(), leftOrRightDirection());
    }

    @Override
    public void unregisterCallback() {
        mManager.unregisterListener(mListener);
    }

    private GestureListener createGestureListener() {
        return new GestureListener() {
            // The callback is looked up through getCallback() each time an event arrives, not
            // captured when the listener is created.
            public void onGestureEvent(GestureEvent gestureEvent) {
                // 1 = tilt left, 2 = tilt right; any other direction is ignored
                switch (gestureEvent.direction) {
                    case 1:
                        getCallback().onTiltLeft();
                        break;
                    case 2:
                        getCallback().onTiltRight();
                        break;
                }
            }
        };
    }

    private GestureManager createManager(Activity activity) {
        return GestureManager.createInstance(activity);
    }

    public static boolean isAvailable(Context context) {
        return FeatureUtil.hasMotionGestures(context);
    }

    // listen for both left and right directions
    private int leftOrRightDirection() {
        return 3;
    }

    // gesture id 0 is the tilt gesture
    private Gesture tiltGesture() {
        return Gesture.getGestureFromId(0);
    }
}
