/*
 * Part of the local stand-in for the app's web services (see LocalServer): an error answer with
 * its HTTP status and JSON body.
 */
package com.solviren.localserver;

import com.google.gson.JsonObject;

final class ServiceException extends Exception {

    private final int mStatus;
    private final JsonObject mBody;

    ServiceException(int status, String message) {
        this(status, Json.obj("error", message));
    }

    ServiceException(int status, JsonObject body) {
        super(body.toString());
        mStatus = status;
        mBody = body;
    }

    static ServiceException badRequest(String message) {
        return new ServiceException(400, message);
    }

    static ServiceException unauthorized(String message) {
        return new ServiceException(401, message);
    }

    static ServiceException notFound(String message) {
        return new ServiceException(404, message);
    }

    int getStatus() {
        return mStatus;
    }

    JsonObject getBody() {
        return mBody;
    }
}
