/*
 * Adapts the app's saved places and map layers into home-screen widget entries by decorating a
 * platform WidgetManager from the factory. It subscribes to the default EventBus on construction,
 * and dispose must be called to unsubscribe. Database-loaded and save/remove events cause it to
 * re-read home, work and last destination from RfcClient or from the event model. Layer-loaded
 * events become nearby entries. Null addresses are ignored and branded or null layers are filtered
 * out before anything reaches the wrapped manager.
 */
package com.solviren.android.ace;

import android.app.Activity;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.event.database.HomeRemovedEvent;
import com.solviren.android.ace.event.database.HomeSavedEvent;
import com.solviren.android.ace.event.database.RemoveAllEvent;
import com.solviren.android.ace.event.database.RemovedEvent;
import com.solviren.android.ace.event.database.SavedEvent;
import com.solviren.android.ace.event.database.WorkRemovedEvent;
import com.solviren.android.ace.event.database.WorkSavedEvent;
import com.solviren.android.ace.event.layers.LayersLoadedEvent;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.localstorage.DatabaseLoadedEvent;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.widget.WidgetManager;
import com.solviren.android.ace.widget.WidgetManagerFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AceWidgetManager implements WidgetManager {

    /**
     * The real widget backend; every clear call is forwarded to it unchanged.
     */
    private final WidgetManager mWidgetManager;
    private final Activity mActivity;

    public AceWidgetManager(Activity activity) {
        mActivity = activity;
        mWidgetManager = WidgetManagerFactory.create(activity);
        // Registering in the constructor means handlers can run as soon as the object exists;
        // greenrobot EventBus delivers onEventMainThread methods on the main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns a new list with null layers and branded layers removed; an empty input yields an
     * empty list.
     */
    private Collection<? extends CategoryItem> getGenericLayers(Collection<? extends CategoryItem> layers) {
        List<CategoryItem> genericLayers = new ArrayList<>();
        for (CategoryItem layer : layers) {
            if (layer == null) {
                continue;
            }
            if (!layer.isBranded()) {
                genericLayers.add(layer);
            }
        }
        return genericLayers;
    }

    /**
     * Called once the database has loaded, so the RfcClient reads find stored data; each setter
     * skips a null address.
     */
    private void initializeSavedEntries() {
        setHomeEntry(RfcClient.getHomeAddress(mActivity));
        setWorkEntry(RfcClient.getWorkAddress(mActivity));
        setLastDestinationEntry();
    }

    public void onEventMainThread(DatabaseLoadedEvent event) {
        initializeSavedEntries();
    }

    /**
     * Re-reads the last destination from storage instead of taking it from an event.
     */
    public void setLastDestinationEntry() {
        setLastDestinationEntry(RfcClient.getLastDestinationAddress(mActivity));
    }

    public void onEventMainThread(LayersLoadedEvent event) {
        initializeNearbyEntries(event.getLayers());
    }

    @Override
    public void setLastDestinationEntry(Address address) {
        if (address != null) {
            mWidgetManager.setLastDestinationEntry(address);
        }
    }

    /**
     * Failed saves are ignored, so the widget keeps its previous home entry.
     */
    public void onEventMainThread(HomeSavedEvent event) {
        if (event.isSuccess()) {
            setHomeEntry(event.getModel().getAddress());
        }
    }

    public void onEventMainThread(WorkSavedEvent event) {
        if (event.isSuccess()) {
            setWorkEntry(event.getModel().getAddress());
        }
    }

    /**
     * A generic save may change the last destination, so it is reloaded from storage.
     */
    public void onEventMainThread(SavedEvent event) {
        if (event.isSuccess()) {
            setLastDestinationEntry();
        }
    }

    public void onEventMainThread(HomeRemovedEvent event) {
        clearHomeEntry();
    }

    public void onEventMainThread(WorkRemovedEvent event) {
        clearWorkEntry();
    }

    /**
     * After a removal the last destination is reloaded; if storage now returns null, the null
     * check leaves the old widget entry in place.
     */
    public void onEventMainThread(RemovedEvent event) {
        setLastDestinationEntry();
    }

    /**
     * Removing everything clears all three saved entries but leaves the nearby entries untouched.
     */
    public void onEventMainThread(RemoveAllEvent event) {
        clearHomeEntry();
        clearWorkEntry();
        clearLastDestinationEntry();
    }

    private void initializeNearbyEntries(List<CategoryItem> layers) {
        setNearbyEntries(layers);
    }

    @Override
    public void clearHomeEntry() {
        mWidgetManager.clearHomeEntry();
    }

    @Override
    public void clearLastDestinationEntry() {
        mWidgetManager.clearLastDestinationEntry();
    }

    @Override
    public void clearNearbyEntries() {
        mWidgetManager.clearNearbyEntries();
    }

    @Override
    public void clearWorkEntry() {
        mWidgetManager.clearWorkEntry();
    }

    /**
     * Unsubscribes from EventBus; without this call the bus keeps a reference to this object and
     * its Activity.
     */
    public void dispose() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setHomeEntry(Address address) {
        if (address != null) {
            mWidgetManager.setHomeEntry(address);
        }
    }

    @Override
    public void setNearbyEntries(Collection<? extends CategoryItem> layers) {
        mWidgetManager.setNearbyEntries(getGenericLayers(layers));
    }

    @Override
    public void setWorkEntry(Address address) {
        if (address != null) {
            mWidgetManager.setWorkEntry(address);
        }
    }

}
