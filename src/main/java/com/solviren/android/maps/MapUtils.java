package com.solviren.android.maps;

import android.graphics.PointF;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Map utility methods.
 */
public class MapUtils {

    public static LatLng getCenterOfMap(MapboxMap mapboxMap) {
        ParamUtil.validateParamNotNull(mapboxMap);
        // The center is in screen pixels. A 1080x1920 map gives the point (540, 960).
        float centerX = mapboxMap.getWidth() / 2f;
        float centerY = mapboxMap.getHeight() / 2f;
        final PointF point = new PointF(centerX, centerY);
        return mapboxMap.getProjection().fromScreenLocation(point);
    }

    /** Return the farthest offset of the center point */
    public static float getMaxOffsetFromCenterPoint(float centerPoint, float min, float max) {
        float dMin = Math.abs(centerPoint - min);
        float dMax = Math.abs(centerPoint - max);

        return dMin < dMax ? centerPoint - dMax : centerPoint + dMin;
    }


    /**
     * Returns a new LatLng which is linearly interpolated between the two given points. Fraction gives the amount to interpolate. A
     * fraction of 0 returns start, and a fraction of 1 returns end.
     *
     * @param start start point
     * @param end end point
     * @param fraction a fraction between start and end
     * @return the interpolated point
     */
    public static LatLng interpolate(LatLng start, LatLng end, double fraction) {
        double fromLatitude = start.getLatitude();
        double fromLongitude = start.getLongitude();
        double toLatitude = end.getLatitude();
        double toLongitude = end.getLongitude();

        // interpolate the latitude and longitude
        double inLatitude = fromLatitude + (toLatitude - fromLatitude) * fraction;
        double inLongitude = fromLongitude + (toLongitude - fromLongitude) * fraction;

        return new LatLng(inLatitude, inLongitude);
    }

    /**
     * Converts MapQuest LatLngs to Mapbox LatLngs.
     *
     * @param iOverlayPath collection of MapQuest LatLngs
     * @return List<LatLng> that has all the latlngs retrieved from the iOverlayPath.
     */
    public static List<LatLng> toMapBoxLatLngs(Collection<com.solviren.android.commoncore.model.LatLng> iOverlayPath) {
        ParamUtil.validateParamNotNull(iOverlayPath);
        List<LatLng> gLatLngPath = new ArrayList<>();
        // The input's iteration order is kept, so a path passed as a List keeps its order.
        for (com.solviren.android.commoncore.model.LatLng mLatLng : iOverlayPath) {
            LatLng gLatLng = new LatLng(mLatLng.getLatitude(), mLatLng.getLongitude());
            gLatLngPath.add(gLatLng);
        }

        return gLatLngPath;
    }

    /**
     * Transforms collection into array of LatLngs.
     * @param iOverlayPath - collection of MapQuest LatLngs.
     * @return - array of LatLngs for Mapbox Map.
     */
    public static LatLng[] toMapBoxLatLngsArray(Collection<com.solviren.android.commoncore.model.LatLng> iOverlayPath) {
        ParamUtil.validateParamNotNull(iOverlayPath);
        List<LatLng> latlngs = toMapBoxLatLngs(iOverlayPath);
        LatLng[] latLngsArray = new LatLng[latlngs.size()];
        latlngs.toArray(latLngsArray);

        return latLngsArray;
    }

    /**
     * Convenience method that returns a MapQuest Lat Lng translated from a Mapbox LatLng.
     *
     * @param gLatLng Mapbox Lat Lng
     * @return MapQuest LatLng.
     */
    public static com.solviren.android.commoncore.model.LatLng toMapQuestLatLng(LatLng gLatLng) {
        ParamUtil.validateParamsNotNull(gLatLng);
        // Coordinates are narrowed to float, which loses precision below about a metre, and
        // toValidWrap is used to wrap them into range.
        return com.solviren.android.commoncore.model.LatLng.toValidWrap((float) gLatLng.getLatitude(),
                (float) gLatLng.getLongitude());
    }

    public static com.solviren.android.commoncore.model.LatLng toMapQuestLatLng(Point point) {
        ParamUtil.validateParamsNotNull(point);
        // GeoJSON points are stored longitude first, but the accessors are read by name here, so
        // the order stays correct.
        return com.solviren.android.commoncore.model.LatLng.toValidWrap((float) point.latitude(),
                (float) point.longitude());
    }

    public static LatLng toMapBoxLatLng(com.solviren.android.commoncore.model.LatLng latLng) {
        return new LatLng(latLng.getLatitude(), latLng.getLongitude());
    }
}
