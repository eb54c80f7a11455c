package com.solviren.android.ace.event.database;

import com.solviren.android.ace.localstorage.SearchDbModel;

/**
 * A removed event for the home entry.
 */
public class HomeRemovedEvent extends RemovedEvent {

    /**
     * RemovedEventFactory picks this type when the removed model reports isHome().
     */
    public HomeRemovedEvent(SearchDbModel model) {
        super(model);
    }
}
