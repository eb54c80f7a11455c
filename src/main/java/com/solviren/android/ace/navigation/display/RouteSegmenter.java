package com.solviren.android.ace.navigation.display;

import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.GeoUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.ribbon.RouteSegmentWithTrafficCondition;
import com.solviren.android.maps.ribbon.RouteTrafficCondition;
import com.solviren.android.maps.ribbon.RouteTrafficSection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Breaks up a route into segments with traffic data.
 */
public class RouteSegmenter {
    private static final double MAX_DISTANCE_TO_SNAP_TO_INDEX_METERS = 0.1;


    /**
     * Returns the pair of neighboring shape indices whose segment the point most likely lies on.
     * The first index of the pair is not always the smaller one. At the last shape point it is
     * (last, last - 1).
     */
    private static Pair<Integer, Integer> findClosestIndices(LatLng latLng, List<LatLng> points) {
        ParamUtil.validateParamTrue("More than one point needed to find the closest indices", points.size() > 1);
        int closestIndex = findClosestPoint(latLng, points).getIndex();

        // at either end of the shape, do the best we can
        if (closestIndex == points.size() - 1) {
            return Pair.of(closestIndex, closestIndex - 1);
        } else if (closestIndex == 0) {
            return Pair.of(0, 1);
        }
        LatLng pointBefore = points.get(Math.max(closestIndex - 1, 0));
        LatLng matchedPoint = points.get(closestIndex);
        LatLng pointAfter = points.get(Math.min(closestIndex + 1, points.size() - 1));

        float beforeOutgoing = GeoUtil.distanceTo(latLng, matchedPoint); // segment from ping to shape point
        float beforeIncoming = GeoUtil.distanceTo(latLng, pointBefore); // segment from before point to ping

        float afterIncoming = GeoUtil.distanceTo(latLng, pointAfter); // segment from after point to ping

        float beforeToMatchedPoint = GeoUtil.distanceTo(matchedPoint, pointBefore);
        float afterToMatchedPoint = GeoUtil.distanceTo(matchedPoint, pointAfter);

        // The ratio (distance to A plus distance to B) / |AB| is 1 when the point lies on AB and
        // grows as it moves off it. The segment with the smaller ratio wins. For example, 6 + 5
        // over 10 gives 1.1.
        float beforeRatio = (beforeIncoming + beforeOutgoing) / beforeToMatchedPoint;
        float afterRatio = (beforeOutgoing + afterIncoming) / afterToMatchedPoint;

        if (beforeRatio < afterRatio) {
            return Pair.of(closestIndex - 1, closestIndex);
        } else {
            return Pair.of(closestIndex, closestIndex + 1);
        }
    }

    /**
     * Sorts every point by distance, so the cost is n log n per call. Ties keep list order because
     * the sort is stable.
     */
    private static ClosestPoint findClosestPoint(LatLng latLng, List<LatLng> points) {
        // TODO this entire method is wholly inefficient.  Fix it, first.
        List<Pair<LatLng, Pair<Integer, Float>>> indicesAndDistances = new ArrayList<>();
        int i = 0;
        for (LatLng point : points) {
            indicesAndDistances.add(Pair.of(point, Pair.of(i++, GeoUtil.distanceTo(latLng, point))));
        }

        Collections.sort(indicesAndDistances, new Comparator<Pair<LatLng, Pair<Integer, Float>>>() {
            @Override
            public int compare(Pair<LatLng, Pair<Integer, Float>> lhs, Pair<LatLng, Pair<Integer, Float>> rhs) {
                return Float.compare(lhs.getRight().getRight(), rhs.getRight().getRight());
            }
        });
        Pair<LatLng, Pair<Integer, Float>> closestElement = indicesAndDistances.get(0);
        int closestIndex = closestElement.getRight().getLeft();
        return new ClosestPoint(closestIndex, closestElement.getLeft());
    }

    /**
     * Snaps the ping to the shape. Within MAX_DISTANCE_TO_SNAP_TO_INDEX_METERS of the first point
     * of the pair it becomes an exact index. Otherwise it is interpolated between the two points.
     */
    private static PointAlongRoute findPointAlongRouteAtLocation(LatLng ping, List<LatLng> shape) {
        Pair<Integer, Integer> indices = findClosestIndices(ping, shape);
        LatLng before = shape.get(indices.getLeft());
        LatLng after = shape.get(indices.getRight());

        float beforeDistance = GeoUtil.distanceTo(ping, before);
        float afterDistance = GeoUtil.distanceTo(ping, after);

        float length = GeoUtil.distanceTo(before, after);
        if (length == 0) {
            ErrorConditionLogger.logException(new ErrorLoggingException("point before and point after are the same"));
        }
        if (beforeDistance < MAX_DISTANCE_TO_SNAP_TO_INDEX_METERS) {
            return new ExactPoint(indices.getLeft());
        } else {
            // Splits the segment in proportion to the distances to its ends. With distances 3 and
            // 1, the point is placed 3/4 of the way along. The length cancels out, so this is
            // beforeDistance / (beforeDistance + afterDistance).
            float distanceComplete = (beforeDistance * length) / (beforeDistance + afterDistance);
            float ratioCompleted = distanceComplete / length;
            return getPointAlongSegment(before, after, indices.getRight(), ratioCompleted);
        }
    }

    private static PointAlongRoute getPointAlongSegment(LatLng start, LatLng end, int exactIndex, float ratioCompleted) {
        ParamUtil.validateParamsNotNull("start and end must not be null", start, end);
        // Ratios outside (0, 1], including NaN from a zero-length segment, are logged and clamped
        // to the segment end.
        if (!(0 < ratioCompleted && ratioCompleted <= 1)) {
            ErrorConditionLogger.logException(new ErrorLoggingException("ratio completed must be in (0, 1] but is " + ratioCompleted));
            ratioCompleted = 1f;
        }
        LatLng geolocatedPoint = start.interpolate(end, ratioCompleted);

        // A point near the end is reported as that exact shape index. Otherwise the
        // InterpolatedPoint records exactIndex - 1, the last shape point before it.
        if (GeoUtil.distanceTo(geolocatedPoint, end) <= MAX_DISTANCE_TO_SNAP_TO_INDEX_METERS) {
            return new ExactPoint(exactIndex);
        } else {
            return new InterpolatedPoint(geolocatedPoint, exactIndex - 1);
        }
    }

    /**
     * Creates an ordered collection of segments along {@code shape}, with one segment per traffic section in
     * {@code sections}.
     * <p/>
     * If the latest location is provided, the shape up to that location is returned as a consumed segment without
     * traffic: if the location is exactly on a shape point (or close enough) the shape is consumed up to that point,
     * otherwise the consumed segment ends at a point interpolated from the location.
     * <p/>
     * If the latest location isn't provided, the shape is walked from its beginning.
     * <p/>
     * For each traffic section, the point where that section ends along the shape is interpolated. Any shape left
     * after the sections are used up is returned as a segment with unknown traffic.
     */
    public static Collection<RouteSegmentWithTrafficCondition> getRouteSegments(
            List<LatLng> shape, List<RouteTrafficSection> sections, LatLng location) {

        ParamUtil.validateParamsNotNull(shape, sections);
        ParamUtil.validateParamTrue("shape cannot have less than 2 points", shape.size() >= 2);

        Collection<RouteSegmentWithTrafficCondition> segments = new ArrayList<>();
        int startingIndex = 0;
        LatLng startingPoint = shape.get(0);
        if (location != null) {
            // If it's there, we consume the route shape (but not the ribbon)
            PointAlongRoute cursorAlongRoute = findPointAlongRouteAtLocation(location, shape);
            if (cursorAlongRoute instanceof InterpolatedPoint) {
                InterpolatedPoint interpolatedPoint = (InterpolatedPoint) cursorAlongRoute;
                // Shape points 1..startingIndex lie behind the cursor. Point 0 is supplied as
                // startingPoint, which is why the range begins at 0 + 1.
                startingIndex = interpolatedPoint.getLastIndex();
                List<LatLng> leftOfCursor = getUniqueSegment(startingPoint,
                        0 + 1, startingIndex, shape, interpolatedPoint.getLatLng(), "consumed segment, interpolated endpoint");
                segments.add(new RouteSegmentWithTrafficCondition(leftOfCursor, RouteTrafficCondition.TRAFFIC_NOT_APPLICABLE));
                startingPoint = interpolatedPoint.getLatLng();
            } else {
                ExactPoint exactPoint = (ExactPoint) cursorAlongRoute;
                startingIndex = exactPoint.getIndex();
                // only create a consumed segment if the cursor isn't on the first point
                if (startingIndex > 0) {
                    List<LatLng> leftOfCursor = getUniqueSegment(startingPoint,
                            0 + 1, startingIndex, shape, null, "consumed segment, exact endpoint");
                    segments.add(new RouteSegmentWithTrafficCondition(leftOfCursor, RouteTrafficCondition.TRAFFIC_NOT_APPLICABLE));
                }
                // Exact point may be right on a coordinate, use that for the next starting point.
                startingPoint = new LatLng(shape.get(startingIndex));
            }
        }

        // Traffic sections are walked only over the unconsumed shape, starting at the next shape
        // point ahead.
        if (!sections.isEmpty()) {
            // The ribbon will only apply to what's not consumed, so the start point should be the latLng immediately after
            // the startingPoint.
            int firstSubSegmentStartingIndex = startingIndex + 1;
            // On the last shape point, startingIndex stays put, so no index past the end is read.
            if (firstSubSegmentStartingIndex < shape.size()) {
                startingIndex = firstSubSegmentStartingIndex; // We'll only consume the ribbon if we can
            }
            float distanceToNextLatLng = GeoUtil.distanceTo(startingPoint, new LatLng(shape.get(startingIndex)));
            for (RouteTrafficSection routeSection : sections) {
                // section lengths are in miles, convert to meters
                PointAlongRoute cursorAlongRoute = interpolateLatLng(startingIndex, distanceToNextLatLng,
                        startingPoint,
                        routeSection.getLengthInMiles() * 1609.344f, shape);
                List<LatLng> subSegmentShape;
                if (cursorAlongRoute instanceof InterpolatedPoint) {
                    InterpolatedPoint interpolatedPoint = (InterpolatedPoint) cursorAlongRoute;
                    int currentSectionEndIndex = interpolatedPoint.getLastIndex();
                    subSegmentShape = getUniqueSegment(startingPoint, startingIndex, currentSectionEndIndex, shape,
                            interpolatedPoint.getLatLng(), "traffic segment, interpolated endpoint");
                    segments.add(new RouteSegmentWithTrafficCondition(subSegmentShape, routeSection.getTrafficCondition()));
                    // Move starting index to the shape point after this section
                    startingIndex = Math.min(currentSectionEndIndex + 1, shape.size() - 1);
                    startingPoint = interpolatedPoint.getLatLng();
                } else {
                    ExactPoint exactPoint = (ExactPoint) cursorAlongRoute;
                    subSegmentShape = getUniqueSegment(startingPoint, startingIndex, exactPoint.getIndex(), shape, null,
                            "traffic segment, exact endpoint");
                    segments.add(new RouteSegmentWithTrafficCondition(subSegmentShape, routeSection.getTrafficCondition()));
                    // If we're exactly on a shape point, continue walking from that point
                    startingIndex = Math.min(exactPoint.getIndex() + 1, shape.size() - 1);
                    startingPoint = shape.get(exactPoint.getIndex());

                }
                distanceToNextLatLng = GeoUtil.distanceTo(startingPoint, shape.get(startingIndex));
            }

        }

        // Shape left after the sections, or the whole shape when the list is empty, becomes one
        // segment with unknown traffic. The start point is left out when it already equals the
        // shape point at startingIndex.
        if (startingIndex < shape.size() - 1) {
            // catch-all for when we've exhausted the ribbon, but still have pieces of the route that need traffic
            List<LatLng> subSegmentShape = getUniqueSegment(
                    startingPoint.equals(shape.get(startingIndex)) ? null : startingPoint, startingIndex, shape.size() - 1, shape, null,
                    "remainder, at least one segment");
            segments.add(new RouteSegmentWithTrafficCondition(subSegmentShape, RouteTrafficCondition.TRAFFIC_UNKNOWN));
            sections.isEmpty();
        } else if (startingIndex == shape.size() - 1 && !startingPoint.equals(shape.get(startingIndex))) {
            List<LatLng> subSegmentShape = getUniqueSegment(startingPoint, startingIndex, startingIndex, shape, null,
                    "remainder, partial segment");
            segments.add(new RouteSegmentWithTrafficCondition(subSegmentShape, RouteTrafficCondition.TRAFFIC_UNKNOWN));
            sections.isEmpty();
        }

        return segments;
    }

    /**
     * Builds startPoint, then shape[startIndex..endIndex], then endPoint, copying the shape
     * points. A start or end point equal to its neighboring shape point is dropped. A single-point
     * result is padded to two identical points so every segment can be drawn.
     */
    private static List<LatLng> getUniqueSegment(
            LatLng startPoint, int startIndex, int endIndex, List<LatLng> shape, LatLng endPoint, String source) {
        List<LatLng> segment = new ArrayList<>();
        if (startPoint != null) {
            if (!(startIndex > endIndex) && shape.get(startIndex).equals(startPoint)) {
                // Drop the point, it's identical to a shape point
            } else {
                segment.add(new LatLng(startPoint));  // Copy to prevent client side effects from changing our interpolation
            }
        }
        for (int i = startIndex; i <= endIndex; i++) {
            segment.add(new LatLng(shape.get(i)));
        }

        if (endPoint != null && (!segment.get(segment.size() - 1).equals(endPoint))) {
            segment.add(endPoint);
        }
        if (segment.size() == 1) {
            ErrorConditionLogger.logException(new ErrorLoggingException("getUniqueSegment: " + source + " only one point in segment"));
            // Handle it using a degenerate segment from a point to itself
            segment.add(segment.get(0));
        } else {
            // This branch runs only when the size is not 1, so an empty segment is logged here.
            if (segment.isEmpty()) {
                ErrorConditionLogger.logException(new ErrorLoggingException(
                        "unique segment contains only " + segment.size() + " points. startPoint=" + (startPoint == null ? "null" : "not null")
                                + ", start index=" + startIndex + ", endIndex=" + endIndex + ", endPoint="
                                + (startPoint != null ?
                                (segment.get(segment.size() - 1).equals(endPoint) ? "duplicate" : "unique")
                                : "null") + ", source=" + source));
            }
        }
        return segment;
    }

    /**
     * Walks {@code targetDistanceInMeters} along {@code shape}, starting at {@code startingPoint}, which lies
     * {@code distanceToNextLatLng} meters before the shape point at {@code startingIndex}.
     *
     * @return the point reached
     */
    private static PointAlongRoute interpolateLatLng(int startingIndex,
            float distanceToNextLatLng, LatLng startingPoint, float targetDistanceInMeters, List<LatLng> shape) {

        ParamUtil.validateParamsNotNull(shape, startingPoint);
        ParamUtil.validateParamTrue(shape.size() >= 2);
        ParamUtil.validateParamTrue("Start index must be larger than 0 and less than latLngs.size()",
                startingIndex > 0 && startingIndex < shape.size());

        if (distanceToNextLatLng > targetDistanceInMeters) {
            float ratio = targetDistanceInMeters / distanceToNextLatLng;
            return getPointAlongSegment(startingPoint, shape.get(startingIndex), startingIndex, ratio);
        }

        int lastIndex = shape.size() - 1;
        // Subtract the partial hop first. The loop then spends the remaining meters one shape
        // segment at a time.
        targetDistanceInMeters -= distanceToNextLatLng;

        while (startingIndex < lastIndex) {
            LatLng previousLatLng = new LatLng(shape.get(startingIndex));
            LatLng currentLatLng = new LatLng(shape.get(startingIndex + 1));

            float section = GeoUtil.distanceTo(previousLatLng, currentLatLng);
            // The walk stops inside the first segment longer than the remaining distance. For 30 m
            // left on a 120 m segment, the ratio is 0.25.
            if (section > targetDistanceInMeters) {
                float ratio = targetDistanceInMeters / section;
                return getPointAlongSegment(previousLatLng, currentLatLng, startingIndex + 1, ratio);
            } else {
                targetDistanceInMeters -= section;
            }
            ++startingIndex;
        }

        // we've exhausted the shape points, but not the distance to walk
        if (targetDistanceInMeters > 0) {
            // this is likely a hard error.  It means that our ribbon is incorrect.
            new StringBuilder().append("interpolation walked off the end of the route. traffic ribbon likely wrong. Missed by ").append(targetDistanceInMeters).append(" meters");
        }
        // If the distance runs past the last shape point, the walk ends on that point.
        return new ExactPoint(lastIndex);

    }

    /**
     * A position exactly on the shape point at mIndex.
     */
    private static class ExactPoint implements PointAlongRoute {
        private int mIndex;

        public ExactPoint(int exactIndex) {
            mIndex = exactIndex;
        }

        public int getIndex() {
            return mIndex;
        }
    }

    private static class ClosestPoint {
        private int mIndex;
        private LatLng mLatLng;

        public ClosestPoint(int index, LatLng latLng) {
            mIndex = index;
            mLatLng = latLng;
        }

        public int getIndex() {
            return mIndex;
        }

        public LatLng getLatLng() {
            return mLatLng;
        }
    }

    private interface PointAlongRoute {
    }

    /**
     * A position between shape points. mLastIndex is the shape point just before it.
     */
    private static class InterpolatedPoint implements PointAlongRoute {
        private LatLng mLatLng;
        private int mLastIndex;

        public InterpolatedPoint(LatLng latLng, int lastIndex) {
            ParamUtil.validateParamNotNull("must specify interpolated point", latLng);
            mLatLng = latLng;
            mLastIndex = lastIndex;
        }

        public int getLastIndex() {
            return mLastIndex;
        }

        public LatLng getLatLng() {
            return mLatLng;
        }
    }
}
