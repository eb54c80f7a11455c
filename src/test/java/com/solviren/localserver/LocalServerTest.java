/*
 * Starts a LocalServer before each test, stops it after, and exercises it over real HTTP through
 * call(). call() builds each URL from the server's base URL and sends the shared headers and any
 * JSON body. It then stores the status in mStatus and parses the response body as JSON. One test
 * checks that a map search keeps to its bounding box, refuses a wrong key and answers 404 for an
 * unknown place. The other walks an account from creation through login and token checks to
 * revocation.
 */
package com.solviren.localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The local services answered by plain HTTP: answers computed from the request, and the error
 * statuses the app's error paths rest on.
 */
public class LocalServerTest {

    private LocalServer mServer;
    /**
     * Every call() overwrites this, so each status assertion has to come straight after the call
     * it checks.
     */
    private int mStatus;

    @Before
    public void startServer() throws IOException {
        // Every URL is built from getBaseUrl, so the tests never assume which port the 0 leads to.
        mServer = LocalServer.start(0);
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    @Test
    public void searchKeepsToTheMapAreaAndRefusesABadKey() throws IOException {
        // Denver's centre; the coffee places in Boulder lie outside it
        String search = "/search/map?clientId=mq_client_id&query=coffee&clip=force&boundingbox=39.8,-105.1,39.7,-104.9&key=";
        // The box runs from 39.8,-105.1 to 39.7,-104.9, north-west corner first, and only the key
        // at the end of the query differs from the refused request below.
        JsonObject response = call("GET", search + "mq_api_key", null, null).getAsJsonObject();
        assertEquals(200, mStatus);
        List<String> cities = new ArrayList<>();
        for (JsonElement result : response.getAsJsonArray("results")) {
            cities.add(result.getAsJsonObject().getAsJsonObject("GeoAddress").get("AdminArea5").getAsString());
        }
        assertFalse(cities.isEmpty());
        // distinct folds repeated cities into one, so any number of Denver results passes, while a
        // single result from another city fails.
        assertEquals(List.of("Denver"), cities.stream().distinct().toList());

        call("GET", search + "wrong_key", null, null);
        assertEquals(401, mStatus);
        call("GET", "/places/no-such-place", null, null);
        assertEquals(404, mStatus);
    }

    @Test
    public void accountsLogInCreatedUsersUntilTheyRevoke() throws IOException {
        String user = "{\"email\":\"walker@example.com\",\"password\":\"trails42\",\"daas_consent\":false,\"email_consent\":false}";
        call("POST", "/accounts/users/create", user, null);
        assertEquals(200, mStatus);
        call("POST", "/accounts/users/create", user, null);
        assertEquals(400, mStatus);

        JsonObject tokens = call("POST", "/accounts/auth/email",
                "{\"email\":\"walker@example.com\",\"password\":\"trails42\",\"client_id\":\"mq_accounts_ace_client_id\"}", null)
                .getAsJsonObject();
        String accessToken = tokens.get("access_token").getAsString();
        call("GET", "/accounts/token/validate", null, accessToken);
        assertEquals(200, mStatus);

        call("POST", "/accounts/token/revoke", "{\"token\":\"" + accessToken + "\"}", accessToken);
        call("GET", "/accounts/token/validate", null, accessToken);
        assertEquals(401, mStatus);
        // The test expects the refresh token from the same login to be refused as well once its
        // access token has been revoked.
        call("POST", "/accounts/token/refresh", "{\"refresh_token\":\"" + tokens.get("refresh_token").getAsString() + "\"}", null);
        assertEquals(401, mStatus);
    }

    private JsonElement call(String method, String path, String body, String bearerToken) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(mServer.getBaseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-MQ-App", "ace");
        connection.setRequestProperty("Referer", mServer.getBaseUrl() + "/");
        if (bearerToken != null) {
            connection.setRequestProperty("Authorization", "Bearer " + bearerToken);
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        mStatus = connection.getResponseCode();
        // HttpURLConnection.getInputStream throws for a status of 400 or above, so those bodies
        // are read from the error stream instead.
        try (InputStream in = mStatus < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
