/*
 * Part of the local stand-in for the app's web services (see LocalServer): one HTTP request,
 * with its path segments, query parameters, headers and JSON body.
 */
package com.solviren.localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Request {

    private final String mMethod;
    private final String mPath;
    private final List<String> mSegments = new ArrayList<>();
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private final HttpExchange mExchange;
    private final byte[] mBody;

    Request(HttpExchange exchange) throws IOException {
        mExchange = exchange;
        mMethod = exchange.getRequestMethod();
        mPath = exchange.getRequestURI().getRawPath();
        for (String segment : mPath.split("/")) {
            if (!segment.isEmpty()) {
                mSegments.add(URLDecoder.decode(segment, StandardCharsets.UTF_8));
            }
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
                String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
                mParams.putIfAbsent(name, value);
            }
        }
        try (InputStream in = exchange.getRequestBody()) {
            mBody = in.readAllBytes();
        }
    }

    String method() {
        return mMethod;
    }

    String path() {
        return mPath;
    }

    List<String> segments() {
        return Collections.unmodifiableList(mSegments);
    }

    /** The path segment at the index, or null past the end. */
    String segment(int index) {
        return index < mSegments.size() ? mSegments.get(index) : null;
    }

    String param(String name) {
        return mParams.get(name);
    }

    /** The parameter, which must be present and not blank (else 400). */
    String requiredParam(String name) throws ServiceException {
        String value = mParams.get(name);
        if (value == null || value.isBlank()) {
            throw ServiceException.badRequest("missing parameter " + name);
        }
        return value;
    }

    double doubleParam(String name) throws ServiceException {
        try {
            return Double.parseDouble(requiredParam(name));
        } catch (NumberFormatException e) {
            throw ServiceException.badRequest("not a number: " + name);
        }
    }

    int intParam(String name, int defaultValue) throws ServiceException {
        String value = mParams.get(name);
        if (value == null || value.isBlank()) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw ServiceException.badRequest("not a whole number: " + name);
        }
    }

    /** Numbers from a comma-separated parameter, which must hold exactly count of them (else 400). */
    double[] numbersParam(String name, int count) throws ServiceException {
        // the app writes a bounding box in parentheses, "(N,W,S,E)"
        String[] parts = requiredParam(name).replaceAll("^\\((.*)\\)$", "$1").split(",");
        if (parts.length != count) {
            throw ServiceException.badRequest(name + " needs " + count + " numbers");
        }
        double[] numbers = new double[count];
        try {
            for (int i = 0; i < count; i++) {
                numbers[i] = Double.parseDouble(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            throw ServiceException.badRequest("not a number in " + name);
        }
        return numbers;
    }

    String header(String name) {
        return mExchange.getRequestHeaders().getFirst(name);
    }

    /** The token of an "Authorization: Bearer" header, or null. */
    String bearerToken() {
        String authorization = header("Authorization");
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        String token = authorization.substring(7).trim();
        return token.isEmpty() ? null : token;
    }

    /** The body as a JSON object (else 400). */
    JsonObject jsonBody() throws ServiceException {
        try {
            JsonElement json = JsonParser.parseString(new String(mBody, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                return json.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // answered below
        }
        throw ServiceException.badRequest("body is not a JSON object");
    }

    /** 405 unless the request uses the method. */
    void requireMethod(String method) throws ServiceException {
        if (!method.equals(mMethod) && !("GET".equals(method) && "HEAD".equals(mMethod))) {
            throw new ServiceException(405, "use " + method);
        }
    }
}
