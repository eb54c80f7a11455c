package com.solviren.android.ace.search;

import com.solviren.android.ace.layers.CategoryItem;

/**
 * Told by {@link LayersCategoriesManager} when the set of active layers changes.
 */
public interface CategoriesClickHandler {
    void activeLayersChanged();

    void layerDeactivated(CategoryItem categoryItem);
}
