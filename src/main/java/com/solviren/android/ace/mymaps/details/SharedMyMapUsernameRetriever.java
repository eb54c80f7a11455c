/*
 * Fetches the display name of a shared map's author. Each request goes through a
 * CancelSafeClientWrapper around a UserDetailsClient, aimed at the account-username endpoint from
 * the EndpointProvider. The outcome is reported to a UserDetailsCallback: onSuccess with the name,
 * or onFailure on any Volley error. cancelAnyInProgress drops a pending request through the same
 * wrapper.
 */
package com.solviren.android.ace.mymaps.details;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.commoncore.dataclient.CancelSafeClientWrapper;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * This class handles requesting, parsing, and returning the display name for the author of a shared MyMap.
 */
public class SharedMyMapUsernameRetriever {

    private CancelSafeClientWrapper<String, String, UserDetailsClient> mClientWrapper;
    private EndpointProvider mEndpointProvider;

    public SharedMyMapUsernameRetriever(EndpointProvider endpointProvider) {
        this(new UserDetailsClient(), endpointProvider);
    }

    /**
     * The url argument is passed as the wrapper's request parameter; the base address always comes
     * from the endpoint provider.
     */
    public void requestSharedMyMapAuthorName(String url, final UserDetailsCallback callback) {
        ParamUtil.validateParamsNotNull(url, callback);

        mClientWrapper.makeRequest(mEndpointProvider.getUri(ServiceUris.Property.MQ_ACCOUNTS_USERNAME_BY_ID_URL), url,
        new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                                        callback.onSuccess(response);
                                    }
                                },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                                        callback.onFailure();
                                    }
        });
    }

    /**
     * This constructor is package-private so that a different UserDetailsClient can be supplied;
     * the public constructor delegates here with a new client.
     */
    SharedMyMapUsernameRetriever(UserDetailsClient client, EndpointProvider endpointProvider) {
        ParamUtil.validateParamsNotNull(client, endpointProvider);

        mEndpointProvider = endpointProvider;
        mClientWrapper = new CancelSafeClientWrapper<>(client);
    }

    public void cancelAnyInProgress() {
        mClientWrapper.cancelAnyInProgressRequest();
    }

    public interface UserDetailsCallback {
        void onFailure();

        void onSuccess(String username);
    }

}
