/*
 * Adds authentication headers to JSON requests whose responses are unmarshalled into type T. The
 * request body and response parsing stay with the parent request and the subclass's unmarshal.
 * Each constructor stores an authentication-info object. getHeaders merges that object into the
 * parent's headers through RequestHeadersUtil each time Volley asks for headers.
 */
package com.solviren.android.ace.accounts;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.solviren.android.commoncore.dataclient.UnmarshalledJsonObjectRequest;

import java.util.Map;

/**
 * Abstract class intended to help with authenticating requests which return JSON objects that need to be
 * unmarshalled.
 * @param <T> The type this request will return.
 */
public abstract class AuthenticatedUnmarshalledJsonObjectRequest<T> extends UnmarshalledJsonObjectRequest<T>{
    /**
     * The constructors do not read this object; it is used only when getHeaders runs.
     */
    private RequestHeadersUtil.AuthenticationInfoInterface mAuthInfo;

    public AuthenticatedUnmarshalledJsonObjectRequest(String url, String requestBody, RequestHeadersUtil.AuthenticationInfoInterface authInfo,
                                                      Response.Listener<T> listener, Response.ErrorListener errorListener){
        super(url, requestBody, listener, errorListener);
        mAuthInfo = authInfo;
    }

    /**
     * This variant sends no request body.
     */
    public AuthenticatedUnmarshalledJsonObjectRequest(String url, RequestHeadersUtil.AuthenticationInfoInterface authInfo, Response.Listener<T> listener,
                                                      Response.ErrorListener errorListener){
        super(url, listener, errorListener);
        mAuthInfo = authInfo;
    }

    /**
     * This variant lets the caller pass the HTTP method explicitly, along with the body.
     */
    public AuthenticatedUnmarshalledJsonObjectRequest(int method, String url, String body, RequestHeadersUtil.AuthenticationInfoInterface authInfo, Response.Listener<T> listener,
                                                      Response.ErrorListener errorListener){
        super(method, url, body, listener, errorListener);
        mAuthInfo = authInfo;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The parent's headers are computed first and passed to RequestHeadersUtil together with
        // mAuthInfo, and Volley sends the map that call returns.
        return RequestHeadersUtil.addHeaderAuthenticationInfo(super.getHeaders(), mAuthInfo);
    }
}
