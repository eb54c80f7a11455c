package com.solviren.android.ace.event.database;

import com.solviren.android.ace.localstorage.SearchDbModel;

/**
 * A removed event for the work entry.
 */
public class WorkRemovedEvent extends RemovedEvent {

    /**
     * RemovedEventFactory picks this type when the model reports isWork() but not isHome().
     */
    public WorkRemovedEvent(SearchDbModel model) {
        super(model);
    }
}
