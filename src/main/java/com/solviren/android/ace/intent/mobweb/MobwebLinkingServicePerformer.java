/*
 * Connects a linking-service client to one IntentActionHandler per call. The constructor reads the
 * service URI and client id once from the EndpointProvider. Each makeMobwebRequest builds request
 * data and a fresh response listener and submits them through a CancelSafeClientWrapper.
 * cancelMobwebRequest asks that wrapper to cancel whatever request it has in flight.
 */
package com.solviren.android.ace.intent.mobweb;

import android.content.Intent;
import android.net.Uri;

import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.intent.IntentActionHandler;
import com.solviren.android.commoncore.dataclient.CancelSafeClientWrapper;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Makes requests against the linking service and relays responses into an {@link IntentActionHandler} instance.
 */
public class MobwebLinkingServicePerformer {

    private final CancelSafeClientWrapper<MobwebLinkingServiceClient.MobwebLinkingRequestData, MobwebLinkingServiceResponse, MobwebLinkingServiceClient> mClientWrapper;
    private final Uri mServiceUri;
    private final String mClientId;

    public MobwebLinkingServicePerformer(EndpointProvider endpointProvider) {
        ParamUtil.validateParamNotNull(endpointProvider);
        mClientWrapper = new CancelSafeClientWrapper<MobwebLinkingServiceClient.MobwebLinkingRequestData, MobwebLinkingServiceResponse, MobwebLinkingServiceClient>(new MobwebLinkingServiceClient());
        mServiceUri = endpointProvider.getUri(ServiceUris.Property.MOB_WEB_SERVICE_URL);
        mClientId = endpointProvider.get(ServiceUris.Property.MOB_WEB_CLIENT_ID);
    }

    /**
     * The handler must be non-null and the key non-blank. The intent is only carried to the
     * listener, which uses it for deep-link tracking events.
     */
    public void makeMobwebRequest(Intent intent, String key, IntentActionHandler intentActionHandler) {
        ParamUtil.validateParamNotNull(intentActionHandler);
        ParamUtil.validateParamNotBlank(key);

        MobwebLinkingServiceResponseListener listener = new MobwebLinkingServiceResponseListener(intent, intentActionHandler);
        // The client id read at construction is validated here, so a blank configured id is
        // rejected at this point rather than in the constructor.
        MobwebLinkingServiceClient.MobwebLinkingRequestData requestData = new MobwebLinkingServiceClient.MobwebLinkingRequestData(key, mClientId);
        mClientWrapper.makeRequest(mServiceUri, requestData, listener);
    }

    public void cancelMobwebRequest() {
        mClientWrapper.cancelAnyInProgressRequest();
    }
}
