/*
 * Picks a formatter by units: KILOMETERS gives the metric formatter, and every other value,
 * including null, gives the imperial one.
 */
package com.solviren.android.ace.distance;

import android.content.Context;

import com.solviren.android.navigation.distance.DistanceFormatter;
import com.solviren.android.navigation.distance.DistanceUnits;

/**
 * Gives the app's localized distance formatter for the given units.
 */
public final class AceDistanceFormatterFactory {

    private AceDistanceFormatterFactory() {
    }

    public static DistanceFormatter getDistanceFormatter(Context context, DistanceUnits units) {
        return units == DistanceUnits.KILOMETERS
                ? new AceMetricDistanceFormatter(context) : new AceImperialDistanceFormatter(context);
    }
}
