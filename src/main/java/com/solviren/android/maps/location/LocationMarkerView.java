package com.solviren.android.maps.location;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.FloatRange;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Projection;
import com.solviren.android.common.util.LocationConverter;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Displays the marker for user and other locations directly on top of the MapView.
 */
public class LocationMarkerView extends View implements MovableMarker {

    /**
     * Multiplier applied to the intrinsic size of the location drawable to build the variant shown
     * while the map is tilted, e.g. a 40x40 drawable becomes 52x52.
     */
    private static final float MYLOCATIONVIEW_PERSPECTIVE_SCALE_FACTOR = 1.3f;

    private Drawable mMyLocationViewNormalDrawable;

    private Drawable mMyLocationViewScaledDrawable;

    private Matrix mMatrix;

    private Camera mCamera;

    /**
     * This is the projected coordinate from the screen point.
     */
    private float[] mProjectedCoordinate = new float[2];

    /**
     * The foreground drawable is displayed directly on MapView to indicate the user's location.
     */
    private Drawable mForegroundDrawable;

    /**
     * Bounds of mForegroundDrawable
     */
    private Rect mForegroundBounds;

    /**
     * The x offset between the user's actual location and the location at which this view is displayed.
     */
    private float mProjectedX;

    /**
     * The y offset between the user's actual location and the location at which this view is displayed.
     */
    private float mProjectedY;

    private PointF mScreenLocation;

    private double mTilt;

    private GestureDetector mSingleTapDetector;

    /**
     * interface to respond to clicks on this particular marker
     */
    private ClickListener mClickListener;

    private class SingleTapDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mClickListener != null) {
                if (eventOnCurrentLocationIcon(e)) {
                    mClickListener.onClicked();
                }
            }
            // Returns the result of onSingleTapConfirmed rather than onSingleTapUp; the click
            // listener has already been notified above either way.
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Shared by every compass animator so each animated frame only triggers a redraw; the angle
     * itself is read back in onDraw.
     */
    private ValueAnimator.AnimatorUpdateListener invalidateSelfOnUpdateListener = animation -> invalidate();

    /**
     * Animates the rotation of the marker's direction pointer.
     */
    private ValueAnimator mCompassDirectionAnimator;

    private float mPreviousCompassDirection;

    /**
     * Padding to adjust the center of the user location indicator.
     * index 0 == left padding
     * index 1 == top padding
     * index 2 == right padding
     * index 3 == bottom padding
     */
    private int[] mPaddingForFixedLoc = {0, 0, 0, 0};

    private float mFixedLocBearing;

    /**
     * World bearing of the last location that had one; re-applied when the map turns or the
     * marker moves, so locations without a bearing keep the last heading.
     */
    private float mLastLocationBearing;

    /**
     * Location at which the marker is displayed; null when it is displayed at a fixed screen location.
     */
    private Location mLatLng;

    private long mLocationUpdateTimestamp;

    private ValueAnimator mLocationChangeAnimator;

    private MapboxMap mMapboxMap;

    private Projection mProjection;

    public LocationMarkerView(Context context) {
        super(context);
        init(context);
    }

    public LocationMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LocationMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private class MarkerCoordinateAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        private double mFromLat;

        private double mFromLng;

        private double mToLat;

        private double mToLng;

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // The animator runs from 0 to 1, so the fraction interpolates linearly between the two
            // stored coordinates, e.g. 0.5 gives the midpoint.
            float animatedFraction = (Float) valueAnimator.getAnimatedValue();
            double newLat = mFromLat + (mToLat - mFromLat) * animatedFraction;
            double newLng = mFromLng + (mToLng - mFromLng) * animatedFraction;
            // mLatLng is null in fixed display mode; the update then only refreshes the screen
            // position.
            if (mLatLng != null) {
                mLatLng.setLatitude(newLat);
                mLatLng.setLongitude(newLng);
            }
            handleMapChange();
        }

        private MarkerCoordinateAnimatorListener(Location currentUserLoc, Location targetUserLoc) {
            mFromLat = currentUserLoc.getLatitude();
            mFromLng = currentUserLoc.getLongitude();
            mToLat = targetUserLoc.getLatitude();
            mToLng = targetUserLoc.getLongitude();
        }
    }

    /**
     * Assumes the drawable is a BitmapDrawable; any other type fails the cast. Scaling uses no
     * filtering.
     */
    private Drawable createScaledMyLocationViewDrawable(Drawable drawableToScale) {
        int scaledWidth = Math.round(drawableToScale.getIntrinsicWidth() * MYLOCATIONVIEW_PERSPECTIVE_SCALE_FACTOR);
        int scaledHeight = Math.round(drawableToScale.getIntrinsicHeight() * MYLOCATIONVIEW_PERSPECTIVE_SCALE_FACTOR);
        Bitmap bitmapToScale = ((BitmapDrawable) drawableToScale).getBitmap();
        return new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapToScale, scaledWidth, scaledHeight, false));
    }

    private boolean eventOnCurrentLocationIcon(MotionEvent event) {
        if (mScreenLocation != null) {
            RectF myLocClickBounds = getClickBounds();
            float clickBoundShiftX = (myLocClickBounds.right - myLocClickBounds.left) / 2;
            float clickBoundShiftY = (myLocClickBounds.bottom - myLocClickBounds.top) / 2;
            // Centers the click rectangle on the current screen location, e.g. a 40x40 drawable at
            // (100, 200) accepts touches in 80..120 by 180..220.
            myLocClickBounds.offsetTo(mScreenLocation.x - clickBoundShiftX, mScreenLocation.y - clickBoundShiftY);
            return myLocClickBounds.contains(event.getX(), event.getY());
        }
        return false;
    }

    private RectF getClickBounds() {
        return new RectF(mForegroundBounds.left, mForegroundBounds.top, mForegroundBounds.right, mForegroundBounds.bottom);
    }

    private void init(Context context) {
        if (!isInEditMode()) {
            // The marker starts disabled and hidden until displayAtLocation or displayFixed is
            // called.
            setEnabled(false);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mMatrix = new Matrix();
            mCamera = new Camera();
            // Places the camera on the negative z axis so the tilt rotation in onDraw gives a
            // perspective effect.
            mCamera.setLocation(0, 0, -1000);
            mSingleTapDetector = new GestureDetector(context, new SingleTapDetector());
        }
    }

    private void invalidateBounds() {
        if (mForegroundDrawable != null) {
            int drawableIntrinsicWidth = mForegroundDrawable.getIntrinsicWidth();
            int drawableIntrinsicHeight = mForegroundDrawable.getIntrinsicHeight();
            // Bounds are centered on the origin so that the translation in onDraw puts the
            // drawable's center on the screen location.
            mForegroundBounds = new Rect(-drawableIntrinsicWidth / 2, -drawableIntrinsicHeight / 2, drawableIntrinsicWidth / 2, drawableIntrinsicHeight / 2);
            mForegroundDrawable.setBounds(mForegroundBounds);
            invalidate();
        }
    }

    /**
     * Updates and animates this.mCompassDirectionAnimator, which is used to set the rotation of the direction pointer for the user location marker.
     */
    private void setCompass(double latestWorldDegrees, final long duration_ms) {

        // we need to keep track of the currentWorldDegrees in local variable because
        // we are ending the ongoing compassDirectionAnimator
        float currentWorldDegrees = mPreviousCompassDirection;
        // If an animation is running, the new rotation starts from its current animated angle
        // rather than from the previous target, so the pointer does not jump.
        if (mCompassDirectionAnimator != null) {
            currentWorldDegrees = (Float) mCompassDirectionAnimator.getAnimatedValue();
            mCompassDirectionAnimator.end();
            mCompassDirectionAnimator = null;
        }

        mPreviousCompassDirection = (float) latestWorldDegrees;
        // Adjusts the target by a full turn when the difference exceeds 180 degrees so the pointer
        // turns the short way, e.g. from 350 to 10 the target becomes 370 and the pointer turns
        // through 20 degrees. The stored target can therefore lie outside 0..360.
        float deltaW = currentWorldDegrees - (float) latestWorldDegrees;
        if (deltaW > 180) {
            mPreviousCompassDirection += 360;
        } else if (deltaW < -180) {
            mPreviousCompassDirection -= 360;
        }

        mCompassDirectionAnimator = ValueAnimator.ofFloat(currentWorldDegrees, mPreviousCompassDirection);
        mCompassDirectionAnimator.setDuration(duration_ms);
        mCompassDirectionAnimator.addUpdateListener(invalidateSelfOnUpdateListener);
        mCompassDirectionAnimator.start();
    }

    private void setCompass(double latestWorldDegrees) {
        setCompass(latestWorldDegrees, 0);
    }

    /**
     * Rotates the marker to point along the given bearing, in degrees from north, compensating for the current bearing of the map
     * (convenience method for {@link #setCompass(double)}).
     */
    private void setCompassForLocationBearing(double screenDegrees) {
        // The marker angle is measured relative to the map, so the map's own bearing is combined
        // with the location bearing.
        double mapBearing = mMapboxMap.getCameraPosition().bearing;
        double latestWorldDegrees = mapBearing - screenDegrees;
        // Maps the difference into a positive angle, e.g. a map bearing of 30 and location bearing
        // of 90 gives -60, and so 60.
        setCompass(latestWorldDegrees > 0 ? 360 - latestWorldDegrees : -latestWorldDegrees);
    }

    private void setForegroundDrawable(Drawable foregroundDrawable) {
        if (foregroundDrawable != null) {
            mForegroundDrawable = foregroundDrawable;
            invalidateBounds();
        }
    }

    private void setScreenLocationForFixedLoc() {
        // The center is shifted by half the difference between the opposing paddings, e.g. a width
        // of 1000 with left 100 and right 0 gives x = 550.
        float centerX = (getWidth() + mPaddingForFixedLoc[0] - mPaddingForFixedLoc[2]) / 2;
        float centerY = (getHeight() - mPaddingForFixedLoc[3] + mPaddingForFixedLoc[1]) / 2;
        mScreenLocation = new PointF(centerX, centerY);
    }

    private void setScreenLocationForVariableLoc() {
        if (mLatLng == null) {
            // Only valid when a geographic location is set; fixed mode clears mLatLng.
            throw new IllegalStateException("trying to set screen location when not in variable loc display mode");
        }
        mScreenLocation = mProjection.toScreenLocation(new LatLng(mLatLng.getLatitude(), mLatLng.getLongitude()));
    }

    private void setToDisplayAtFixedLocWithPadding(int[] padding, float worldBearing) {
        // Clearing mLatLng switches the marker to fixed mode; the location animator listener then
        // stops moving it.
        mLatLng = null;
        mPaddingForFixedLoc = padding;
        mFixedLocBearing = worldBearing;
        setScreenLocationForFixedLoc();
        setCompassForLocationBearing(mFixedLocBearing);
        invalidate();
    }

    private void updateScreenLocationForStateAndRedraw() {
        // Does nothing before initWithMapboxMap or while disabled, because the projection and map
        // bearing are needed.
        if (isEnabled() && mMapboxMap != null) {

            if (mLatLng != null) {
                setScreenLocationForVariableLoc();
                setCompassForLocationBearing(mLastLocationBearing);
            } else {
                setScreenLocationForFixedLoc();
                setCompassForLocationBearing(mFixedLocBearing);
            }

            invalidate();
        }
    }

    /**
     * Enables the marker and moves it to the given location.
     */
    @Override
    public void displayAtLocation(com.solviren.android.commoncore.model.Location location) {
        setEnabled(true);
        setToDisplayAtLocation(location);
    }

    /**
     * Sets the user location at a fixed point on screen.
     *
     * @param padding       - padding to adjust the placement relative to the mapview bounds index 0 == left padding index 1 == top padding index 2 == right
     *                      padding index 3 == bottom padding
     * @param worldBearing: the bearing of the marker in degrees from north
     */
    @Override
    public void displayFixed(int[] padding, float worldBearing) {
        ParamUtil.validateParamNotNull(padding);
        setEnabled(true);
        setToDisplayAtFixedLocWithPadding(padding, worldBearing);
    }

    @Override
    public void handleMapChange() {
        if (isEnabled() && mMapboxMap != null) {
            updateScreenLocationForStateAndRedraw();
        } else {
            // Disabled or not yet initialized with a map: keep the marker hidden
            setVisibility(ViewGroup.INVISIBLE);
        }
    }

    /**
     * Initializes the location marker view. This is responsible for passing a {@link Projection} object, this mapbox wrapper can
     * then use the projection for all of the conversion needs.
     */
    @Override
    public void initWithMapboxMap(MapboxMap mapboxMap) {
        mMapboxMap = mapboxMap;
        // The projection is cached here, so this must be called before any location is shown.
        mProjection = mapboxMap.getProjection();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLocationChangeAnimator != null) {
            // Stops animators so their listeners no longer invalidate or reposition a detached
            // view.
            mLocationChangeAnimator.cancel();
            mLocationChangeAnimator = null;
        }
        if (mCompassDirectionAnimator != null) {
            mCompassDirectionAnimator.cancel();
            mCompassDirectionAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mForegroundBounds != null && mScreenLocation != null) {

            mMatrix.reset();
            mProjectedCoordinate[0] = 0;
            mProjectedCoordinate[1] = 0;
            mCamera.save();
            // Rotates about the x axis by the tilt angle so the marker appears laid on the tilted
            // map.
            mCamera.rotate((float) mTilt, 0, 0);
            mCamera.getMatrix(mMatrix);

            if (mCompassDirectionAnimator != null) {
                // Pre-rotation applies the compass angle in the drawable's own plane before the
                // tilt.
                mMatrix.preRotate((Float) mCompassDirectionAnimator.getAnimatedValue());
            }

            mMatrix.preTranslate(0, 0);
            mMatrix.postTranslate(mScreenLocation.x, mScreenLocation.y);

            canvas.concat(mMatrix);

            // Maps the origin through the full transform; the difference from the screen location
            // is kept in mProjectedX and mProjectedY for getCenter.
            mMatrix.mapPoints(mProjectedCoordinate);

            mProjectedX = mScreenLocation.x - mProjectedCoordinate[0];
            mProjectedY = mScreenLocation.y - mProjectedCoordinate[1];

            mCamera.restore();

            if (mForegroundDrawable != null) {
                mForegroundDrawable.draw(canvas);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mTilt = bundle.getDouble("tilt");
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putDouble("tilt", mTilt);
        return bundle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fixed mode positions depend on the view size, so they are recalculated on every size
        // change.
        updateScreenLocationForStateAndRedraw();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mSingleTapDetector.onTouchEvent(event);
        // Touches on the icon are consumed; others fall through so the map below can receive them.
        return eventOnCurrentLocationIcon(event) || super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabled state and visibility are always changed together.
        setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setLocationDrawable(Drawable drawable, boolean setToTilted) {
        ParamUtil.validateParamNotNull(drawable);
        mMyLocationViewNormalDrawable = drawable;
        mMyLocationViewScaledDrawable = createScaledMyLocationViewDrawable(drawable);
        updatePerspectiveStatus(setToTilted);
    }

    /**
     * Sets the tilt status of the user location marker.
     *
     * @param tilt a value between 0 and 60 inclusive.
     */
    public void setTilt(@FloatRange(from = 0.0, to = 60.0) double tilt) {
        mTilt = tilt;
        invalidate();
    }

    /**
     * Animates the marker to the given geographic location, turning its direction pointer if the location has a bearing.
     */
    public void setToDisplayAtLocation(com.solviren.android.commoncore.model.Location location) {
        ParamUtil.validateParamNotNull(location);
        if (mMapboxMap == null) {
            throw new IllegalStateException("need to init with mapbox map first");
        }
        // On the first update the marker starts at the new location and the timestamp is set, so
        // the first animation lasts 0 ms.
        if (mLatLng == null) {
            mLatLng = LocationConverter.convert(location);
            mLocationUpdateTimestamp = SystemClock.elapsedRealtime();
        }

        if (location.hasBearing()) {
            mLastLocationBearing = location.getBearingDegrees();
            setCompassForLocationBearing(location.getBearingDegrees());
        }
        Location targetUserLoc = LocationConverter.convert(location);

        long lastLocUpdateTimestamp = mLocationUpdateTimestamp;
        mLocationUpdateTimestamp = SystemClock.elapsedRealtime();
        long delta_t_ms = mLocationUpdateTimestamp - lastLocUpdateTimestamp;
        // The animation lasts 10% longer than the time since the previous update, e.g. updates
        // 1000 ms apart give a 1100 ms animation, which keeps the marker moving until the next
        // update arrives.
        delta_t_ms *= 1.1f;

        if (mLocationChangeAnimator != null) {
            // Ending the previous animation moves the shared mLatLng to its target before the new
            // animation starts from it.
            mLocationChangeAnimator.end();
            mLocationChangeAnimator = null;
        }
        mLocationChangeAnimator = ValueAnimator.ofFloat(0, 1);
        mLocationChangeAnimator.setDuration(delta_t_ms);
        // The listener copies the start coordinates now, before mLatLng is replaced by the target
        // below; it then writes interpolated values into the target object.
        mLocationChangeAnimator.addUpdateListener(new MarkerCoordinateAnimatorListener(mLatLng, targetUserLoc));
        mLocationChangeAnimator.start();
        mLatLng = targetUserLoc;
    }

    @Override
    public void updatePerspectiveStatus(boolean isTilted) {
        if (!isTilted) {
            setForegroundDrawable(mMyLocationViewNormalDrawable);
            setTilt(0);
        } else {
            setForegroundDrawable(mMyLocationViewScaledDrawable);
            // The tilted state always uses a tilt of 60 degrees, the upper end of the allowed
            // range.
            setTilt(60);
        }
    }

    private float getCenterX() {
        // Uses the view's position plus its size, halved, minus the projection offset recorded
        // during the last draw.
        return (getX() + getMeasuredWidth()) / 2 - mProjectedX;
    }

    private float getCenterY() {
        return (getY() + getMeasuredHeight()) / 2 - mProjectedY;
    }

    @Override
    public void disable() {
        setEnabled(false);
    }

    public PointF getCenter() {
        return new PointF(getCenterX(), getCenterY());
    }

    @Override
    public void setClickListener(MovableMarker.ClickListener listener) {
        mClickListener = listener;
    }
}
