/*
 * Holds camera settings gathered by a builder and turns them into a Mapbox CameraUpdate on
 * request. The Builder writes target, bearing and zoom straight into a Mapbox
 * CameraPosition.Builder and keeps the perspective flag aside. build hands that same position
 * builder to the movement, and getCameraUpdate applies the flag as a tilt just before building the
 * position.
 */
package com.solviren.android.maps;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Describes how the camera should move.
 * Builder is not thread-safe.
 *
 */
public class TrackingCameraMovement {

    /**
     * Shared with the Builder that created it, so Builder calls made after build still change this
     * movement, and getCameraUpdate writes tilt into it.
     */
    private final CameraPosition.Builder mCameraPositionBuilder;
    private final Boolean mInPerspective;

    /**
     * A null perspective leaves tilt as already set; true uses the given tilt and false forces 0,
     * so tilt 45 with perspective(false) yields 0.
     */
    CameraUpdate getCameraUpdate(float tilt) {
        if (null != mInPerspective) {
            mCameraPositionBuilder.tilt(mInPerspective.booleanValue() ? tilt : 0.0d);
        }

        return CameraUpdateFactory.newCameraPosition(mCameraPositionBuilder.build());
    }

    private TrackingCameraMovement(CameraPosition.Builder cameraPositionBuilder, Boolean inPerspective) {
        ParamUtil.validateParamsNotNull(cameraPositionBuilder);
        mCameraPositionBuilder = cameraPositionBuilder;

        mInPerspective = inPerspective;
    }

    public static class Builder {
        private CameraPosition.Builder mCameraPositionBuilder;
        private Boolean mInPerspective;

        public Builder() {
            mCameraPositionBuilder = new CameraPosition.Builder();
        }

        public Builder bearing(float bearing) {
            mCameraPositionBuilder.bearing(bearing);
            return this;
        }

        public TrackingCameraMovement build() {
            return new TrackingCameraMovement(mCameraPositionBuilder, mInPerspective);
        }

        public Builder latLng(LatLng latLng) {
            mCameraPositionBuilder.target(MapUtils.toMapBoxLatLng(latLng));
            return this;
        }

        /**
         * Same as bearing(0); whichever of the two is called last wins.
         */
        public Builder northUp() {
            mCameraPositionBuilder.bearing(0.0);
            return this;
        }

        public Builder perspective(boolean inPerspective) {
            mInPerspective = inPerspective;
            return this;
        }

        public Builder zoom(float zoom) {
            mCameraPositionBuilder.zoom(zoom);
            return this;
        }
    }
}
