package com.solviren.android.ace.ui.utilitybelt;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ads.AdsService;
import com.solviren.android.ace.categories.LayersListHolder;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.layers.bar.LayerUiUtil;
import com.solviren.android.ace.layers.bar.LayersBar;
import com.solviren.android.ace.layers.bar.LayersBarItem;
import com.solviren.android.ace.promotion.PromotionService;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.tracking.AceTrackingEventBuilderUtils;
import com.solviren.android.ace.ui.LayerPageView;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Presents the layers page and notifies registered callbacks of layer selection changes.
 */
public class LayersPagePresenter implements LayersListHolder.LayersListChangedListener, LayersBar.LayersBarCallbacks {

    /**
     * Compared by reference in onLayerSelected and onLayerDeselected, so the bar must hand back
     * this same constant instance, not an equal string.
     */
    private static final String SATELLITE_IDENTIFIER = "SATELLITE_LAYER";

    private final LayersListHolder mLayersListHolder;
    private final IAceConfiguration mConfig;
    private final PromotionService mPromotionService;
    /**
     * Copy-on-write so a callback may register or unregister while a notification loop is
     * iterating, without a ConcurrentModificationException.
     */
    private final Collection<LayersPageCallbacks> mCallbacks =
            new CopyOnWriteArrayList<LayersPagePresenter.LayersPageCallbacks>();

    /**
     * Only reads the current view, so an ad status change has no visible effect on the page.
     */
    private final AdsService.AdChangedListener mClickToCallAdChangedListener = new AdsService.AdChangedListener() {
        @Override
        public void onAdStatusChange() {
            LayerPageView view = mView;
        }
    };
    private LayerPageView mView;

    /**
     * Standard constructor
     *
     * @param layersListHolder The layers list holder used as
     * the model for obtaining layers information.
     * @param config The configuration used for determining whether
     * certain menu items should show up.
     * @param promotionService The manager used for determining whether
     * certain menu items should show up.
     */
    public LayersPagePresenter(LayersListHolder layersListHolder, IAceConfiguration config, PromotionService promotionService) {
        ParamUtil.validateParamsNotNull(layersListHolder, config, promotionService);
        mLayersListHolder = layersListHolder;
        mConfig = config;
        mPromotionService = promotionService;
    }

    /**
     * Construct a {@link LayersBarItem} using the given category item.
     *
     * @param category Item to use to construct the {@link LayersBarItem}
     * @return The constructed {@link LayersBarItem}
     */
    private LayersBarItem buildCategoryLayersBarItem(CategoryItem category) {
        return new LayersBarItem(LayerUiUtil.buildCategoryLayersBarItemDisplayInfo(category), category,
                category.isSelected());
    }

    /**
     * Construct the list of menu items that will be displayed.
     *
     * @return The list of {@link LayersBarItem}s
     */
    private List<LayersBarItem> buildLayersBarItemList() {
        List<LayersBarItem> items = new ArrayList<LayersBarItem>();
        // The satellite item always comes first, ahead of every category from the holder.
        items.add(buildSatelliteLayersBarItem());

        // An empty layers list leaves just the satellite item.
        for (CategoryItem category : mLayersListHolder.getCurrentLayersList()) {
            items.add(buildCategoryLayersBarItem(category));
        }
        return items;
    }

    /**
     * Build the layers menu item to display for the satellite layer.
     *
     * @return The menu item
     */
    private LayersBarItem buildSatelliteLayersBarItem() {
        // The initial selected state comes from configuration; later toggles are reported to
        // callbacks but not written back here.
        return new LayersBarItem(LayerUiUtil.buildSatelliteLayersBarItemDisplayInfo(), SATELLITE_IDENTIFIER,
                mConfig.isSatelliteLayerEnabled());
    }

    /**
     * Build and publish the events for category item clicks.
     *
     * @param clickedItem The item that was clicked
     * @param active Whether the item is active or inactive
     */
    private void generateCategoryClickEvent(CategoryItem clickedItem, boolean active) {
        AceEventAction action;
        if (active) {
            action = AceEventAction.LAYER_CATEGORY_SELECTED;
        } else {
            action = AceEventAction.LAYER_CATEGORY_DESELECTED;
        }

        // The enabled flag mirrors the action, so a selection event always carries enabled true
        // and a deselection event false.
        TrackingEvent.Builder builder = new TrackingEvent.Builder(action)
                .data(AceEventData.AceEventParam.LAYER_CATEGORY, clickedItem.getLayersLabel())
                .data(AceEventData.AceEventParam.LAYER_CATEGORY_SELECTED_FROM,
                        AceEventData.LayerSelectedFrom.LAYERS_BAR)
                .data(AceEventData.AceEventParam.LAYER_SPONSORED,
                        EventData.BooleanValue.from(clickedItem.isBranded()))
                .data(AceEventData.AceEventParam.LAYER_ENABLED, EventData.BooleanValue.from(active));

        AceTrackingEventBuilderUtils.addLayerItem(builder, clickedItem);
        EventPublicationService.publish(builder.build());
    }

    /**
     * Notify callbacks that a category was deselected.
     *
     * @param categoryItem Category item that was deselected
     */
    private void notifyCallbacksOfCategoryDeselected(final CategoryItem categoryItem) {
        for (LayersPageCallbacks callback : mCallbacks) {
            callback.onLayerDeselected(categoryItem);
        }
    }

    /**
     * Notify callbacks that a category was selected.
     *
     * @param categoryItem Category item that was selected
     */
    private void notifyCallbacksOfCategorySelected(final CategoryItem categoryItem) {
        for (LayersPageCallbacks callback : mCallbacks) {
            callback.onLayerSelected(categoryItem);
        }
    }

    /**
     * Notify callbacks that the satellite setting has changed.
     *
     * @param active The new setting for satellite
     */
    private void notifyCallbacksOfSatelliteChanged(final boolean active) {
        for (LayersPageCallbacks callback : mCallbacks) {
            callback.onSatelliteModeChanged(active);
        }
    }

    /**
     * Register with the layers bar and list holder, and show the layers.
     */
    private void setupLayers() {
        // Callbacks are registered before the items are set, so the bar can report selections from
        // its first items.
        getLayersBar().registerCallbacks(this);
        showLayers();
        // The list listener is added last because onLayersListChanged needs a view and bar already
        // in place.
        mLayersListHolder.registerListener(this);
    }

    /**
     * Tear down the layers setup.
     */
    private void teardownLayers() {
        // getLayersBar dereferences the view, so the bar can only be reached while a page is
        // shown; the holder listener is removed either way.
        if (mView != null) {
            getLayersBar().unRegisterCallbacks(this);
        }
        mLayersListHolder.unregisterListener(this);
    }

    /**
     * Notifies callbacks of the deselected item and tracks category deselection.
     */
    @Override
    public void onLayerDeselected(Object object) {
        if (object instanceof CategoryItem) {
            CategoryItem category = (CategoryItem) object;
            notifyCallbacksOfCategoryDeselected(category);
            generateCategoryClickEvent(category, false);
        } else if (object == SATELLITE_IDENTIFIER) {
                notifyCallbacksOfSatelliteChanged(false);
        } else {
            // Any other object means the bar reported an item this presenter never built.
            throw new IllegalStateException("deselected a layer item that we did not add");
        }
    }

    /**
     * Notifies callbacks of the selected item and tracks category selection.
     */
    @Override
    public void onLayerSelected(Object object) {
        if (object instanceof CategoryItem) {
            CategoryItem category = (CategoryItem) object;
            notifyCallbacksOfCategorySelected(category);
            generateCategoryClickEvent(category, true);
        } else if (object == SATELLITE_IDENTIFIER) {
                notifyCallbacksOfSatelliteChanged(true);
        } else {
            throw new IllegalStateException("selected a layer item that we did not add");
        }
    }

    @Override
    public void onLayersListChanged() {
        // List changes arriving while the page is hidden are ignored; the next onPageShown
        // rebuilds from the current list.
        if (mView != null) {
            showLayers();
        }
    }

    /**
     * Teardown resources.
     */
    public void onPageHidden() {
        // Teardown uses the view, so it must run before the view is cleared.
        teardownAds();
        teardownLayers();

        mView = null;
    }

    /**
     * Set the view when this page is shown.
     *
     * @param view The page view
     */
    public void onPageShown(LayerPageView view) {
        ParamUtil.validateParamsNotNull(view);
        mView = view;
        setupAds();
        setupLayers();
    }

    /**
     * Registers a callback to be invoked when layers events happen.
     *
     * @param cb The callback to register
     */
    public void registerCallbacks(LayersPageCallbacks cb) {
        ParamUtil.validateParamsNotNull(cb);
        mCallbacks.add(cb);
    }

    /**
     * Unregisters the given callback if it was previously registered.
     *
     * @param cb The callback to unregister
     */
    public void unregisterCallbacks(LayersPageCallbacks cb) {
        ParamUtil.validateParamsNotNull(cb);
        mCallbacks.remove(cb);
    }

    /**
     * Get the layers bar for this view
     */
    private LayersBar getLayersBar() {
        // Requires mView to be non-null, so only valid between onPageShown and onPageHidden.
        return (LayersBar) mView.findViewById(R.id.layers_recycler);
    }

    private void setupAds() {
    }

    /**
     * Display the layers in the drawer
     */
    private void showLayers() {
        getLayersBar().setBarItems(buildLayersBarItemList());
        getLayersBar().getAdapter().notifyDataSetChanged();
    }

    private void teardownAds() {
    }

    public interface LayersPageCallbacks {

        /**
         * Called when a category item has been deselected.
         *
         * @param item The category that was deselected.
         */
        void onLayerDeselected(CategoryItem item);

        /**
         * Called when a category item has been selected.
         *
         * @param item The category that was selected.
         */
        void onLayerSelected(CategoryItem item);

        /**
         * Called when the satellite setting has changed.
         *
         * @param enabled The new state of the satellite setting
         */
        void onSatelliteModeChanged(boolean enabled);
    }
}
