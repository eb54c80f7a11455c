/*
 * Part of the local stand-in for the app's web services (see LocalServer): the data files the
 * answers are computed from (places, weather stations, traffic, My Maps, users, keys and the
 * configuration files), read once at start from the data/ folder.
 */
package com.solviren.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Data {

    private static final String DATA_PROPERTY = "localserver.data";
    private static final String DATA_IN_PROJECT = "stubs/com/solviren/localserver/data";

    final Path folder;
    final List<Place> places = new ArrayList<>();
    final JsonArray stations;
    final JsonObject traffic;
    final JsonArray myMaps;
    final JsonArray users;
    private final Set<String> mKeys = new HashSet<>();
    private final Set<String> mClientIds = new HashSet<>();
    private final Set<String> mAppNames = new HashSet<>();

    private Data(Path folder) {
        this.folder = folder;
        for (JsonElement place : read("places.json").getAsJsonArray()) {
            places.add(new Place(place.getAsJsonObject()));
        }
        stations = read("weather-stations.json").getAsJsonArray();
        traffic = read("traffic.json").getAsJsonObject();
        myMaps = read("mymaps.json").getAsJsonArray();
        users = read("users.json").getAsJsonArray();
        JsonObject keys = read("keys.json").getAsJsonObject();
        keys.getAsJsonArray("keys").forEach(key -> mKeys.add(key.getAsString()));
        keys.getAsJsonArray("clientIds").forEach(id -> mClientIds.add(id.getAsString()));
        keys.getAsJsonArray("appNames").forEach(name -> mAppNames.add(name.getAsString()));
    }

    static Data load(Path folder) {
        return new Data(folder);
    }

    /**
     * The data folder: the system property "localserver.data", else the folder in the project this
     * class was compiled from (target/classes sits two levels below the project), else the one below
     * the working directory.
     */
    static Path defaultFolder() {
        String property = System.getProperty(DATA_PROPERTY);
        if (property != null) {
            return Paths.get(property);
        }
        try {
            Path classes = Paths.get(LocalServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path inProject = classes.getParent().getParent().resolve(DATA_IN_PROJECT);
            if (Files.isDirectory(inProject)) {
                return inProject;
            }
        } catch (URISyntaxException | RuntimeException e) {
            // falls back to the working directory
        }
        return Paths.get(DATA_IN_PROJECT);
    }

    /** Reads a JSON data file. */
    JsonElement read(String name) {
        return JsonParser.parseString(text(name));
    }

    String text(String name) {
        try {
            return new String(Files.readAllBytes(folder.resolve(name)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** An API key the services accept. */
    boolean isKey(String key) {
        return key != null && mKeys.contains(key);
    }

    /** A client id the services accept. */
    boolean isClientId(String clientId) {
        return clientId != null && mClientIds.contains(clientId);
    }

    /** An app name the accounts service serves (its X-MQ-App header). */
    boolean isAppName(String name) {
        return name != null && mAppNames.contains(name);
    }

    /** 401 unless the request's "key" parameter is an accepted key. */
    void checkKey(Request request) throws ServiceException {
        if (!isKey(request.param("key"))) {
            throw ServiceException.unauthorized("bad or missing key");
        }
    }

    /** 401 unless the named parameter holds an accepted client id. */
    void checkClientId(Request request, String param) throws ServiceException {
        if (!isClientId(request.param(param))) {
            throw ServiceException.unauthorized("bad or missing " + param);
        }
    }

    Place place(String idOrSlug) {
        for (Place place : places) {
            if (place.id.equals(idOrSlug) || idOrSlug.equals(place.slug)) {
                return place;
            }
        }
        return null;
    }

    /** The place nearest to the point, among those the filter lets through (null when none). */
    Place nearest(double lat, double lng, java.util.function.Predicate<Place> filter) {
        Place nearest = null;
        double best = Double.MAX_VALUE;
        for (Place place : places) {
            double distance = Geo.distanceMeters(lat, lng, place.lat, place.lng);
            if (filter.test(place) && distance < best) {
                best = distance;
                nearest = place;
            }
        }
        return nearest;
    }
}
