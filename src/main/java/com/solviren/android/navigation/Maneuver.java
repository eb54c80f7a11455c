/*
 * Abstract base for one maneuver of a route. Subclasses supply the instruction text, speech,
 * geometry, distance and duration, while this class holds where the maneuver sits in its leg and
 * in its route, the route options, and the arrival details. The constructor ties arrival data to
 * placement, so isArrival is true exactly for a maneuver that is last in its leg. Placement is an
 * enum implementing PlacementInfo, and ArrivalInfo records which destination is reached.
 */
package com.solviren.android.navigation;

import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.distance.DistanceUnits;

import java.util.List;

public abstract class  Maneuver {

    private final Placement mPlacementInLeg;
    private final Placement mPlacementInRoute;
    private final ArrivalInfo mArrivalInfo;
    /**
     * Protected and not final, unlike the other fields; getUnits and the request-units distance
     * read it at each call.
     */
    protected RouteOptions mRouteOptions;

    protected Maneuver(RouteOptions routeOptions,
                       Placement placementInLeg,
                       Placement placementInRoute,
                       ArrivalInfo arrivalInfo) {
        ParamUtil.validateParamsNotNull(routeOptions, placementInLeg, placementInRoute);
        mPlacementInLeg = placementInLeg;
        mPlacementInRoute = placementInRoute;
        mArrivalInfo = arrivalInfo;
        mRouteOptions = routeOptions;
        // Arrival info must be present exactly when the maneuver is last in its leg, that is when
        // the placement is LAST_OF_MULTIPLE or ONLY. arrivalInfo is left out of the null check
        // above because the other placements require it to be null.
        if (!placementInLeg.isLast() && arrivalInfo != null) {
            throw new IllegalArgumentException("bad data arrival address not on last maneuver");
        }
        if (placementInLeg.isLast() && arrivalInfo == null) {
            throw new IllegalArgumentException("bad data missing arrival address on last maneuver");
        }
    }

    public abstract String getAdvanceTts();

    public abstract Double getBearingAfterInDegrees();

    public abstract String getBriefTextInstruction();

    public abstract String getTextInstruction();

    public abstract String getExitNumber();

    public abstract double getDistanceAfterToNextManeuverMeters();

    @SuppressWarnings("UnusedDeclaration")
    public double getDistanceAfterToNextManeuverRequestUnits() {
        // Converts the subclass's meter value using the units from the route options, read on each
        // call, so the result follows mRouteOptions as it currently stands.
        return RouteUnitsUtil.metersToUnits(getDistanceAfterToNextManeuverMeters(), mRouteOptions.getUnits());
    }

    public abstract List<String> getManeuverNotes();

    public abstract String getPostTts();

    public abstract String getPreTts();

    public abstract LatLng getPoint();

    public abstract String getRoadName();

    @SuppressWarnings("UnusedDeclaration")
    public abstract String getRoadNumber();

    public abstract String getPrimaryName();

    public abstract String getSecondaryName();

    /**
     * The fields are typed as Placement but returned as PlacementInfo, so callers ask first,
     * middle or last without switching on the enum.
     */
    public PlacementInfo getPlacementInRoute() {
        return mPlacementInRoute;
    }

    public PlacementInfo getPlacementInLeg() {
        return mPlacementInLeg;
    }

    public abstract TurnType getTurnType();

    public abstract String getTowardsText();

    public abstract boolean isExit();

    public DistanceUnits getUnits() {
        return mRouteOptions.getUnits();
    }

    public boolean isArrival() {
        // Because the constructor links arrival info to placement, this gives the same answer as
        // getPlacementInLeg().isLast().
        return getArrivalInfo() != null;
    }

    public ArrivalInfo getArrivalInfo() {
        return mArrivalInfo;
    }

    public abstract long getDurationSeconds();

    public interface PlacementInfo {
        boolean isFirst();
        boolean isLast();
        boolean isMiddle();
    }

    public static class ArrivalInfo {
        private final RoutePoints.NormalizedWaypoint mArrivalWaypoint;
        private final int mDestinationNum;
        private final int mDestinationOfTotal;

        public ArrivalInfo(RoutePoints.NormalizedWaypoint arrivalWaypoint, int destinationNum, int destinationOfTotal) {
            ParamUtil.validateParamNotNull(arrivalWaypoint);
            // Only num ≤ total is enforced: 2 of 3 and 3 of 3 pass, while 4 of 3 is rejected.
            ParamUtil.validateParamTrue("cannot have num greater than total dests", destinationNum <= destinationOfTotal);

            mArrivalWaypoint = arrivalWaypoint;
            mDestinationNum = destinationNum;
            mDestinationOfTotal = destinationOfTotal;
        }

        public RoutePoints.NormalizedWaypoint getArrivalWaypoint() {
            return mArrivalWaypoint;
        }

        // num means number
        @SuppressWarnings("unused")
        public int num() {
            return mDestinationNum;
        }

        // ofTotal means 'of total destinations'
        @SuppressWarnings("unused")
        public int ofTotal() {
            return mDestinationOfTotal;
        }
    }

    /**
     * Each constant answers the three questions itself. ONLY is both first and last, so code
     * testing isFirst or isLast treats a single-maneuver leg as either end, and isMiddle is true
     * only for MIDDLE.
     */
    public enum Placement implements PlacementInfo {
        FIRST_OF_MULTIPLE() {
            @Override
            public boolean isFirst() {
                return true;
            }

            @Override
            public boolean isMiddle() {
                return false;
            }

            @Override
            public boolean isLast() {
                return false;
            }
        },

        MIDDLE() {
            @Override
            public boolean isFirst() {
                return false;
            }

            @Override
            public boolean isMiddle() {
                return true;
            }

            @Override
            public boolean isLast() {
                return false;
            }
        },

        LAST_OF_MULTIPLE() {
            @Override
            public boolean isFirst() {
                return false;
            }

            @Override
            public boolean isMiddle() {
                return false;
            }

            @Override
            public boolean isLast() {
                return true;
            }
        },

        ONLY() {
            @Override
            public boolean isFirst() {
                return true;
            }

            @Override
            public boolean isMiddle() {
                return false;
            }

            @Override
            public boolean isLast() {
                return true;
            }
        };
    }
}
