package com.solviren.android.ace.event.database;

import com.solviren.android.ace.localstorage.SearchDbModel;

/**
 * Posted on the event bus after a model was written to the search database. A failed insert
 * (negative row id) is still posted, with {@link #isSuccess()} false.
 */
public class SavedEvent {

    private final long mModelId;
    private final SearchDbModel mModel;

    /**
     * The id is kept as given, even when negative, and the model may be null.
     */
    public SavedEvent(long modelId, SearchDbModel model) {
        mModelId = modelId;
        mModel = model;
    }

    public long getModelId() {
        return mModelId;
    }

    public SearchDbModel getModel() {
        return mModel;
    }

    /**
     * SQLite hands out row ids from 1; an insert that failed gives -1 (or no id at all).
     */
    public boolean isSuccess() {
        // Zero and every negative id count as failure, not only -1.
        return mModelId > 0;
    }
}
