/*
 * Checks two map settings against the rule's local services. The first test loads the layers
 * configuration through LayerConfigurationLoader, whose change listener passes each loaded
 * configuration with the app configuration to a LayersListHolder, waits until the loaded sprite
 * URL points at the service, then reads the holder's list. The second flips the satellite setting
 * and reads StyleKeeper's active style with the night flag on and off.
 */
package com.solviren.android.ace.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.endpoints.ServiceUris.Property;
import com.solviren.android.ace.search.LocalServices;
import com.solviren.android.ace.styles.StyleKeeper;
import com.solviren.android.ace.theme.storage.InternalStorageHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 11: the layers configuration comes from the config service and rebuilds the layers list the
 * way App wires it; the satellite setting switches the map style.
 */
@RunWith(RobolectricTestRunner.class)
public class LayersConfigurationTest {

    @Rule
    public final LocalServices mServices = new LocalServices();

    @Test
    public void downloadedConfigurationFillsTheLayersList() {
        Application app = RuntimeEnvironment.getApplication();
        String url = mServices.endpoints().get(Property.LAYERS_CONFIG_URI);
        LayerConfigurationLoader loader = new LayerConfigurationLoader(app, new InternalStorageHelper(app), url);
        LayersListHolder holder = new LayersListHolder();
        IAceConfiguration config = App.app.getConfig();
        // Registered before loading starts, so the downloaded configuration reaches the holder
        // when it arrives.
        loader.registerChangeListener(() -> holder.onConfigurationChanged(config, loader.getLayersCategoriesConfig()));

        loader.startLoadingConfiguration();

        // only the served configuration names the service's icon sprite
        LocalServices.await(() -> {
            String sprite = loader.getLayersCategoriesConfig().getCarouselSpriteUrl();
            return sprite != null && sprite.startsWith(url.substring(0, url.indexOf("/config/")));
        });
        assertEquals("coffee", holder.getItemMatchingKey("layer_coffee").getSearchTerm());
        assertEquals(5, holder.getCurrentLayersList().size());
    }

    @Test
    public void satelliteSettingWinsOverNightMode() {
        IAceConfiguration config = App.app.getConfig();
        StyleKeeper styles = new StyleKeeper(config, mServices.endpoints());

        config.setSatelliteLayerOn(true);
        // With satellite on, the satellite style wins even when night is asked for; with it off,
        // the flag chooses night or street.
        assertTrue(styles.getActiveStyle(true).getEverywhereElseUrl().contains("/styles/satellite.json"));

        config.setSatelliteLayerOn(false);
        assertTrue(styles.getActiveStyle(true).getEverywhereElseUrl().contains("/styles/night.json"));
        assertTrue(styles.getActiveStyle(false).getEverywhereElseUrl().contains("/styles/street.json"));
    }
}
