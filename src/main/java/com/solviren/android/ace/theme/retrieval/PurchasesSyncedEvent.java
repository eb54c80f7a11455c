package com.solviren.android.ace.theme.retrieval;

import java.util.Collection;

/**
 * Posted once the user's purchases are known: the themes the user may use.
 */
public class PurchasesSyncedEvent {
    private final Collection<String> mAvailableThemeIds;

    /**
     * The collection is kept as given, so later changes by the caller show through.
     */
    public PurchasesSyncedEvent(Collection<String> availableThemeIds) {
        mAvailableThemeIds = availableThemeIds;
    }

    public Collection<String> availableThemeIds() {
        return mAvailableThemeIds;
    }
}
