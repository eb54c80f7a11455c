package com.solviren.android.navigation;

import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Collection of points to route between, in order: the starting point first, followed by the
 * destinations.
 */
public class RoutePoints {

    /**
     * Specialized Waypoint implementation for the case of using the user's current location.
     * Instead of supplying the position up front, a placeholder is used to be replaced with the
     * current location when it becomes available.
     */
    public static class CurrentLocationPlaceholder extends Waypoint {

        /**
         * @see #CurrentLocationPlaceholder(Object)
         */
        public CurrentLocationPlaceholder() {
            // The placeholder carries no attached data.
            this(null);
        }

        /**
         * Construct a placeholder object for the current location with the given attached data.
         */
        public CurrentLocationPlaceholder(Object attachedData) {
            super(attachedData);
        }
    }

    /**
     * Waypoint holding address information such as street, zip, etc.  There is a runtime check
     * that requires either an exact lat/lng, or a display lat/lng with some address info.  If this
     * object has no exact lat/lng information, the display lat/lng is used instead.
     *
     * Some information is optional, such as the name and MQID.
     */
    public static class NormalizedWaypoint extends Waypoint {
        public static class Builder {

            /**
             * Start a builder with the given lat/lng, an exact position on a road.
             */
            public static Builder forExact(LatLng exactLatLng) {
                // Only the exact point is set. Address fields are optional on this path, because
                // an exact point alone passes validation.
                ParamUtil.validateParamsNotNull(exactLatLng);
                Builder ret = new Builder();
                ret.mExactLatLng = exactLatLng;
                return ret;
            }

            /**
             * Start a builder with the given lat/lng, a non-exact position somewhere near the given
             * address info.
             */
            public static Builder forAddress(LatLng displayLatLng) {
                // Only the display point is set. build() then throws unless at least one address
                // field counted by hasSomeAddressInfo is also given.
                ParamUtil.validateParamsNotNull(displayLatLng);
                Builder ret = new Builder();
                ret.mDisplayLatLng = displayLatLng;
                return ret;
            }

            private String mStreet, mNeighborhood, mZip, mLocality, mRegionCode, mRegionFull,
                    mCounty, mCountryCode, mCountryFull, mMqId, mBusinessName, mCustomName;

            private LatLng mExactLatLng;
            private LatLng mDisplayLatLng;

            private Object mData;

            /**
             * Instances start only from forExact or forAddress, so each builder begins with one of
             * the two points.
             */
            private Builder() {
             // static builders only
            }

            public NormalizedWaypoint build() {
                return new NormalizedWaypoint(this);
            }

            public Builder businessName(String businessName) {
                mBusinessName = businessName;
                return this;
            }

            public Builder countryCode(String countryCode) {
                mCountryCode = countryCode;
                return this;
            }

            public Builder countryFull(String countryFull) {
                mCountryFull = countryFull;
                return this;
            }

            public Builder county(String county) {
                mCounty = county;
                return this;
            }

            public Builder customName(String customName) {
                mCustomName = customName;
                return this;
            }

            public Builder data(Object data) {
                mData = data;
                return this;
            }

            public Builder locality(String locality) {
                mLocality = locality;
                return this;
            }

            public Builder mqid(String mqid) {
                mMqId = mqid;
                return this;
            }

            public Builder neighborhood(String neighborhood) {
                mNeighborhood = neighborhood;
                return this;
            }

            public Builder regionCode(String regionCode) {
                mRegionCode = regionCode;
                return this;
            }

            public Builder regionFull(String regionFull) {
                mRegionFull = regionFull;
                return this;
            }

            public Builder street(String street) {
                mStreet = street;
                return this;
            }

            public Builder zip(String zip) {
                mZip = zip;
                return this;
            }
        }

        private final LatLng mExactLatLng;

        private final LatLng mDisplayLatLng;

        private final String mStreet, mNeighborhood, mZip, mLocality, mRegionCode, mRegionFull,
                mCounty, mCountryCode, mCountryFull, mMqId;

        private String mBusinessName, mCustomName;

        private NormalizedWaypoint(Builder builder) {
            super(builder.mData);
            this.mExactLatLng = builder.mExactLatLng;
            this.mDisplayLatLng = builder.mDisplayLatLng;

            this.mStreet = StringUtils.defaultIfBlank(builder.mStreet, null);
            this.mNeighborhood = StringUtils.defaultIfBlank(builder.mNeighborhood, null);
            this.mZip = StringUtils.defaultIfBlank(builder.mZip, null);
            this.mLocality = StringUtils.defaultIfBlank(builder.mLocality, null);
            this.mRegionCode = StringUtils.defaultIfBlank(builder.mRegionCode, null);
            this.mRegionFull = StringUtils.defaultIfBlank(builder.mRegionFull, null);
            this.mCounty = StringUtils.defaultIfBlank(builder.mCounty, null);
            this.mCountryCode = StringUtils.defaultIfBlank(builder.mCountryCode, null);
            this.mCountryFull = StringUtils.defaultIfBlank(builder.mCountryFull, null);
            this.mMqId = StringUtils.defaultIfBlank(builder.mMqId, null);
            this.mBusinessName = StringUtils.defaultIfBlank(builder.mBusinessName, null);
            this.mCustomName = StringUtils.defaultIfBlank(builder.mCustomName, null);

            // The rules are checked in this order and only the first failure is reported. A full
            // region or country name without its code fails even when the location itself is
            // valid.
            if (mRegionCode == null && mRegionFull != null) {
                throw new IllegalStateException("must have region code if have region full");
            } else if (mCountryCode == null && mCountryFull != null) {
                throw new IllegalStateException("must have country code if have country full");
            } else if (mExactLatLng == null && (mDisplayLatLng == null || !hasSomeAddressInfo())){
                throw new IllegalStateException("must have either exact location, or display location and some address info");
            }
        }

        /**
         * Used internally to prevent construction of line-less "addresses."
         */
        private boolean hasSomeAddressInfo() {
            // Full region and country names are left out, since the constructor already requires
            // their codes alongside them.
            return (mStreet != null || mNeighborhood != null || mZip != null || mLocality != null ||
                    mRegionCode != null || mCounty != null || mCountryCode != null);
        }

        /**
         * Returns the exact lat lng if present, otherwise the display lat/lng, which must not be
         * null.
         */
        public LatLng getBestPoint() {
            // The constructor guarantees at least one point is non-null, so requireNonNull does
            // not fire for a built waypoint.
            LatLng bestPoint = mExactLatLng;
            if (bestPoint == null) {
                bestPoint = mDisplayLatLng;
                Objects.requireNonNull(bestPoint);
            }
            return bestPoint;
        }

        public String getBusinessName() {
            return mBusinessName;
        }

        public String getCountryCode() {
            return mCountryCode;
        }

        public String getCountryFull() {
            return mCountryFull;
        }

        public String getCounty() {
            return mCounty;
        }

        public String getCustomName() {
            return mCustomName;
        }

        /**
         * @return the lat/lng to display on the map, used when the NormalizedWaypoint is not
         * an exact point on a road; may be null.
         */
        public LatLng getDisplayLatLng() {
            return mDisplayLatLng;
        }

        /**
         * @return the lat/lng with which to route, may be null if display lat/lng was supplied.
         */
        public LatLng getExactLatLng() {
            return mExactLatLng;
        }

        public String getLocality() {
            return mLocality;
        }

        public String getMqId() {
            return mMqId;
        }

        public String getNeighborhood() {
            return mNeighborhood;
        }

        public String getRegionCode() {
            return mRegionCode;
        }

        public String getRegionFull() {
            return mRegionFull;
        }

        public String getStreet() {
            return mStreet;
        }

        public String getZip() {
            return mZip;
        }

        /**
         * @return true iff the object was constructed with a country code
         */
        public boolean hasCountry() {
            return mCountryCode != null;
        }

        /**
         * @return true iff the object was constructed with a region code
         */
        public boolean hasRegion() {
            return mRegionCode != null;
        }


    }

    /**
     * A point to route through, with optionally-attached data.
     */
    public abstract static class Waypoint {

        private final Object mAttachedData;

        public Waypoint(Object attachedData) {
            this.mAttachedData = attachedData;
        }

        /**
         * Returns the data attached at construction time, may be null.
         */
        public Object getAttachedData() {
            return mAttachedData;
        }
    }

    /**
     * The points to route between, starting with the origin.
     */
    private final List<Waypoint> mPoints;

    private RoutePoints(List<Waypoint> immutablePoints) {
        // read-only view of the given points
        this.mPoints = ListUtils.unmodifiableList(immutablePoints);
    }

    /**
     * Creates collection to route with.
     *
     * @param points ordered (along the given route) (lat, lng) points to route between.
     */
    public static RoutePoints of(List<Waypoint> points) {
        ParamUtil.validateParamNotNull(points);
        // The list needs an origin plus at least one destination.
        ParamUtil.validateParamTrue("must have at least two points", points.size() >= 2);
        // Null entries are rejected here, before the list is copied.
        ParamUtil.validateParamTrue("must not contain null", IterableUtils.matchesAll(points,
                obj -> obj != null));
        // The list is copied, so later changes to the caller's list do not alter the route.
        points = new ArrayList<>(points);
        return new RoutePoints(points);
    }

    /**
     * Creates the object using the current location as the starting point.
     */
    public static RoutePoints to(Waypoint destination) {
        ParamUtil.validateParamsNotNull(destination);
        List<Waypoint> points = new ArrayList<>();
        // The origin is always the current-location placeholder, so these instances never hold
        // only normalized waypoints.
        points.add(new CurrentLocationPlaceholder());
        points.add(destination);
        return new RoutePoints(points);
    }

    /**
     * Creates the object using the current location as the starting point.
     */
    public static RoutePoints to(List<? extends Waypoint> destinations) {
        ParamUtil.validateParamsNotNull(destinations);
        ParamUtil.validateParamTrue("must not contain null", IterableUtils.matchesAll(destinations,
                obj -> obj != null));
        // This runs after the null-element check, which an empty list passes, so emptiness is
        // reported by this message.
        ParamUtil.validateParamFalse("must have at least one destination", destinations.isEmpty());
        List<Waypoint> all = new ArrayList<>();
        all.add(new CurrentLocationPlaceholder());
        all.addAll(destinations);
        return new RoutePoints(all);
    }

    /**
     * Returns whether every waypoint of this RoutePoints is a {@link NormalizedWaypoint}.
     */
    public boolean areAddressesNormalized() {
        return IterableUtils.matchesAll(mPoints,
                obj -> obj instanceof NormalizedWaypoint);
    }

    /**
     * Returns a read-only list containing all #mPoints, including the starting point.
     */
    public List<Waypoint> getWaypoints() {
        return mPoints;
    }

    /**
     * Gets the number of destinations represented by the object.
     */
    public int numberOfDestinations() {
        // The first point is the origin. For example, 3 points give 2 destinations. The factories
        // guarantee at least 1.
        return mPoints.size() - 1;
    }

    /**
     * Returns the waypoints other than the starting point, cast to normalized waypoints. If the
     * underlying points are not normalized addresses, an exception is thrown.
     */
    public List<NormalizedWaypoint> getDestinationAddresses() {
        if (areAddressesNormalized()) {
            // The sublist skips the origin. The check above verifies every element, origin
            // included, so routes built with to() always throw here. The cast is unchecked but
            // backed by that instanceof check.
            return (List<NormalizedWaypoint>)(List<?>)mPoints.subList(1, mPoints.size());
        }else {
            throw new IllegalStateException("not all waypoints were normalized");
        }
    }

    /**
     * Returns all waypoints cast to normalized waypoints. If the underlying points are not
     * normalized addresses, an exception is thrown.
     */
    public List<NormalizedWaypoint> getNormalizedWaypoints() {
        if (areAddressesNormalized()) {
            // The instanceof check over every point is what makes this unchecked cast hold.
            return (List<NormalizedWaypoint>)(List<?>)mPoints;
        }else {
            throw new IllegalStateException("not all waypoints were normalized");
        }
    }
}
