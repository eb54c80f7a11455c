package com.solviren.android.ace.search.config;

import com.solviren.android.ace.config.App;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.search.request.SearchPerformer;

/**
 * Provides the necessary information for search endpoints and authentication.
 * It fetches the information on the fly when needed as opposed to preparing ahead of time.
 */
public class OnDemandSearchConfigProvider implements SearchPerformer.ConfigProvider {

    /**
     * Each getter looks its value up again on every call, so a search always uses the endpoint,
     * key and session current at the time it is built.
     */
    private App mApp;

    public OnDemandSearchConfigProvider(App app) {
        mApp = app;
    }

    @Override
    public String getApiKey() {
        return EndpointProvider.getInstance(mApp).get(ServiceUris.Property.MQ_API_KEY);
    }

    @Override
    public String getAppVersion() {
        // Returning null is part of the contract here; the URL builder receives no app version
        // from this provider.
        return null;
    }

    @Override
    public String getClientId() {
        return EndpointProvider.getInstance(mApp).get(ServiceUris.Property.MQ_CLIENT_ID);
    }

    @Override
    public String getInstallId() {
        return mApp.getConfig().getEuSafePersistentInstallId();
    }

    @Override
    public String getSearchUrl() {
        return EndpointProvider.getInstance(mApp).get(ServiceUris.Property.SEARCH_URL);
    }

    @Override
    public String getSessionId() {
        return mApp.getConfig().getSessionId();
    }
}
