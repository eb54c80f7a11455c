package com.solviren.android.ace.event.database;

import com.solviren.android.ace.localstorage.SearchDbModel;

/**
 * Posted on the event bus after a model was removed from the search database.
 */
public class RemovedEvent {

    private final SearchDbModel mModel;

    /**
     * The model may be null, since RemovedEventFactory passes a null model through to this base
     * type.
     */
    public RemovedEvent(SearchDbModel model) {
        mModel = model;
    }

    public SearchDbModel getModel() {
        return mModel;
    }
}
