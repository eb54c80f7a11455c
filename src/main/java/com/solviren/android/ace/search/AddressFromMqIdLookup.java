/*
 * Turns a bare mqId into a full Address. It wraps the id in an otherwise empty Address, sends it
 * to DetailsPerformer, and passes the success or failure to the caller's listener unchanged.
 */
package com.solviren.android.ace.search;

import android.content.Context;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Resolves a place from its mqId alone, through the place (details) service.
 */
public class AddressFromMqIdLookup {

    private final DetailsPerformer mDetailsPerformer;

    public AddressFromMqIdLookup(Context context) {
        // The public constructor builds its own performer from the context's endpoints and a new
        // DetailsClient.
        this(new DetailsPerformer(EndpointProvider.getInstance(context), new DetailsClient()));
    }

    AddressFromMqIdLookup(DetailsPerformer detailsPerformer) {
        // A null performer fails here at construction, not later at the first search.
        ParamUtil.validateParamNotNull(detailsPerformer);
        mDetailsPerformer = detailsPerformer;
    }

    public void searchByMqid(String mqId, final LookupSuccessListener listener) {
        // Both arguments are checked before any request is made, so a null id or listener never
        // reaches the details service.
        ParamUtil.validateParamsNotNull(mqId, listener);
        // The only field set is the id, which is the one key the details request can use to find
        // the place.
        Address address = new Address();
        address.setId(mqId);
        mDetailsPerformer.makeDetailsRequest(new DetailsClient.DetailsRequestInfo(address, false),
                new DetailsPerformer.DetailsRequestListener() {
                    @Override
                    public void onSuccess(Address resolvedAddress) {
                        listener.onSuccess(resolvedAddress);
                    }

                    @Override
                    public void onFailure(RequestErrorInfo errorInfo) {
                        listener.onFailure(errorInfo);
                    }
                });
    }

    public interface LookupSuccessListener {
        void onSuccess(Address result);

        void onFailure(RequestErrorInfo errorInfo);
    }
}
