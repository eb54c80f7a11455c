package com.solviren.android.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.solviren.android.common.marshalling.GsonMarshaller;
import com.solviren.android.common.marshalling.GsonUnmarshaller;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.styles.MapStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts interactive map experience as a fragment.
 *
 */
public class MapFragment extends Fragment {

    private static final String INITIAL_STYLE_DATA = "INITIAL_STYLE_DATA";

    private static final String SDK_KEY = "SDK_KEY";

    /**
     * Listeners for mapbox life cycle events.
     */
    private final List<MapLifecycleListener> mLifecycleListeners = new ArrayList<>();

    /**
     * the actual map view
     */
    private MapView mMapView;

    /**
     * the mapbox map itself, retrieved asynchronously
     */
    private MapboxMap mMapboxMap;

    // Set once the view has been destroyed, so that late callbacks don't touch the map.
    private boolean mIsDestroyed;

    // Flag to store and update easily the state of the map initialization process.
    private boolean mIsInitialized;

    /**
     * Create a MapFragment that has an initial style that can be used to create an early, basic map.
     *
     * @param initialStyle a style that can be used to seed the map during initialization
     *
     * @return a MapFragment already prepopulated with an initial style
     */
    public static MapFragment newInstance(MapStyle initialStyle,
                                          String bestResultsGeocodingCol1MapQuestApiKey) {
        // Only the style is checked. The key may be null, and Bundle stores null as-is.
        ParamUtil.validateParamsNotNull(initialStyle
        );

        // Bundles can't hold the style object directly, so it is marshalled to a string.
        Bundle args = new Bundle();
        args.putString(INITIAL_STYLE_DATA, GsonMarshaller.getInstance().marshal(initialStyle));
        args.putString(SDK_KEY, bestResultsGeocodingCol1MapQuestApiKey);
        MapFragment mapFragment = new MapFragment();
        mapFragment.setArguments(args);
        return mapFragment;
    }

    /**
     * Callers must set mIsInitialized before this runs, so that listeners querying
     * isMapAvailable() see true.
     */
    private void notifyMapViewReady() {
        // Copy list so that it is immune to de- or re-registrations during call-backs.
        for (MapLifecycleListener listener : new ArrayList<>(mLifecycleListeners)) {
            listener.mapInitialized();
        }
    }

    // lifecycle / notifier methods start here
    // ---------------------------------------

    public void addMapLifecycleListener(MapLifecycleListener mapLifecycleListener) {
        // A listener added after initialization is told at once, before it joins the list, so it
        // never misses mapInitialized. Duplicate adds are ignored.
        if (!mLifecycleListeners.contains(mapLifecycleListener)) {
            if (isMapAvailable()) {
                mapLifecycleListener.mapInitialized();
            }
            mLifecycleListeners.add(mapLifecycleListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle arguments = getArguments();
        MapStyle style = GsonUnmarshaller.create(MapStyle.class).unmarshal(arguments.getString(INITIAL_STYLE_DATA));
        arguments.getString(SDK_KEY);
        // The Mapbox singleton must exist before the layout that contains the map view is
        // inflated.
        Mapbox.getInstance(getContext());

        View view = inflater.inflate(R.layout.fragment_map, container, false);
        mMapView = (MapView) view.findViewById(R.id.map);
        // Listeners get the view before the style and lifecycle calls, so they can configure it
        // first.
        for (MapLifecycleListener mapLifecycleListener : new ArrayList<>(mLifecycleListeners)) {
            mapLifecycleListener.onViewCreated(mMapView);
        }

        // The style is set before onCreate so the map starts with it.
        mMapView.setCurrentStyle(style);
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                // The async callback can arrive after onDestroyView. In that case the fields
                // already nulled there must stay null.
                if (mIsDestroyed) {
                    return;
                }
                mMapboxMap = mapboxMap;
                // Only report the map as initialized once the view has been laid out.
                if (ViewCompat.isLaidOut(mMapView)) {
                    mIsInitialized = true;
                    notifyMapViewReady();
                } else {
                    mMapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Remove the layout listener first so it fires only once, even though
                            // global layout recurs.
                            mMapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            mIsInitialized = true;
                            notifyMapViewReady();
                        }
                    });
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Set before nulling the view, so a pending onMapReady sees the destroyed state and
        // returns early.
        mIsDestroyed = true;
        mMapView.onDestroy();
        mMapView = null;
        mMapboxMap = null;
        // The list is iterated directly, so listeners must not add or remove lifecycle listeners
        // from mapDestroyed.
        for (MapLifecycleListener mapLifecycleListener : mLifecycleListeners) {
            mapLifecycleListener.mapDestroyed();
        }
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // onLowMemory can arrive after onDestroyView has cleared the view.
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        for (MapLifecycleListener mapLifecycleListener : mLifecycleListeners) {
            mapLifecycleListener.mapPaused();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        for (MapLifecycleListener mapLifecycleListener : mLifecycleListeners) {
            mapLifecycleListener.mapResumed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State can be saved while the fragment has no view, before onCreateView or after
        // onDestroyView.
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    public MapView getMapView() {
        return mMapView;
    }

    // Additional methods
    // -------------------
    public MapboxMap getMapboxMap() {
        return mMapboxMap;
    }

    public boolean isMapAvailable() {
        return mIsInitialized && !mIsDestroyed;
    }

    public boolean isMapDestroyed() {
        // This is true only if the map had initialized before it was destroyed. A view destroyed
        // before the map was ready reports false.
        return mIsDestroyed && mIsInitialized;
    }

    /**
     * Listen for MapView life cycle events.
     */
    public static abstract class MapLifecycleListener {
        void onViewCreated(MapView mapView) {
        }

        void mapInitialized() {
        }

        void mapDestroyed() {
        }

        void mapPaused() {
        }

        void mapResumed() {
        }
    }
}
