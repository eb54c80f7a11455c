/*
 * Builds HTTP Authorization headers and answers connectivity questions. Each header builder copies
 * the caller's map into a new HashMap and sets Authorization, replacing any existing value, so the
 * input map is left unchanged. Each connectivity check reads the active NetworkInfo from
 * ConnectivityManager once; a null result means no active network, and every check then returns
 * false.
 */
package com.solviren.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.solviren.android.commoncore.util.ParamUtil;

import java.util.HashMap;
import java.util.Map;

public class NetworkUtil {

    private static final String HTTP_BASIC_PREFIX = "Basic ";
    private static final String HTTP_BEARER_PREFIX = "Bearer ";
    private static final String HTTP_AUTHORIZATION_HEADER = "Authorization";


    public static Map<String, String> buildBasicAuthorizationHeaders(Map<String, String> existingHeaders,
            String username,
            String password) {
        ParamUtil.validateParamsNotNull(existingHeaders, username, password);
        // Username and password are joined with a colon; for example, "a" and "b" give "a:b",
        // which encodes to "Basic YTpi". getBytes() uses the platform default charset.
        final String usernameAndPassword = username + ":" + password;
        final Map<String, String> headers = new HashMap<>(existingHeaders);
        final String basicAuthValue = HTTP_BASIC_PREFIX
                + Base64.encodeToString(usernameAndPassword.getBytes(), Base64.NO_WRAP);
        headers.put(HTTP_AUTHORIZATION_HEADER, basicAuthValue);
        return headers;
    }

    public static Map<String, String> buildBearerAuthorizationHeaders(Map<String, String> existingHeaders,
            String token) {
        ParamUtil.validateParamsNotNull(existingHeaders, token);
        final Map<String, String> headers = new HashMap<>(existingHeaders);
        headers.put(HTTP_AUTHORIZATION_HEADER, HTTP_BEARER_PREFIX + token);
        return headers;
    }

    public static boolean isMobileNetworkConnectedOrConnecting(Context context) {
        ParamUtil.validateParamNotNull(context);
        NetworkInfo networkInfo = activeNetworkInfo(context);
        // Accepts a network that is still connecting, but only when it is of mobile type.
        return isNetworkConnectedOrConnecting(networkInfo) && isMobileNetwork(networkInfo);
    }

    public static boolean isNetworkConnectedOrConnecting(Context context) {
        ParamUtil.validateParamNotNull(context);
        NetworkInfo networkInfo = activeNetworkInfo(context);
        return isNetworkConnectedOrConnecting(networkInfo);
    }

    public static boolean isNonMobileNetworkConnected(Context context) {
        ParamUtil.validateParamNotNull(context);
        NetworkInfo networkInfo = activeNetworkInfo(context);
        // Unlike the mobile check, this requires a fully connected network; connecting is not
        // enough.
        return isNetworkConnected(networkInfo) && !isMobileNetwork(networkInfo);
    }


    /* ----------------------------------------------------------------------
     * Backing implementations below
     * ---------------------------------------------------------------------- */

    public static boolean isNetworkConnectedOrConnecting(NetworkInfo networkInfo) {
        // The null check comes first, so a missing active network returns false instead of
        // throwing.
        return isNetworkInfoValid(networkInfo) &&
                networkInfo.isConnectedOrConnecting();
    }

    public static NetworkInfo activeNetworkInfo(Context context) {
        return connectivityManager(context).getActiveNetworkInfo();
    }

    public static ConnectivityManager connectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isMobileNetwork(NetworkInfo networkInfo) {
        return isNetworkInfoValid(networkInfo) &&
                networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isNetworkConnected(NetworkInfo networkInfo) {
        return isNetworkInfoValid(networkInfo) &&
                networkInfo.isConnected();
    }

    public static boolean isNetworkInfoValid(NetworkInfo networkInfo) {
        return networkInfo != null;
    }
}
