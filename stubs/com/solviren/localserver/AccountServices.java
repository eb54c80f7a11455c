/*
 * Part of the local stand-in for the app's web services (see LocalServer): the accounts service
 * (a plain sign-in stand-in). Keeps the users of the users data file and those created through it
 * (in memory, passwords only as salted hashes), and answers login, token validation, refresh and
 * revoke, and a user's display name.
 */
package com.solviren.localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

final class AccountServices {

    private static final long ACCESS_TOKEN_SECONDS = 3600;
    private static final int MIN_PASSWORD_LENGTH = 8;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Data mData;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, User> mUsersByEmail = new ConcurrentHashMap<>();
    private final Map<String, User> mUsersById = new ConcurrentHashMap<>();
    private final Map<String, AccessToken> mAccessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> mRefreshTokens = new ConcurrentHashMap<>();

    private static final class User {
        final String id;
        final String email;
        final String displayName;
        final String passwordHash;
        final boolean verified;

        User(String id, String email, String displayName, String passwordHash, boolean verified) {
            this.id = id;
            this.email = email;
            this.displayName = displayName;
            this.passwordHash = passwordHash;
            this.verified = verified;
        }
    }

    private static final class AccessToken {
        final String userId;
        final String refreshToken;
        final long expiresAtMillis;

        AccessToken(String userId, String refreshToken, long expiresAtMillis) {
            this.userId = userId;
            this.refreshToken = refreshToken;
            this.expiresAtMillis = expiresAtMillis;
        }
    }

    AccountServices(Data data) {
        mData = data;
        for (JsonElement element : data.users) {
            JsonObject user = element.getAsJsonObject();
            add(new User(Json.str(user, "id"), Json.str(user, "email").toLowerCase(Locale.US), Json.str(user, "displayName"),
                    Json.str(user, "passwordHash"), user.get("verified").getAsBoolean()));
        }
    }

    private void add(User user) {
        mUsersByEmail.put(user.email, user);
        mUsersById.put(user.id, user);
    }

    /** The id of the user a valid access token belongs to, or null. */
    String userIdOf(String accessToken) {
        AccessToken token = accessToken == null ? null : mAccessTokens.get(accessToken);
        return token == null || token.expiresAtMillis < System.currentTimeMillis() ? null : token.userId;
    }

    LocalServer.Reply handle(Request request) throws ServiceException {
        String first = request.segment(1);
        String second = request.segment(2);
        if ("auth".equals(first) && "email".equals(second)) {
            request.requireMethod("POST");
            return login(request.jsonBody());
        } else if ("users".equals(first) && "create".equals(second) && request.segment(3) == null) {
            request.requireMethod("POST");
            checkAppHeaders(request);
            return createUser(request.jsonBody());
        } else if ("users".equals(first) && "name".equals(request.segment(3))) {
            request.requireMethod("GET");
            User user = mUsersById.get(second);
            if (user == null) {
                throw ServiceException.notFound("no user " + second);
            }
            return LocalServer.Reply.json(Json.obj("display_name", user.displayName));
        } else if ("token".equals(first) && "validate".equals(second)) {
            request.requireMethod("GET");
            String userId = userIdOf(request.bearerToken());
            if (userId == null) {
                throw ServiceException.unauthorized("token not valid");
            }
            return LocalServer.Reply.json(Json.obj("valid", true, "user_id", userId));
        } else if ("token".equals(first) && "refresh".equals(second)) {
            request.requireMethod("POST");
            checkAppHeaders(request);
            return refresh(request.jsonBody());
        } else if ("token".equals(first) && "revoke".equals(second)) {
            request.requireMethod("POST");
            checkServesName(request);
            if (request.bearerToken() == null) {
                throw ServiceException.unauthorized("bearer token expected");
            }
            return revoke(request.jsonBody());
        }
        throw ServiceException.notFound("no such path " + request.path());
    }

    /** POST /accounts/auth/email {email, password, client_id} — tokens for a verified user. */
    private LocalServer.Reply login(JsonObject body) throws ServiceException {
        if (!mData.isClientId(Json.str(body, "client_id"))) {
            throw ServiceException.unauthorized("bad or missing client_id");
        }
        String email = Json.str(body, "email");
        String password = Json.str(body, "password");
        if (email == null || password == null) {
            throw ServiceException.badRequest("email and password expected");
        }
        User user = mUsersByEmail.get(email.trim().toLowerCase(Locale.US));
        if (user == null || !user.passwordHash.equals(hash(user.email, password))) {
            throw ServiceException.unauthorized("wrong email or password");
        }
        if (!user.verified) {
            throw new ServiceException(403, Json.obj("verified", false));
        }
        String refreshToken = newToken();
        mRefreshTokens.put(refreshToken, user.id);
        return LocalServer.Reply.json(Json.obj("access_token", newAccessToken(user.id, refreshToken),
                "refresh_token", refreshToken, "token_type", "Bearer", "expires_in", ACCESS_TOKEN_SECONDS));
    }

    /**
     * POST /accounts/users/create {email, password, daas_consent, email_consent} — a new (verified) user;
     * 400 with {"type":"email_..."} or {"type":"password_..."} for a bad or taken email or a weak
     * password (at least 8 characters with a letter and a digit).
     */
    private LocalServer.Reply createUser(JsonObject body) throws ServiceException {
        String email = Json.str(body, "email");
        String password = Json.str(body, "password");
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            throw new ServiceException(400, Json.obj("type", "email_invalid"));
        }
        email = email.trim().toLowerCase(Locale.US);
        if (password == null || password.length() < MIN_PASSWORD_LENGTH
                || !password.matches(".*\\p{L}.*") || !password.matches(".*\\p{N}.*")) {
            throw new ServiceException(400, Json.obj("type", "password_too_weak"));
        }
        User user = new User(UUID.randomUUID().toString(), email, email.substring(0, email.indexOf('@')),
                hash(email, password), true);
        if (mUsersByEmail.putIfAbsent(email, user) != null) {
            throw new ServiceException(400, Json.obj("type", "email_unavailable"));
        }
        mUsersById.put(user.id, user);
        return LocalServer.Reply.json(Json.obj("id", user.id, "email", user.email));
    }

    /** POST /accounts/token/refresh {refresh_token} — a new access token. */
    private LocalServer.Reply refresh(JsonObject body) throws ServiceException {
        String refreshToken = Json.str(body, "refresh_token");
        if (refreshToken == null) {
            throw ServiceException.badRequest("refresh_token expected");
        }
        String userId = mRefreshTokens.get(refreshToken);
        if (userId == null) {
            throw ServiceException.unauthorized("refresh token not valid");
        }
        return LocalServer.Reply.json(Json.obj("access_token", newAccessToken(userId, refreshToken),
                "token_type", "Bearer", "expires_in", ACCESS_TOKEN_SECONDS));
    }

    /**
     * POST /accounts/token/revoke {token} — ends the login the token (access or refresh) belongs to;
     * an unknown token is answered the same way.
     */
    private LocalServer.Reply revoke(JsonObject body) throws ServiceException {
        String token = Json.str(body, "token");
        if (token == null) {
            throw ServiceException.badRequest("token expected");
        }
        AccessToken accessToken = mAccessTokens.get(token);
        String refreshToken = accessToken != null ? accessToken.refreshToken : token;
        mRefreshTokens.remove(refreshToken);
        mAccessTokens.values().removeIf(access -> access.refreshToken.equals(refreshToken));
        return LocalServer.Reply.json(new JsonObject());
    }

    /** 401 unless the request names the app (X-MQ-App) and where it comes from (Referer). */
    private void checkAppHeaders(Request request) throws ServiceException {
        checkServesName(request);
        String referer = request.header("Referer");
        if (referer == null || referer.isBlank()) {
            throw ServiceException.unauthorized("Referer expected");
        }
    }

    private void checkServesName(Request request) throws ServiceException {
        if (!mData.isAppName(request.header("X-MQ-App"))) {
            throw ServiceException.unauthorized("bad or missing X-MQ-App");
        }
    }

    private String newAccessToken(String userId, String refreshToken) {
        String token = newToken();
        mAccessTokens.put(token, new AccessToken(userId, refreshToken, System.currentTimeMillis() + ACCESS_TOKEN_SECONDS * 1000));
        return token;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        mRandom.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** SHA-256 of "email:password" (lower-case hex); the email is the salt. */
    static String hash(String email, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(digest.digest((email + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
