/*
 * Formats distances in imperial units, with miles as the major unit and feet as the minor one. The
 * unit names come from the app's localized string resources, so a Context is needed when it is
 * built.
 */
package com.solviren.android.ace.distance;

import android.content.Context;

import com.solviren.android.ace.R;
import com.solviren.android.navigation.distance.ImperialDistanceFormatter;

/**
 * Helper class for distance formatting in Imperial units.
 */
public class AceImperialDistanceFormatter extends ImperialDistanceFormatter {

    public AceImperialDistanceFormatter(Context context) {
        super();
        // These inherited fields are assigned after super() returns, so they are the values in
        // place once construction ends.
        mMajorUnitSingular = context.getString(R.string.units_mile);
        mMajorUnitPlural = context.getString(R.string.units_miles);
        mMajorUnitAbbreviated = context.getString(R.string.units_mile_abbr);
        mMinorUnitPlural = context.getString(R.string.units_feet);
        mMinorUnitAbbreviated = context.getString(R.string.units_feet_abbr);
    }
}
