/*
 * Builds the two fixed route-detail icons: the origin uses the start symbol with a green color
 * resource, and the destination uses its symbol with no color argument.
 */
package com.solviren.android.ace.navigation.display;

import android.content.Context;
import android.view.View;

import com.solviren.android.ace.R;

/**
 * Used to create road shields for the route details
 */
public class RoadShieldFactory {

    public static View createOriginRoadShield(Context context) {
        return new SimpleRoadSymbol(context, R.string.sym_start, R.color.mq_green);
    }

    public static View createDestinationRoadShield(Context context) {
        return new SimpleRoadSymbol(context, R.string.sym_destination);
    }
}
