package com.solviren.android.ace.accounts;

import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Base for the data of a request to the accounts service that carries authentication headers.
 */
public abstract class AuthenticatedRequestData {

    private final RequestHeadersUtil.AuthenticationInfoInterface mAuthInfo;

    protected AuthenticatedRequestData(RequestHeadersUtil.AuthenticationInfoInterface authInfo) {
        // Checked once here, so subclasses and callers of getAuthInfo need no null check.
        ParamUtil.validateParamNotNull(authInfo);
        mAuthInfo = authInfo;
    }

    public RequestHeadersUtil.AuthenticationInfoInterface getAuthInfo() {
        return mAuthInfo;
    }
}
