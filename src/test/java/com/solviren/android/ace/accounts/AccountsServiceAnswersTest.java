/*
 * Checks, without network traffic or the app's own Application, how the accounts clients turn
 * service answers into results and what their requests carry. Each error test builds a request
 * with newRequest and a list-backed error callback. It then calls deliverError directly with a
 * VolleyError holding a chosen status and JSON body, and reads what the callback got in delivery
 * order. Some errors are swapped for a specific error type; others pass through as the same
 * object. The login answer parser must reject an answer that lacks a token. The revoke and refresh
 * requests are read back through getHeaders and getBody.
 */
package com.solviren.android.ace.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the accounts service's answers become (login, create account) and what the token calls
 * send (S11, S12, S14, S15 of the service notes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountsServiceAnswersTest {

    /**
     * Nothing is sent; the address only serves to build the Request objects.
     */
    private static final Uri URL = Uri.parse("http://127.0.0.1/accounts");

    /**
     * Wraps a status and a UTF-8 body in a NetworkResponse with no headers, the shape in which
     * Volley passes a failed response to a request's error path.
     */
    private static VolleyError errorWithBody(int status, String body) {
        return new VolleyError(new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8), false, 0, new ArrayList<>()));
    }

    @Test
    public void loginErrorBodyTellsAnUnverifiedAccountApart() {
        List<VolleyError> delivered = new ArrayList<>();
        AuthEmailClient.EmailLoginInfo info = new AuthEmailClient.EmailLoginInfo("a@b.example", "secret", "client");
        // The success listener is null; only the error path runs in this test.
        Request<?> request = new AuthEmailClient().newRequest(URL, info, null, delivered::add);

        // Only verified:false becomes AccountNotVerifiedError. A verified:true body, and an error
        // with no response at all, reach the callback as the very same object.
        request.deliverError(errorWithBody(401, "{\"verified\":false}"));
        VolleyError plain = errorWithBody(401, "{\"verified\":true}");
        request.deliverError(plain);
        VolleyError offline = new VolleyError("no network");
        request.deliverError(offline);

        assertTrue(delivered.get(0) instanceof AuthEmailClient.AccountNotVerifiedError);
        assertSame(plain, delivered.get(1));
        assertSame(offline, delivered.get(2));
    }

    @Test
    public void loginAnswerNeedsBothTokens() throws Exception {
        AuthData data = new AuthDataUnmarshaller().unmarshal(
                new JSONObject("{\"access_token\":\"at\",\"refresh_token\":\"rt\"}"));
        assertEquals("at", data.getAuthToken());
        assertEquals("rt", data.getRefreshToken());
        // A missing refresh_token must throw UnmarshallingException; reaching the next line fails
        // the test.
        try {
            new AuthDataUnmarshaller().unmarshal(new JSONObject("{\"access_token\":\"at\"}"));
            throw new AssertionError("a login answer without a refresh token was accepted");
        } catch (UnmarshallingException expected) {
            // the login fails instead of storing half a login
        }
    }

    @Test
    public void createAccountErrorTypeTellsEmailFromPassword() {
        List<VolleyError> delivered = new ArrayList<>();
        CreateUserClient.CreateUserRequestData data = new CreateUserClient.CreateUserRequestData(
                new CreateUserClient.CreateUserInfo("a@b.example", "pw", true, false),
                new RequestHeadersUtil.ProxyAuthenticationInfo("ace", Uri.parse("http://127.0.0.1/")));
        Request<?> request = new CreateUserClient().newRequest(URL, data, null, delivered::add);

        // email_taken maps to EmailUnavailableError and password_too_short to
        // InvalidPasswordError; any other type is passed through unchanged.
        request.deliverError(errorWithBody(400, "{\"type\":\"email_taken\"}"));
        request.deliverError(errorWithBody(400, "{\"type\":\"password_too_short\"}"));
        VolleyError other = errorWithBody(400, "{\"type\":\"quota\"}");
        request.deliverError(other);

        assertTrue(delivered.get(0) instanceof CreateUserClient.EmailUnavailableError);
        assertTrue(delivered.get(1) instanceof CreateUserClient.InvalidPasswordError);
        assertSame(other, delivered.get(2));
    }

    @Test
    public void tokenCallsCarryTheirHeadersAndBody() throws Exception {
        Request<?> revoke = new TokenRevokeClient().newRequest(URL,
                new TokenRevokeClient.TokenRevokeInfo("tok", new RequestHeadersUtil.JWTAuthenticationInfo("ace", "tok")),
                response -> { }, error -> { });
        Map<String, String> revokeHeaders = revoke.getHeaders();
        // JWT info puts the token in a Bearer Authorization header beside the X-MQ-App header, and
        // the JSON body names the token being revoked.
        assertEquals("Bearer tok", revokeHeaders.get("Authorization"));
        assertEquals("ace", revokeHeaders.get("X-MQ-App"));
        assertEquals("tok", new JSONObject(new String(revoke.getBody(), StandardCharsets.UTF_8)).getString("token"));

        Request<?> refresh = new TokenRefreshClient().newRequest(URL,
                new TokenRefreshClient.TokenRefreshInfo("refresh", new RequestHeadersUtil.ProxyAuthenticationInfo("ace", Uri.parse("http://127.0.0.1/ref"))),
                response -> { }, error -> { });
        Map<String, String> refreshHeaders = refresh.getHeaders();
        // Proxy info sends its address as Referer and no Authorization header; the body carries
        // the refresh token under refresh_token.
        assertEquals("http://127.0.0.1/ref", refreshHeaders.get("Referer"));
        assertEquals("ace", refreshHeaders.get("X-MQ-App"));
        assertNull(refreshHeaders.get("Authorization"));
        assertEquals("refresh", new JSONObject(new String(refresh.getBody(), StandardCharsets.UTF_8)).getString("refresh_token"));
    }
}
