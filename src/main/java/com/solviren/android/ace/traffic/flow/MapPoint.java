package com.solviren.android.ace.traffic.flow;

/**
 * A point on a plane: projected meters or screen pixels.
 */
public class MapPoint {

    public final float x;
    public final float y;

    public MapPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Euclidean distance in the plane's own unit: from (0, 0) to (3, 4) is 5. Math.hypot avoids
     * overflow in the squares.
     */
    public float distanceFrom(float otherX, float otherY) {
        return (float) Math.hypot(otherX - x, otherY - y);
    }

    @Override
    public String toString() {
        return "MapPoint{" + x + ", " + y + "}";
    }
}
