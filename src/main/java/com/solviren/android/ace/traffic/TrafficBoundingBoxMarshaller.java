package com.solviren.android.ace.traffic;

import com.solviren.android.commoncore.marshalling.Marshaller;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.LatLngExtent;

/**
 * Writes an extent as the traffic service's {@code boundingBox} parameter: the upper left and the
 * lower right corner, {@code "ulLat,ulLng,lrLat,lrLng"}.
 */
public enum TrafficBoundingBoxMarshaller implements Marshaller<LatLngExtent, String> {

    INSTANCE;

    @Override
    public String marshal(LatLngExtent extent) {
        LatLng upperLeft = extent.getUpperLeft();
        LatLng lowerRight = extent.getLowerRight();
        // Example: upper left (40.0, -105.5) and lower right (39.5, -104.5) give
        // "40.0,-105.5,39.5,-104.5". String concatenation does not depend on locale, so the
        // separator stays a dot.
        return upperLeft.getLatitude() + "," + upperLeft.getLongitude() + ","
                + lowerRight.getLatitude() + "," + lowerRight.getLongitude();
    }
}
