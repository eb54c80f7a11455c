/*
 * Builds the widget manager an activity uses, which keeps home, work and last destination
 * addresses in one saved-entry group and the nearby layers in a list, and draws nothing. Each
 * setter or clear call passes straight to that group or list, so the manager holds only the latest
 * values.
 */
package com.solviren.android.ace.widget;

import android.app.Activity;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.widget.model.HomeEntry;
import com.solviren.android.ace.widget.model.LastDestinationEntry;
import com.solviren.android.ace.widget.model.SavedEntryGroup;
import com.solviren.android.ace.widget.model.WorkEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Creates the {@link WidgetManager} of an activity. The app has no widget provider, so the manager
 * only keeps the entry model that a widget would show.
 */
public class WidgetManagerFactory {

    private WidgetManagerFactory() {
    }

    /**
     * The activity is not used; each call returns a new manager with its own empty state, so
     * entries set through one manager are not seen by another.
     */
    public static WidgetManager create(Activity activity) {
        return new EntryModelWidgetManager();
    }

    private static class EntryModelWidgetManager implements WidgetManager {

        private final SavedEntryGroup mSavedEntries =
                new SavedEntryGroup("saved", new HomeEntry(), new WorkEntry(), new LastDestinationEntry());
        private final List<CategoryItem> mNearbyLayers = new ArrayList<>();

        @Override
        public void setHomeEntry(Address address) {
            mSavedEntries.setHomeEntry(address);
        }

        @Override
        public void setWorkEntry(Address address) {
            mSavedEntries.setWorkEntry(address);
        }

        @Override
        public void setLastDestinationEntry(Address address) {
            mSavedEntries.setLastDestinationEntry(address);
        }

        @Override
        public void setNearbyEntries(Collection<? extends CategoryItem> layers) {
            // The list is emptied before the copy, so the call replaces rather than appends;
            // ArrayList.addAll copies the element references, so later changes to the caller's
            // collection don't show here.
            mNearbyLayers.clear();
            mNearbyLayers.addAll(layers);
        }

        @Override
        public void clearHomeEntry() {
            mSavedEntries.clearHomeEntry();
        }

        @Override
        public void clearWorkEntry() {
            mSavedEntries.clearWorkEntry();
        }

        @Override
        public void clearLastDestinationEntry() {
            mSavedEntries.clearLastDestinationEntry();
        }

        @Override
        public void clearNearbyEntries() {
            mNearbyLayers.clear();
        }
    }
}
