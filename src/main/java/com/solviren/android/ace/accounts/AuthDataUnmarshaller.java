package com.solviren.android.ace.accounts;

import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the login response of the accounts service, {"access_token": .., "refresh_token": ..},
 * into an {@link AuthData}. The access token key is the one the token refresh response uses.
 */
public class AuthDataUnmarshaller implements JsonObjectUnmarshaller<AuthData> {

    private static final String AUTH_TOKEN_KEY = "access_token";
    private static final String REFRESH_TOKEN_KEY = "refresh_token";

    @Override
    public AuthData unmarshal(JSONObject json) throws UnmarshallingException {
        String authToken;
        String refreshToken;
        try {
            // A missing key makes getString throw. It is rethrown as UnmarshallingException, so
            // callers handle a single exception type.
            authToken = json.getString(AUTH_TOKEN_KEY);
            refreshToken = json.getString(REFRESH_TOKEN_KEY);
        } catch (JSONException e) {
            throw new UnmarshallingException(e);
        }
        // Both tokens are needed to keep the login alive, so a blank one fails the login.
        if (StringUtils.isBlank(authToken) || StringUtils.isBlank(refreshToken)) {
            throw new UnmarshallingException("login response without tokens");
        }
        // The blank check above runs first, so a bad response fails as UnmarshallingException
        // rather than with what AuthData throws.
        return new AuthData(authToken, refreshToken);
    }
}
