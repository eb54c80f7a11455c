/*
 * Holds one traffic incident's id, position, severity, event code, impact flag, time window,
 * descriptions, icon URL and type. Values are set once through the nested Builder and read back
 * through getters. The constructor is private, so build() is the only way to create one, and it
 * refuses a blank id or a null type. Equality and hash codes look only at the id and the type.
 */
package com.solviren.android.ace.traffic.incidents;

import com.solviren.android.ace.traffic.TrafficPoiData;
import com.solviren.android.commoncore.model.LatLng;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Immutable value class.
 */
public class Incident extends TrafficPoiData {

    private final int mSeverity;

    private final int mEventCode;

    private final boolean mImpacting;

    private final Date mStartTime;

    private final Date mEndTime;

    private final String mShortDescription;

    private final String mFullDescription;

    private final String mIconUrl;

    private final IncidentType mType;

    /**
     * Two incidents are equal when their ids match and their types are both null or equal. Two
     * null ids count as a match. Position, times, severity, event code and text are ignored, so
     * two instances that differ only in descriptions or time window compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Incident)) {
            return false;
        }
        final Incident thatIncident = (Incident)o;
        return StringUtils.equals(this.mId, thatIncident.mId)
                && ((mType == null && thatIncident.mType == null)
                || mType.equals(thatIncident.mType));
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals() compares, as 31 * hash(id) + hash(type) with 0 for a
        // null; for example, a null id and a null type give 0. This keeps equal incidents in the
        // same hash bucket.
        int result = this.mId != null ? this.mId.hashCode() : 0;
        result = 31 * result + (mType != null ? mType.hashCode() : 0);
        return result;
    }

    private Incident(String id,
                     LatLng geoPoint,
                     int severity,
                     int eventCode,
                     boolean impacting,
                     Date startTime,
                     Date endTime,
                     String shortDescription,
                     String fullDescription,
                     String iconUrl,
                     IncidentType type) {
        // The id and position go to TrafficPoiData, from which the mId used by equals() and
        // hashCode() is inherited.
        super(id, geoPoint);
        mSeverity = severity;
        mEventCode = eventCode;
        mImpacting = impacting;
        mStartTime = startTime;
        mEndTime = endTime;
        mShortDescription = shortDescription;
        mFullDescription = fullDescription;
        mIconUrl = iconUrl;
        mType = type;
    }

    public Date getEndTime() {
        return mEndTime;
    }

    public int getEventCode() {
        return mEventCode;
    }

    public String getFullDescription() {
        return mFullDescription;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public int getSeverity() {
        return mSeverity;
    }

    public String getShortDescription() {
        return mShortDescription;
    }

    public Date getStartTime() {
        return mStartTime;
    }

    public IncidentType getType() {
        return mType;
    }

    public boolean isImpacting() {
        return mImpacting;
    }

    /**
     * Each setter stores its value and returns this for chaining. Setters may be called in any
     * order and repeated, and the last call wins.
     */
    public static class Builder {

        private String mId;

        private LatLng mGeoPoint;

        /**
         * -1 marks a severity the builder was never given, and mEventCode uses the same default.
         * mImpacting defaults to false.
         */
        private int mSeverity = -1;

        private int mEventCode = -1;

        private boolean mImpacting;

        private Date mStartTime;

        private Date mEndTime;

        private String mShortDescription;

        private String mFullDescription;

        private String mIconUrl;

        private IncidentType mType;

        public Incident build() {
            // isBlank rejects null, empty and whitespace-only ids, so id("  ") fails here just as
            // a missing id does. Every other field may stay unset and reaches the Incident as
            // null, -1 or false.
            if (StringUtils.isBlank(mId) || mType == null) {
                throw new IllegalStateException("Incident is invalid, missing Id or Type");
            }
            return new Incident(mId, mGeoPoint, mSeverity, mEventCode, mImpacting, mStartTime,
                    mEndTime, mShortDescription, mFullDescription, mIconUrl, mType);
        }

        public Builder endTime(Date endTime) {
            mEndTime = endTime;
            return this;
        }

        public Builder eventCode(int eventCode) {
            mEventCode = eventCode;
            return this;
        }

        public Builder fullDescription(String fullDescription) {
            mFullDescription = fullDescription;
            return this;
        }

        public Builder geoPoint(LatLng geoPoint) {
            mGeoPoint = geoPoint;
            return this;
        }

        public Builder iconUrl(String iconUrl) {
            mIconUrl = iconUrl;
            return this;
        }

        public Builder id(String id) {
            mId = id;
            return this;
        }

        public Builder impacting(boolean impacting) {
            mImpacting = impacting;
            return this;
        }

        public Builder severity(int severity) {
            mSeverity = severity;
            return this;
        }

        public Builder shortDescription(String shortDescription) {
            mShortDescription = shortDescription;
            return this;
        }

        public Builder startTime(Date startTime) {
            mStartTime = startTime;
            return this;
        }

        public Builder type(IncidentType type) {
            mType = type;
            return this;
        }
    }
}
