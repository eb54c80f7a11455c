package com.solviren.android.navigation;

import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.distance.DistanceUnits;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * An immutable class containing a set of route options.
 *
 */
public class RouteOptions {

    /**
     * What type of travel mode the user is using.
     */
    public enum RouteType {
        DRIVING,
        BICYCLE,
        PEDESTRIAN;
    }

    /**
     * Road features the route may avoid.
     */
    public enum Avoid {
        HIGHWAYS, TOLL_ROAD, FERRY, UNPAVED, COUNTRY_CROSSING, SEASONALLY_CLOSED_ROAD;
    }

    private final boolean mUseTrafficInduced;

    private final RouteOptions.RouteType mType;

    private final DistanceUnits mUnits;

    private final Set<Avoid> mAvoids;

    public static class Builder {

        private boolean mUseTrafficInduced;

        /**
         * Travel mode defaults to driving. Units have no default, and build() fails without them.
         */
        private RouteOptions.RouteType mType = RouteOptions.RouteType.DRIVING;

        private DistanceUnits mUnits;

        private Set<Avoid> mAvoids = new HashSet<Avoid>();

        public Builder() {
        }

        /**
         * Add to the set of {@link Avoid}'s.
         */
        public Builder addAvoid(Avoid avoid) {
            ParamUtil.validateParamNotNull(avoid);
            // Adding a duplicate leaves the set unchanged, and removing an absent value is a
            // no-op.
            mAvoids.add(avoid);
            return this;
        }

        /**
         * Remove from the set of {@link Avoid}'s.
         */
        public Builder removeAvoid(Avoid avoid) {
            ParamUtil.validateParamNotNull(avoid);
            mAvoids.remove(avoid);
            return this;
        }

        /**
         * Set the complete list of set of {@link Avoid}'s.
         */
        public Builder setAvoids(Set<RouteOptions.Avoid> avoids) {
            ParamUtil.validateParamNotNull(avoids);
            // The caller's set is copied, so later changes to it do not reach this builder.
            mAvoids = new HashSet<RouteOptions.Avoid>(avoids);
            return this;
        }

        /**
         * The travel mode {@link RouteOptions.RouteType}.  Default is
         * {@link RouteOptions.RouteType#DRIVING}.
         */
        public Builder withType(RouteOptions.RouteType type) {
            ParamUtil.validateParamNotNull(type);
            mType = type;
            return this;
        }

        /**
         * Units to output directions with. Must be supplied before {@link #build()}.
         */
        public Builder withUnits(DistanceUnits units) {
            ParamUtil.validateParamNotNull(units);
            mUnits = units;
            return this;
        }

        /**
         * Build the immutable {@link RouteOptions}.
         */
        public RouteOptions build() {
            return new RouteOptions(this);
        }

        /**
         * Whether or not the route should be traffic induced.
         * @param useTrafficInduced defaults to false.
         */
        public Builder trafficInduced(boolean useTrafficInduced) {
            mUseTrafficInduced = useTrafficInduced;
            return this;
        }
    }

    /**
     * Returns a new RouteOptions.Builder that contains the same set of options as this object
     */
    public Builder buildUpon() {
        // withUnits rejects null, which is fine here because every built instance has units.
        // setAvoids copies the unmodifiable set into a mutable one, so the returned builder can
        // still add and remove.
        return new Builder()
                .trafficInduced(mUseTrafficInduced)
                .withType(mType)
                .withUnits(mUnits)
                .setAvoids(mAvoids);
    }

    private RouteOptions(Builder builder) {
        this.mUseTrafficInduced = builder.mUseTrafficInduced;
        this.mType = builder.mType;
        this.mUnits = builder.mUnits;
        // The AVOIDs returned from getAvoids() should not be modified, so make it completely immutable.
        this.mAvoids = Collections.unmodifiableSet(new HashSet<Avoid>(builder.mAvoids));
        // The check runs after the fields are copied. An unchanged builder throws again on every
        // build() call until withUnits is called.
        if (mUnits == null) {
            throw new IllegalStateException("units must be supplied");
        }
    }

    public Set<Avoid> getAvoids() {
        return mAvoids;
    }

    public RouteOptions.RouteType getType() {
        return mType;
    }

    public DistanceUnits getUnits() {
        return mUnits;
    }

    /**
     * @see RouteOptions.Builder#trafficInduced(boolean)
     */
    public boolean useTrafficInduced() {
        return mUseTrafficInduced;
    }

}
