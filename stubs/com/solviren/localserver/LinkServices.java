/*
 * Part of the local stand-in for the app's web services (see LocalServer): My Maps collections
 * (from the My Maps data file, with their places filled in from the places data), tiny URLs
 * (created by the share flow, kept in memory) and the linking service that turns a tiny-URL key
 * or a web link into the map state, locations and My Map the app opens.
 */
package com.solviren.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LinkServices {

    private static final String KEY_CHARACTERS = "abcdefghijkmnpqrstuvwxyz23456789";
    private static final int KEY_LENGTH = 6;
    private static final int DEFAULT_ZOOM = 13;
    private static final String TINY_PATH = "/h/";

    private final Data mData;
    private final AccountServices mAccounts;
    private final Map<String, JsonObject> mTinyUrls = new ConcurrentHashMap<>();
    private final SecureRandom mRandom = new SecureRandom();

    LinkServices(Data data, AccountServices accounts) {
        mData = data;
        mAccounts = accounts;
    }

    /**
     * GET /mymaps/collections/{id}?limit= — one My Map with its points and routes; a private map
     * only for its owner's bearer token (else 401). GET /mymaps/collections?limit=&page= — the
     * bearer token owner's maps.
     */
    LocalServer.Reply myMaps(Request request) throws ServiceException {
        request.requireMethod("GET");
        if (!"collections".equals(request.segment(1)) || request.segment(3) != null) {
            throw ServiceException.notFound("no such path " + request.path());
        }
        int limit = request.intParam("limit", Integer.MAX_VALUE);
        if (limit < 1) {
            throw ServiceException.badRequest("limit must be positive");
        }
        String token = request.bearerToken();
        String userId = mAccounts.userIdOf(token);
        if (token != null && userId == null) {
            throw ServiceException.unauthorized("token not valid");
        }
        String id = request.segment(2);
        if (id == null) {
            if (userId == null) {
                throw ServiceException.unauthorized("bearer token expected");
            }
            int page = request.intParam("page", 1);
            JsonArray collections = new JsonArray();
            int index = 0;
            for (JsonElement element : mData.myMaps) {
                JsonObject map = element.getAsJsonObject();
                if (userId.equals(Json.str(map, "userId")) && index++ >= (long) (page - 1) * limit && collections.size() < limit) {
                    collections.add(summary(map));
                }
            }
            return LocalServer.Reply.json(Json.obj("collections", collections));
        }
        for (JsonElement element : mData.myMaps) {
            JsonObject map = element.getAsJsonObject();
            if (id.equals(Json.str(map, "id"))) {
                if (!map.get("public").getAsBoolean() && !Json.str(map, "userId").equals(userId)) {
                    throw ServiceException.unauthorized("a private map needs its owner's token");
                }
                return LocalServer.Reply.json(details(map, limit));
            }
        }
        throw ServiceException.notFound("no My Map " + id);
    }

    private static JsonObject summary(JsonObject map) {
        return Json.obj("id", Json.str(map, "id"), "title", Json.str(map, "title"), "notes", Json.str(map, "notes"),
                "userId", Json.str(map, "userId"), "modifiedAt", Json.str(map, "modifiedAt"));
    }

    private JsonObject details(JsonObject map, int limit) throws ServiceException {
        JsonArray features = new JsonArray();
        for (JsonElement element : map.getAsJsonArray("items")) {
            if (features.size() >= limit) {
                break;
            }
            JsonObject item = element.getAsJsonObject();
            JsonObject properties = Json.obj("id", Json.str(item, "id"), "type", Json.str(item, "type"));
            // the app's parser wants title and notes present, if only as null
            properties.add("title", Json.of(Json.str(item, "title")));
            properties.add("notes", Json.of(Json.str(item, "notes")));
            if ("Route".equals(Json.str(item, "type"))) {
                JsonArray stops = new JsonArray();
                for (JsonElement placeId : item.getAsJsonArray("places")) {
                    stops.add(pointFeature(placeId.getAsString(), Json.obj("id", placeId.getAsString(), "type", "Point")));
                }
                properties.add("route", Json.obj("features", stops));
                if (item.has("options")) {
                    properties.add("options", item.get("options"));
                }
                features.add(Json.obj("type", "Feature", "properties", properties));
            } else {
                features.add(pointFeature(Json.str(item, "place"), properties));
            }
        }
        return Json.obj("type", "FeatureCollection", "properties", summary(map), "features", features);
    }

    private JsonObject pointFeature(String placeId, JsonObject properties) throws ServiceException {
        Place place = mData.place(placeId);
        if (place == null) {
            throw new ServiceException(500, "My Maps data names an unknown place " + placeId);
        }
        properties.add("location", Json.obj("slug", place.slug == null ? place.id : place.slug, "street", place.street,
                "city", place.city, "state", place.stateCode, "postalCode", place.postalCode,
                "country", place.countryCode, "showAddress", true));
        return Json.obj("type", "Feature", "geometry", Json.obj("type", "Point", "coordinates", Json.arr(place.lng, place.lat)),
                "properties", properties);
    }

    /** POST /tinyurl {"json": {"model": {...}}} — keeps the shared model under a new key: {"data":{"key":..}}. */
    LocalServer.Reply createTinyUrl(Request request) throws ServiceException {
        request.requireMethod("POST");
        if (request.segment(1) != null) {
            throw ServiceException.notFound("no such path " + request.path());
        }
        JsonObject model = sharedModel(request.jsonBody());
        String key;
        do {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < KEY_LENGTH; i++) {
                builder.append(KEY_CHARACTERS.charAt(mRandom.nextInt(KEY_CHARACTERS.length())));
            }
            key = builder.toString();
        } while (mTinyUrls.putIfAbsent(key, model) != null);
        return LocalServer.Reply.json(Json.obj("data", Json.obj("key", key)));
    }

    private static JsonObject sharedModel(JsonObject body) throws ServiceException {
        JsonElement json = body.get("json");
        try {
            if (json != null && json.isJsonPrimitive()) {
                json = JsonParser.parseString(json.getAsString());
            }
        } catch (JsonParseException e) {
            json = null;
        }
        if (json == null || !json.isJsonObject() || !json.getAsJsonObject().has("model")
                || !json.getAsJsonObject().get("model").isJsonObject()) {
            throw ServiceException.badRequest("body {\"json\": {\"model\": {...}}} expected");
        }
        return json.getAsJsonObject().getAsJsonObject("model");
    }

    /** GET /s/{key} — the shared model kept under the key (the share link itself). */
    LocalServer.Reply tinyUrl(Request request) throws ServiceException {
        request.requireMethod("GET");
        JsonObject model = request.segment(1) == null ? null : mTinyUrls.get(request.segment(1));
        if (model == null) {
            throw ServiceException.notFound("no tiny URL " + request.segment(1));
        }
        return LocalServer.Reply.json(Json.obj("model", model));
    }

    /**
     * GET /mobweb/link?url=&clientid= — a tiny-URL key ("/h/{key}", or a link with that path or
     * an "hk" parameter) gives the shared map and locations (404 for an unknown key); a web link
     * gives the place of its /places/{id} path or "place" parameter, the first place matching its
     * "q" parameter, the My Map of its /mymaps/{id} path or "mymap" parameter, and the map state of
     * its "center", "zoom", "maptype" and "traffic" parameters. Anything else: {"status":"error"}.
     */
    LocalServer.Reply resolve(Request request) throws ServiceException {
        request.requireMethod("GET");
        if (!"link".equals(request.segment(1)) || request.segment(2) != null) {
            throw ServiceException.notFound("no such path " + request.path());
        }
        mData.checkClientId(request, "clientid");
        String url = request.requiredParam("url");
        String path;
        Map<String, String> params = new HashMap<>();
        try {
            URI uri = new URI(url.trim());
            path = uri.getPath() == null ? "" : uri.getPath();
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    int equals = pair.indexOf('=');
                    if (equals > 0) {
                        params.putIfAbsent(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                    }
                }
            }
        } catch (URISyntaxException | IllegalArgumentException e) {
            throw ServiceException.badRequest("url is not a link or key");
        }
        String tinyKey = params.get("hk");
        if (tinyKey == null && (path.startsWith(TINY_PATH) || path.startsWith(TINY_PATH.substring(1)))) {
            tinyKey = path.substring(path.indexOf(TINY_PATH.substring(1)) + TINY_PATH.length() - 1);
        }
        if (tinyKey != null) {
            JsonObject model = mTinyUrls.get(tinyKey);
            if (model == null) {
                throw ServiceException.notFound("no tiny URL " + tinyKey);
            }
            return LocalServer.Reply.json(fromSharedModel(model));
        }
        return LocalServer.Reply.json(fromWebLink(path, params));
    }

    private static JsonObject fromSharedModel(JsonObject model) {
        JsonArray locations = new JsonArray();
        for (JsonElement application : optArray(model, "applications")) {
            JsonObject state = application.getAsJsonObject().getAsJsonObject("state");
            for (JsonElement element : optArray(state, "locations")) {
                JsonObject location = element.getAsJsonObject();
                JsonObject address = location.has("address") ? location.getAsJsonObject("address") : new JsonObject();
                JsonObject resolved = Json.obj("street", Json.str(address, "street"), "locality", Json.str(address, "locality"),
                        "region", Json.str(address, "region"), "postalCode", Json.str(address, "postalCode"),
                        "country", Json.str(address, "country"), "latLng", address.get("latLng"));
                resolved.add("id", Json.of(Json.str(location, "id") == null ? "" : Json.str(location, "id")));
                resolved.add("name", Json.of(Json.str(location, "name")));
                locations.add(resolved);
            }
        }
        JsonObject mapState = model.has("mapState") ? model.getAsJsonObject("mapState") : new JsonObject();
        JsonObject resolvedState = Json.obj("type", mapType(Json.str(mapState, "mapType")),
                "zoom", (int) Json.num(mapState, "zoomLevel", DEFAULT_ZOOM), "center", mapState.get("center"),
                "trafficEnabled", mapState.has("trafficEnabled") && mapState.get("trafficEnabled").getAsBoolean());
        return Json.obj("status", "ok", "model", Json.obj("mapState", resolvedState, "locations", locations));
    }

    private JsonObject fromWebLink(String path, Map<String, String> params) {
        String[] segments = path.replaceAll("^/+", "").split("/");
        String placeId = params.get("place");
        String myMapId = params.get("mymap");
        if (segments.length == 2 && "places".equals(segments[0])) {
            placeId = segments[1];
        } else if (segments.length == 2 && "mymaps".equals(segments[0])) {
            myMapId = segments[1];
        }
        Place place = placeId == null ? null : mData.place(placeId);
        String query = params.containsKey("q") ? params.get("q") : params.get("query");
        if (place == null && query != null && !query.isBlank()) {
            for (Place candidate : mData.places) {
                if (candidate.matches(query)) {
                    place = candidate;
                    break;
                }
            }
        }
        JsonObject model = new JsonObject();
        JsonObject mapState = Json.obj("type", mapType(params.get("maptype")),
                "zoom", parseInt(params.get("zoom"), DEFAULT_ZOOM), "trafficEnabled", "1".equals(params.get("traffic"))
                        || "true".equals(params.get("traffic")));
        double[] center = parseLatLng(params.get("center"));
        if (center != null) {
            mapState.add("center", Json.obj("lat", center[0], "lng", center[1]));
        } else if (place != null) {
            mapState.add("center", Json.obj("lat", place.lat, "lng", place.lng));
        }
        if (place != null) {
            model.add("locations", Json.arr(Json.obj("street", place.street, "locality", place.city,
                    "region", place.stateCode, "postalCode", place.postalCode, "country", place.countryCode,
                    "latLng", Json.obj("lat", place.lat, "lng", place.lng), "id", place.id, "name", place.name)));
        }
        boolean knownMyMap = false;
        for (JsonElement element : mData.myMaps) {
            knownMyMap |= myMapId != null && myMapId.equals(Json.str(element.getAsJsonObject(), "id"));
        }
        if (knownMyMap) {
            model.add("myMap", Json.obj("id", myMapId));
        }
        if (place == null && center == null && !knownMyMap) {
            return Json.obj("status", "error");
        }
        model.add("mapState", mapState);
        return Json.obj("status", "ok", "model", model);
    }

    private static String mapType(String name) {
        if (name == null) {
            return "map";
        }
        switch (name.toLowerCase()) {
            case "sat":
            case "satellite":
                return "sat";
            case "hyb":
            case "hybrid":
                return "hyb";
            default:
                return "map";
        }
    }

    private static int parseInt(String value, int defaultValue) {
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static double[] parseLatLng(String value) {
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        try {
            double[] latLng = {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
            return parts.length == 2 && Geo.validLatLng(latLng[0], latLng[1]) ? latLng : null;
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    private static JsonArray optArray(JsonObject object, String name) {
        return object != null && object.has(name) && object.get(name).isJsonArray() ? object.getAsJsonArray(name) : new JsonArray();
    }
}
