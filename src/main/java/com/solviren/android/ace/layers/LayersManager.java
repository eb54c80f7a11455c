/*
 * Turns map layer categories on and off through a LayersCategoriesManager, keeping each item's
 * selected flag in step and telling a listener. Activation and single deactivation do nothing
 * until initialize supplies a MapManager; after each change the listener gets the item, its new
 * state and the active item count. Deactivations started inside the categories manager come back
 * through the same deactivation path. Result methods combine the manager's active keys, items and
 * per-key address lists.
 */
package com.solviren.android.ace.layers;

import android.content.Context;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.search.CategoriesClickHandler;
import com.solviren.android.ace.search.LayersCategoriesManager;
import com.solviren.android.ace.ui.Eggo;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.MapManager;
import com.solviren.android.maps.PreciseMapTracker;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.tuple.Pair;

public class LayersManager {

    private MapManager mMapManager;
    private final LayersCategoriesManager mLayersCategoriesManager;
    private OnToggleLayersListener mListener;

    public interface OnToggleLayersListener {
        void onToggleLayer(CategoryItem categoryItem, boolean visible, int activeLayersCount);

        void onActiveLayerUpdated();
    }

    public LayersManager(Context context, Eggo eggo) {
        this(new LayersCategoriesManager(context, eggo));
    }

    /**
     * The handler forwards active-layer changes to the listener and routes deactivations through
     * deactivateCategoryItem, so the item is unselected and the listener told.
     */
    public LayersManager(LayersCategoriesManager layersCategoriesManager) {
        ParamUtil.validateParamsNotNull(layersCategoriesManager);
        mLayersCategoriesManager = layersCategoriesManager;
        mLayersCategoriesManager.setCategoriesHandler(new CategoriesClickHandler() {

            @Override
            public void activeLayersChanged() {
                if (mListener != null) {
                    mListener.onActiveLayerUpdated();
                }

            }

            @Override
            public void layerDeactivated(CategoryItem categoryItem) {
                deactivateCategoryItem(categoryItem);
            }
        });
    }

    /**
     * Until this runs, activateCategoryItem and deactivateCategoryItem return without changing
     * anything.
     */
    public void initialize(MapManager mapManager, PreciseMapTracker.PerspectiveModeVerifier perspectiveVerifier) {
    	mMapManager = mapManager;
        mLayersCategoriesManager.initialize(mMapManager, perspectiveVerifier);
    }

    public void setOnToggleLayersListener(OnToggleLayersListener listener) {
        mListener = listener;
    }

    public void activateCategoryItem(CategoryItem categoryItem) {
        if (mMapManager == null) {
            return;
        }

        categoryItem.setSelected(true);
        mLayersCategoriesManager.activateCategoryItem(categoryItem);
        if (null != mListener) {
            // The count is read after activation, so it includes the item just added.
            mListener.onToggleLayer(categoryItem, true, mLayersCategoriesManager.getActiveCategoryItems().size());
        }
    }

    /**
     * Deactivates all selected active category items.
     */
    public void deactivateAllCategoryItems() {
        // Loops over a copy, so deactivating items does not change the list being walked; unlike
        // deactivateCategoryItem it needs no MapManager and tells no listener.
        for (final CategoryItem item : getAllActiveCategoryItems()) {
            item.setSelected(false);
            mLayersCategoriesManager.deactivateCategoryItem(item);
        }
    }


    public void deactivateCategoryItem(CategoryItem categoryItem) {
        if (mMapManager == null) {
            return;
        }
        categoryItem.setSelected(false);
        mLayersCategoriesManager.deactivateCategoryItem(categoryItem);
        if (null != mListener) {
            mListener.onToggleLayer(categoryItem, false, mLayersCategoriesManager.getActiveCategoryItems().size());
        }
    }

    public List<CategoryItem> getAllActiveCategoryItems() {
        // Copies the manager's list first so removing unselected items leaves the manager's own
        // list as it was.
        final List<CategoryItem> selectedList = new ArrayList<>(mLayersCategoriesManager.getActiveCategoryItems());
        for (final Iterator<CategoryItem> iter = selectedList.iterator(); iter.hasNext();) {
            final CategoryItem item = iter.next();
            if (!item.isSelected()) {
                iter.remove();
            }
        }

        return selectedList;
    }

    /**
     * @return layer label and results of each active category item that has results
     */
    public List<Pair<String, List<Address>>> getResults() {
        final List<Pair<String, List<Address>>> results = new ArrayList<>();
        final Map<String, List<Address>> categoryItemResults = mLayersCategoriesManager.getActiveCategoryItemResults();
        final AbstractCollection<String> categoryItemResultKeys = mLayersCategoriesManager.getActiveCategoryItemsKey();
        final List<CategoryItem> activeCategoryItems = mLayersCategoriesManager.getActiveCategoryItems();

        // Pairs follow the order of the key collection; each key uses the first item with that
        // key, and keys with no matching item or with null or empty results are skipped. For
        // example, keys a and b with a having two addresses and b none give one pair for a.
        for (final String categoryItemResultKey : categoryItemResultKeys) {
            for (final CategoryItem categoryItem : activeCategoryItems) {
                if (categoryItem.getKey().equals(categoryItemResultKey)) {
                    final List<Address> addressResults = categoryItemResults.get(categoryItemResultKey);

                    if (CollectionUtils.isNotEmpty(addressResults)) {
                        results.add(Pair.of(categoryItem.getLayersLabel(), addressResults));
                    }

                    break;
                }
            }
        }

        return results;
    }

    public int getResultsCountFromActiveLayers() {
        int count = 0;
        final Map<String, List<Address>> results = mLayersCategoriesManager.getActiveCategoryItemResults();

        // Sums over every result entry, whether or not its item is selected, counting a null list
        // as zero; two entries with 3 and 2 addresses give 5.
        for (Map.Entry<String, List<Address>> result : results.entrySet()) {
            if (result.getValue() != null) {
                count += result.getValue().size();
            }
        }
        return count;
    }

    public int getActiveLayerCount() {
        // Counts active keys, not entries of the active item list.
        return mLayersCategoriesManager.getActiveCategoryItemsKey().size();
    }
}
