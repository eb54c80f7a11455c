/*
 * Keeps the map camera and the user's location marker in step, with two levels of follow state.
 * "Trying to follow" means a follow type is set. "Actually following" means a precise location has
 * been applied to the camera. Fixes reach onNewLocationReceived through the registered
 * LocationSource: precise fixes go through followLocation, which sets padding, max zoom and tilt
 * and animates the camera, while imprecise fixes end actual following and disable the marker.
 * Explicit pans, best fits and drags past a pixel tolerance call stopFollowing. With a top follow
 * padding in perspective, the camera runs one zoom level above the intended zoom, and callers see
 * the intended value.
 */
package com.solviren.android.ace.mapcontrol;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.solviren.android.ace.LocationSource;
import com.solviren.android.ace.traffic.flow.MapPoint;
import com.solviren.android.ace.ui.LocationPrecisionValidator;
import com.solviren.android.common.util.LocationUtil;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.LatLngUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.MapCameraManager;
import com.solviren.android.maps.MapManager;
import com.solviren.android.maps.MovableMarkerDisplayer;
import com.solviren.android.maps.TrackingCameraMovement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Manages the map camera and the location marker, including follow mode.
 */
public class CameraAndLocationMarkerManager implements LocationSource.LocationCallback {
    /**
     * Fixed duration used by animateNorthUp; the follow camera computes its own duration instead.
     */
    public static final int ANIMATION_DURATION_MILLI_SECONDS = 250;
    private static final int ZOOM_ANIMATION_DURATION_MILLI_SECONDS = 250;
    /**
     * Upper bound of 2000 ms on a follow animation, so a long gap between fixes does not produce a
     * very slow pan.
     */
    private static final int MAX_FOLLOW_ANIMATION_DURATION_MILLI_SECONDS = (int)
            Math.round(TimeUnit.SECONDS.toMillis(2));

    /**
     * Per-axis tolerances passed to LatLngUtil; a new fix within all three of the last followed
     * one causes no camera or marker update unless perspective or zoom also changed.
     */
    private static final float FOLLOWING_UPDATE_IGNORED_CHANGE_LAT = 0.000001f;
    private static final float FOLLOWING_UPDATE_IGNORED_CHANGE_LNG = 0.000001f;
    private static final float FOLLOWING_UPDATE_IGNORED_CHANGE_BEARING = 0.000001f;

    /**
     * Tilt applied only while compensating (actually following, non-zero top padding,
     * perspective); otherwise the 60 degree tilt is used.
     */
    private static final float COMPENSATED_PERSPECTIVE_TILT_DEGREES = 55.0f;
    private static final float NORMAL_PERSPECTIVE_TILT_DEGREES = 60f;

    /** Duration of camera pans and zooms, in milliseconds */
    private static final int CAMERA_ANIMATION_DURATION = 1000;

    /** If trying to follow, which mode? */
    private FollowType mFollowTypeIfTryingToFollow = null;
    /** If trying to follow, what is the desired zoom level */
    private Float mZoomForWhenStartFollowing = null;
    /** The actual following (version of trying to follow) state */
    private boolean mActuallyFollowing = false;
    /** Perspective or not */
    private boolean mInPerspective;
    /** The last Location that was followed */
    private Location mLastLocationFollowed = null;
    /** When the last following location was received */
    private long mTimestampOfLastLocationFollowed = 0;

    /**
     * Decides whether a fix is precise enough to follow or show; imprecise fixes disable the
     * marker.
     */
    private final LocationPrecisionValidator mLocationPrecisionCriteria;
    private final MovableMarkerDisplayer mLocationMarkerDisplayer;
    private final LocationSource mLocationSource;
    private final MapCameraManager mMapCameraManager;
    /** Top camera padding used while following, in pixels */
    private int mCameraTopPaddingForFollowingMode = 0;
    /**
     * Registered follow listeners, kept free of duplicates by addFollowListener.
     */
    private final List<FollowListener> mFollowListeners = new ArrayList<FollowListener>();
    /**
     * Pixel distance a drag or fling must exceed from its first touch before follow mode is
     * broken; 0 means any movement breaks it.
     */
    private int mBreakFollowModeTolerancePx = 0;

    public CameraAndLocationMarkerManager(MovableMarkerDisplayer locationMarkerDisplayer,
                                          LocationSource locationSource,
                                          MapCameraManager mapCameraManager,
                                          LocationPrecisionValidator locationPrecisionCriteria,
                                          MapManager mapManager) {
        ParamUtil.validateParamsNotNull(locationMarkerDisplayer, mapCameraManager, locationPrecisionCriteria,
                                        mapManager);
        mLocationMarkerDisplayer = locationMarkerDisplayer;
        mLocationSource = locationSource;
        // Registers this object with the location source, whose callback is onNewLocationReceived.
        mLocationSource.register(this);
        mMapCameraManager = mapCameraManager;
        // Seeds the locally tracked perspective flag from the camera; afterwards mInPerspective is
        // changed here while isInPerspective() still asks the camera.
        mInPerspective = mapCameraManager.isInPerspective();
        mLocationPrecisionCriteria = locationPrecisionCriteria;
        // Installs the touch listener that turns map drags into stopFollowing calls.
        setupBreakingFollowModeDetection(mapManager);
    }

    /**
     * Shared by the animated and immediate best-fit calls. It needs at least two points and
     * exactly four padding values in top, right, bottom, left order. It stops following first so
     * later fixes only move the marker and no longer re-centre the camera over the fit.
     */
    private void bestFitNorthUp(Collection<LatLng> latlngsToFit,
                           int[] paddingTopRightBottomLeft,
                           boolean maxZoomIsDefinesZoom,
                           int animationDuration,
                           MapCameraManager.CameraCallback cameraCallback) {
        ParamUtil.validateParamNotNull("latLngs to best fit are required", latlngsToFit);
        ParamUtil.validateParamTrue("must have at least 2 lat lngs to best fit", latlngsToFit.size() >= 2);
        ParamUtil.validateParamNotNull("padding required", paddingTopRightBottomLeft);
        ParamUtil.validateParamTrue("padding must be valid format", paddingTopRightBottomLeft.length == 4);
        stopFollowing();
        mMapCameraManager.bestFitToPoints(latlngsToFit, paddingTopRightBottomLeft, maxZoomIsDefinesZoom, true,
                                          animationDuration, cameraCallback);
    }

    /**
     * Applies zoom and perspective without moving the centre, using duration 0. A requested zoom
     * can only raise the zoom, e.g. intended 15 and requested 12 stays 15. Bearing is north up for
     * NORTH_UP, the last followed bearing when actually following with another type, and otherwise
     * left as is.
     */
    private void changeZoomPerspectiveAndBearing(Float zoom,
                                                 Boolean inPerspective,
                                                 MapCameraManager.CameraCallback cameraCallback) {
        float intendedZoom = getIntendedZoomLevel();
        if (zoom != null) {
            intendedZoom = Math.max(zoom, intendedZoom);
        }
        if (inPerspective != null) {
            // Max zoom and tilt depend on the perspective flag, so they are refreshed right after
            // it changes.
            mInPerspective = inPerspective;
            setMaxZoomForCurrentCompensationState();
            setPerspectiveTiltForCurrentCompensationState();
        }
        // While actually following, the extra compensation level is added back so the camera
        // matches what followLocation would use.
        float actualToUseZoom = mActuallyFollowing ? getActualZoomLevelToUseWhileFollowing(intendedZoom) : intendedZoom;
        TrackingCameraMovement.Builder cameraMovementBuilder =
                new TrackingCameraMovement.Builder()
                        .perspective(mInPerspective)
                        .zoom(actualToUseZoom);
        if (shouldFollowWithNorthUp()) {
            cameraMovementBuilder.northUp();
        } else if (mActuallyFollowing) {
            cameraMovementBuilder.bearing(mLastLocationFollowed.getBearingDegrees());
        }
        mMapCameraManager.animate(cameraMovementBuilder.build(), 0, cameraCallback);
    }

    /**
     * Applies one precise fix to the follow camera. It detects the transition into actual
     * following and updates compensation limits and padding. It then animates and re-pins the
     * marker only when something visible changed.
     */
    private void followLocation(Location location, Float optionalZoomLevel, Boolean optionalPerspective) {
        boolean justStartedFollowing = false;
        if (!mActuallyFollowing) {
            mActuallyFollowing = true;
            justStartedFollowing = true;
        }
        // On the first fix, a zoom stored by startOrContinueFollowing or
        // initializeCameraAndMarkerState is used if the caller gave none. It is then cleared so
        // later fixes do not reapply it.
        if (justStartedFollowing) {
            if (optionalZoomLevel == null) {
                optionalZoomLevel = mZoomForWhenStartFollowing;
            }
            mZoomForWhenStartFollowing = null;
        }
        // On the first fix no compensation is on the camera yet, so the raw camera zoom is the
        // intended zoom; afterwards the extra level is subtracted first.
        float intendedZoom = justStartedFollowing ? getZoom() : getIntendedZoomLevelIfCurrentlyFollowing();
        if (optionalZoomLevel != null) {
            intendedZoom = Math.max(optionalZoomLevel, intendedZoom);
        }
        boolean perspectiveChanged = optionalPerspective != null && optionalPerspective != mInPerspective;
        if (perspectiveChanged) {
            mInPerspective = optionalPerspective;
        }

        // Max zoom and tilt depend on mActuallyFollowing and perspective, so they are recalculated
        // whenever either just changed.
        if (perspectiveChanged || justStartedFollowing) {
            setMaxZoomForCurrentCompensationState();
            setPerspectiveTiltForCurrentCompensationState();
        }

        // The top padding shifts the camera target, and the marker is drawn with the same padding
        // in getMarkerPadding.
        if (justStartedFollowing) {
            mMapCameraManager.setPadding(0, mCameraTopPaddingForFollowingMode, 0, 0);
        }

        // Example: camera zoom 16, top padding 200 and perspective while already following give
        // intended 15 and actual 16, so zoomChanged is false and only movement or perspective can
        // trigger an update.
        float actualZoom = getActualZoomLevelToUseWhileFollowing(intendedZoom);
        boolean zoomChanged = (actualZoom != getZoom());
        // On the first fix the camera is always updated, whatever mLastLocationFollowed holds.
        if (justStartedFollowing ||
                !LatLngUtil.latLngBearingEqualsWithTolerance(location,
                                                             mLastLocationFollowed,
                                                             FOLLOWING_UPDATE_IGNORED_CHANGE_LAT,
                                                             FOLLOWING_UPDATE_IGNORED_CHANGE_LNG,
                                                             FOLLOWING_UPDATE_IGNORED_CHANGE_BEARING) ||
                perspectiveChanged || zoomChanged) {
            updateCameraForFollowing(justStartedFollowing, location, actualZoom);
            mLocationMarkerDisplayer.displayFixed(getMarkerPadding(), location);
        }
    }

    /**
     * Reverses the one-level compensation, e.g. camera zoom 17 with padding in perspective reports
     * 16. It does not check mActuallyFollowing, so callers call it only while following or when
     * they want that subtraction.
     */
    private float getIntendedZoomLevelIfCurrentlyFollowing() {
        if (needToCompensateWhenFollowingInCurrentState()) {
            return (getZoom() - 1.0f);
        } else {
            return getZoom();
        }
    }

    /**
     * Same top padding as the camera in follow mode, so the fixed marker sits at the followed
     * point.
     */
    private int[] getMarkerPadding() {
        return new int[]{0, mCameraTopPaddingForFollowingMode, 0, 0};
    }

    private void notifyListenersOfActualFollowEnd() {
        // Iterates a copy so a listener can add or remove listeners during the callback without
        // breaking the loop.
        for (FollowListener followListener : new ArrayList<FollowListener>(mFollowListeners)) {
            followListener.onStopFollowing();
        }
    }

    private void notifyListenersOfActualFollowStart() {
        for (FollowListener followListener : new ArrayList<FollowListener>(mFollowListeners)) {
            followListener.onStartFollowing();
        }
    }

    /**
     * Allows one more zoom level while compensating, since the camera runs one level above the
     * intended zoom.
     */
    private void setMaxZoomForCurrentCompensationState() {
        if (mActuallyFollowing && needToCompensateWhenFollowingInCurrentState()) {
            mMapCameraManager.setMaxZoom(21);
        } else {
            mMapCameraManager.setMaxZoom(20);
        }
    }

    private void setPerspectiveTiltForCurrentCompensationState() {
        if (mActuallyFollowing && needToCompensateWhenFollowingInCurrentState()) {
            mMapCameraManager.setPerspectiveTiltDegrees(COMPENSATED_PERSPECTIVE_TILT_DEGREES);
        } else {
            mMapCameraManager.setPerspectiveTiltDegrees(NORMAL_PERSPECTIVE_TILT_DEGREES);
        }
    }

    /**
     * Consumes move events while trying to follow, so small drags do not pan the map, until the
     * drag from its first touch passes the tolerance. At that point following stops and the map
     * handles the gesture. Down, press, tap and long-press events are always passed through.
     */
    private void setupBreakingFollowModeDetection(MapManager mapManager) {
        final AtomicBoolean allowOtherDetectorsToHandle = new AtomicBoolean(false);
        GestureDetector gestureDetector = new GestureDetector(mapManager.getContext(),
                                                new GestureDetector.OnGestureListener() {
                                                    @Override
                                                    public boolean onDown(MotionEvent event) {
                                                        // Lets the down event reach the map even while
                                                        // following, so later gestures still start
                                                        // correctly.
                                                        allowOtherDetectorsToHandle.set(true);
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                                                        if (event1 != null && event2 != null) {
                                                            MapPoint start = new MapPoint(event1.getX(), event1.getY());
                                                            // Distance is measured from the gesture's initial
                                                            // down event to the current point, not between
                                                            // consecutive moves.
                                                            if (start.distanceFrom(event2.getX(), event2.getY()) > mBreakFollowModeTolerancePx) {
                                                                stopFollowing();
                                                                allowOtherDetectorsToHandle.set(true);
                                                            }
                                                        }
                                                        return false;
                                                    }

                                                    @Override
                                                    public void onLongPress(MotionEvent event) {
                                                        allowOtherDetectorsToHandle.set(true);
                                                        // does not break follow mode
                                                    }

                                                    @Override
                                                    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
                                                        if (event1 != null && event2 != null) {
                                                            MapPoint start = new MapPoint(event1.getX(), event1.getY());
                                                            if (start.distanceFrom(event2.getX(), event2.getY()) > mBreakFollowModeTolerancePx) {
                                                                stopFollowing();
                                                                allowOtherDetectorsToHandle.set(true);
                                                            }
                                                        }
                                                        return false;
                                                    }

                                                    @Override
                                                    public void onShowPress(MotionEvent event) {
                                                        allowOtherDetectorsToHandle.set(true);
                                                    }

                                                    @Override
                                                    public boolean onSingleTapUp(MotionEvent event) {
                                                        allowOtherDetectorsToHandle.set(true);
                                                        return false;
                                                    }
                                                });
        mapManager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Reset for every event. When not trying to follow, all events pass; otherwise
                // only the callbacks above can let an event through.
                allowOtherDetectorsToHandle.set(!isTryingToFollow());
                gestureDetector.onTouchEvent(motionEvent);
                // only return true if other detectors are to ignore this touch event entirely
                return !allowOtherDetectorsToHandle.get();
            }
        });
    }

    /**
     * The last call sets the follow type, and a stored start zoom is replaced only when a zoom is
     * given. If following was not already requested and the last fix is precise, following starts
     * at once. Otherwise only zoom and perspective are applied and the next precise fix starts
     * following. Returns whether actual following is on afterwards.
     */
    private boolean startOrContinueFollowing(FollowType followType,
                             Float optionalDesiredZoomLevel,
                             Boolean optionalPerspective) {
        boolean alreadyTryingToFollow = isTryingToFollow();
        // allow last entry to set the mode
        mFollowTypeIfTryingToFollow = followType;
        mZoomForWhenStartFollowing = optionalDesiredZoomLevel == null ? mZoomForWhenStartFollowing
                : optionalDesiredZoomLevel;

        if (!alreadyTryingToFollow) {
            Location lastLocation = mLocationSource.getLastKnownLocation();
            if (isCurrentLocationSuitable(lastLocation)) {
                followLocation(lastLocation, optionalDesiredZoomLevel, optionalPerspective);
            } else {
                changeZoomPerspectiveAndBearing(optionalDesiredZoomLevel, optionalPerspective, null);
            }
        } else {
            changeZoomPerspectiveAndBearing(optionalDesiredZoomLevel, optionalPerspective, null);
        }
        return mActuallyFollowing;
    }

    /**
     * Leaves actual following but keeps the follow type, so a later precise fix resumes it.
     */
    private void stopActuallyFollowing() {
        if (mActuallyFollowing) {
            // The intended zoom is captured while compensation still applies, so removing the
            // padding leaves the uncompensated zoom on screen.
            float zoomSavedForFuture = getIntendedZoomLevelIfCurrentlyFollowing();
            mMapCameraManager.setPaddingZoomMaintainingCameraCenter(0, 0, 0, 0, zoomSavedForFuture);
            mActuallyFollowing = false;
            // Clearing the last fix and timestamp makes the next start count as a first fix with a
            // zero-length animation.
            mLastLocationFollowed = null;
            mTimestampOfLastLocationFollowed = 0;
            // These run after the flag is cleared so they restore max zoom 20 and the normal 60
            // degree tilt.
            setMaxZoomForCurrentCompensationState();
            setPerspectiveTiltForCurrentCompensationState();
        }
    }

    /**
     * Animates to a followed fix over roughly the interval since the previous one, so the camera
     * glides between fixes. Follow-start listeners are notified when the first such animation
     * finishes, or when it is interrupted while still actually following.
     */
    private void updateCameraForFollowing(final boolean justStartedFollowing,
                                          Location location,
                                          float actualZoomLevel) {
        long oldTimestamp = mTimestampOfLastLocationFollowed;
        // elapsedRealtime is monotonic, so wall-clock changes do not distort the interval.
        mTimestampOfLastLocationFollowed = SystemClock.elapsedRealtime();
        mLastLocationFollowed = location;
        // Example: fixes 1000 ms apart give 1100 ms, fixes 3000 ms apart give 3300 ms capped to
        // 2000, and the first fix gives 0.
        float transitionTime = (oldTimestamp == 0) ? 0.0f : Math.min((mTimestampOfLastLocationFollowed - oldTimestamp) * 1.1f, MAX_FOLLOW_ANIMATION_DURATION_MILLI_SECONDS);

        TrackingCameraMovement.Builder builder = new TrackingCameraMovement.Builder()
                .latLng(location)
                .perspective(mInPerspective)
                .zoom(actualZoomLevel);
        if (FollowType.NORTH_UP.equals(mFollowTypeIfTryingToFollow)) {
            builder.northUp();
        } else {
            builder.bearing(location.getBearingDegrees());
        }
        mMapCameraManager.animate(builder.build(), (int) transitionTime,
                                  new MapCameraManager.CameraCallback() {
                                      @Override
                                      public void onCameraChangeFinished() {
                                          if (justStartedFollowing) {
                                              notifyListenersOfActualFollowStart();
                                          }
                                      }

                                      @Override
                                      public void onCameraChangeInterrupted() {
                                          if (justStartedFollowing && mActuallyFollowing) {
                                              notifyListenersOfActualFollowStart();
                                          }
                                      }
                                  });
    }

    /**
     * Adding the same listener again has no effect.
     */
    public void addFollowListener(FollowListener followListener) {
        ParamUtil.validateParamsNotNull(followListener);
        if (!mFollowListeners.contains(followListener)) {
            mFollowListeners.add(followListener);
        }
    }

    /**
     * Best fit animated over CAMERA_ANIMATION_DURATION; following stops first.
     */
    public void animateBestFitNorthUp(Collection<LatLng> latlngsToFit,
                           int[] paddingTopRightBottomLeft,
                           boolean maxZoomIsDefinesZoom,
                           MapCameraManager.CameraCallback cameraCallback) {
        bestFitNorthUp(latlngsToFit, paddingTopRightBottomLeft,
                       maxZoomIsDefinesZoom, CAMERA_ANIMATION_DURATION, cameraCallback);
    }

    /**
     * Ignored while trying to follow, because the follow camera sets the bearing on every fix.
     */
    public void animateNorthUp(MapCameraManager.CameraCallback cameraCallback) {
        if (!isTryingToFollow()) {
            mMapCameraManager.animate(new TrackingCameraMovement.Builder().northUp().build(), ANIMATION_DURATION_MILLI_SECONDS, cameraCallback);
        }
    }

    /**
     * Any explicit recentre ends follow mode, because the next fix would otherwise pull the camera
     * back.
     */
    public void animateToCenter(LatLng latLng, MapCameraManager.CameraCallback cameraCallback) {
        ParamUtil.validateParamNotNull("Need a valid location", latLng);
        stopFollowing();
        mMapCameraManager.animate(new TrackingCameraMovement.Builder().latLng(latLng).build(),
                CAMERA_ANIMATION_DURATION, cameraCallback);
    }

    public void animateToCenterAndZoom(LatLng latLng,
                            float zoomLevel,
                            MapCameraManager.CameraCallback cameraCallback) {
        stopFollowing();
        mMapCameraManager.animate(new TrackingCameraMovement.Builder()
                .latLng(latLng).zoom(zoomLevel).build(), CAMERA_ANIMATION_DURATION, cameraCallback);
    }

    /**
     * Keeps follow mode; only perspective, tilt, max zoom and the compensated zoom change.
     */
    public void animateToPerspective(MapCameraManager.CameraCallback cameraCallback) {
        changeZoomPerspectiveAndBearing(null, true, cameraCallback);
    }

    public void animateToTopDown(MapCameraManager.CameraCallback cameraCallback) {
        changeZoomPerspectiveAndBearing(null, false, cameraCallback);
    }

    /**
     * Zoom 0 is allowed here. Once a zoom to 0 finishes animating, follow mode is stopped before
     * the caller's callback runs.
     */
    public void animateZoom(final float zoom, final MapCameraManager.CameraCallback cameraCallback) {
        ParamUtil.validateParamTrue("zoom not valid: " + zoom, zoom >= 0);
        mMapCameraManager.animate(new TrackingCameraMovement.Builder().zoom(zoom).build(),
                ZOOM_ANIMATION_DURATION_MILLI_SECONDS, new MapCameraManager.CameraCallback() {

                    @Override
                    public void onCameraChangeFinished() {
                        if (zoom == 0) {
                            stopFollowing();
                        }
                        if (cameraCallback != null) {
                            cameraCallback.onCameraChangeFinished();
                        }
                    }

                    @Override
                    public void onCameraChangeInterrupted() {
                        if (cameraCallback != null) {
                            cameraCallback.onCameraChangeInterrupted();
                        }
                    }
                });
    }

    public void animateZoomWithFocus(LatLng latLng, float zoom, MapCameraManager.CameraCallback cameraCallback) {
        stopFollowing();
        mMapCameraManager.zoomWithFocus(zoom, latLng, CAMERA_ANIMATION_DURATION, cameraCallback);
    }

    /**
     * While actually following, the intended zoom is captured before the padding changes, because
     * compensation depends on the padding. Example: camera zoom 15 in perspective, padding 0 to
     * 200, saves 15 and applies 16. When not following, the padding is only stored and applied at
     * the next follow start.
     */
    public void changePaddingForFollowMode(int paddingInPx) {
        if (mActuallyFollowing && mCameraTopPaddingForFollowingMode != paddingInPx) {
            float zoomSavedForFuture = getIntendedZoomLevelIfCurrentlyFollowing();
            mCameraTopPaddingForFollowingMode = paddingInPx;
            mMapCameraManager.setPadding(0, paddingInPx, 0, 0);
            setMaxZoomForCurrentCompensationState();
            setPerspectiveTiltForCurrentCompensationState();
            setZoom(getActualZoomLevelToUseWhileFollowing(zoomSavedForFuture), null);
            mLocationMarkerDisplayer.displayFixed(getMarkerPadding(), mLastLocationFollowed);
        } else {
            mCameraTopPaddingForFollowingMode = paddingInPx;
        }
    }

    /**
     * Follow mode is suspended so the camera manager may zoom out to keep the point within
     * tolerancePx. If no zoom-out was needed, the saved follow type and start zoom are reapplied
     * with the current perspective.
     */
    public void fitPointZoomOutOnly(LatLng updatedLatLng,
                        int tolerancePx,
                        MapCameraManager.CameraCallback cameraCallback) {
        ParamUtil.validateParamNotNull(updatedLatLng);
        FollowType followTypeStoredOffAndRestorable = mFollowTypeIfTryingToFollow;
        Float followZoomStoredOffAndRestorable = mZoomForWhenStartFollowing;
        stopFollowing();
        boolean zoomed = mMapCameraManager.fitMarkerZoomOutOnly(updatedLatLng, tolerancePx, 0,
                                                                cameraCallback);
        if (!zoomed) {
            // resume the previous follow mode if the camera didn't zoom out
            if (followTypeStoredOffAndRestorable != null) {
                startOrContinueFollowing(followTypeStoredOffAndRestorable, followZoomStoredOffAndRestorable, null);
            }
        }
    }

    public void followWithFollowModeType(FollowType followType) {
        startOrContinueFollowing(followType, null, null);
    }

    /**
     * The zoom the user asked for, without the compensation level added while following.
     */
    public float getIntendedZoomLevel() {
        return mActuallyFollowing ? getIntendedZoomLevelIfCurrentlyFollowing() : getZoom();
    }

    public float getZoom() {
        return (float) mMapCameraManager.getZoom();
    }

    /**
     * Jumps the camera to the saved centre and zoom, north up, with duration 0. It then records
     * the follow type (null means not following) and the start zoom. Following begins at once only
     * if a precise fix exists; otherwise only the perspective flag is recorded.
     */
    public void initializeCameraAndMarkerState(FollowType followType,
                                               float zoomLevelIfFollowing,
                                               boolean inPerspective,
                                               MapLocationStore mapLocationStore) {
        ParamUtil.validateParamNotNull(mapLocationStore);

        LatLng latLng = mapLocationStore.getCenterFromSharedPreferences();
        float zoomLevel = mapLocationStore.getZoomLevelFromSharedPreferences();
        TrackingCameraMovement.Builder builder = new TrackingCameraMovement.Builder()
                .latLng(latLng).zoom(zoomLevel).northUp().perspective(inPerspective);
        mMapCameraManager.animate(builder.build(), 0, null);

        mFollowTypeIfTryingToFollow = followType;
        mZoomForWhenStartFollowing = zoomLevelIfFollowing;

        Location lastLocation = mLocationSource.getLastKnownLocation();
        if (isTryingToFollow() && isCurrentLocationSuitable(lastLocation)) {
            followLocation(lastLocation, zoomLevelIfFollowing, inPerspective);
        } else {
            mInPerspective = inPerspective;
        }
    }

    public boolean isActuallyFollowing() {
        return mActuallyFollowing;
    }

    public boolean isInPerspective() {
        return mMapCameraManager.isInPerspective();
    }

    /**
     * Reads the live camera bearing rather than the follow type.
     */
    public boolean isNorthUp() {
        return LocationUtil.isNorthUp((float) mMapCameraManager.getBearing());
    }

    public boolean isTryingToFollow() {
        return mFollowTypeIfTryingToFollow != null;
    }

    /**
     * A precise fix moves the follow camera when following is requested, or else only the free
     * marker. An imprecise fix ends actual following, notifying listeners, and hides the marker.
     * The follow type is kept, so the next precise fix resumes following as a fresh start.
     */
    @Override
    public void onNewLocationReceived() {
        Location lastLocation = mLocationSource.getLastKnownLocation();
        if (isCurrentLocationSuitable(lastLocation)) {
            if (isTryingToFollow()) {
                followLocation(lastLocation, null, null);
            } else {
                mLocationMarkerDisplayer.displayMarkerAt(lastLocation);
            }
        } else {
            if (mActuallyFollowing) {
                stopActuallyFollowing();
                notifyListenersOfActualFollowEnd();
            }
            mLocationMarkerDisplayer.disable();
        }
    }

    public void removeFollowListener(FollowListener followListener) {
        ParamUtil.validateParamNotNull(followListener);
        mFollowListeners.remove(followListener);
    }

    /**
     * Same as animateBestFitNorthUp but with no animation.
     */
    public void setBestFitNorthUp(Collection<LatLng> latlngsToFit,
                           int[] paddingTopRightBottomLeft,
                           boolean immediatelyAtGoodFitZoomLevel,
                           MapCameraManager.CameraCallback cameraCallback) {
        bestFitNorthUp(latlngsToFit, paddingTopRightBottomLeft,
                       immediatelyAtGoodFitZoomLevel, 0, cameraCallback);
    }

    public void setCenter(LatLng latLng, MapCameraManager.CameraCallback cameraCallback) {
        ParamUtil.validateParamNotNull("Need a valid location", latLng);
        stopFollowing();
        mMapCameraManager.animate(new TrackingCameraMovement.Builder().latLng(latLng).build(), 0,
                                  cameraCallback);
    }

    public void setCenterAndZoom(LatLng latLng,
                       float zoomLevel,
                       MapCameraManager.CameraCallback cameraCallback) {

        ParamUtil.validateParamsNotNull(latLng);
        stopFollowing();
        mMapCameraManager.animate(new TrackingCameraMovement.Builder()
                                          .latLng(latLng).zoom(zoomLevel).build(), 0,
                                  cameraCallback);
    }

    /**
     * Zero is allowed and makes any drag movement break follow mode.
     */
    public void setFollowModeBreakMinimumInPixels(int breakFollowModeTolerancePx) {
        ParamUtil.validateParamTrue(breakFollowModeTolerancePx >= 0);
        mBreakFollowModeTolerancePx = breakFollowModeTolerancePx;
    }

    /**
     * Unlike animateZoom, a zoom of 0 is rejected here; follow state is left unchanged.
     */
    public void setZoom(float zoom, MapCameraManager.CameraCallback cameraCallback) {
        ParamUtil.validateParamTrue("zoom not valid: " + zoom, zoom > 0);
        mMapCameraManager.animate(new TrackingCameraMovement.Builder().zoom(zoom).build(), 0, cameraCallback);
    }

    /**
     * The zoom is a primitive, so it always replaces any stored start zoom.
     */
    public boolean startFollowing(FollowType followType,
                             float optionalDesiredZoomLevel,
                             Boolean optionalPerspective) {
        return startOrContinueFollowing(followType, optionalDesiredZoomLevel, optionalPerspective);
    }

    /**
     * Actual state is cleared before the type so onNewLocationReceived, run next, shows the marker
     * in free mode. That call cannot notify again because mActuallyFollowing is already false.
     * Listeners hear of the end only if actual following was on.
     */
    public void stopFollowing() {
        if (isTryingToFollow()) {
            boolean weWereActuallyFollowing = mActuallyFollowing;
            stopActuallyFollowing();
            mFollowTypeIfTryingToFollow = null;
            mZoomForWhenStartFollowing = null;
            onNewLocationReceived();
            if (weWereActuallyFollowing) {
                notifyListenersOfActualFollowEnd();
            }
        }
    }

    /**
     * Example: desired 14 while compensating gives 15; otherwise 14 is returned unchanged.
     */
    private float getActualZoomLevelToUseWhileFollowing(float desiredZoomLevel) {
        return (mActuallyFollowing && needToCompensateWhenFollowingInCurrentState()) ? (desiredZoomLevel + 1.0f) : desiredZoomLevel;
    }

    private boolean isCurrentLocationSuitable(Location location) {
        return mLocationPrecisionCriteria.isPreciseLocation(location);
    }

    /**
     * Compensation applies only with a non-zero top follow padding in perspective.
     */
    private boolean needToCompensateWhenFollowingInCurrentState() {
        return mCameraTopPaddingForFollowingMode != 0 && mInPerspective;
    }

    private boolean shouldFollowWithNorthUp() {
        return FollowType.NORTH_UP.equals(mFollowTypeIfTryingToFollow);
    }

    /**
     * NORTH_UP keeps the bearing at north; MATCH_BEARING turns the camera to each followed fix's
     * bearing.
     */
    public enum FollowType {
        NORTH_UP, MATCH_BEARING
    }

    /**
     * Start fires after the first follow animation ends; stop fires when actual following ends
     * through stopFollowing or an imprecise fix.
     */
    public interface FollowListener {
        public void onStartFollowing();

        public void onStopFollowing();
    }
}
