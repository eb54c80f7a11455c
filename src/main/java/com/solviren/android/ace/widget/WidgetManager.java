package com.solviren.android.ace.widget;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.layers.CategoryItem;

import java.util.Collection;

/**
 * Keeps the entries a home-screen widget shows: home, work, the last destination and the nearby
 * layers.
 */
public interface WidgetManager {

    void setHomeEntry(Address address);

    void setWorkEntry(Address address);

    void setLastDestinationEntry(Address address);

    /**
     * Replaces all nearby entries with the given layers rather than adding to them.
     */
    void setNearbyEntries(Collection<? extends CategoryItem> layers);

    void clearHomeEntry();

    void clearWorkEntry();

    void clearLastDestinationEntry();

    void clearNearbyEntries();
}
