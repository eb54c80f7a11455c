/*
 * Controls the map's camera and keeps a two-state tilt mode: flat (tilt 0) or perspective (a
 * configurable tilt, up to 60 degrees). Every public movement goes through animate into
 * handleIncomingCameraRequest, which runs process on the main thread, posting there when called
 * from another thread. process updates the mode when the target tilt exactly matches one of the
 * two tilts, and otherwise rewrites the update's tilt to the current mode's value. It then eases
 * or jumps the map and reports the outcome to a CameraCallback. When the mode changed, it also
 * notifies the registered TiltChangeListeners once the map finishes or cancels the move. The
 * constructor needs a manager that already holds both a MapboxMap and a MapView.
 */
package com.solviren.android.maps;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.listener.TiltChangeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Controls the camera (position, zoom, tilt and padding) of the map.
 */
public class MapCameraManager {
    public static final int DEFAULT_MAX_ZOOM = 20;
    public static final float MAX_PERSPECTIVE_TILT_DEGREES = 60;
    public static final double TOP_DOWN_TILT_DEGREES = 0;

    /**
     * Clients implement this to be notified when camera changes are finished or interrupted.
     */
    public interface CameraCallback {
        /**
         * Called when the move completes, or right away when the camera is already at the target.
         */
        void onCameraChangeFinished();
        /**
         * Called when the map cancels the move before it finishes.
         */
        void onCameraChangeInterrupted();
    }

    /* Package */ MapCameraManager(MapManager mapManager) {
        ParamUtil.validateParamsNotNull(mapManager);
        final MapboxMap mapboxMap = mapManager.getMapboxMap();
        if (mapboxMap == null) {
            throw new IllegalStateException("MapboxMap should not be null");
        }
        final MapView mapView = mapManager.getMapView();
        if (mapView == null) {
            throw new IllegalStateException("MapView should not be null");
        }
        this.mMapboxMap = mapboxMap;
        // Field initializers run before the constructor body even though they are declared below
        // it, so mMaxZoom is already DEFAULT_MAX_ZOOM (20) here.
        mMapboxMap.setMaxZoomPreference(mMaxZoom);
        this.mMapView = mapView;
        // The starting mode follows the map's current tilt: any nonzero tilt counts as
        // perspective.
        this.mInPerspectiveMode = mMapboxMap.getCameraPosition().tilt == 0 ? false : true;
    }

    private final MapboxMap mMapboxMap;
    private final com.mapbox.mapboxsdk.maps.MapView mMapView;
    /**
     * Accessed only from package-level add/remove and from notifyTiltListeners, which iterates
     * over a copy.
     */
    private final List<TiltChangeListener> mTiltChangeListeners = new ArrayList<TiltChangeListener>();
    private boolean mInPerspectiveMode;
    private float mPerspectiveTiltDegrees = MAX_PERSPECTIVE_TILT_DEGREES;
    private int mMaxZoom = DEFAULT_MAX_ZOOM;

    public double getBearing() {
        return mMapboxMap.getCameraPosition().bearing;
    }

    public float getPerspectiveTiltDegrees() {
        return mPerspectiveTiltDegrees;
    }

    public double getZoom() {
        double camera = mMapboxMap.getCameraPosition().zoom;
        return camera;
    }

    public void bestFitToPoints(Collection<LatLng> latLngs, int[] paddingLTRB, boolean includeCenter, boolean adjustTilt, int durationMs,
            CameraCallback callback) {
        ParamUtil.validateParamsNotNull(latLngs, paddingLTRB);
        // At least two points are required so the bounds have an extent. This also means
        // findBestFitForCenter always sees a non-empty collection.
        ParamUtil.validateParamTrue("must have at least 2 lat lngs to best fit", latLngs.size() >= 2);
        ParamUtil.validateParamTrue("best fit padding must have left, top, right & bottom", paddingLTRB.length == 4);

        final Collection<LatLng> actualLatLngsToUse;
        if (includeCenter) {
            // Replaces the points with a box spread around the current camera target (see
            // findBestFitForCenter), so the fit allows for the present center.
            actualLatLngsToUse = findBestFitForCenter(latLngs);
        } else {
            actualLatLngsToUse = latLngs;
        }

        final CameraUpdate cameraUpdate;
        if (adjustTilt) {
            // This overload passes 0 as the bearing and the current mode's tilt, so the fit faces
            // north at the same tilt. The plain overload below leaves bearing and tilt to the map.
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                    toLatLngBounds(actualLatLngsToUse),
                    TOP_DOWN_TILT_DEGREES,
                    getTiltDegrees(mInPerspectiveMode),
                    paddingLTRB[0],
                    paddingLTRB[1],
                    paddingLTRB[2],
                    paddingLTRB[3]);
        } else {
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(toLatLngBounds(actualLatLngsToUse), paddingLTRB[0], paddingLTRB[1], paddingLTRB[2], paddingLTRB[3]);
        }

        animate(cameraUpdate, durationMs, callback);
    }

    /**
     * A do-nothing callback that stands in for a null CameraCallback, so process can call callback
     * methods without null checks.
     */
    private enum EmptyCallback implements CameraCallback {
        INSTANCE;

        public void onCameraChangeFinished() {
        }

        public void onCameraChangeInterrupted() {
        }
    }

    public void animate(CameraUpdate cameraUpdate, int durationMs, CameraCallback callback) {
        ParamUtil.validateParamsNotNull(cameraUpdate);
        ParamUtil.validateParamTrue(durationMs >= 0);
        handleIncomingCameraRequest(cameraUpdate, durationMs, callback == null ? EmptyCallback.INSTANCE : callback);
    }

    public void animate(TrackingCameraMovement trackingCameraMovement, int durationMs, CameraCallback callback) {
        ParamUtil.validateParamsNotNull(trackingCameraMovement);
        ParamUtil.validateParamTrue(durationMs >= 0);
        // The movement builds its update using the current perspective tilt setting.
        final CameraUpdate cameraUpdate = trackingCameraMovement.getCameraUpdate(mPerspectiveTiltDegrees);
        handleIncomingCameraRequest(cameraUpdate, durationMs, callback == null ? EmptyCallback.INSTANCE : callback);
    }

    /**
     * Zooms the camera out so that the given point stays visible, keeping the current center.
     *
     * @param latLng
     * @param margin
     * @param durationMs
     * @param callback may be null if not important to the caller.
     * @return true only if camera has taken the new position, false otherwise.
     */
    public boolean fitMarkerZoomOutOnly(LatLng latLng, int margin, int durationMs, final CameraCallback callback) {
        ParamUtil.validateParamsNotNull(latLng);
        ParamUtil.validateParamTrue(durationMs >= 0);

        // The marker is projected to screen pixels using the current camera, so the test and the
        // mirror point below are in screen space.
        PointF markerPoint = mMapboxMap.getProjection().toScreenLocation(MapUtils.toMapBoxLatLng(latLng));
        if (!pointWithinScreenBounds(markerPoint, margin)) {
            PointF centralPoint = this.mMapboxMap.getProjection().toScreenLocation(this.mMapboxMap.getCameraPosition().target);
            float diffX = centralPoint.x - markerPoint.x;
            float diffY = centralPoint.y - markerPoint.y;
            // Mirrors the marker through the screen center. Center (500,800) and marker (1100,300)
            // give diff (-600,500) and opposite point (-100,1300). Bounds holding both points and
            // the target are centered on the target, so the camera zooms out around the current
            // center.
            PointF opositePoint = new PointF(centralPoint.x + diffX, centralPoint.y + diffY);
            com.mapbox.mapboxsdk.geometry.LatLng conversionOpositePoint = this.mMapboxMap.getProjection().fromScreenLocation(opositePoint);
            List<com.mapbox.mapboxsdk.geometry.LatLng> boundsPoints = Arrays.asList(
                    conversionOpositePoint,
                    this.mMapboxMap.getCameraPosition().target,
                    MapUtils.toMapBoxLatLng(latLng));

            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().includes(boundsPoints).build(), margin);
            // A null callback is allowed here; animate substitutes the empty callback.
            animate(update, durationMs, callback);
            return true;
        }
        // A marker already inside the margin leaves the camera unchanged and nothing is animated.
        return false;
    }

    private boolean pointWithinScreenBounds(PointF markerPoint, int margin) {
        // Calculate the visible map area
        float deviceWidth = mMapView.getWidth();
        // The view's size in pixels is the visible map area; it is 0 before layout, in which case
        // every point tests as outside.
        float deviceHeight = mMapView.getHeight();

        // Is the point inside the map area, minus the margin?
        return markerPoint.x > margin
                && markerPoint.x < deviceWidth - margin
                && markerPoint.y > margin
                && markerPoint.y < deviceHeight - margin;
    }

    void addOnTiltChangedListener(TiltChangeListener tiltChangeListener) {
        ParamUtil.validateParamNotNull(tiltChangeListener);
        mTiltChangeListeners.add(tiltChangeListener);
    }

    void removeOnTiltChangedListener(TiltChangeListener tiltChangeListener) {
        ParamUtil.validateParamNotNull(tiltChangeListener);
        mTiltChangeListeners.remove(tiltChangeListener);
    }

    private void handleIncomingCameraRequest(final CameraUpdate cameraUpdate, final int durationMs, final CameraCallback callback) {
        if (isMainThread()) {
            process(cameraUpdate, durationMs, callback);
        } else {
            // Camera calls are made on the main thread. From another thread the work is posted, so
            // process runs later and the caller's arguments are captured as finals.
            getUiHandler().post(new Runnable() {
                public void run() {
                    process(cameraUpdate, durationMs, callback);
                }
            });
        }
    }

    private void process(final CameraUpdate cameraUpdate, int durationMs, final CameraCallback callback) {
        // The mode from before this request is kept, so the callbacks below can tell whether it
        // changed.
        final boolean wasInPerspectiveMode = this.mInPerspectiveMode;

        // The mode changes only when the target tilt exactly equals 0 or the perspective tilt. Any
        // other tilt leaves the mode as it is, and sanitizeTilt then overrides that tilt.
        if (this.isChangeToNonPerspective(cameraUpdate)) {
            this.mInPerspectiveMode = false;
        } else if (this.isChangeToPerspective(cameraUpdate)) {
            this.mInPerspectiveMode = true;
        }

        // Sanitizing has to follow the mode update; done earlier, it would force the old mode's
        // tilt onto a request meant to switch modes.
        CameraUpdate sanitizedCameraUpdate = this.sanitizeTilt(cameraUpdate);

        if (wasInPerspectiveMode != this.mInPerspectiveMode) {
            CameraUpdate tiltChangeUpdate = CameraUpdateFactory.tiltTo(getTiltDegrees(this.mInPerspectiveMode));
            // This re-enters animate. On the main thread the nested process runs at once and finds
            // the mode unchanged, because the tiltTo target matches the new mode's tilt.
            animate(tiltChangeUpdate, 0, null);
        }

        // The target position is resolved against the map and compared with equals; a match skips
        // the map call entirely.
        if (this.mMapboxMap.getCameraPosition().equals(sanitizedCameraUpdate.getCameraPosition(this.mMapboxMap))) {
            // already at the destination, so report completion right away
            callback.onCameraChangeFinished();
        } else {
            MapboxMap.CancelableCallback mapBoxCallback = new MapboxMap.CancelableCallback() {
                @Override
                public void onCancel() {
                    callback.onCameraChangeInterrupted();
                    // Listeners are told about a mode change whether the move finished or was
                    // cancelled. The current field is compared, so a later request that restored
                    // the old mode suppresses the notice.
                    if (wasInPerspectiveMode != MapCameraManager.this.mInPerspectiveMode) {
                        MapCameraManager.this.notifyTiltListeners();
                    }
                }

                @Override
                public void onFinish() {
                    callback.onCameraChangeFinished();
                    if (wasInPerspectiveMode != MapCameraManager.this.mInPerspectiveMode) {
                        MapCameraManager.this.notifyTiltListeners();
                    }
                }
            };
            // A duration of 0 jumps the camera with no animation. Positive durations ease, and the
            // false argument passes easingInterpolator=false.
            if (durationMs > 0) {
                this.mMapboxMap.easeCamera(sanitizedCameraUpdate, durationMs, false, mapBoxCallback);
            } else {
                this.mMapboxMap.moveCamera(sanitizedCameraUpdate, mapBoxCallback);
            }
        }
    }

    private LatLngBounds toLatLngBounds(Collection<LatLng> latLngs) {
        return new LatLngBounds.Builder().includes(MapUtils.toMapBoxLatLngs(latLngs)).build();
    }

    private Collection<LatLng> findBestFitForCenter(Collection<LatLng> latlngs) {
        return findBestFitForCenter(latlngs, MapUtils.toMapQuestLatLng(mMapboxMap.getCameraPosition().target));
    }

    private Collection<LatLng> findBestFitForCenter(Collection<LatLng> latlngs, LatLng center) {
        ParamUtil.validateParamNotNull("Center point cannot be null.", center);

        // Only the target's lat/lng are used; bearing, tilt and zoom play no part in the box.
        float centerLat = center.getLatitude();
        float centerLng = center.getLongitude();
        // find min and max lat and long
        float maxLat = 0;
        float maxLng = 0;
        float minLat = 0;
        float minLng = 0;

        // Starting from the first element keeps the min/max correct for points that are all
        // negative. The zero defaults apply only to an empty collection, which bestFitToPoints
        // rules out. The else-if pairs are enough because each value is either above the current
        // max, below the current min, or in range.
        if (latlngs.size() > 0) {
            List<LatLng> list = new ArrayList<LatLng>(latlngs);
            LatLng seed = list.get(0);
            minLat = seed.getLatitude();
            maxLat = minLat;
            maxLng = seed.getLongitude();
            minLng = maxLng;

            Iterator<LatLng> iterator = latlngs.iterator();
            while (iterator.hasNext()) {
                LatLng latlng = iterator.next();
                if (latlng.getLatitude() > maxLat) {
                    maxLat = latlng.getLatitude();
                } else if (latlng.getLatitude() < minLat) {
                    minLat = latlng.getLatitude();
                }
                if (latlng.getLongitude() < minLng) {
                    minLng = latlng.getLongitude();
                } else if (latlng.getLongitude() > maxLng) {
                    maxLng = latlng.getLongitude();
                }
            }
        }

        // These are the bounding-box corners: points (10,20) and (12,25) give min (10,20) and max
        // (12,25).
        LatLng minLatLng = new LatLng(minLat, minLng);
        LatLng maxLatLng = new LatLng(maxLat, maxLng);
        float maxLatOffset = MapUtils.getMaxOffsetFromCenterPoint(centerLat, minLat, maxLat);
        float maxLngOffset = MapUtils.getMaxOffsetFromCenterPoint(centerLng, minLng, maxLng);
        List<LatLng> virtual = new ArrayList<LatLng>();

        // Each offset becomes a coordinate in a virtual point, so values outside ±90 latitude or
        // ±180 longitude are logged instead of added. The box then holds only the two corners.
        if ((maxLatOffset > 90 || maxLatOffset < -90) || (maxLngOffset < -180 || maxLngOffset > 180)) {
            ErrorConditionLogger.logException(new ErrorLoggingException("Best fit virtual point values are not valid"), "lat offset: " + maxLatOffset + "   lng offset: " + maxLngOffset);
        } else {
            // The extra points sit on the center's meridian and parallel at the offsets MapUtils
            // returns.
            virtual.add(new LatLng(maxLatOffset, centerLng));
            virtual.add(new LatLng(centerLat, maxLngOffset));
        }

        virtual.add(minLatLng);
        virtual.add(maxLatLng);
        return virtual;
    }

    private boolean isChangeToNonPerspective(CameraUpdate cameraUpdate) {
        final CameraPosition cameraPosition = cameraUpdate.getCameraPosition(mMapboxMap);
        // A position that cannot be resolved (null) never counts as a mode change.
        return cameraPosition != null && cameraPosition.tilt == TOP_DOWN_TILT_DEGREES;
    }

    private boolean isChangeToPerspective(CameraUpdate cameraUpdate) {
        final CameraPosition cameraPosition = cameraUpdate.getCameraPosition(mMapboxMap);
        // Tilt is compared for exact equality with the perspective setting, so a target that
        // differs even slightly from that setting does not switch modes.
        return cameraPosition != null && cameraPosition.tilt == mPerspectiveTiltDegrees;
    }

    private CameraUpdate sanitizeTilt(CameraUpdate cameraUpdate) {
        final CameraPosition cameraPosition = cameraUpdate.getCameraPosition(mMapboxMap);
        if (cameraPosition == null) {
            return cameraUpdate;
        } else {
            // A resolved position whose tilt disagrees with the current mode is rebuilt with the
            // mode's tilt. In flat mode with perspective set to 60, a requested tilt of 30 becomes
            // 0. Updates that do not resolve to a position pass through untouched.
            if (mInPerspectiveMode && cameraPosition.tilt != mPerspectiveTiltDegrees ||
                    !mInPerspectiveMode && cameraPosition.tilt != TOP_DOWN_TILT_DEGREES) {
                cameraUpdate = CameraUpdateFactory.newCameraPosition(
                        new CameraPosition.Builder(cameraPosition)
                                .tilt(getTiltDegrees(mInPerspectiveMode))
                                .build());
            }
            return cameraUpdate;
        }
    }

    private void notifyTiltListeners() {
        // copy prevents concurrent modification exceptions
        final List<TiltChangeListener> tiltChangeListeners = new ArrayList<TiltChangeListener>(mTiltChangeListeners);
        for (final TiltChangeListener listener : tiltChangeListeners) {
            // Each listener gets the new mode: true for perspective, false for flat.
            listener.onTiltChanged(mInPerspectiveMode);
        }
    }

    private double getTiltDegrees(boolean inPerspectiveMode) {
        return inPerspectiveMode ? mPerspectiveTiltDegrees : TOP_DOWN_TILT_DEGREES;
    }

    private Handler getUiHandler() {
        // The only caller runs off the main thread, so in practice this returns a handler on the
        // main looper.
        return isMainThread() ? new Handler(Looper.myLooper()) : new Handler(Looper.getMainLooper());
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void setMaxZoom(int maxZoom) {
        // Values from 1 to 25 pass. The preference is applied to the map at once, not on the next
        // move.
        ParamUtil.validateParamTrue(maxZoom > 0 && maxZoom < 25.5);
        this.mMaxZoom = maxZoom;
        mMapboxMap.setMaxZoomPreference(mMaxZoom);
    }

    public void setPaddingZoomMaintainingCameraCenter(int left, int top, int right, int bottom, float zoomDelta) {

        final CameraUpdate update;
        // The parameter named zoomDelta is used as the absolute zoom of the new position, together
        // with the padding, around the map's current center. The tilt is then set to the current
        // mode by sanitizeTilt.
        update = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(MapUtils.getCenterOfMap(mMapboxMap))
                .padding(left, top, right, bottom)
                .zoom(zoomDelta)
                .build());

        // Padding and zoom changes are applied as an instant move with no callback.
        animate(update, 0, null);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        final CameraUpdate update = CameraUpdateFactory.paddingTo(left, top, right, bottom);
        animate(update, 0, null);
    }

    public void setPerspectiveTiltDegrees(float perspectiveTiltDegrees) {
        // Tilt must be above 0 and at most 60; 0 is reserved for flat mode.
        ParamUtil.validateParamTrue(perspectiveTiltDegrees > 0 && perspectiveTiltDegrees <= MAX_PERSPECTIVE_TILT_DEGREES);
        this.mPerspectiveTiltDegrees = perspectiveTiltDegrees;
        if (this.mInPerspectiveMode) {
            // In perspective mode the new tilt is applied immediately. isChangeToPerspective now
            // compares against the new value, so the mode stays perspective and no listeners fire.
            CameraUpdate cameraUpdate = CameraUpdateFactory.tiltTo(getTiltDegrees(this.mInPerspectiveMode));
            animate(cameraUpdate, 0, null);
        }
    }

    public boolean isInPerspective() {
        return mInPerspectiveMode;
    }

    public void zoomWithFocus(float zoomLevel, LatLng pointOfInterest, int durationMs, final CameraCallback pCb) {
        ParamUtil.validateParamTrue(0 <= zoomLevel && zoomLevel <= 25.5);
        ParamUtil.validateParamsNotNull(pointOfInterest);
        ParamUtil.validateParamTrue(durationMs >= 0);

        PointF pp = mMapboxMap.getProjection().toScreenLocation(MapUtils.toMapBoxLatLng(pointOfInterest));
        // The absolute level becomes a relative step: current 12.5 and requested 15 give zoomBy
        // 2.5.
        double zoomDelta = zoomLevel - this.getZoom();
        // The focus point is the point of interest's screen position, truncated to whole pixels,
        // so that spot stays fixed on screen while zooming.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomBy(zoomDelta, new Point((int) pp.x, (int) pp.y));
        animate(cameraUpdate, durationMs, pCb);
    }
}
