package com.solviren.android.maps;

import android.graphics.drawable.Drawable;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.location.MovableMarker;

import java.util.Arrays;

/**
 * This class is responsible for displaying a {@link MovableMarker} on the {@link MapView}.
 * <p/>
 * There are two basic modes we can be in - fixed or variable.  In fixed mode, the marker is displayed at a fixed
 * position on the screen, given by the padding passed to displayFixed(), and rotated to the bearing of the location.
 * <p/>
 * In variable mode, the marker will always be displayed at the location passed in via displayMarkerAt().
 * <p/>
 *
 * @see {@link MovableMarker}
 */
public class MovableMarkerDisplayer {
    // Enum to represent valid modes that the MovableMarkerDisplayer can be in.
    private enum Mode {
        DISABLED,
        FIXED,
        VARIABLE
    }

    /**
     * Decides the marker drawable per location. The displayer passes its previous display location
     * as lastLocationModified, and that is never null when called from here.
     */
    public static abstract class AppearanceController {
        public abstract Drawable getCurrentDrawable(Location modifiedLocation);
        public abstract boolean shouldChangeDrawable(Location lastLocationModified, Location currentLocationExamined);
    }

    private MovableMarker mMarker;
    private Location mDisplayLocation;
    private AppearanceController mAppearanceController;
    private Mode mMode = Mode.DISABLED;
    private boolean mIsPerspective;
    private Drawable mCurrentDrawable;
    private int[] mPaddingForFixed;

    /**
     * The construction of this class will add this class as a listener to the passed MapManager instance.
     */
    public MovableMarkerDisplayer(AppearanceController appearanceController, MovableMarker locationMarker,
                                  MapManager mapManager) {
        // The MapManager must already hold its MapboxMap, otherwise an IllegalStateException is
        // thrown. Map events reach the marker only while the displayer is not disabled.
        ParamUtil.validateParamsNotNull(appearanceController, locationMarker, mapManager);

        mAppearanceController = appearanceController;
        mMarker = locationMarker;
        mIsPerspective = mapManager.isInPerspective();

        MapboxMap mapboxMap = mapManager.getMapboxMap();
        if (mapboxMap == null) {
            throw new IllegalStateException("MapManager must be initialized before creating " +
                                            "LocationMarkerDisplayer");
        }
        mMarker.initWithMapboxMap(mapboxMap);

        // Tilt is tracked even while disabled, so a later display call uses the current
        // perspective.
        mapManager.addOnTiltChangedListener(perspective -> {
            if(perspective != mIsPerspective){
                mIsPerspective = perspective;
                if(isEnabled()){
                    mMarker.updatePerspectiveStatus(mIsPerspective);
                }
            }
        });

        mapManager.addOnMapBearingChangedListener(bearing -> {
            if (isEnabled()) {
                mMarker.handleMapChange();
            }
        });

        mapManager.addOnMapPanZoomListener((mapCenter, zoomChanged) -> {
            if (isEnabled()) {
                mMarker.handleMapChange();
            }
        });

        mapManager.addOnMapStyleLoadedListener(new MapManager.MapStyleLoadedListener(){
            @Override
            public void onMapStyleFinishedLoading(){
                if (isEnabled()) {
                    mMarker.handleMapChange();
                }
            }
        });
    }

    /**
     * Checks with the appearance controller whether the new location needs a different icon and if so
     * updates it
     */
    private void updateMarkerAppearanceIfNeededFor(Location locationToDisplay) {
        // This compares against the previous mDisplayLocation, so it must be called before that
        // field is overwritten.
        if(mAppearanceController.shouldChangeDrawable(mDisplayLocation, locationToDisplay)){
            mMarker.setLocationDrawable(mAppearanceController.getCurrentDrawable(locationToDisplay), mIsPerspective);
        }
    }

    /**
     * Stop the marker from being displayed and clear the current display location.
     */
    public void disable() {
        mMode = Mode.DISABLED;
        mDisplayLocation = null;
        mCurrentDrawable = null;
        mMarker.disable();
    }

    /**
     * This method will display the marker at the location passed in.
     *
     * @param locationToDisplay Location representing the location to draw the marker at.
     */
    public void displayMarkerAt(final Location locationToDisplay) {
        ParamUtil.validateParamsNotNull(locationToDisplay);

        // On entering variable mode, including from disabled, the drawable is always set and the
        // marker always placed. Within the mode, the marker is redrawn only when the location
        // differs.
        if (!Mode.VARIABLE.equals(mMode)) {
            mMode = Mode.VARIABLE;
            mDisplayLocation = locationToDisplay;
            setMarkerAppearanceForDisplayLocation();
            mMarker.displayAtLocation(locationToDisplay);
        } else {
            updateMarkerAppearanceIfNeededFor(locationToDisplay);
            if (!locationToDisplay.equals(mDisplayLocation)) {
                mMarker.displayAtLocation(locationToDisplay);
            }
            // The latest location is kept even when equal, so the next appearance check compares
            // against it.
            mDisplayLocation = locationToDisplay;
        }
    }

    /**
     * This method will display the marker at the fixed screen position given by the padding passed in, rotated to
     * the bearing of the location passed in.
     *
     * @param screenPointToDrawAt padding that defines the screen position of the marker.
     * @param locationToDisplay Location whose bearing is used for the marker.
     */
    public void displayFixed(int[] screenPointToDrawAt, final Location locationToDisplay) {
        ParamUtil.validateParamsNotNull(screenPointToDrawAt, locationToDisplay);
        // On entering fixed mode the padding is stored and the marker is always drawn.
        if (!Mode.FIXED.equals(mMode)) {
            mMode = Mode.FIXED;
            mPaddingForFixed = screenPointToDrawAt;
            mDisplayLocation = locationToDisplay;
            setMarkerAppearanceForDisplayLocation();
            mMarker.displayFixed(screenPointToDrawAt, locationToDisplay.getBearingDegrees());
        } else {
            updateMarkerAppearanceIfNeededFor(locationToDisplay);
            boolean markerMoved = false;
            // only redraw the marker when its padding or bearing has changed
            if(!Arrays.equals(mPaddingForFixed, screenPointToDrawAt) || mDisplayLocation.getBearingDegrees() != locationToDisplay.getBearingDegrees()){
                mPaddingForFixed = screenPointToDrawAt;
                markerMoved = true;
            }

            // The display location is updated even when the marker is not redrawn, so the next
            // bearing and appearance checks use the latest location.
            mDisplayLocation = locationToDisplay;
            if(markerMoved){
                mMarker.displayFixed(screenPointToDrawAt, locationToDisplay.getBearingDegrees());
            }
        }
    }

    /**
     * Call this to force a recheck of the associated marker's appearance based on the appearance controller. This
     * should be called if a condition has changed that would indicate a change in appearance but a new Location is not
     * supplied.
     */
    public void forceMarkerAppearanceRecheck() {
        // While disabled, mDisplayLocation is null, so there is no appearance to recompute.
        if (isEnabled()) {
            setMarkerAppearanceForDisplayLocation();
        }
    }

    private boolean isEnabled() {
        return !Mode.DISABLED.equals(mMode);
    }

    private void setMarkerAppearanceForDisplayLocation() {
        mMarker.setLocationDrawable(mAppearanceController.getCurrentDrawable(mDisplayLocation), mIsPerspective);
    }
}
