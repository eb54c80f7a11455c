package com.solviren.android.maps.ribbon;

import android.os.AsyncTask;

import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.maps.MapView;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.styles.GeojsonSourceRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class that manages the displaying of route ribbons on the map.
 * <p>
 * Routes are marshalled to geojson line strings in a background task and handed to the renderer.
 * To use, simply show routes and set the selected route as needed.
 * </p>
 */
public class RouteRibbonDisplayer implements MapView.OnDidFinishLoadingStyleListener {

    /**
     * prefix to use for all things ribbon. cannot clash with ids from other resources
     */
    public static final String ID_PREFIX = "ribbon_";

    /**
     * Shared with the render task; a finished task writes its geojson to this renderer under the
     * "route_ribbon" source id, the same id removeAllRouteRibbons clears.
     */
    private GeojsonSourceRenderer mRibbonRenderer;

    /**
     * generator of ids for each route ribbon added to the map
     */
    private AtomicInteger mIdGenerator = new AtomicInteger(0);

    /**
     * map from route ribbon id to model for a route ribbon on the map.
     */
    private Map<String, RouteRibbonInfo> mIdToRouteMap = new HashMap<>();
    /**
     * Stateless as used here; one instance is handed to every render task and runs on the
     * background thread.
     */
    private RouteRibbonInfoToGeoJsonMarshaller mRibbonRouteRibbonInfoToGeojsonMarshaller = new RouteRibbonInfoToGeoJsonMarshaller();

    /**
     * keep reference to any active task
     */
    private RenderTask mRenderTask;

    public RouteRibbonDisplayer(GeojsonSourceRenderer mapRenderer) {
        ParamUtil.validateParamsNotNull(mapRenderer);
        mRibbonRenderer = mapRenderer;
    }

    /**
     * Cancelling only stops the pending result from being rendered (onPostExecute checks
     * isCancelled); it does not clear data already on the map.
     */
    private void cancelRender() {
        if (mRenderTask != null) {
            mRenderTask.cancel(true);
        }
    }

    /**
     * Create a new background task to marshal the routes and render the result.
     */
    private void renderRoutes() {

        // cancel
        if (mRenderTask != null) {
            // A superseded task must not render after the newer one, or stale selection or routes
            // could overwrite the current state.
            mRenderTask.cancel(true);
        }

        // execute new render. must make a defensive copy since the map may change while it is being
        // used by the other thread.
        mRenderTask = new RenderTask(mRibbonRouteRibbonInfoToGeojsonMarshaller, mRibbonRenderer,
                new HashMap<>(mIdToRouteMap));
        // Runs on the AsyncTask default executor; only onPostExecute touches the renderer, on the
        // main thread.
        mRenderTask.execute();
    }

    /**
     * @return the id of route ribbon Feature which was contained in the given list of clicked
     * features. null if no ribbon was found clicked.
     */
    public String getClickedRouteRibbonId(List<Feature> clickedFeatures) {
        // The first ribbon feature in list order wins; an empty list returns null.
        for (Feature clickedFeature : clickedFeatures) {
            if (RouteRibbonInfoToGeoJsonMarshaller.TYPE_VALUE_ROUTE_RIBBON.equals(clickedFeature.getStringProperty(RouteRibbonInfoToGeoJsonMarshaller.TYPE_PROPERTY))) {
                String id = clickedFeature.getStringProperty(RouteRibbonInfoToGeoJsonMarshaller.ROUTE_ID_PROPERTY);
                if (id == null) {
                    // Every ribbon feature is written with its id by the marshaller, so a missing
                    // id means the feature was not produced by it.
                    throw new IllegalStateException("ribbon feature must have id set");
                }
                return id;
            }
        }
        return null;
    }

    @Override
    public void onDidFinishLoadingStyle() {
        // after apply style change, render the ribbons again
        if (!mIdToRouteMap.isEmpty()) {
            renderRoutes();
        }
    }

    /**
     * Remove all route ribbons from the map.
     */
    public void removeAllRouteRibbons() {
        // Cancel before removing data so a pending task cannot re-render the old ribbons after the
        // removal.
        cancelRender();
        clearIds();
        mRibbonRenderer.removeData("route_ribbon");
    }

    /**
     * Show a single route ribbon on the map, replacing any route ribbons already shown.
     *
     * @param newRouteRibbonInfo the ribbon to display.
     */
    public void showRouteRibbon(RouteRibbonInfo newRouteRibbonInfo) {
        ParamUtil.validateParamNotNull(newRouteRibbonInfo);
        // Index 0 is always valid for a one-element list, so the range check in showRouteRibbons
        // cannot fail here.
        showRouteRibbons(Collections.singletonList(newRouteRibbonInfo), 0).get(0);
    }

    /**
     * Show multiple route ribbons on top of each other with different {@link RouteType}.
     * Overwrites any other route ribbons which may be displayed.
     *
     * @param selectedRouteRibbonInfos list of route ribbons to display.
     * @param selectedRouteIndex       index of route in the argument list indicating which route
     * is selected.
     * @return list of ids of the displayed route ribbons, in the order of the argument list
     */
    public List<String> showRouteRibbons(List<RouteRibbonInfo> selectedRouteRibbonInfos, int selectedRouteIndex) {
        ParamUtil.validateParamNotNull(selectedRouteRibbonInfos);
        // Only the upper bound is checked; a negative index passes and leaves no ribbon selected.
        // An empty list fails, since 0 < 0 is false.
        ParamUtil.validateParamTrue("selected index must be in range", selectedRouteIndex < selectedRouteRibbonInfos.size());

        // clean out any previous information
        clearIds();
        // Clearing first means ids from earlier calls no longer resolve in
        // updatedRouteRibbonSelected.
        cancelRender();

        List<String> ids = new ArrayList<>();

        // register each ribbon under a new id
        for (int i = 0; i < selectedRouteRibbonInfos.size(); i++) {
            RouteRibbonInfo routeRibbonInfo = selectedRouteRibbonInfos.get(i);

            // determine if this ribbon is selected based on the given route selection
            routeRibbonInfo.setSelected(i == selectedRouteIndex);

            // generate an id for this ribbon and add it to the map
            String id = ID_PREFIX + mIdGenerator.getAndIncrement();
            mIdToRouteMap.put(id, routeRibbonInfo);
            ids.add(id);
        }

        renderRoutes();

        return ids;
    }

    /**
     * Update the route ribbon which has the passed id to be selected.
     *
     * @param routeRibbonId id which was returned from the addition of this ribbon.
     */
    public void updatedRouteRibbonSelected(String routeRibbonId) {
        ParamUtil.validateParamNotNull(routeRibbonId);

        // unselect all other ribbons
        for (Map.Entry<String, RouteRibbonInfo> entry : mIdToRouteMap.entrySet()) {
            entry.getValue().setSelected(entry.getKey().equals(routeRibbonId));
        }

        // An unknown id deselects every ribbon and still re-renders.
        renderRoutes();
    }

    /**
     * Forget all route ribbon ids
     */
    private void clearIds() {
        mIdToRouteMap.clear();
    }

    /**
     * Async task for marshalling routes in a background thread. the onPostExecute is executed back on
     * the main thread.
     */
    private static class RenderTask extends AsyncTask<Void, Void, String> {

        /**
         * Static nested class so the task holds no reference to the displayer; all state it needs
         * is passed in.
         */
        private GeojsonSourceRenderer mRenderer;
        private RouteRibbonInfoToGeoJsonMarshaller mMarshaller;
        /** snapshot of current state to make safe to compute in background thread */
        private Map<String, RouteRibbonInfo> mIdAndRouteRibbonInfo;

        private RenderTask(RouteRibbonInfoToGeoJsonMarshaller marshaller, GeojsonSourceRenderer renderer,
                Map<String, RouteRibbonInfo> currentState) {
            mRenderer = renderer;
            mMarshaller = marshaller;
            mIdAndRouteRibbonInfo = currentState;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Runs off the main thread; iterates only the snapshot map, so later changes to the
            // displayer's map cannot disturb it.
            return mMarshaller.marshal(mIdAndRouteRibbonInfo);
        }

        @Override
        protected void onPostExecute(String newGeojson) {
            // render the result on the main thread
            if (!isCancelled()) {
                // Checked on the main thread, where cancel is also called, so a cancelled task
                // never reaches the renderer.
                mRenderer.renderData("route_ribbon", newGeojson);
            }
        }
    }

    /**
     * Route types which each can be drawn differently.
     */
    public enum RouteType {
        WALKING,
        BIKING,
        DRIVING
    }
}
