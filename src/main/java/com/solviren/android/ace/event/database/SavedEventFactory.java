package com.solviren.android.ace.event.database;

import com.solviren.android.ace.localstorage.SearchDbModel;

/**
 * Picks the saved event that matches the kind of entry that was stored, so subscribers for home
 * or work hear only their own entry.
 */
public class SavedEventFactory {

    private SavedEventFactory() {
    }

    /**
     * Home wins over work when a model reports both. A null model or a plain entry gets a base
     * SavedEvent with the same id.
     */
    public static SavedEvent create(long modelId, SearchDbModel model) {
        if (model != null && model.isHome()) {
            return new HomeSavedEvent(modelId, model);
        }
        if (model != null && model.isWork()) {
            return new WorkSavedEvent(modelId, model);
        }
        return new SavedEvent(modelId, model);
    }
}
