package com.solviren.android.ace.ui;

/**
 * Where an item stands among its siblings, such as a stop in a route.
 */
public enum RelativePosition {
    FIRST,
    /**
     * Any position between the first and the last.
     */
    INTERMEDIATE,
    LAST
}
