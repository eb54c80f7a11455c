package com.solviren.android.ace.accounts;

import com.solviren.android.commoncore.util.ParamUtil;

/**
 * The tokens the accounts service hands out on a successful login: the auth (access) token sent
 * with authenticated calls, and the refresh token used to get a new auth token.
 */
public class AuthData {

    private final String mAuthToken;
    private final String mRefreshToken;

    public AuthData(String authToken, String refreshToken) {
        // Blank tokens are refused here, so anyone holding an AuthData can send both tokens
        // without checking them.
        ParamUtil.validateParamsNotBlank(authToken, refreshToken);
        mAuthToken = authToken;
        mRefreshToken = refreshToken;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }
}
