package com.solviren.android.ace.categories;

/**
 * Holds the layers configuration currently in effect and tells listeners when a new one arrives.
 */
public interface LayersCategoriesConfigHolder {

    LayersCategoriesConfiguration getLayersCategoriesConfig();

    void registerChangeListener(ConfigurationChangeListener listener);

    void unregisterChangeListener(ConfigurationChangeListener listener);

    interface ConfigurationChangeListener {
        /**
         * Carries no configuration; listeners read the new one from getLayersCategoriesConfig.
         */
        void onLayerConfigurationChanged();
    }
}
