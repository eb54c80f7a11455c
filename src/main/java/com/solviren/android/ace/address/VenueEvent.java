/*
 * Models one event at a venue: a required id and trimmed name, plus an optional URL, start time,
 * time zone, a date-to-be-decided flag and lowest, highest and average prices. Callers get a
 * Builder from builder(id, name), set what they have and call build, which copies every field into
 * a final field. Prices are boxed so that an unset price stays null, and hasLowestPrice checks for
 * that as well as for NaN.
 */
package com.solviren.android.ace.address;

import com.solviren.android.common.model.AbstractModel;
import com.solviren.android.commoncore.util.ParamUtil;

import java.net.MalformedURLException;
import java.net.URL;

import org.joda.time.DateTime;

public class VenueEvent extends AbstractModel {

    public static class Builder {

        /**
         * Boxed Doubles stay null until their setter runs; the setters take a primitive, which is
         * boxed on assignment.
         */
        private Double mAveragePrice;
        /**
         * Defaults to false unless dateTbd is called.
         */
        private boolean mDateTbd;
        private Double mHighestPrice;
        private final int mId;
        private final String mName;
        private Double mLowestPrice;
        private DateTime mStart;
        private String mTimeZone;
        private URL mUrl;

        public Builder averagePrice(double avgPrice) {
            mAveragePrice = avgPrice;
            return this;
        }

        public VenueEvent build() {
            return new VenueEvent(this);
        }

        public Builder dateTbd(boolean dateTbd) {
            mDateTbd = dateTbd;
            return this;
        }

        public Builder highestPrice(double highestPrice) {
            mHighestPrice = highestPrice;
            return this;
        }

        public Builder lowestPrice(double lowestPrice) {
            mLowestPrice = lowestPrice;
            return this;
        }

        public Builder start(DateTime start) {
            mStart = start;
            return this;
        }

        public Builder timeZone(String timeZone) {
            mTimeZone = timeZone;
            return this;
        }

        /**
         * The string is parsed into a URL here; a malformed one is dropped and mUrl keeps its
         * earlier value, or null if none was set, so build still succeeds.
         */
        public Builder url(String url) {
            try {
                mUrl = new URL(url);
            } catch (MalformedURLException e) {
                // A bad URL is skipped rather than thrown.
                StringBuilder logMessage = new StringBuilder("Skipping mal-formed URL \"").append(url).append("\"");
            }
            return this;
        }

        /**
         * Builder for an immutable VenueEvent instance.
         *
         * @param id Identifies the event.
         * @param name Name of the event. May not be null and is trimmed.
         */
        private Builder(int id, String name) {
            // The name is checked before it is trimmed; for example "  Concert " is stored as
            // "Concert".
            ParamUtil.validateParamNotNull(name);
            mId = id;
            mName = name.trim();
        }

    }

    private final int mId;
    private final String mName;
    private final URL mUrl;
    private final DateTime mStart;
    private final String mTimeZone;
    private final boolean mDateTbd;
    private final Double mLowestPrice;
    private final Double mHighestPrice;
    private final Double mAveragePrice;

    /**
     * Copies each builder field by reference, so the start DateTime and URL are shared with the
     * builder rather than duplicated.
     */
    private VenueEvent(Builder builder) {
        mId = builder.mId;
        mName = builder.mName;
        mUrl = builder.mUrl;
        mStart = builder.mStart;
        mTimeZone = builder.mTimeZone;
        mDateTbd = builder.mDateTbd;
        mLowestPrice = builder.mLowestPrice;
        mHighestPrice = builder.mHighestPrice;
        mAveragePrice = builder.mAveragePrice;
    }

    /**
     * @param id Identifies the event.
     * @param name Name of the event. May not be null and is trimmed.
     */
    public static VenueEvent.Builder builder(int id, String name) {
        return new VenueEvent.Builder(id, name);
    }

    public Double getAveragePrice() {
        return mAveragePrice;
    }

    public Double getHighestPrice() {
        return mHighestPrice;
    }

    /**
     * @return Identifier for this event.
     */
    public int getId() {
        return mId;
    }

    public Double getLowestPrice() {
        return mLowestPrice;
    }

    public String getName() {
        return mName;
    }

    public DateTime getStart() {
        return mStart;
    }

    public String getTimeZone() {
        return mTimeZone;
    }

    public URL getUrl() {
        return mUrl;
    }

    public boolean hasLowestPrice() {
        // False when no lowest price was set, and also when it was set to NaN, so
        // lowestPrice(Double.NaN) reads as having no price.
        return mLowestPrice != null && !mLowestPrice.isNaN();
    }

    public boolean isDateTbd() {
        return mDateTbd;
    }
}
