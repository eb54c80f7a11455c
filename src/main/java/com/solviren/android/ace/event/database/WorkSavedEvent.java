package com.solviren.android.ace.event.database;

import com.solviren.android.ace.localstorage.SearchDbModel;

/**
 * A saved event for the work entry.
 */
public class WorkSavedEvent extends SavedEvent {

    /**
     * SavedEventFactory picks this type when the model reports isWork() but not isHome().
     */
    public WorkSavedEvent(long modelId, SearchDbModel model) {
        super(modelId, model);
    }
}
