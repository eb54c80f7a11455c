/*
 * Handles app tracking actions only. For the listing actions it walks every item the event says
 * was shown. For the selection, map-results and infosheet actions it takes the single layer item
 * the event carries. For each item it looks up the branded entry with that key in the current
 * layers configuration and hands that entry's URL list for the action to the URL tracking util.
 * The configuration holder is read again on each lookup.
 */
package com.solviren.android.ace.tracking;

import com.solviren.android.ace.categories.LayersCategoriesConfigHolder;
import com.solviren.android.ace.categories.LayersCategoriesConfiguration;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.tracking.AceEventData.AceExtraData;
import com.solviren.android.ace.tracking.util.UrlTrackingUtil;
import com.solviren.android.common.tracking.LifecycleAgnosticEventTracker;
import com.solviren.android.common.tracking.TrackingEvent;

import java.util.Collection;
import java.util.List;

/**
 * Calls the tracking URLs a branded layer category carries in the layers configuration when its
 * category is shown, selected, or its places are shown on the map or opened. Items are looked up
 * by key in the configuration in force, so only branded ones with tracking URLs are tracked.
 */
public class BrandedCategoryTracker extends LifecycleAgnosticEventTracker {

    private final UrlTrackingUtil mUrlTrackingUtil;
    private final LayersCategoriesConfigHolder mConfigHolder;

    public BrandedCategoryTracker(UrlTrackingUtil urlTrackingUtil, LayersCategoriesConfigHolder configHolder) {
        mUrlTrackingUtil = urlTrackingUtil;
        mConfigHolder = configHolder;
    }

    @Override
    public void track(TrackingEvent event) {
        // Events with other action types are ignored here, before the cast below.
        if (!(event.action() instanceof AceEventAction)) {
            return;
        }
        switch ((AceEventAction) event.action()) {
            case LAYERS_PAGE_OPENED:
            case SEARCH_PRESENTED:
                // The extra is read as a raw collection; entries that are not layer items are
                // dropped by brandedItem.
                Collection<?> shown = event.extraData(AceExtraData.LAYER_ITEMS_SHOWN);
                if (shown != null) {
                    for (Object item : shown) {
                        CategoryItem branded = brandedItem(item);
                        if (branded != null) {
                            trackUrls(branded.getTrackLayerCategoryImpression());
                        }
                    }
                }
                break;
            case LAYER_CATEGORY_SELECTED:
                CategoryItem selected = brandedItem(event.extraData(AceExtraData.LAYER_ITEM));
                if (selected != null) {
                    trackUrls(selected.getTrackLayerCategorySelect());
                }
                break;
            case LAYER_RESULTS_SHOWN_ON_MAP:
                CategoryItem onMap = brandedItem(event.extraData(AceExtraData.LAYER_ITEM));
                if (onMap != null) {
                    trackUrls(onMap.getTrackPoiOnMapImpression());
                }
                break;
            case POI_INFOSHEET_OPENED:
                CategoryItem opened = brandedItem(event.extraData(AceExtraData.LAYER_ITEM));
                if (opened != null) {
                    trackUrls(opened.getTrackPoiImpression());
                }
                break;
            default:
                break;
        }
    }

    private CategoryItem brandedItem(Object item) {
        if (!(item instanceof CategoryItem)) {
            return null;
        }
        LayersCategoriesConfiguration config = mConfigHolder.getLayersCategoriesConfig();
        // With no configuration loaded, nothing can be matched, so nothing is tracked.
        if (config == null) {
            return null;
        }
        // The URLs come from the configured item, not from the copy in the event. A key that is
        // missing from the configuration, or not branded there, tracks nothing, whatever the
        // event's copy says.
        CategoryItem configured = config.getCategoryItemByKey(((CategoryItem) item).getKey());
        return configured != null && configured.isBranded() ? configured : null;
    }

    private void trackUrls(List<String> urls) {
        // Null and empty lists are skipped, so the util is called only when there are URLs to
        // send.
        if (urls != null && !urls.isEmpty()) {
            mUrlTrackingUtil.trackUrls(urls);
        }
    }
}
