package com.solviren.android.common.tracking;

import android.app.Activity;

/**
 * Adds the parameters that every tracking event carries.
 */
public interface CommonParameterInserter {

    /**
     * @param lastStartedActivity the activity started last, or null
     */
    void addCommonParameters(TrackingEvent.Builder builder, Activity lastStartedActivity);
}
