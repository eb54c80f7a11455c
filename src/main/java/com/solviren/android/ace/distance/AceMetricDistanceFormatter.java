/*
 * Formats distances in metric units, with kilometers as the major unit and meters as the minor
 * one. The unit names are read from the app's localized string resources, so a Context is needed
 * when it is built.
 */
package com.solviren.android.ace.distance;

import android.content.Context;

import com.solviren.android.ace.R;
import com.solviren.android.navigation.distance.MetricDistanceFormatter;

/**
 * Helper class for distance formatting in metric units.
 */
public class AceMetricDistanceFormatter extends MetricDistanceFormatter {

    public AceMetricDistanceFormatter(Context context) {
        super();
        // Only these five unit-name fields are set. The minor unit gets plural and abbreviated
        // forms but no singular one.
        mMajorUnitSingular = context.getString(R.string.units_kilometer);
        mMajorUnitPlural = context.getString(R.string.units_kilometers);
        mMajorUnitAbbreviated = context.getString(R.string.units_kilometers_abbr);
        mMinorUnitPlural = context.getString(R.string.units_meters);
        mMinorUnitAbbreviated = context.getString(R.string.units_meters_abbr);
    }
}
