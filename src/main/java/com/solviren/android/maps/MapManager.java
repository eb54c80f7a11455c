package com.solviren.android.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.LatLngExtent;
import com.solviren.android.commoncore.model.MapExtent;
import com.solviren.android.commoncore.util.CollectionsUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.display.DisplayedObjectManager;
import com.solviren.android.maps.display.IconOverlay;
import com.solviren.android.maps.display.PolylineCollection;
import com.solviren.android.maps.listener.BearingChangeOnMapChangeListener;
import com.solviren.android.maps.listener.MapPanOnMapChangeListener;
import com.solviren.android.maps.listener.TiltChangeListener;
import com.solviren.android.maps.markers.ClusterInfo;
import com.solviren.android.maps.markers.ClusterUtil;
import com.solviren.android.maps.markers.MapMarkerController;
import com.solviren.android.maps.ribbon.RouteRibbonDisplayer;
import com.solviren.android.maps.styles.GeojsonSourceRenderer;
import com.solviren.android.maps.styles.MapStyle;
import com.solviren.android.maps.util.PoiOnMapUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import org.apache.commons.math3.util.Precision;

/**
 * Owns one map fragment and exposes its map through checked accessors and listener registries.
 * Most public methods throw IllegalStateException until the fragment reports the map initialized,
 * and again once it is destroyed.
 */
public class MapManager implements TiltChangeListener, MapChangeDistributor.MapStateRetriever {

    public static final int FIRST_VIEW_POS_INDEX = 1;

    private static final int TRAFFIC_CAMERA_MIN_ZOOM = 10;

    /**
     * Degrees of tolerance for treating two centers as the same. A latitude degree is about 111
     * km, so 1.0E-7 degrees is about 1.1 cm.
     */
    private static final double LAT_LNG_CENTIMETER_TOLERANCE = 1.0E-7;

    // the batching times for changes of the map's size.
    private static final int MIN_BATCH_TIME_FOR_MAP_SIZE_CHANGE_MS = 250;
    /**
     * Integer.MAX_VALUE as the maximum means the maximum delay never forces a size notification
     * out in practice.
     */
    private static final int MAX_BATCH_TIME_FOR_MAP_SIZE_CHANGE_MS = Integer.MAX_VALUE;

    // Timing used for the default map state change listening
    private static final int MIN_BATCH_TIME_FOR_SIGNIFICANT_MAP_CHANGE_MS = (int)TimeUnit.SECONDS.toMillis(5);
    /**
     * With these values a significant-change notification waits at least 5000 ms and at most
     * 180000 ms.
     */
    private static final int MAX_BATCH_TIME_FOR_SIGNIFICANT_MAP_CHANGE_MS = (int)TimeUnit.MINUTES.toMillis(3);

    private final MapFragment mMapFragment;
    private final RouteRibbonDisplayer mRouteRibbonDisplayer;
    private final MapMarkerController mMapMarkerController;

    private final Set<MapCallBacks> mMapCallbacks;

    private MapCameraManager mCameraManager;

    private MapView mMapView;
    private MapChangeEventBatcher mMapChangeBatcher;

    private DisplayedObjectManager mDisplayedObjectManager = new DisplayedObjectManager();

    /**
     * The copy-on-write sets ignore duplicate listeners. They also let a listener add or remove
     * listeners while being notified without breaking the loop.
     */
    private final Collection<OnSizeChangedListener> mSizeChangeListeners = new CopyOnWriteArraySet<>();

    private final Collection<MapPanOnMapChangeListener> mMapPanOnChangeListeners = new CopyOnWriteArraySet<>();
    private final Collection<BearingChangeOnMapChangeListener> mBearingChangeOnMapChangeListeners = new CopyOnWriteArraySet<>();

    private final Collection<TiltChangeListener> mTiltChangeListeners = new CopyOnWriteArraySet<>();
    private final Collection<MapSignificantMoveListener> mOnSignificantMapMoveListeners = new CopyOnWriteArraySet<>();
    private final Collection<MapStyleLoadedListener> mMapStyleLoadedListeners = new CopyOnWriteArraySet<>();

    /**
     * Guards only mMapReadyNotified. It decides whether a ready callback is queued or run
     * directly.
     */
    private final Object mMapReadyLock = new Object();

    private boolean mMapReadyNotified = false;
    private List<MapReadyCallback> mMapReadyCallbacks = new ArrayList<>();
    /**
     * Keyed by the outer listener so removeBatchedMapChangeListener can find the inner batcher
     * listener. Adding the same listener twice replaces the entry, so only the newer inner
     * listener can be removed later.
     */
    private Map<MapSignificantMoveListener, MapChangeEventBatcher.MapChangeListener> mCustomBatchingListeners = new HashMap<>();

    /**
     * Add a map change listener whose notifications are batched between the given minimum and
     * maximum delays.
     *
     * @param listener the listener to register with this MapManager.
     */
    public void addBatchedMapChangeListener(@NonNull MapSignificantMoveListener listener,
                                            int minDelayForBatchingMs,
                                            int maxDelayForBatchingMs) {
        // Both delays must be positive, and the maximum must be strictly greater than the minimum.
        // For example, 100 and 100 is rejected.
        ParamUtil.validateParamsNotNull(listener);
        ParamUtil.validateParamTrue("delays must be valid", minDelayForBatchingMs > 0 && maxDelayForBatchingMs > minDelayForBatchingMs);

        // mMapChangeBatcher only exists after mapInitialized, so this must fail first rather than
        // dereference null.
        assertMapAvailable();
        MapChangeDistributor distributor = new MapChangeDistributor(
                (previousInfo, newInfo) -> true,
                this,
                minDelayForBatchingMs,
                maxDelayForBatchingMs
        );
        distributor.addListener(listener::onMapPanZoomSignificantChange);

        MapChangeEventBatcher.MapChangeListener mapChangeListener = distributor::onMapChanged;
        mMapChangeBatcher.addMapChangeListener(mapChangeListener);
        mCustomBatchingListeners.put(listener, mapChangeListener);
    }

    public void addOnMapBearingChangedListener(@NonNull BearingChangeOnMapChangeListener listener) {
        ParamUtil.validateParamNotNull(listener);
        mBearingChangeOnMapChangeListeners.add(listener);
    }

    public void addOnMapPanZoomListener(@NonNull MapPanOnMapChangeListener listener) {
        ParamUtil.validateParamNotNull(listener);
        mMapPanOnChangeListeners.add(listener);
    }

    public void addOnMapStyleLoadedListener(@NonNull MapStyleLoadedListener listener) {
        ParamUtil.validateParamNotNull(listener);
        mMapStyleLoadedListeners.add(listener);
    }

    public void addOnSignificantMapChangeListener(@NonNull MapSignificantMoveListener listener) {
        ParamUtil.validateParamNotNull(listener);
        mOnSignificantMapMoveListeners.add(listener);
    }

    /**
     * Register an OnSizeChangedListener with this controller.
     *
     * @param listener the listener to register
     */
    public void addOnSizeChangedListener(@NonNull MapManager.OnSizeChangedListener listener) {
        ParamUtil.validateParamNotNull(listener);
        mSizeChangeListeners.add(listener);
    }

    public void addOnTiltChangedListener(@NonNull TiltChangeListener listener) {
        ParamUtil.validateParamNotNull(listener);
        mTiltChangeListeners.add(listener);
    }

    /**
     * Display an IconOverlay on the map.
     *
     * @param iconOverlay the IconOverlay to display.
     */
    public void addOverlay(@Nullable IconOverlay iconOverlay) {
        assertMapAvailable();
        mDisplayedObjectManager.displayIconOverlay(mMapFragment.getMapboxMap(), iconOverlay);
    }

    /**
     * Display a polyline collection on the map.
     *
     * @param polylineCollection the polyline to display.
     */
    public void addPolylineCollection(@Nullable PolylineCollection polylineCollection) {
        assertMapAvailable();
        mDisplayedObjectManager.displayPolylineCollection(mMapFragment.getMapboxMap(), polylineCollection);
    }

    public void addView(@NonNull View view, int position) {
        assertMapAvailable();
        // A position past the end is clamped to append at the end. A position equal to the child
        // count also appends.
        if(mMapView.getChildCount() >= position) {
            mMapView.addView(view, position);
        } else {
            mMapView.addView(view, mMapView.getChildCount());
        }
    }

    /**
     * Unlike setActiveMapStyle, this does not require the camera manager. It only needs the view
     * to exist, so it can run before initialization completes, and it silently does nothing
     * otherwise.
     */
    public void attemptPreInitializedStyleReload(MapStyle style) {
        // Only reload the style if the map view exists and hasn't been destroyed
        if (mMapView != null && !mMapFragment.isMapDestroyed()) {
            mMapView.setCurrentStyle(style);
        }
    }

    /**
     * Gets the current bearing of the map.   The bearing is 0 when north is pointed
     * straight up, 90 degrees when east is pointed up, 270 degrees when east is
     * pointed down.
     *
     * @return bearing of the map
     */
    public double getBearing() {
        assertMapAvailable();

        return getCameraPosition().bearing;
    }

    /**
     * Get the latLng that is centered in the Map's view
     *
     * @return The LatLng that is centered in the MapView
     */
    public LatLng getCenter() {
        assertMapAvailable();

        return MapUtils.toMapQuestLatLng(getCameraPosition().target);
    }

    public Context getContext() {
        assertMapAvailable();

        return mMapView.getContext();
    }

    /**
     * @return currently active MapCameraManager
     */
    public MapCameraManager getMapCameraManager() {
        assertMapAvailable();

        return mCameraManager;
    }

    public MapCorners getMapCorners() {
        return getMapCorners(new MapExtentPadding.Builder().build());
    }

    /**
     * Convenience method for getting simple LatLngExtent for the visible region on the map
     *
     * @return LatLngExtent enclosing all of the visible map area
     */
    public LatLngExtent getMapExtentApproximate() {
        return getMapExtentApproximate(new MapExtentPadding.Builder().build());
    }

    /**
     * @param amount The # of dip to pad the MapExtent edges
     * @return New {@link MapExtent} with applied padding
     */
    public MapExtent getMapExtentExactWithPadding(int amount) {
        return getMapExtentExactWithPadding(new MapExtentPadding.Builder().uniformPadding(amount).build());
    }

    /**
     * @return The height of the active MapView in pixels
     */
    @Override
    public int getMapViewHeight() {
        assertMapAvailable();

        return mMapView.getHeight();
    }

    /**
     * @return The width of the active MapView in pixels
     */
    @Override
    public int getMapViewWidth() {
        assertMapAvailable();

        return mMapView.getWidth();
    }

    /**
     * @return The x position of the MapView in pixels
     */
    public int getMapViewX() {
        assertMapAvailable();

        return (int)mMapView.getX();
    }

    /**
     * @return The y position of the MapView in pixels
     */
    public int getMapViewY() {
        assertMapAvailable();

        return (int)mMapView.getY();
    }

    public Resources getResources() {
        assertMapAvailable();

        return mMapView.getResources();
    }

    /**
     * Get the Lat/Lng of the given screen point, relative to the map view.
     *
     * @param x screen pixel x
     * @param y screen pixel y
     * @return LatLng currently displayed at the given screen coordinates
     */
    public LatLng getScreenLatLng(int x, int y) {
        assertMapAvailable();

        // The point is in map view pixels and may lie outside the view. calculateMapCorners relies
        // on this when padding pushes the edges outward.
        return MapUtils.toMapQuestLatLng(
                mMapFragment.getMapboxMap().getProjection().fromScreenLocation(new PointF(x, y))
        );
    }

    /**
     * Get the screen point location of the given lat lng, relative to the map view.
     *
     * @param latLng lat lng to get the on screen point of.
     * @return the screen point at which the given lat lng is displayed
     */
    public PointF getScreenLocation(LatLng latLng) {
        assertMapAvailable();

        return mMapFragment.getMapboxMap().getProjection().toScreenLocation(MapUtils.toMapBoxLatLng(latLng));
    }

    /**
     * @return The current tilt of the map
     */
    public float getTilt() {
        assertMapAvailable();

        return (float)mMapFragment.getMapboxMap().getCameraPosition().tilt;
    }

    /**
     * @return The current map zoom level
     */
    public float getZoom() {
        assertMapAvailable();

        return (float)getCameraPosition().zoom;
    }

    /**
     * Inflate a layout and add it as a child of the map
     *
     * @param activeSubviewLayout the subview layout to inflate.
     * @return the newly inflated subview.
     */
    public View inflateActiveSubviewControls(LayoutInflater inflater, int activeSubviewLayout) {
        assertMapAvailable();

        return inflater.inflate(activeSubviewLayout, mMapView);
    }

    /**
     * Queries the MapManager to see if the map is currently in perspective (a.k.a 3D) mode
     *
     * @return true if the map is currently in perspective mode, false if it isn't
     */
    public boolean isInPerspective() {
        assertMapAvailable();

        return mCameraManager.isInPerspective();
    }

    /**
     * Determine if the LatLng coordinates are displayed on the screen
     *
     * @param coords lat lng coordinates to check for
     * @return whether the coordinates are displayed on the screen
     */
    public boolean isOnScreen(LatLng coords) {
        assertMapAvailable();
        // Uses the unpadded exact extent, so a rotated map is tested against its true corners
        // rather than a bounding box.
        return getMapExtentExact().contains(coords);
    }

    /**
     * Locks the map so movement cannot be triggered by tap events or gestures
     */
    public void lock() {
        assertMapAvailable();

        getUiSettings().setAllGesturesEnabled(false);
    }

    /**
     * Removes a listener that was previously added with addBatchedMapChangeListener.
     */
    public void removeBatchedMapChangeListener(MapSignificantMoveListener listener) {
        ParamUtil.validateParamsNotNull(listener);

        // It knows which listener to remove by the inner batcher listener it was mapped to
        MapChangeEventBatcher.MapChangeListener innerListener = mCustomBatchingListeners.remove(listener);
        if (innerListener != null) {
            mMapChangeBatcher.removeMapChangeListener(innerListener);
        }
    }

    public void removeOnMapBearingChangedListener(@NonNull BearingChangeOnMapChangeListener listener) {
        ParamUtil.validateParamNotNull(listener);
        mBearingChangeOnMapChangeListeners.remove(listener);
    }

    public void removeOnMapPanZoomListener(@NonNull MapPanOnMapChangeListener listener) {
        ParamUtil.validateParamNotNull(listener);
        mMapPanOnChangeListeners.remove(listener);
    }

    public void removeOnMapStyleLoadedListener(MapStyleLoadedListener listener) {
        ParamUtil.validateParamNotNull(listener);
        mMapStyleLoadedListeners.remove(listener);
    }

    public void removeOnSignificantMapChangeListener(@NonNull MapSignificantMoveListener listener) {
        ParamUtil.validateParamNotNull(listener);
        mOnSignificantMapMoveListeners.remove(listener);
    }

    /**
     * Remove the given listener.
     *
     * @param listener listener to remove
     */
    public void removeOnSizeChangedListener(@NonNull MapManager.OnSizeChangedListener listener) {
        ParamUtil.validateParamNotNull(listener);
        mSizeChangeListeners.remove(listener);
    }

    public void removeOnTiltChangedListener(@NonNull TiltChangeListener listener) {
        ParamUtil.validateParamNotNull(listener);
        mTiltChangeListeners.remove(listener);
    }

    /**
     * Remove a displayed IconOverlay from the map.
     *
     * @param iconOverlay the IconOverlay to remove.
     */
    public void removeOverlay(@Nullable IconOverlay iconOverlay) {
        // Unlike addOverlay, removal is a silent no-op when the map is unavailable, so teardown
        // code can call it at any time.
        if(!isMapAvailable()) {
            return;
        }
        mDisplayedObjectManager.removeIconOverlay(mMapFragment.getMapboxMap(), iconOverlay);
    }

    /**
     * Remove a displayed PolylineCollection from the map.
     *
     * @param polylineCollection the PolylineCollection to remove.
     */
    public void removePolylineCollection(@Nullable PolylineCollection polylineCollection) {
        if (!isMapAvailable()) {
            return;
        }
        mDisplayedObjectManager.removePolylineCollection(mMapFragment.getMapboxMap(), polylineCollection);
    }

    /**
     * Registers a callback to be called when the map is initialized. If the map is already ready,
     * the callback is run right away.
     *
     * @param callback the callback to execute when the map is ready.
     */
    public void runWhenMapReady(@NonNull MapReadyCallback callback) {
        ParamUtil.validateParamNotNull(callback);
        // The flag is checked under the lock. A callback registered before
        // notifyWaitingOnMapReadyCallbacks sets the flag is queued. A callback registered after
        // that point runs directly.
        synchronized(mMapReadyLock) {
            if(!mMapReadyNotified) {
                mMapReadyCallbacks.add(callback);
                return;
            }
        }
        // After the ready notification, a callback registered while the map is not available, such
        // as after destruction, is dropped and never run.
        if(isMapAvailable()) {
            callback.actionOnMapReady();
        }
    }

    public void setActiveMapStyle(MapStyle style) {
        assertMapAvailable();
        mMapView.setCurrentStyle(style);
    }

    /**
     * Set a layer as active or not active
     *
     * @param layerName name of the layer to set active
     * @param active    whether the layer should be active
     * @return true if we found and updated the given layer, false otherwise
     */
    public boolean setLayerActive(String layerName, boolean active) {
        ParamUtil.validateParamNotBlank(layerName);
        assertMapAvailable();

        // The style may not have finished loading yet. In that case no layer can be changed and
        // false is returned.
        Style style = mMapFragment.getMapboxMap().getStyle();
        if (style == null) return false;

        Layer layer = style.getLayer(layerName);
        if (layer == null) return false;

        layer.setProperties(PropertyFactory.visibility(active ? "visible" : "none"));
        return true;
    }

    /**
     * Set all layers to active or not active that start with the given prefix
     * @param layerPrefix prefix of layers to set active or not active
     * @param active whether the matching layers should be active
     * @return true if the map style was available, false otherwise
     */
    public boolean setMatchingLayersActive(String layerPrefix, boolean active) {
        ParamUtil.validateParamNotBlank(layerPrefix);
        assertMapAvailable();

        Style style = mMapFragment.getMapboxMap().getStyle();
        if (style == null) return false;

        // Returns true whenever the style is loaded, even if no layer name matched the prefix.
        for (Layer layer: style.getLayers()) {
            if (layer.getId().startsWith(layerPrefix)) {
                layer.setProperties(PropertyFactory.visibility(active ? "visible" : "none"));
            }
        }

        return true;
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        assertMapAvailable();
        mMapView.setOnTouchListener(listener);
    }

    /**
     * Unlocks the map and enabling user interaction and movement.
     */
    public void unlock() {
        assertMapAvailable();

        getUiSettings().setAllGesturesEnabled(true);
        getUiSettings().setTiltGesturesEnabled(false);
    }

    /**
     * This method will remove the old map overlay
     * and add the new one to the map.
     *
     * @param iconOverlay the IconOverlay to update on the map
     */
    public void updateOverlay(@Nullable IconOverlay iconOverlay) {
        assertMapAvailable();
        // Removal comes first so the overlay is not displayed twice. It goes through
        // removeOverlay, which tolerates an overlay that is not currently shown.
        removeOverlay(iconOverlay);
        addOverlay(iconOverlay);
    }

    /**
     * Private constructor, use {@link Builder}
     *
     * @param mapFragment The map fragment containing this MapManager's map view
     * @param context The {@link Context} that this MapManager and its map were created with
     */
    private MapManager(@NonNull MapFragment mapFragment,
                       @NonNull Context context,
                       @NonNull Map<String, String> groupTypeToSourceMap,
                       @NonNull Set<MapCallBacks> callbacks) {
        // Builder.build passes its fields straight through, so a builder without setContext or
        // setMapFragment fails here. The callback set is stored without copying, so the builder
        // and this manager share it.
        ParamUtil.validateParamsNotNull(mapFragment, context, groupTypeToSourceMap, callbacks);
        mMapCallbacks = callbacks;
        mMapFragment = mapFragment;
        mRouteRibbonDisplayer = new RouteRibbonDisplayer(new GeojsonSourceRenderer(mapFragment));
        mMapMarkerController = new MapMarkerController(groupTypeToSourceMap, new GeojsonSourceRenderer(mapFragment));

        mMapFragment.addMapLifecycleListener(new MapFragment.MapLifecycleListener() {
            @Override
            public void mapDestroyed() {
                if (mMapChangeBatcher != null) {
                    // Pending batched notifications are cancelled so none are delivered after the
                    // map is gone.
                    mMapChangeBatcher.cancelScheduledNotifications();
                }
            }

            @Override
            public void mapInitialized() {
                // Order matters in this method. isMapAvailable needs mCameraManager to be
                // non-null. addBatchedMapChangeListener calls assertMapAvailable and needs
                // mMapChangeBatcher. Both must therefore be assigned before the listeners are
                // registered.
                mCameraManager = new MapCameraManager(MapManager.this);
                mCameraManager.addOnTiltChangedListener(MapManager.this);

                // Observing map changes via the MapChangeEventBatcher
                mMapChangeBatcher = new MapChangeEventBatcher(MapManager.this);

                // Notifies the significant map change listeners
                addBatchedMapChangeListener(
                        () -> notifyOnSignificantMapChageListeners(),
                        MIN_BATCH_TIME_FOR_SIGNIFICANT_MAP_CHANGE_MS,
                        MAX_BATCH_TIME_FOR_SIGNIFICANT_MAP_CHANGE_MS
                );

                // To notify when the map size changes
                MapChangeDistributor onSizeChangedNotifier = new MapChangeDistributor(
                        (previousInfo, newInfo) -> previousInfo.mapWidthPixels != newInfo.mapWidthPixels
                                || previousInfo.mapHeightPixels != newInfo.mapHeightPixels,
                        MapManager.this, MIN_BATCH_TIME_FOR_MAP_SIZE_CHANGE_MS,
                        MAX_BATCH_TIME_FOR_MAP_SIZE_CHANGE_MS
                );
                // The size predicate only passes when width or height differs from the previous
                // state. Listeners then fire at most once per 250 ms batch.
                onSizeChangedNotifier.addListener(() -> notifyOnSizeChangedListeners());
                mMapChangeBatcher.addMapChangeListener(onSizeChangedNotifier::onMapChanged);

                // This must run after the camera manager exists. setMapCallbacks builds
                // NotifyingMapStateActualChangeListener, whose field initializers call getBearing
                // and therefore assertMapAvailable.
                setupFragmentResources();

                mMapFragment.getMapView().addOnDidFinishLoadingStyleListener(mRouteRibbonDisplayer);
                mMapFragment.getMapView().addOnDidFinishLoadingStyleListener(mMapMarkerController);

                // MapCallBacks are told about initialization before the queued ready callbacks
                // run.
                for (MapCallBacks callback : mMapCallbacks) {
                    callback.onMapInitialized();
                }

                notifyWaitingOnMapReadyCallbacks();
            }

            @Override
            public void mapPaused() {
                // Pause and resume are forwarded only while the map is available. Events arriving
                // before initialization or after destruction are dropped.
                if (mMapFragment.isMapAvailable()) {
                    for (MapCallBacks callback : mMapCallbacks) {
                        callback.onMapPaused();
                    }
                }
            }

            @Override
            public void mapResumed() {
                if (mMapFragment.isMapAvailable()) {
                    for (MapCallBacks callback : mMapCallbacks) {
                        callback.onMapResumed();
                    }
                }
            }

            @Override
            public void onViewCreated(MapView mapView) {
                // Until this runs, mMapView is null. Methods that touch the view directly depend
                // on it having happened.
                mMapView = mMapFragment.getMapView();
            }
        });
    }

    /**
     * @throws IllegalStateException if map fragment is not initialized
     */
    private void assertMapAvailable() {
        // Destruction is checked first so a destroyed map reports that, rather than the
        // not-initialized message.
        if(mMapFragment.isMapDestroyed()) {
            throw new IllegalStateException("Map view has been destroyed already.");
        } else if(!isMapAvailable()) {
            throw new IllegalStateException("Map view hasn't been initialized yet.");
        }
    }

    /**
     * Get the corner lat lngs of the map, with padding taken into account.
     *
     * @param padding The MapPadding that contains modification values to padding near the
     *                Map edges
     * @return The MapCorners object representing the current map corners with padding, or, if the
     * edges or corners are inconsistent, a MapCorners object with all corners at the center of the map
     */
    private MapCorners calculateMapCorners(MapExtentPadding padding) {
        // Padding extends each screen edge outward by its dip value, so positive padding covers
        // area beyond the view and negative padding shrinks it. For example, a 1080 px wide view
        // with 10 dip left and right padding at density 3 gives left -30 and right 1110.
        final int mapWidth = mMapView.getWidth();
        final int mapHeight = mMapView.getHeight();

        // Screen edges, extended by the padding
        int top = -dipToPixels(padding.getTopPaddingDip());
        int left = -dipToPixels(padding.getLeftPaddingDip());
        int right = mapWidth + dipToPixels(padding.getRightPaddingDip());
        int bottom = mapHeight + dipToPixels(padding.getBottomPaddingDip());

        // Excess negative padding can make edges meet or cross. For example, a 100 px high view
        // with -60 dip top and bottom padding at density 1 gives top 60 and bottom 40. The corners
        // then collapse to the center, the problem is logged, and no exception is thrown.
        if (checkForOverlappingEdges(top, left, right, bottom)) {
            return mapCornersForCenterOfScreen();
        }

        LatLng topLeft = getScreenLatLng(left, top);
        LatLng topRight = getScreenLatLng(right, top);
        LatLng bottomRight = getScreenLatLng(right, bottom);
        LatLng bottomLeft = getScreenLatLng(left, bottom);

        // Degenerate projected corners also collapse to the center instead of producing a
        // zero-area or malformed extent.
        if (checkForUnexpectedMapExtent(topLeft, topRight, bottomRight, bottomLeft)) {
            return mapCornersForCenterOfScreen();
        }

        return new MapCorners(topLeft, topRight, bottomRight, bottomLeft);
    }

    /**
     * Check if top/bottom and left/right edges are overlapping.
     *
     * @param top    The Y coordinate for the top edge
     * @param left   The X coordinate for the left edge
     * @param right  The X coordinate for the right edge
     * @param bottom The Y coordinate for the bottom edge
     * @return True if an edge issue or overlap was found
     */
    private boolean checkForOverlappingEdges(int top, int left, int right, int bottom) {
        String failureMessage = null;
        // Equal edges count as overlapping, because a zero-width or zero-height region has no
        // extent.
        if (bottom <= top) {
            failureMessage = "bottom edge equals or overlaps top edge. ";
        } else if (right <= left) {
            failureMessage = "right edge equals or overlaps left edge. ";
        }

        if (failureMessage != null) {
            String message = "top: " + top + " bottom: " + bottom + " left: " + left + " right: " + right;
            ErrorConditionLogger.logException(new ErrorLoggingException("Error: " + failureMessage), message);
            return true;
        }
        return false;
    }

    /**
     * Check if the {@link LatLng} corners are equal, share all latitudes or longitudes,
     * or contain duplicates.
     *
     * @param topLeft     Top left coordinate
     * @param topRight    Top right coordinate
     * @param bottomRight Bottom right coordinate
     * @param bottomLeft  Bottom left coordinate
     * @return True if an issue was found
     */
    private boolean checkForUnexpectedMapExtent(LatLng topLeft,
                                                LatLng topRight,
                                                LatLng bottomRight,
                                                LatLng bottomLeft) {
        String failureMessage = null;
        // The checks run from most to least specific, and only the first failure found is
        // reported. Latitudes and longitudes are compared exactly, not with a tolerance.
        if (topLeft.equals(topRight) && topLeft.equals(bottomRight) && topLeft.equals(bottomLeft)) {
            failureMessage = "All points have the same value.";

        } else if (topLeft.getLatitude() == topRight.getLatitude()
                && topLeft.getLatitude() == bottomRight.getLatitude()
                && topLeft.getLatitude() == bottomLeft.getLatitude()) {
            failureMessage = "All latitudes are equal.";

        } else if (topLeft.getLongitude() == topRight.getLongitude()
                && topLeft.getLongitude() == bottomRight.getLongitude()
                && topLeft.getLongitude() == bottomLeft.getLongitude()) {
            failureMessage = "All longitudes are equal.";

        } else if (CollectionsUtil.containsDuplicates(new LatLng[] { topLeft, topRight, bottomRight, bottomLeft })) {
            failureMessage = "Some points are duplicates.";
        }

        if (failureMessage != null) {
            ErrorLoggingException exception = new ErrorLoggingException("Unexpected map extent: " + failureMessage);
            ErrorConditionLogger.logException(exception);
            return true;
        }
        return false;
    }

    private int dipToPixels(int i) {
        // The cast truncates toward zero. For example, 10 dip at density 2.625 is 26.25 and
        // becomes 26 px.
        int pixels = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                i, getResources().getDisplayMetrics());
        return pixels;
    }

    /**
     * Returns the Mapbox value directly, which keeps full double precision for the
     * centimeter-level comparison in checkForCenterOrZoomChange.
     */
    private com.mapbox.mapboxsdk.geometry.LatLng getCenterExtraPrecision() {
        assertMapAvailable();

        return getCameraPosition().target;
    }

    private static boolean mapboxLatLngsEqual(
            com.mapbox.mapboxsdk.geometry.LatLng lhs,
            com.mapbox.mapboxsdk.geometry.LatLng rhs) {
        return Precision.equals(lhs.getLatitude(), rhs.getLatitude(), LAT_LNG_CENTIMETER_TOLERANCE)
                && Precision.equals(lhs.getLongitude(), rhs.getLongitude(), LAT_LNG_CENTIMETER_TOLERANCE);
    }

    private void notifyMapListeners(NotifyAction action) {
        for (MapCallBacks callBack : mMapCallbacks) {
            action.notify(callBack);
        }
    }

    private void notifyOnMapStyleLoadedListeners() {
        for (MapStyleLoadedListener listener : mMapStyleLoadedListeners) {
            listener.onMapStyleFinishedLoading();
        }
    }

    private void notifyOnSignificantMapChageListeners() {
        for (MapSignificantMoveListener listener : mOnSignificantMapMoveListeners) {
            listener.onMapPanZoomSignificantChange();
        }
    }

    private void notifyOnSizeChangedListeners() {
        for (MapManager.OnSizeChangedListener listener : mSizeChangeListeners) {
            // Width and height are read again for each listener, so every listener sees the
            // current size at the moment it is called.
            listener.onSizeChanged(getMapViewWidth(), getMapViewHeight());
        }
    }

    private void notifyTiltListeners(boolean value) {
        for (TiltChangeListener listener : mTiltChangeListeners) {
            listener.onTiltChanged(value);
        }
    }

    private void notifyWaitingOnMapReadyCallbacks() {
        synchronized (mMapReadyLock) {
            // The flag is set before the queued callbacks run, so callbacks registered from then
            // on run directly instead of being added to the list being iterated. The queued list
            // is never cleared.
            mMapReadyNotified = true;
        }
        for (MapReadyCallback callback : mMapReadyCallbacks) {
            callback.actionOnMapReady();
        }
    }

    /**
     * Selects the given marker with two of its values temporarily cleared, so that Mapbox
     * displays no info window for it, and restores the values afterwards.
     */
    private void selectMarkerWithoutDisplayingMapboxInfowindow(Marker selectedMarker) {
        //save the current values
        String currentYValue = selectedMarker.getTitle();
        // Both values must be saved before they are cleared. They are restored after selection, so
        // the marker keeps its data.
        String currentXValue = selectedMarker.getSnippet();

        //hide the values before calling selectMarker
        selectedMarker.setTitle(null);
        selectedMarker.setSnippet(null);
        mMapFragment.getMapboxMap().selectMarker(selectedMarker);
        //restore the values
        selectedMarker.setTitle(currentYValue);
        selectedMarker.setSnippet(currentXValue);
    }

    private void setMapCallbacks() {
        mMapFragment.getMapboxMap().addOnCameraMoveStartedListener(reason -> {
            // 1: camera movement caused by a user gesture
            if (reason == 1) {
                for (MapCallBacks callBack : mMapCallbacks) {
                    callBack.onMapMovedByUserGesture();
                }
            }
        });

        mMapFragment.getMapboxMap().addOnMapClickListener(point -> {
            // Deal with the marker click if it exists
            PointF screenPoint = mMapFragment.getMapboxMap().getProjection().toScreenLocation(point);
            List<Feature> features = mMapFragment.getMapboxMap().queryRenderedFeatures(screenPoint);
            boolean openSelected = mMapMarkerController.checkForMarkerSelectedEvent(features);
            if (openSelected) {
                return false;
            }

            // Deal with the cluster click if it exists
            final ClusterInfo cluster = ClusterUtil.getClusterIfAny(mMapFragment.getMapboxMap(), mMapMarkerController, features);
            if (cluster != null) {
                notifyMapListeners(callBack -> callBack.onClusterClicked(cluster));
                return false;
            }

            // Deal with POI click if it exists
            final List<PoiOnMapData> poiOnMapData = PoiOnMapUtil.getPoiOnMapDataFromFeatures(mMapFragment.getMapboxMap(), point);
            if (!poiOnMapData.isEmpty()) {
                notifyMapListeners(callBack -> callBack.onPoiOnMapClicked(poiOnMapData));
                return false;
            }

            // Deal with the map ribbon click if it exists
            final String routeRibbonId = mRouteRibbonDisplayer.getClickedRouteRibbonId(features);
            if (routeRibbonId != null) {
                notifyMapListeners(callBack -> callBack.onRouteRibbonClick(routeRibbonId));
                return false;
            }

            // Notify all listeners
            notifyMapListeners(callBack -> callBack.onMapClick(MapUtils.toMapQuestLatLng(point)));

            return false;
        });

        // Long clicks skip the feature lookup and always report only the LatLng. false is returned
        // after every callback has run.
        mMapFragment.getMapboxMap().addOnMapLongClickListener(point -> {
            for (MapCallBacks callBack : mMapCallbacks) {
                callBack.onMapLongClick(MapUtils.toMapQuestLatLng(point));
            }

            return false;
        });

        mMapView.addOnDidFinishLoadingStyleListener(() -> notifyOnMapStyleLoadedListeners());

        mMapView.setOnClickListener((view) -> {
            for (MapCallBacks callBack : mMapCallbacks) {
                callBack.onClick(view);
            }
        });

        // Map change listener - listens for center, zoom or bearing changes
        new NotifyingMapStateActualChangeListener().attachToMapView(mMapView);
    }

    /**
     * Set configs and other resources
     */
    private void setupFragmentResources() {
        getUiSettings().setLogoEnabled(false);

        getUiSettings().setTiltGesturesEnabled(false);

        getUiSettings().setCompassEnabled(false);

        setMapCallbacks();
    }

    private CameraPosition getCameraPosition() {
        return mMapFragment.getMapboxMap().getCameraPosition();
    }

    private UiSettings getUiSettings() {
        return mMapFragment.getMapboxMap().getUiSettings();
    }

    private MapCorners mapCornersForCenterOfScreen() {
        // Used as a fallback: all four corners at the center give a zero-area result rather than
        // an exception.
        return new MapCorners(getCenter(), getCenter(), getCenter(), getCenter());
    }

    /**
     * Package-private so that only classes in this package can register with the map change
     * batcher owned by this MapManager.
     */
    void addListenerToMapChangeBatcher(MapChangeEventBatcher.MapChangeListener listener) {
        mMapChangeBatcher.addMapChangeListener(listener);
    }

    public GeojsonSourceRenderer getGeoJsonRenderer() {
        // Each call creates a new renderer. Nothing is shared with the renderers made in the
        // constructor.
        return new GeojsonSourceRenderer(mMapFragment);
    }

    /**
     * Get map's extent from its corners, even when the map is rotated.
     *
     * @return MapExtent enclosing all of the visible map area
     */
    @Override
    public MapExtent getMapExtentExact() {
        return getMapExtentExactWithPadding(0);
    }

    /**
     * @return The {@link MapMarkerController} for the current map
     */
    public MapMarkerController getMapMarkerController() {
        return mMapMarkerController;
    }

    MapView getMapView() {
        return mMapView;
    }

    /**
     * @return The {@link MapboxMap} for the current {@link MapManager}
     */
    public MapboxMap getMapboxMap() {
        return mMapFragment.getMapboxMap();
    }

    /**
     * @return The {@link RouteRibbonDisplayer} for the current map
     */
    public RouteRibbonDisplayer getRouteRibbonDisplayer() {
        return mRouteRibbonDisplayer;
    }

    /**
     * @return true if the Mapbox view is initialized
     */
    @Override
    public boolean isMapAvailable() {
        // Requires both the fragment's availability and mCameraManager. The camera manager is only
        // set in mapInitialized, so this stays false until initialization has run.
        return mMapFragment.isMapAvailable() && mCameraManager != null;
    }

    @Override
    public void onTiltChanged(boolean tilt) {
        notifyTiltListeners(tilt);
    }

    void removeListenerFromMapChangeBatcher(MapChangeEventBatcher.MapChangeListener listener) {
        mMapChangeBatcher.removeMapChangeListener(listener);
    }

    /**
     * Detects changes of the map's center, zoom or bearing and notifies the matching listeners.
     */
    private class NotifyingMapStateActualChangeListener {
        /**
         * Seeded from the current camera so the first event only notifies on an actual change.
         * mLastZoomLevel has no such seed and starts at 0, so the first check reports a zoom
         * unless the zoom really is 0.
         */
        private double mLastObservedBearing = getBearing();
        private com.mapbox.mapboxsdk.geometry.LatLng mLastObservedCenter = getCenterExtraPrecision();
        private float mLastZoomLevel;

        /**
         * Fires the on map change listeners for the bearing listeners
         * and calls all pan zoom listeners if there was indeed a pan or zoom that occurred
         */
        public void attachToMapView(MapView mapView) {
            // All four events run the same checks. Repeated events for one camera state are
            // filtered out by the last-observed values, so listeners are not notified twice.
            mapView.addOnCameraDidChangeListener(animated -> {
                checkForBearingChange();
                checkForCenterOrZoomChange();
            });
            mapView.addOnCameraMovedListener(() -> {
                checkForBearingChange();
                checkForCenterOrZoomChange();
            });
            mapView.addOnCameraIdleListener(() -> {
                checkForBearingChange();
                checkForCenterOrZoomChange();
            });
            mapView.addOnDidFinishRenderingMapListener(fullyRendered -> {
                checkForBearingChange();
                checkForCenterOrZoomChange();
            });
        }

        private void checkForBearingChange() {
            double currentBearing = getBearing();
            // Bearings are compared exactly, so any difference at all, however small, notifies.
            if (mLastObservedBearing != currentBearing) {
                mLastObservedBearing = currentBearing;

                for (BearingChangeOnMapChangeListener mapChangeListener : mBearingChangeOnMapChangeListeners) {
                    mapChangeListener.onBearingChanged(mLastObservedBearing);
                }
            }
        }

        /**
         * Check if we have a new center or zoom level that is different from our last observed center/zoom.
         */
        private void checkForCenterOrZoomChange() {
            com.mapbox.mapboxsdk.geometry.LatLng currentCenter = getCenterExtraPrecision();
            float currentZoom = getZoom();

            boolean movedSignificantly = false;
            boolean zoomed = false;

            // Zoom is compared exactly as a float. Any zoom change counts as significant even when
            // the center has not moved.
            if (currentZoom != mLastZoomLevel) {
                movedSignificantly = true;
                zoomed = true;
            }

            // The last center and zoom are updated only when listeners are notified.
            // Sub-centimeter drift therefore accumulates against the last reported center instead
            // of being lost.
            if (!mapboxLatLngsEqual(currentCenter, mLastObservedCenter) || movedSignificantly) {
                mLastObservedCenter = currentCenter;
                mLastZoomLevel = currentZoom;

                for (MapPanOnMapChangeListener mapChangeListener : mMapPanOnChangeListeners) {
                    mapChangeListener.onMapChanged(getCenter(), zoomed);
                }
            }
        }
    }

    public static class Builder {
        private final Map<String, String> mGroupTypeToSourceMap = new HashMap<>();

        private Context mContext;
        private MapFragment mMapFragment;
        private Set<MapCallBacks> mMapCallbacks;

        public Builder() {
            mMapCallbacks = new HashSet<>();
        }

        /**
         * The set ignores a callback that is already present. Callbacks added after build still
         * reach the manager, because it keeps this same set.
         */
        public Builder addCallback(@NonNull MapCallBacks mapCallbacks) {
            ParamUtil.validateParamNotNull(mapCallbacks);
            mMapCallbacks.add(mapCallbacks);
            return this;
        }

        public Builder addMarkerSourceRule(@NonNull String groupType, @NonNull String groupTypeSource) {
            ParamUtil.validateParamsNotNull(groupType, groupTypeSource);
            // Only the source must be non-blank. A repeated group type replaces the earlier
            // source.
            ParamUtil.validateParamNotBlank(groupTypeSource);
            mGroupTypeToSourceMap.put(groupType, groupTypeSource);
            return this;
        }

        public MapManager build() {
            return new MapManager(mMapFragment, mContext, mGroupTypeToSourceMap, mMapCallbacks);
        }

        public Builder setContext(@NonNull Context context) {
            ParamUtil.validateParamNotNull(context);
            mContext = context;
            return this;
        }

        public Builder setMapFragment(@IdRes int containerId,
                                      @NonNull FragmentManager fragmentManager,
                                      @NonNull MapStyle style,
                                      @Nullable String mapViewCacheKey) {
            ParamUtil.validateParamsNotNull(fragmentManager, style);

            // Search the provided container for an existing map fragment
            mMapFragment = (MapFragment) fragmentManager.findFragmentById(containerId);
            if (mMapFragment == null) {
                mMapFragment = MapFragment.newInstance(style, mapViewCacheKey);
                fragmentManager.beginTransaction()
                        .add(containerId, mMapFragment)
                        .commitAllowingStateLoss();
            }
            return this;
        }
    }

    public interface MapCallBacks {
        void onClick(View view);

        void onClusterClicked(ClusterInfo clusterInfo);

        void onMapClick(LatLng latLng);

        void onMapInitialized();

        void onMapLongClick(LatLng latLng);

        void onMapMovedByUserGesture();

        void onMapPaused();

        void onMapResumed();

        void onPoiOnMapClicked(List<PoiOnMapData> poiOnMapData);

        void onRouteRibbonClick(String routeRibbonId);
    }

    public interface MapReadyCallback {
        void actionOnMapReady();
    }

    public interface MapSignificantMoveListener {
        void onMapPanZoomSignificantChange();
    }

    public interface MapStyleLoadedListener {
        void onMapStyleFinishedLoading();
    }

    public interface OnSizeChangedListener {
        /**
         * Called when the size of the map changes.
         *
         * @param newWidth  the new width of the map.
         * @param newHeight the new height of the map.
         */
        public void onSizeChanged(int newWidth, int newHeight);
    }

    /**
     * The class containing information of the current MapCorners of the map
     * <p>
     * NOTE: We use this extra data structure instead of a MapExtent to not incur
     * any extra geometrical and processing overhead- MapExtent for example computes
     * a bounding box to the given set of lat lng corners, and that is an extra calculation
     * that we do not need for our needs here.
     */
    public static class MapCorners {
        private final LatLng mTopLeft;
        private final LatLng mTopRight;
        private final LatLng mBottomRight;
        private final LatLng mBottomLeft;

        /**
         * Only MapManager can create corners, so every instance comes from a projection or from
         * the center fallback.
         */
        private MapCorners(LatLng topLeft, LatLng topRight, LatLng bottomRight, LatLng bottomLeft) {
            mTopLeft = topLeft;
            mTopRight = topRight;
            mBottomRight = bottomRight;
            mBottomLeft = bottomLeft;
        }

        public LatLng getBottomLeft() {
            return mBottomLeft;
        }
        public LatLng getBottomRight() {
            return mBottomRight;
        }
        public LatLng getTopLeft() {
            return mTopLeft;
        }
        public LatLng getTopRight() {
            return mTopRight;
        }
     }

    public MapCorners getMapCorners(MapExtentPadding padding) {
        ParamUtil.validateParamsNotNull(padding);
        assertMapAvailable();

        return calculateMapCorners(padding);
    }

    /**
     * Convenience method for getting simple LatLngExtent for the visible region on the map, padded
     * per by the {@link MapExtentPadding} value
     *
     * @param padding The MapExtentPadding used to pad the returned extents by a dip value per side
     * @return New {@link LatLngExtent} with applied padding
     */
    public LatLngExtent getMapExtentApproximate(MapExtentPadding padding) {
        ParamUtil.validateParamNotNull(padding);
        assertMapAvailable();
        final MapCorners mapCorners = getMapCorners(padding);
        final List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(mapCorners.mTopLeft);
        latLngs.add(mapCorners.mTopRight);
        latLngs.add(mapCorners.mBottomRight);
        latLngs.add(mapCorners.mBottomLeft);
        // The four corners are reduced to a LatLngExtent around them. For a rotated map this
        // covers more area than the exact extent.
        return new LatLngExtent(latLngs);
    }

    /**
     * Get map's extent from its corners, even when the map is rotated, with padding applied.
     *
     * @param padding The MapPadding that contains modification values to padding near the
     *                Map edges
     */
    public MapExtent getMapExtentExactWithPadding(MapExtentPadding padding) {
        ParamUtil.validateParamNotNull(padding);
        assertMapAvailable();

        // Calls calculateMapCorners directly, because availability was already asserted above.
        final MapCorners mapCorners = calculateMapCorners(padding);
        MapExtent.Builder builder = new MapExtent.Builder();
        return builder.topLeft(mapCorners.mTopLeft)
                .topRight(mapCorners.mTopRight)
                .bottomLeft(mapCorners.mBottomLeft)
                .bottomRight(mapCorners.mBottomRight)
                .build();
    }

    interface NotifyAction {
        void notify(MapCallBacks callBacks);
    }
}
