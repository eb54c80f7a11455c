package com.solviren.android.ace.eggo;

/**
 * Asks that the eggo shown under a tag be hidden.
 */
public class ClearEggoEvent {
    private final String mTag;

    /**
     * Must be the same tag the eggo was shown under.
     */
    public ClearEggoEvent(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }
}
