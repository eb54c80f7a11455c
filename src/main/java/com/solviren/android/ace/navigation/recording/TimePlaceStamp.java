package com.solviren.android.ace.navigation.recording;

import com.solviren.android.commoncore.model.LatLng;

import java.util.Date;

/**
 * When and where something happened: the moment of construction and the place given (which may
 * be null when no location was known).
 */
public class TimePlaceStamp {

    private final Date mTime;
    private final LatLng mPlace;

    public TimePlaceStamp(LatLng place) {
        // Stamps the clock time at construction, not when the stamp is later read.
        this(new Date(), place);
    }

    /**
     * Takes the time and place as given; neither is checked.
     */
    public TimePlaceStamp(Date time, LatLng place) {
        mTime = time;
        mPlace = place;
    }

    public Date time() {
        return mTime;
    }

    public LatLng place() {
        return mPlace;
    }
}
