/*
 * Extends the Mapbox SDK map view. The constructor requires an app key, given as an argument or as
 * an XML attribute. The map-ready callback from the SDK stores the MapboxMap and wires camera,
 * click and style-loaded events to the listener lists held here. The style URL comes from
 * mActiveMapStyle: the first directive whose polygons fully contain the visible region wins,
 * otherwise the everywhere-else URL is used. It is re-checked after each style load and each
 * camera idle. getMapAsync callers are queued under mMapReadyLock until the first style finishes
 * loading and are then notified once; later callers are called back directly.
 */
package com.solviren.android.maps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.solviren.android.commoncore.network.volley.NetworkHelper;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.listener.MapStyleChangeListener;
import com.solviren.android.maps.listener.PoiOnMapListener;
import com.solviren.android.maps.styles.MapStyle;
import com.solviren.android.maps.styles.geometry.StyleBoundsPolygonUtil;
import com.solviren.android.maps.util.PoiOnMapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * MapView encapsulates an instance of the MapQuest map, which the user can interact with through
 * panning and zooming.  You may set listeners which will notify you in the event that the internal
 * map SDK view changes.
 */
public class MapView extends com.mapbox.mapboxsdk.maps.MapView {
    /**
     * Fallback used when there is no context, or when the display metrics report zero for both
     * density and densityDpi, so onSizeChanged never divides by zero.
     */
    private static final float DEFAULT_DEVICE_DENSITY = 1f;
    private static final String SDK_VERSION_NAME_PREFIX = "ace-";
    /**
     * Limit in density-independent pixels that onSizeChanged checks after dividing the pixel size
     * by the density.
     */
    private static final int MAX_MAP_WIDTH = 65535;
    private static final int MAX_MAP_HEIGHT = 65535;

    /**
     * Set only inside the SDK's map-ready callback and null before that, which is why
     * setCurrentStyle and invalidateStyle check it.
     */
    private MapboxMap mMapboxMap;

    private TextureView mTextureView;
    /**
     * Copy-on-write lists let a listener add or remove listeners while the list is being iterated.
     */
    private final List<OnSizeChangedListener> mOnSizeChangedListeners = new CopyOnWriteArrayList<OnSizeChangedListener>();
    private List<MapboxMap.OnCameraMoveListener> mOnCameraMovedListeners = new CopyOnWriteArrayList<>();
    private List<MapboxMap.OnCameraIdleListener> mOnCameraIdleListeners = new CopyOnWriteArrayList<>();

    private PoiOnMapListener mPoiOnMapListener;

    /**
     * Style checks deferred by invalidateStyle while mMapboxMap is null; they are run and cleared
     * in the map-ready callback.
     */
    private List<Runnable> mRunUsWhenMapAvailable = new ArrayList<>();

    private AlertDialog mAlertDialog;
    private boolean mInvalidKey;
    private MapStyle mActiveMapStyle;
    private SurfaceTextureUpdatedListener mSurfaceTextureUpdatedListener;
    /**
     * Guards both mInitialMapReadyReached and mListenersWaitingForMapReady, which getMapAsync and
     * respondToMapReadyAndNotifyListeners read and write.
     */
    private final Object mMapReadyLock = new Object();
    private boolean mInitialMapReadyReached = false;
    /**
     * Set to null once its callbacks are notified; getMapAsync never adds to it afterwards because
     * mInitialMapReadyReached is already true by then.
     */
    private List<OnMapReadyCallback> mListenersWaitingForMapReady = new ArrayList<>();

    private MapStyleChangeListener mMapStyleChangeListener;

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle, String appKey) {
        super(context, attrs, defStyle);
        // Layout-editor preview inflates a placeholder layout and skips the key check and all map
        // setup.
        if (isInEditMode()) {
            final LayoutInflater layoutInflater = LayoutInflater.from(context);
            layoutInflater.inflate(R.layout.mapview_preview, this);
        } else {
            // A key passed to the constructor wins; the XML attribute is read only when the
            // argument is null, empty or whitespace.
            if(StringUtils.isBlank(appKey)){
                TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MapView, defStyle, 0);
                appKey = typedArray.getString(R.styleable.MapView_mapquest_app_key);
                typedArray.recycle();
            }
            if(StringUtils.isBlank(appKey)){
                throw new IllegalArgumentException("You must provide a MapQuest appKey! Either pass one to the constructor or set the mapquest_app_key attribute in your layout XML.");
            }
            // Map options are read from the same XML attributes as the key.
            initializeMap(context, MapboxMapOptions.createFromAttributes(context, attrs));
        }
    }

    private void initializeMap(Context context, final MapboxMapOptions options) {
        // Calls super directly because the override of getMapAsync below queues callers until the
        // style has loaded, and that only happens in setup done inside this callback, so routing
        // through the override would never run it.
        super.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                mMapboxMap = mapboxMap;
                NetworkHelper.init(context);

                // When attribution is on, it is placed bottom-right and the logo is hidden.
                if (options.getAttributionEnabled()) {

                    UiSettings uiSettings = mMapboxMap.getUiSettings();
                    uiSettings.setAttributionEnabled(true);
                    uiSettings.setAttributionGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    uiSettings.setLogoEnabled(false);
                }

                mTextureView = new TextureView(context);
                mTextureView.setSurfaceTextureListener(new MqSurfaceTextureListener());

                // Registered for every style load, so each newly loaded style is re-checked
                // against the visible region.
                addOnDidFinishLoadingStyleListener(new EnsureStyleCorrectOnStyleChangedListener());

                // One-shot listener that removes itself on the first map-loaded event.
                addOnDidFinishLoadingMapListener(new OnDidFinishLoadingMapListener() {
                    @Override
                    public void onDidFinishLoadingMap() {
                        removeOnDidFinishLoadingMapListener(this);
                    }
                });

                // Goes through this class's addOnCameraIdleListener, so it joins
                // mOnCameraIdleListeners and is driven by the fan-out registered below.
                addOnCameraIdleListener(new OnCameraIdleListener());

                mMapboxMap.addOnCameraMoveListener(() -> {
                    for(MapboxMap.OnCameraMoveListener listener: mOnCameraMovedListeners){
                        listener.onCameraMove();
                    }
                });

                // The click is consumed (true) only when a POI listener is set and the features at
                // the tapped point yield at least one POI; otherwise false leaves the click to
                // other handlers.
                mMapboxMap.addOnMapClickListener(lng -> {
                    if (mPoiOnMapListener != null) {
                        List<PoiOnMapData> poiList = PoiOnMapUtil.getPoiOnMapDataFromFeatures(mMapboxMap, lng);
                        if (poiList != null && poiList.size() > 0) {
                            mPoiOnMapListener.onPoiOnMapClicked(poiList);
                            return true;
                        }
                    }
                    return false;
                });

                mMapboxMap.addOnCameraIdleListener(() -> {
                    for(MapboxMap.OnCameraIdleListener listener: mOnCameraIdleListeners){
                        listener.onCameraIdle();
                    }
                });

                // Runs checks queued before the map existed; any that run before a style is loaded
                // find getStyle null and do nothing.
                runPendingActionsWhenMapIsAvailable();

                // One-shot: the first finished style load marks the map ready and releases queued
                // getMapAsync callers, and removing itself keeps
                // respondToMapReadyAndNotifyListeners from running twice.
                addOnDidFinishLoadingStyleListener(new OnDidFinishLoadingStyleListener() {
                    @Override
                    public void onDidFinishLoadingStyle() {
                        respondToMapReadyAndNotifyListeners();
                        removeOnDidFinishLoadingStyleListener(this);
                    }
                });
                // The first style is picked for the current visible region, so setCurrentStyle
                // must have been called by now because mActiveMapStyle is dereferenced. This
                // bypasses directlySetStyleUrl, so mMapStyleChangeListener is not told about the
                // first style.
                mapboxMap.setStyle(MapView.determineCorrectStyleUrlBasedOnVisibleRegion(mapboxMap, mActiveMapStyle));
            }
        });
    }

    /**
     * Use this to add listeners that should be notified upon a MapView size change.
     */
    public boolean addOnSizeChangedListener(MapView.OnSizeChangedListener listener) {
        return mOnSizeChangedListeners.add(listener);
    }

    /**
     * @return True when style switching based on visible region is enabled for the current underlying map style.
     */
    public boolean isStyleSwitchingBasedOnVisibleRegionEnabled() {
        // Needs setCurrentStyle to have been called; with no directives the everywhere-else URL is
        // always chosen.
        return !this.mActiveMapStyle.getMapStyleDirectives().isEmpty();
    }

    /**
     * @param styleUrl url of the style to set.
     */
    private void directlySetStyleUrl(String styleUrl) {
        // The listener hears of the change before setStyle replaces the current style.
        if (mMapStyleChangeListener != null) {
            mMapStyleChangeListener.onMapStyleWillChange();
        }
        mMapboxMap.setStyle(new Style.Builder().fromUri(styleUrl));
    }

    /**
     * Destroys the underlying map view and dismisses the alert dialog, if any.
     * <p/>
     * Must be called by the developer during {@link android.app.Activity#onDestroy()}.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public void invalidate() {
        // Redraw requests are ignored while mInvalidKey is true.
        if (!mInvalidKey) {
            super.invalidate();
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (isInEditMode()) {
            // nothing to size in the layout preview
            return;
        }
        // clamp the size when its density independent width or height exceeds the maximum
        final float density = computeScreenDensity();
        // Dividing by density turns pixels into dp. For example, at density 3.0 a width of 196611
        // px gives 65537 dp, which is over the limit, so width is set to 65535.
        int adjustedWidth = (int) (((float)width)/density);
        int adjustedHeight = (int)(((float)height)/density);
        if (adjustedWidth > MAX_MAP_WIDTH) {
            new StringBuilder().append("Resize width is greater than max: ").append(adjustedWidth).append("  width: ").append(width).append(" density: ").append(density);
            width = MAX_MAP_WIDTH;
        } else if (adjustedHeight > MAX_MAP_HEIGHT) {
            new StringBuilder().append("Resize height is greater than max: ").append(adjustedHeight).append("  height: ").append(height).append(" density: ").append(density);
            height = MAX_MAP_HEIGHT;
        }
        // Super and every size listener receive the same clamped values.
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        for (OnSizeChangedListener listener : mOnSizeChangedListeners) {
            listener.onSizeChanged(width, height, oldWidth, oldHeight);
        }
    }

    /**
     * Set the active map style on the map, it will auto determine if it should switch the style
     * based on the current visible region.
     *
     * See {@link com.solviren.android.maps.styles.MapStyle.MapStyleDirective}
     *
     * @param mapStyle MapStyle. Note, if it has no map style directives style switching based on visible region is disabled.
     */
    public void setCurrentStyle(MapStyle mapStyle) {
        ParamUtil.validateParamNotNull(mapStyle);
        mActiveMapStyle = mapStyle;
        // Before the map is ready the style is only stored; the map-ready callback applies it.
        if(mMapboxMap != null){
            setCorrectStyleUrl();
        }
    }

    /**
     * Add a listener for a touch on a POI on the map.
     *
     * @param poiOnMapListener listener to notify when a touch on a POI occurs.
     */
    public void setPOIOnMapSelectedListener(PoiOnMapListener poiOnMapListener) {
        // Passing null disables POI handling, and the click handler then returns false.
        this.mPoiOnMapListener = poiOnMapListener;
    }

    /**
     * Re-checks the style url for the visible region whenever a style finishes loading.
     */
    private class EnsureStyleCorrectOnStyleChangedListener implements OnDidFinishLoadingStyleListener {
        @Override
        public void onDidFinishLoadingStyle() {
            invalidateStyle();
        }
    }

    private class MqSurfaceTextureListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            // Forwards texture updates only while a listener is set.
            if (mSurfaceTextureUpdatedListener != null) {
                mSurfaceTextureUpdatedListener.onSurfaceTextureUpdated();
            }
        }
    }

    public void setOnSurfaceTextureUpdatedListener(SurfaceTextureUpdatedListener surfaceTextureUpdatedListener) {
        this.mSurfaceTextureUpdatedListener = surfaceTextureUpdatedListener;
    }

    public interface SurfaceTextureUpdatedListener {
        void onSurfaceTextureUpdated();
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    /**
     * Directives are tried in list order, and the first whose bounds polygons completely contain
     * the visible region wins; partial overlap does not count. If the region straddles the first
     * directive's polygons but sits inside the second's, the second URL is returned, and with no
     * match the everywhere-else URL is.
     */
    private static String determineCorrectStyleUrlBasedOnVisibleRegion(MapboxMap mapboxMap, MapStyle mapStyle){
        final com.mapbox.mapboxsdk.geometry.VisibleRegion visibleRegion = mapboxMap.getProjection().getVisibleRegion();
        for (MapStyle.MapStyleDirective mapStyleDirective : mapStyle.getMapStyleDirectives()) {
            // The SDK's visible region is wrapped in this package's VisibleRegion type for the
            // geometry check.
            if (StyleBoundsPolygonUtil.regionCompletelyInsideAny(new VisibleRegion(visibleRegion), mapStyleDirective.getStyleBoundsPolygons())) {
                return mapStyleDirective.getStyleUrl();
            }
        }
        return mapStyle.getEverywhereElseUrl();
    }

    private void setCorrectStyleUrl(){
        final String styleUrl = determineCorrectStyleUrlBasedOnVisibleRegion(mMapboxMap, mActiveMapStyle);
        // Sets the style even when the URL equals the loaded one, unlike
        // setCorrectStyleUrlIfNeeded.
        directlySetStyleUrl(styleUrl);
    }

    private void invalidateStyle(){
        // Before the map exists, the check is deferred to runPendingActionsWhenMapIsAvailable.
        if(mMapboxMap == null){
            mRunUsWhenMapAvailable.add(new Runnable() {
                @Override
                public void run() {
                    setCorrectStyleUrlIfNeeded();
                }
            });
        }else{
            setCorrectStyleUrlIfNeeded();
        }
    }


    private void setCorrectStyleUrlIfNeeded(){
        Style style = mMapboxMap.getStyle();
        // With no style loaded there is nothing to compare, so nothing is set.
        if (style != null) {
            final String styleUrl = determineCorrectStyleUrlBasedOnVisibleRegion(mMapboxMap, mActiveMapStyle);
            // Skipping an identical URI avoids reloading the same style, which would fire another
            // style-loaded event and re-enter invalidateStyle.
            if (!styleUrl.equals(style.getUri())) {
                directlySetStyleUrl(styleUrl);
            }
        }
    }


    /**
     * Cause your application to start listening for modifications to the underlying MapboxMap
     * style.
     * <p/>
     *
     * @param mapStyleChangeListener listener to register
     */
    public void registerMapStyleChangeListener(MapStyleChangeListener mapStyleChangeListener) {
        // Only one listener is kept; registering replaces the previous one.
        this.mMapStyleChangeListener = mapStyleChangeListener;
    }

    /**
     * Cause your application to stop listening for modifications to the underlying MapboxMap
     * style.
     */
    public void unregisterMapStyleChangeListener() {
        this.mMapStyleChangeListener = null;
    }
    public boolean removeOnSizeChangedListener(MapView.OnSizeChangedListener listener) {
        return mOnSizeChangedListeners.remove(listener);
    }

    /**
     * Runs on every camera idle, re-checking the style for the new region before tracking zoom.
     */
    class OnCameraIdleListener implements MapboxMap.OnCameraIdleListener {
        private boolean mHasStarted = false;
        private double mZoom;

        @Override
        public void onCameraIdle(){
            invalidateStyle();

            final double longZoom = mMapboxMap.getCameraPosition().zoom;
            final int intZoom = (int)Math.round(longZoom);
            int roundedZoom = (int)Math.round(mZoom);

            // mZoom starts at 0 and the first idle only sets mHasStarted. If the next idle is at
            // zoom 12.4, it rounds to 12 against 0, so mZoom becomes 12.4; a later idle at 12.3
            // also rounds to 12 and leaves mZoom alone.
            if(intZoom != roundedZoom && mHasStarted){
                mZoom = longZoom;
            }else{
                mHasStarted = true;
            }
        }
    }

    @Override
    public void getMapAsync(OnMapReadyCallback callback) {
        // Only the flag check and the queueing happen under the lock; a ready callback is invoked
        // outside it, so code it runs never holds mMapReadyLock.
        boolean ready = true;
        synchronized (mMapReadyLock) {
            if (!mInitialMapReadyReached) {
                ready = false;
                mListenersWaitingForMapReady.add(callback);

            }
        }
        //the map is ready already, so the callback was not queued and is notified directly
        if(ready){
            // mMapboxMap is non-null here because the flag is set only after it is assigned.
            callback.onMapReady(mMapboxMap);
        }
    }



    public void addOnCameraMovedListener(MapboxMap.OnCameraMoveListener listener){
        // contains uses equals, so a listener already in the list is not added again and is called
        // once per event.
        if(!mOnCameraMovedListeners.contains(listener)){
            mOnCameraMovedListeners.add(listener);
        }
    }
    public void addOnCameraIdleListener(MapboxMap.OnCameraIdleListener listener){
        if(!mOnCameraIdleListeners.contains(listener)){
            mOnCameraIdleListeners.add(listener);
        }
    }


    private float computeScreenDensity() {
        if (getContext() != null) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            if (metrics.density != 0) {
                return metrics.density;
            } else {
                // densityDpi is scaled against Android's 160 dpi baseline, so 480 dpi gives 3.0.
                final float density = metrics.densityDpi / 160f;
                if (density == 0) {
                    return DEFAULT_DEVICE_DENSITY;
                }
                return density;
            }
        }
        return DEFAULT_DEVICE_DENSITY;
    }

    private String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            versionName = SDK_VERSION_NAME_PREFIX + versionName;
            return versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            // A missing package entry is rethrown unchecked, with the original as the cause.
            throw new RuntimeException("SDK Version name not found", e);
        }
    }

    private void runPendingActionsWhenMapIsAvailable(){
        for(Runnable runnable: mRunUsWhenMapAvailable){
            runnable.run();
        }
        // Clearing after the loop means each queued action runs once.
        mRunUsWhenMapAvailable.clear();
    }

    private void respondToMapReadyAndNotifyListeners(){
        // Precondition: the map-ready callback has already stored the map.
        if(mMapboxMap == null){
            throw new IllegalStateException("only call this when the map is available");
        }
        final List<OnMapReadyCallback> listenersToNotify;
        //we must talk to these synchronously since they are modified by callers on independent threads as well
        synchronized (mMapReadyLock) {
            // Setting the flag and swapping out the list together under the lock means a
            // concurrent getMapAsync is either queued before the snapshot or sees the flag and
            // calls back directly, so no callback is lost or run twice.
            mInitialMapReadyReached = true;
            // The snapshot lets the listeners be notified outside the lock.
            listenersToNotify = new ArrayList<>(mListenersWaitingForMapReady);
            mListenersWaitingForMapReady = null;
        }
        for(OnMapReadyCallback listener: listenersToNotify){
            listener.onMapReady(mMapboxMap);
        }
    }
}
