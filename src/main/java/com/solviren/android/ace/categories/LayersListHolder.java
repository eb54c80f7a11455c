/*
 * Builds the layer list shown to the user from a configuration and a private-mode flag, and
 * notifies registered listeners when that list changes. onConfigurationChanged rebuilds the list
 * as the chosen branded hotel, then the chosen branded non-hotel (both left out in private mode),
 * then all generic items. If the new list equals the current one, nothing is replaced and no
 * listener is called. Listeners are kept in a CopyOnWriteArrayList, so a listener can register or
 * unregister during notification without breaking the loop.
 */
package com.solviren.android.ace.categories;

import com.solviren.android.ace.config.PrivateModeConfig;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LayersListHolder {

    /**
     * Starts empty, so the first configuration that yields a non-empty list triggers a
     * notification.
     */
    private List<CategoryItem> mCategoriesList = new ArrayList<>();
    private Collection<LayersListChangedListener> mListeners = new CopyOnWriteArrayList<>();

    public interface LayersListChangedListener {
        void onLayersListChanged();
    }

    private List<CategoryItem> createLayersList(PrivateModeConfig privateModeConfig,
                                                LayersCategoriesConfiguration categoryConfiguration) {
        List<CategoryItem> result = new ArrayList<>();
        // In private mode the list contains only generic items.
        if (!privateModeConfig.inPrivateMode()) {
            CategoryItem chosenBrandedHotel = categoryConfiguration
                    .getChosenBrandedHotelIfApplicable();
            if (chosenBrandedHotel != null) {
                result.add(chosenBrandedHotel);
            }
            CategoryItem chosenBrandedNonHotel = categoryConfiguration
                    .getChosenBrandedNonHotelIfApplicable();
            if (chosenBrandedNonHotel != null) {
                result.add(chosenBrandedNonHotel);
            }
        }

        result.addAll(categoryConfiguration.getGenericCategoryItems());
        return result;
    }

    private void notifyListeners() {
        for (LayersListChangedListener listener : mListeners) {
            listener.onLayersListChanged();
        }
    }

    /**
     * Finds the CategoryItem that matches the provided key.
     *
     * @param matchKey The key to match on.
     * @return The matching CategoryItem, or null if none found.
     */
    public CategoryItem getItemMatchingKey(String matchKey) {
        if (matchKey == null) {
            return null;
        }
        for (CategoryItem item : mCategoriesList) {
            // Searches only the current built list, not the whole configuration.
            if (item.getKey().equals(matchKey)) {
                return item;
            }
        }
        return null;
    }

    public void onConfigurationChanged(PrivateModeConfig privateModeConfig,
                                       LayersCategoriesConfiguration layersCategoriesConfiguration) {
        ParamUtil.validateParamsNotNull(privateModeConfig, layersCategoriesConfiguration);
        List<CategoryItem> newCategoriesList =
                this.createLayersList(privateModeConfig, layersCategoriesConfiguration);
        // List.equals compares elements in order using CategoryItem.equals. The same items in a
        // different order still count as a change.
        if (newCategoriesList.equals(mCategoriesList)) {
            return;
        }
        mCategoriesList = newCategoriesList;
        this.notifyListeners();
    }

    public void registerListener(LayersListChangedListener listener) {
        ParamUtil.validateParamsNotNull(listener);
        // A listener that is already registered is not added again, so it is notified once per
        // change.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(LayersListChangedListener listener) {
        ParamUtil.validateParamsNotNull(listener);
        mListeners.remove(listener);
    }

    /**
     * Returns the current list of CategoryItem objects in effect.
     *
     * @return The list of CategoryItem objects that represents the current list available to the user.
     */
    public List<CategoryItem> getCurrentLayersList() {
        // Returns the internal list object itself, not a copy.
        return mCategoriesList;
    }

    public boolean hasItemMatchingKey(String key) {
        return getItemMatchingKey(key) != null;
    }
}
