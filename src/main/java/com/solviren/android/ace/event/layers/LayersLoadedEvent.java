package com.solviren.android.ace.event.layers;

import com.solviren.android.ace.layers.CategoryItem;

import java.util.List;

/**
 * Posted on the event bus once the layers (category) list is loaded.
 */
public class LayersLoadedEvent {

    private final List<CategoryItem> mLayers;

    /**
     * The list is stored as passed, not copied, so later changes to it show through getLayers().
     */
    public LayersLoadedEvent(List<CategoryItem> layers) {
        mLayers = layers;
    }

    public List<CategoryItem> getLayers() {
        return mLayers;
    }
}
