/*
 * Stand-in for the Mapbox/MapLibre map SDK (com.mapbox.mapboxsdk, MapLibre 9.6.0 API). The real SDK renders
 * through native libraries that cannot load under Robolectric, so this plain Java replacement keeps the map's
 * state and answers the calls the project makes, without drawing anything.
 */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.MultiPoint;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map of a MapView: its camera, style, annotations and listeners. Camera changes move the camera and
 * fire the camera listeners; taps hit markers first (which selects them) and otherwise reach the map click
 * listeners; styles are loaded from their URI (http(s), file or asset) off the main thread.
 */
public final class MapboxMap {

    private static final String TAG = "Mbgl-MapboxMap";
    private static final int ANIMATION_FRAME_MS = 16;
    private static final float HIT_RADIUS_DP = 12;
    private static final float DEFAULT_MARKER_SIZE_DP = 24;
    private static final double MAX_TILT = 60;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final float density;
    private final Projection projection;
    private final UiSettings uiSettings = new UiSettings();

    private CameraPosition cameraPosition = CameraPosition.DEFAULT;
    private double minZoom = 0;
    private double maxZoom = 25.5;

    private Style style;
    private int styleRequest;

    private final List<Annotation> annotations = new ArrayList<>();
    private final List<Marker> selectedMarkers = new ArrayList<>();
    private long nextAnnotationId = 0;

    private Animation animation;

    private final List<OnCameraMoveStartedListener> cameraMoveStartedListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraMoveListener> cameraMoveListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraIdleListener> cameraIdleListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapClickListener> mapClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapLongClickListener> mapLongClickListeners = new CopyOnWriteArrayList<>();

    MapboxMap(MapView mapView, float density) {
        this.mapView = mapView;
        this.density = density;
        this.projection = new Projection(this, density);
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getWidth() {
        return mapView.getWidth();
    }

    public int getHeight() {
        return mapView.getHeight();
    }

    public void setMaxZoomPreference(double maxZoom) {
        this.maxZoom = Math.max(minZoom, Math.min(25.5, maxZoom));
        if (cameraPosition.zoom > this.maxZoom) {
            jumpTo(new CameraPosition.Builder().zoom(this.maxZoom).build(), OnCameraMoveStartedListener.REASON_API_ANIMATION);
        }
    }

    public double getMinZoomLevel() {
        return minZoom;
    }

    public double getMaxZoomLevel() {
        return maxZoom;
    }

    public void moveCamera(CameraUpdate update, CancelableCallback callback) {
        CameraPosition position = update.getCameraPosition(this);
        cancelTransitions();
        jumpTo(position, OnCameraMoveStartedListener.REASON_API_ANIMATION);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void easeCamera(CameraUpdate update, int durationMs, boolean easingInterpolator, CancelableCallback callback) {
        CameraPosition end = resolve(update.getCameraPosition(this));
        cancelTransitions();
        if (durationMs <= 0) {
            jumpTo(end, OnCameraMoveStartedListener.REASON_API_ANIMATION);
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        notifyMoveStarted(OnCameraMoveStartedListener.REASON_API_ANIMATION);
        animation = new Animation(cameraPosition, end, durationMs, easingInterpolator, callback);
        handler.postDelayed(animation, ANIMATION_FRAME_MS);
    }

    /**
     * Stops a running camera animation; its callback is told it was cancelled.
     */
    public void cancelTransitions() {
        Animation running = animation;
        if (running != null) {
            animation = null;
            handler.removeCallbacks(running);
            notifyIdle();
            if (running.callback != null) {
                running.callback.onCancel();
            }
        }
    }

    /**
     * @return a camera showing the bounds inside the view less the padding (left, top, right, bottom), turned
     *         by the bearing
     */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding, double bearing, double tilt) {
        double worldSize = projection.worldSize(0);
        double[][] corners = {
                Projection.project(new LatLng(bounds.latitudeNorth, bounds.longitudeWest), worldSize),
                Projection.project(new LatLng(bounds.latitudeNorth, bounds.longitudeEast), worldSize),
                Projection.project(new LatLng(bounds.latitudeSouth, bounds.longitudeWest), worldSize),
                Projection.project(new LatLng(bounds.latitudeSouth, bounds.longitudeEast), worldSize)};
        double angle = Math.toRadians(-bearing);
        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        for (double[] corner : corners) {
            double x = corner[0] * Math.cos(angle) - corner[1] * Math.sin(angle);
            double y = corner[0] * Math.sin(angle) + corner[1] * Math.cos(angle);
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }
        double availableWidth = getWidth() - padding[0] - padding[2];
        double availableHeight = getHeight() - padding[1] - padding[3];
        double zoom;
        if (availableWidth <= 0 || availableHeight <= 0) {
            zoom = minZoom;
        } else if (maxX - minX == 0 && maxY - minY == 0) {
            zoom = maxZoom;
        } else {
            double scale = Math.min(availableWidth / (maxX - minX), availableHeight / (maxY - minY));
            zoom = clampZoom(Math.log(scale) / Math.log(2));
        }
        // the middle of the bounds goes to the middle of the padded area
        double zoomedWorldSize = projection.worldSize(zoom);
        double boundsCenterX = (corners[0][0] + corners[3][0]) / 2 / worldSize * zoomedWorldSize;
        double boundsCenterY = (corners[0][1] + corners[3][1]) / 2 / worldSize * zoomedWorldSize;
        PointF viewCenter = Projection.viewCenter(cameraPosition, getWidth(), getHeight());
        double offsetX = padding[0] + availableWidth / 2 - viewCenter.x;
        double offsetY = padding[1] + availableHeight / 2 - viewCenter.y;
        double back = Math.toRadians(bearing);
        double targetX = boundsCenterX - (offsetX * Math.cos(back) - offsetY * Math.sin(back));
        double targetY = boundsCenterY - (offsetX * Math.sin(back) + offsetY * Math.cos(back));
        return new CameraPosition.Builder()
                .target(Projection.unproject(targetX, targetY, zoomedWorldSize))
                .zoom(zoom)
                .bearing(bearing)
                .tilt(tilt)
                .build();
    }

    private double clampZoom(double zoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    /**
     * Fills what the position leaves unset (-1, null) from the current camera and keeps values in range.
     */
    private CameraPosition resolve(CameraPosition position) {
        CameraPosition current = cameraPosition;
        CameraPosition.Builder builder = new CameraPosition.Builder(current);
        if (position.target != null) {
            builder.target(position.target.wrap());
        }
        if (position.zoom >= 0) {
            builder.zoom(clampZoom(position.zoom));
        }
        if (position.tilt >= 0) {
            builder.tilt(Math.min(MAX_TILT, position.tilt));
        }
        if (position.bearing >= 0) {
            builder.bearing(position.bearing);
        }
        if (position.padding != null) {
            builder.padding(position.padding.clone());
        }
        return builder.build();
    }

    private void jumpTo(CameraPosition position, int reason) {
        notifyMoveStarted(reason);
        cameraPosition = resolve(position);
        notifyMove();
        mapView.onCameraDidChange(false);
        notifyIdle();
    }

    private void notifyMoveStarted(int reason) {
        for (OnCameraMoveStartedListener listener : cameraMoveStartedListeners) {
            listener.onCameraMoveStarted(reason);
        }
    }

    private void notifyMove() {
        for (OnCameraMoveListener listener : cameraMoveListeners) {
            listener.onCameraMove();
        }
    }

    private void notifyIdle() {
        for (OnCameraIdleListener listener : cameraIdleListeners) {
            listener.onCameraIdle();
        }
        mapView.onDidFinishRenderingMap(true);
    }

    /**
     * One camera animation: moves from start to end over the duration, a frame at a time.
     */
    private final class Animation implements Runnable {
        private final CameraPosition start;
        private final CameraPosition end;
        private final long startTime = SystemClock.uptimeMillis();
        private final int duration;
        private final boolean eased;
        private final CancelableCallback callback;

        Animation(CameraPosition start, CameraPosition end, int duration, boolean eased, CancelableCallback callback) {
            this.start = start;
            this.end = end;
            this.duration = duration;
            this.eased = eased;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (animation != this) {
                return;
            }
            double fraction = Math.min(1.0, (SystemClock.uptimeMillis() - startTime) / (double) duration);
            if (fraction >= 1.0) {
                animation = null;
                cameraPosition = end;
                notifyMove();
                mapView.onCameraDidChange(true);
                notifyIdle();
                if (callback != null) {
                    callback.onFinish();
                }
                return;
            }
            double t = eased ? (1 - Math.cos(Math.PI * fraction)) / 2 : fraction;
            cameraPosition = interpolate(t);
            notifyMove();
            mapView.onCameraDidChange(true);
            handler.postDelayed(this, ANIMATION_FRAME_MS);
        }

        private CameraPosition interpolate(double t) {
            double bearingDelta = ((end.bearing - start.bearing + 540) % 360) - 180;
            double[] padding = new double[4];
            for (int i = 0; i < 4; i++) {
                padding[i] = start.padding[i] + (end.padding[i] - start.padding[i]) * t;
            }
            double longitudeDelta = ((end.target.getLongitude() - start.target.getLongitude() + 540) % 360) - 180;
            LatLng target = new LatLng(
                    start.target.getLatitude() + (end.target.getLatitude() - start.target.getLatitude()) * t,
                    start.target.getLongitude() + longitudeDelta * t).wrap();
            return new CameraPosition.Builder()
                    .target(target)
                    .zoom(start.zoom + (end.zoom - start.zoom) * t)
                    .tilt(start.tilt + (end.tilt - start.tilt) * t)
                    .bearing(start.bearing + bearingDelta * t)
                    .padding(padding)
                    .build();
        }
    }

    // ---- gestures, called by the MapView ----

    void onGestureStarted() {
        cancelTransitions();
        notifyMoveStarted(OnCameraMoveStartedListener.REASON_API_GESTURE);
    }

    /**
     * Moves the map with the finger: what was under the view's centre plus the distance ends up under the centre.
     */
    void scrollBy(float distanceX, float distanceY) {
        PointF center = Projection.viewCenter(cameraPosition, getWidth(), getHeight());
        LatLng target = projection.fromScreenLocation(new PointF(center.x + distanceX, center.y + distanceY));
        cameraPosition = new CameraPosition.Builder(cameraPosition).target(target).build();
        notifyMove();
        mapView.onCameraDidChange(false);
    }

    void onGestureEnded() {
        notifyIdle();
    }

    void onTap(PointF point) {
        Marker marker = markerAt(point);
        if (marker != null) {
            selectMarker(marker);
            return;
        }
        selectedMarkers.clear();
        LatLng latLng = projection.fromScreenLocation(point);
        for (OnMapClickListener listener : mapClickListeners) {
            if (listener.onMapClick(latLng)) {
                return;
            }
        }
    }

    void onLongPress(PointF point) {
        LatLng latLng = projection.fromScreenLocation(point);
        for (OnMapLongClickListener listener : mapLongClickListeners) {
            if (listener.onMapLongClick(latLng)) {
                return;
            }
        }
    }

    /**
     * @return the topmost marker whose icon (anchored at its bottom centre) covers the point
     */
    private Marker markerAt(PointF point) {
        for (int i = annotations.size() - 1; i >= 0; i--) {
            if (!(annotations.get(i) instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) annotations.get(i);
            PointF anchor = projection.toScreenLocation(marker.getPosition());
            Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            float width = bitmap == null ? DEFAULT_MARKER_SIZE_DP * density : bitmap.getWidth();
            float height = bitmap == null ? DEFAULT_MARKER_SIZE_DP * density : bitmap.getHeight();
            if (point.x >= anchor.x - width / 2 && point.x <= anchor.x + width / 2
                    && point.y >= anchor.y - height && point.y <= anchor.y) {
                return marker;
            }
        }
        return null;
    }

    // ---- annotations ----

    public Marker addMarker(MarkerOptions markerOptions) {
        Marker marker = markerOptions.getMarker();
        add(marker);
        return marker;
    }

    public List<Polyline> addPolylines(List<PolylineOptions> polylineOptionsList) {
        List<Polyline> polylines = new ArrayList<>();
        for (PolylineOptions options : polylineOptionsList) {
            Polyline polyline = options.getPolyline();
            if (!polyline.getPoints().isEmpty()) {
                add(polyline);
                polylines.add(polyline);
            }
        }
        return polylines;
    }

    private void add(Annotation annotation) {
        annotation.setId(nextAnnotationId++);
        annotation.setMapboxMap(this);
        annotations.add(annotation);
    }

    public void removeAnnotations(List<? extends Annotation> annotationList) {
        for (Annotation annotation : annotationList) {
            annotations.remove(annotation);
            selectedMarkers.remove(annotation);
            annotation.setMapboxMap(null);
        }
    }

    /**
     * Selects a marker (its info window would open); the other selected markers are deselected.
     */
    public void selectMarker(Marker marker) {
        if (marker == null || selectedMarkers.contains(marker)) {
            return;
        }
        selectedMarkers.clear();
        selectedMarkers.add(marker);
    }

    // ---- style ----

    /**
     * @return the style, or null while none is fully loaded
     */
    public Style getStyle() {
        return style;
    }

    public void setStyle(String uri) {
        setStyle(new Style.Builder().fromUri(uri));
    }

    /**
     * Drops the current style and loads the new one; a later setStyle supersedes a load still running.
     */
    public void setStyle(Style.Builder builder) {
        style = null;
        final int request = ++styleRequest;
        final String uri = builder.getUri();
        final Context context = mapView.getContext().getApplicationContext();
        new Thread(() -> {
            Style loaded = null;
            try {
                loaded = Style.fromJson(uri, read(context, uri));
            } catch (IOException | RuntimeException e) {
                // A failed load only logs and leaves the style null, so no style callback runs;
                // the SDK instead reports the failure to the map view's failure listeners.
                Log.e(TAG, "Failed to load style " + uri, e);
            }
            final Style result = loaded;
            handler.post(() -> {
                if (request == styleRequest && result != null && !mapView.isDestroyed()) {
                    style = result;
                    mapView.onStyleLoaded();
                }
            });
        }, "MapboxMap style loader").start();
    }

    private static String read(Context context, String uri) throws IOException {
        if (uri == null) {
            throw new IOException("no style uri");
        }
        Uri parsed = Uri.parse(uri);
        InputStream in;
        if ("asset".equals(parsed.getScheme())) {
            in = context.getAssets().open(uri.substring("asset://".length()));
        } else if ("file".equals(parsed.getScheme())) {
            in = new FileInputStream(new File(parsed.getPath()));
        } else {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("style request answered " + connection.getResponseCode());
            }
            in = connection.getInputStream();
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * @return the features shown at the point by the visible layers (all, or those named), topmost layer first
     */
    public List<Feature> queryRenderedFeatures(PointF coordinates, String... layerIds) {
        List<Feature> features = new ArrayList<>();
        Style current = style;
        if (current == null) {
            return features;
        }
        List<String> wanted = Arrays.asList(layerIds);
        Set<Feature> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        List<Layer> layers = current.getLayers();
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if ((!wanted.isEmpty() && !wanted.contains(layer.getId())) || "none".equals(layer.getVisibility().value)) {
                continue;
            }
            Source source = layer.getSourceId() == null ? null : current.getSource(layer.getSourceId());
            // Only GeoJSON sources are searched here, so features from vector or other sources are
            // never returned; the SDK queries whatever is rendered, from any source.
            if (!(source instanceof GeoJsonSource)) {
                continue;
            }
            for (Feature feature : ((GeoJsonSource) source).getFeaturesForZoom(cameraPosition.zoom)) {
                if (hits(feature.geometry(), coordinates) && seen.add(feature)) {
                    features.add(feature);
                }
            }
        }
        return features;
    }

    private boolean hits(Geometry geometry, PointF at) {
        // Points and lines count as hit within this fixed 12 dp radius, not by the pixels the SDK
        // actually draws for them.
        float radius = HIT_RADIUS_DP * density;
        if (geometry instanceof Point) {
            PointF point = toScreen((Point) geometry);
            return Math.hypot(point.x - at.x, point.y - at.y) <= radius;
        } else if (geometry instanceof MultiPoint) {
            for (Point point : ((MultiPoint) geometry).coordinates()) {
                if (hits(point, at)) {
                    return true;
                }
            }
        } else if (geometry instanceof LineString) {
            return nearLine(((LineString) geometry).coordinates(), at, radius);
        } else if (geometry instanceof MultiLineString) {
            for (List<Point> line : ((MultiLineString) geometry).coordinates()) {
                if (nearLine(line, at, radius)) {
                    return true;
                }
            }
        } else if (geometry instanceof Polygon) {
            // Only the outer ring is tested, so a point inside a hole still counts as a hit; the
            // SDK leaves holes out.
            return inside(((Polygon) geometry).coordinates().get(0), at);
        }
        return false;
    }

    private PointF toScreen(Point point) {
        return projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
    }

    private boolean nearLine(List<Point> line, PointF at, float radius) {
        for (int i = 0; i + 1 < line.size(); i++) {
            PointF a = toScreen(line.get(i));
            PointF b = toScreen(line.get(i + 1));
            double lengthSquared = Math.pow(b.x - a.x, 2) + Math.pow(b.y - a.y, 2);
            double t = lengthSquared == 0 ? 0
                    : Math.max(0, Math.min(1, ((at.x - a.x) * (b.x - a.x) + (at.y - a.y) * (b.y - a.y)) / lengthSquared));
            if (Math.hypot(a.x + t * (b.x - a.x) - at.x, a.y + t * (b.y - a.y) - at.y) <= radius) {
                return true;
            }
        }
        return false;
    }

    private boolean inside(List<Point> ring, PointF at) {
        boolean inside = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            PointF a = toScreen(ring.get(i));
            PointF b = toScreen(ring.get(j));
            if ((a.y > at.y) != (b.y > at.y) && at.x < (b.x - a.x) * (at.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    // ---- listeners ----

    public void addOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListeners.add(listener);
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListeners.add(listener);
    }

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListeners.add(listener);
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListeners.add(listener);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_API_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 2;
        int REASON_API_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        boolean onMapLongClick(LatLng point);
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }
}
