package com.solviren.android.ace.config;

/**
 * Hears each change of a stored configuration value, by its key.
 */
public interface ConfigurationChangeListener {

    /**
     * The key names the changed setting, not its new value.
     */
    void onConfigurationChange(String key);
}
