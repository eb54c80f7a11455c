package com.solviren.android.ace.event.database;

import com.solviren.android.ace.localstorage.SearchDbModel;

/**
 * Picks the removed event that matches the kind of entry that was removed.
 */
public class RemovedEventFactory {

    private RemovedEventFactory() {
    }

    /**
     * Home is checked before work, so a model reporting both gives a home event. A null model or a
     * plain entry gets a base RemovedEvent.
     */
    public static RemovedEvent create(SearchDbModel model) {
        if (model != null && model.isHome()) {
            return new HomeRemovedEvent(model);
        }
        if (model != null && model.isWork()) {
            return new WorkRemovedEvent(model);
        }
        return new RemovedEvent(model);
    }
}
