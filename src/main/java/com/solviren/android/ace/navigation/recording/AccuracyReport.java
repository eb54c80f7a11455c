/*
 * Holds one checked record of a navigated route that compares expected and actual travel time,
 * along with the route's endpoints and timestamps. Callers fill an AccuracyReport.Builder and call
 * create(). The private constructor copies every builder field and then runs validate(), so a
 * report that fails any check throws IllegalStateException and is never returned. Validation
 * gathers all problems into one message. After construction the values can only be read through
 * getters.
 */
package com.solviren.android.ace.navigation.recording;

import com.solviren.android.commoncore.model.LatLng;

import java.util.Date;

public class AccuracyReport {
    private double mActualDurationInSeconds;
    private LatLng mDestination;
    private Date mDestinationReached;
    private double mExpectedDurationInSeconds;
    private Date mNavigationStart;
    private LatLng mOrigin;
    private Date mRouteGeneration;
    private double mRouteLengthInMiles;
    private String mRouteTypeDescription;
    private LatLng mStartLocation;

    /**
     * Each check helper appends a fragment starting with a comma and space, and appends nothing
     * when the value passes, so the shared builder stays empty for a valid report.
     */
    private void checkDate(final StringBuilder messageBuilder, final Date value, final String valueDescription) {
        if (value == null) {
            messageBuilder.append(", route must have valid ")
                          .append(valueDescription)
                          .append(" date");
        }
    }

    private void checkLatLng(final StringBuilder messageBuilder, final LatLng value, final String valueDescription) {
        if (value == null) {
            messageBuilder.append(", route must have valid ").append(valueDescription);
        }
    }

    /**
     * Only strictly negative values fail, so zero is accepted; a double never set on the Builder
     * is 0.0 and therefore passes.
     */
    private void checkPositiveNumber(final StringBuilder messageBuilder, final double value, final String valueDescription) {
        if (value < 0) {
            messageBuilder.append(", route must have ")
                          .append(valueDescription)
                          .append(" >= 0");
        }
    }

    /**
     * Runs every check before deciding, so one exception lists all problems. For example, an empty
     * description plus a null origin gives "Error creating accuracy report, route must have
     * description, route must have valid origin".
     */
    private void validate() {
        final StringBuilder messageBuilder = new StringBuilder();

        checkPositiveNumber(messageBuilder, mRouteLengthInMiles, "length");

        // Null and empty are both rejected; a description of only spaces passes.
        if (mRouteTypeDescription == null || mRouteTypeDescription.isEmpty()) {
            messageBuilder.append(", route must have description");
        }

        checkLatLng(messageBuilder, mOrigin, "origin");
        checkLatLng(messageBuilder, mDestination, "destination");
        checkLatLng(messageBuilder, mStartLocation, "navigation start location");

        checkDate(messageBuilder, mRouteGeneration, "generation");
        checkDate(messageBuilder, mNavigationStart, "navigation start");
        checkDate(messageBuilder, mDestinationReached, "end");

        // Order is compared only when all three dates exist, because Date.after with a null
        // argument throws; a missing date was already reported above. Date.after is strict, so
        // equal timestamps pass, as when navigation starts at the very moment the route is
        // generated.
        if (mRouteGeneration != null && mNavigationStart != null && mDestinationReached != null) {
            if (mRouteGeneration.after(mNavigationStart)) {
                messageBuilder.append(", navigation cannot start before route generation");
            }
            if (mNavigationStart.after(mDestinationReached)) {
                messageBuilder.append(", destination cannot be reached before navigation started");
            }
        }

        checkPositiveNumber(messageBuilder, mExpectedDurationInSeconds, "expected duration");
        checkPositiveNumber(messageBuilder, mActualDurationInSeconds, "actual duration");

        // The prefix is inserted only when something was appended, and the first fragment's
        // leading comma then separates it from the prefix.
        if (messageBuilder.length() > 0) {
            messageBuilder.insert(0, "Error creating accuracy report");
            throw new IllegalStateException(messageBuilder.toString());
        }
    }

    private AccuracyReport(final Builder builder) {
        mRouteLengthInMiles = builder.mRouteLengthInMiles;
        mRouteTypeDescription = builder.mRouteTypeDescription;
        mOrigin = builder.mOrigin;
        mDestination = builder.mDestination;
        mRouteGeneration = builder.mRouteGeneration;
        mStartLocation = builder.mStartLocation;
        mNavigationStart = builder.mNavigationStart;
        mDestinationReached = builder.mDestinationReached;
        mExpectedDurationInSeconds = builder.mExpectedDurationInSeconds;
        mActualDurationInSeconds = builder.mActualDurationInSeconds;

        // Runs after all fields are assigned, because the checks read the instance fields rather
        // than the builder.
        validate();
    }

    public double actualDurationInSeconds() {
        return mActualDurationInSeconds;
    }

    public LatLng destination() {
        return mDestination;
    }

    public Date destinationReached() {
        return mDestinationReached;
    }

    public double expectedDurationInSeconds() {
        return mExpectedDurationInSeconds;
    }

    public Date navigationStart() {
        return mNavigationStart;
    }

    public LatLng origin() {
        return mOrigin;
    }

    public Date routeGeneration() {
        return mRouteGeneration;
    }

    public double routeLengthInMiles() {
        return mRouteLengthInMiles;
    }

    public String routeTypeDescription() {
        return mRouteTypeDescription;
    }

    public LatLng startLocation() {
        return mStartLocation;
    }

    /**
     * Fluent setters each return the same Builder and check nothing; all checks happen in
     * create(). Unset fields stay null or 0.0.
     */
    public static class Builder {
        private double mActualDurationInSeconds;
        private LatLng mDestination;
        private Date mDestinationReached;
        private double mExpectedDurationInSeconds;
        private Date mNavigationStart;
        private LatLng mOrigin;
        private Date mRouteGeneration;
        private double mRouteLengthInMiles;
        private String mRouteTypeDescription;
        private LatLng mStartLocation;

        public Builder actualTimeDuration(final double actualDurationInSeconds) {
            mActualDurationInSeconds = actualDurationInSeconds;
            return this;
        }

        /**
         * Throws IllegalStateException when any value is missing, negative or out of order; the
         * same Builder can be corrected and create() called again.
         */
        public AccuracyReport create() {
            return new AccuracyReport(this);
        }

        public Builder destinationReachedTimestamp(final Date destinationReached) {
            mDestinationReached = destinationReached;
            return this;
        }

        public Builder expectedTimeDuration(final double expectedDurationInSeconds) {
            mExpectedDurationInSeconds = expectedDurationInSeconds;
            return this;
        }

        public Builder generationTimestamp(final Date routeGeneration) {
            mRouteGeneration = routeGeneration;
            return this;
        }

        public Builder navigationStartLocation(final LatLng startLocation) {
            mStartLocation = startLocation;
            return this;
        }

        public Builder navigationStartTimestamp(final Date navigationStart) {
            mNavigationStart = navigationStart;
            return this;
        }

        public Builder routeDestination(final LatLng destination) {
            mDestination = destination;
            return this;
        }

        public Builder routeLength(final double routeLengthInMiles) {
            mRouteLengthInMiles = routeLengthInMiles;
            return this;
        }

        public Builder routeOrigin(final LatLng origin) {
            mOrigin = origin;
            return this;
        }

        public Builder routeType(final String routeTypeDescription) {
            mRouteTypeDescription = routeTypeDescription;
            return this;
        }
    }
}
