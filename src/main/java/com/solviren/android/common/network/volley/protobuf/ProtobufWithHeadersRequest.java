/*
 * Base class for Volley requests whose payload is a protocol buffer and whose listener receives
 * the response headers paired with the parsed object. Subclasses only supply
 * parseProtocolBufferData. The header pairing comes from WithHeadersRequest. Content type and
 * request headers match ProtobufRequest.
 */
package com.solviren.android.common.network.volley.protobuf;

import android.util.Pair;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solviren.android.commoncore.network.volley.WithHeadersRequest;

import java.util.Map;

/**
 * An abstract class used for protocol buffer web service calls with the HTTP headers from the response.
 */
public abstract class ProtobufWithHeadersRequest<T> extends WithHeadersRequest<T> {

    /**
     * Constructs a new protobuf request supporting HTTP headers extraction.
     */
    public ProtobufWithHeadersRequest(int method,
                                      String url,
                                      Response.Listener<Pair<Map<String, String>, T>> listener,
                                      Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public T extractResponse(final byte[] responseData) throws InvalidProtocolBufferException {
        // Delegates straight to the subclass parser, so an InvalidProtocolBufferException leaves
        // this method unwrapped.
        return parseProtocolBufferData(responseData);
    }

    @Override
    public String getBodyContentType() {
        return "application/protobuf";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The headers come from ProtobufUtil, shared with ProtobufRequest, so both request styles
        // send the same headers.
        return ProtobufUtil.getHeaders();
    }

    protected abstract T parseProtocolBufferData(byte[] responseData) throws InvalidProtocolBufferException;

}
