package com.solviren.android.ace.search.config;

import com.solviren.android.ace.config.App;
import com.solviren.android.ace.search.request.SearchPerformer;

/**
 * Holds the search configuration shared by every screen that searches.
 */
public final class SearchHolder {
    /**
     * Reads endpoints and keys on demand, so it follows endpoint changes made at run time.
     */
    public static final SearchPerformer.ConfigProvider GLOBAL_SEARCH_CONFIG_PROVIDER = new OnDemandSearchConfigProvider(App.app);

    /**
     * Holder only. The provider is built when this class loads, so App.app must be set before
     * first use.
     */
    private SearchHolder() {
    }
}
