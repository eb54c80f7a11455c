/*
 * Holds the details of a failed network request: its URL, failure category, request body, HTTP
 * status code and the exception thrown. forVolleyError fills all five from a Volley request and
 * error. It classifies the error with VolleyErrorClassifier, takes the status code from the same
 * class and the body from VolleyUtil. Instances can only be made through Builder: the constructor
 * takes the URL, category and exception, while the code and body are optional setters that may
 * stay null. Fields have no setters, so a built instance does not change.
 */
package com.solviren.android.common.network;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.solviren.android.common.network.volley.VolleyErrorClassifier;
import com.solviren.android.common.network.volley.VolleyErrorClassifier.RequestFailureReason;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.commoncore.util.VolleyUtil;

/**
 * A wrapper around API Request errors.
 */
public class RequestErrorInfo {

    private String mRequestUrl;
    private RequestFailureReason mRequestFailureReason;
    private String mRequestBody;
    private Integer mHttpResponseCode;
    private Exception mOriginalException;

    /**
     * A 503 response gives SERVER_ERROR and code 503. NoConnectionError, ParseError or a missing
     * networkResponse gives a null code.
     */
    public static RequestErrorInfo forVolleyError(Request request, VolleyError e) {
        return new RequestErrorInfo.Builder(request.getUrl(),
                VolleyErrorClassifier.classifyVolleyError(e), e)
                .httpResponseCode(VolleyErrorClassifier.getVolleyErrorHttpCode(e))
                .requestBody(VolleyUtil.extractBody(request)).build();
    }

    /**
     * Private, so Builder.build is the only path in, and every instance has passed the builder's
     * not-null check.
     */
    private RequestErrorInfo(Builder builder) {
        this.mRequestUrl = builder.mRequestUrl;
        this.mRequestFailureReason = builder.mRequestFailureReason;
        this.mRequestBody = builder.mRequestBody;
        this.mHttpResponseCode = builder.mHttpResponseCode;
        this.mOriginalException = builder.mOriginalException;
    }

    public Integer getHttpResponseCode() {
        return mHttpResponseCode;
    }

    public Exception getOriginalException() {
        return mOriginalException;
    }

    public String getRequestBody() {
        return mRequestBody;
    }

    public RequestFailureReason getRequestFailureReason() {
        return mRequestFailureReason;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public boolean isOfflineError() {
        return getRequestFailureReason().equals(RequestFailureReason.OFFLINE);
    }

    public static class Builder {

        private String mRequestUrl;
        private RequestFailureReason mRequestFailureReason;
        private String mRequestBody;
        private Integer mHttpResponseCode;
        private Exception mOriginalException;

        /**
         * The three required values are passed to the not-null check before they are stored.
         */
        public Builder(final String requestUrl, final RequestFailureReason requestFailureReason,
                final Exception originalException) {
            ParamUtil.validateParamsNotNull(requestUrl, requestFailureReason, originalException);
            this.mRequestUrl = requestUrl;
            this.mRequestFailureReason = requestFailureReason;
            this.mOriginalException = originalException;
        }

        public RequestErrorInfo build() {
            return new RequestErrorInfo(this);
        }

        /**
         * Null is accepted here and means no HTTP status code was available.
         */
        public RequestErrorInfo.Builder httpResponseCode(final Integer httpResponseCode) {
            this.mHttpResponseCode = httpResponseCode;
            return this;
        }

        public RequestErrorInfo.Builder requestBody(final String requestBody) {
            this.mRequestBody = requestBody;
            return this;
        }
    }
}
