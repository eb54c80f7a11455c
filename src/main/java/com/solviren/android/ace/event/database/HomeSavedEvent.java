package com.solviren.android.ace.event.database;

import com.solviren.android.ace.localstorage.SearchDbModel;

/**
 * A saved event for the home entry.
 */
public class HomeSavedEvent extends SavedEvent {

    /**
     * SavedEventFactory picks this type when the stored model reports isHome().
     */
    public HomeSavedEvent(long modelId, SearchDbModel model) {
        super(modelId, model);
    }
}
