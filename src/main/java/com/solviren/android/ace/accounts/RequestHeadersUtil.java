package com.solviren.android.ace.accounts;

import android.net.Uri;

import com.solviren.android.commoncore.util.ParamUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds the HTTP headers that authenticate calls to the accounts service.
 */
public class RequestHeadersUtil {

    public static final String AUTH_HEADER = "Authorization";
    public static final String BEARER_HEADER_FIELD = "Bearer";
    public static final String MQ_APP_HEADER = "X-MQ-App";
    public static final String HTTP_REFERER_HEADER = "Referer";

    /**
     * Returns a copy of the given headers with the headers necessary for authentication added.
     */
    public static Map<String, String> addHeaderAuthenticationInfo(Map<String, String> headers, AuthenticationInfoInterface authenticationInfo) {
        ParamUtil.validateParamsNotNull(headers, authenticationInfo);
        // The caller's map is copied and left unchanged; on a name clash the authentication
        // headers win.
        Map<String, String> augmentedHeaders = new HashMap<String, String>(headers);
        augmentedHeaders.putAll(authenticationInfo.getHeaders());
        return augmentedHeaders;
    }

    public interface AuthenticationInfoInterface {
        /**
         * Creates header fields that contain the given values.
         *
         * @return Map of HTTP header name and value.
         */
        public Map<String, String> getHeaders();

    }

    /**
     * Authenticates with the serves name and a bearer token.
     */
    public static class JWTAuthenticationInfo implements AuthenticationInfoInterface {

        private final String mServesName;
        private final String mAuthToken;

        /**
         * @param servesName The key string sent as the app header.
         * @param authToken The JWT used for Bearer header authentication.
         */
        public JWTAuthenticationInfo(String servesName, String authToken) {
            // Blank values fail here, so a header is never sent with an empty app name or token.
            ParamUtil.validateParamsNotBlank(servesName, authToken);
            mServesName = servesName;
            mAuthToken = authToken;
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put(MQ_APP_HEADER, getServesName());
            // Produces a value of the form "Bearer <token>", with exactly one space between.
            headers.put(AUTH_HEADER, StringUtils.join(new String[]{BEARER_HEADER_FIELD, " ", getAuthToken()}));
            return headers;
        }

        public String getAuthToken() {
            return mAuthToken;
        }

        public String getServesName() {
            return mServesName;
        }
    }

    /**
     * Authenticates with the serves name and a referrer, without a bearer header.
     */
    public static class ProxyAuthenticationInfo implements AuthenticationInfoInterface{
        private final String mServesName;
        private final Uri mReferrerUri;

        /**
         * @param servesName The key string sent as the app header.
         * @param referrerUri The URI as the referrer.
         */
        public ProxyAuthenticationInfo(String servesName, Uri referrerUri) {
            ParamUtil.validateParamNotBlank(servesName);
            ParamUtil.validateParamNotNull(referrerUri);
            mServesName = servesName;
            mReferrerUri = referrerUri;
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<String, String>();
            // The referrer is sent as its full string form.
            headers.put(HTTP_REFERER_HEADER, getReferrerUri().toString());
            headers.put(MQ_APP_HEADER, getServesName());
            return headers;
        }

        public Uri getReferrerUri() {
            return mReferrerUri;
        }

        public String getServesName() {
            return mServesName;
        }
    }
}
