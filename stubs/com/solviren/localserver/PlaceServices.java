/*
 * Part of the local stand-in for the app's web services (see LocalServer): search, search-ahead,
 * place details (with airport delays and venue events), reverse geocoding and routing positions,
 * all computed from the places data file.
 */
package com.solviren.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class PlaceServices {

    private static final int DEFAULT_HITS = 10;
    private static final int MAX_SUGGESTIONS = 15;
    /** The search-ahead collection of each kind of place. */
    private static final Map<String, String> COLLECTION_OF_KIND = Map.of(
            Place.POI, "poi", Place.AIRPORT, "airport", Place.ADDRESS, "address", Place.CITY, "adminArea");
    private static final String CATEGORY_COLLECTION = "category";

    private final Data mData;
    private final String mBaseUrl;
    /** Counts of search-ahead feedback by kind (viewed, clicked). */
    final Map<String, AtomicInteger> feedbackCounts = new ConcurrentHashMap<>();

    PlaceServices(Data data, String baseUrl) {
        mData = data;
        mBaseUrl = baseUrl;
    }

    /**
     * GET /search/{type}?clientId=&query=&hits=&boundingbox=N,W,S,E[&clip=force]&key= — businesses
     * matching every query word, one of them by name or category (in "results"), and locations
     * matching every query word (in "geoAddresses"); with clip=force only those inside the box;
     * nearest to the box's centre first.
     */
    LocalServer.Reply search(Request request) throws ServiceException {
        request.requireMethod("GET");
        mData.checkKey(request);
        mData.checkClientId(request, "clientId");
        if (request.segment(1) == null || request.segment(2) != null) {
            throw ServiceException.notFound("search type expected: /search/{type}");
        }
        String query = request.requiredParam("query");
        int hits = request.intParam("hits", DEFAULT_HITS);
        if (hits < 1) {
            throw ServiceException.badRequest("hits must be positive");
        }
        Geo.Box box = null;
        if (request.param("boundingbox") != null) {
            double[] corners = request.numbersParam("boundingbox", 4);
            box = new Geo.Box(corners[0], corners[1], corners[2], corners[3]);
        }
        boolean clip = "force".equals(request.param("clip"));
        List<Place> businesses = new ArrayList<>();
        List<Place> locations = new ArrayList<>();
        for (Place place : mData.places) {
            if (!place.matches(query) || (clip && box != null && !box.contains(place.lat, place.lng))) {
                continue;
            }
            if (!place.isBusiness()) {
                locations.add(place);
            } else if (place.namedBy(query)) {
                businesses.add(place);
            }
        }
        if (box != null) {
            final Geo.Box center = box;
            Comparator<Place> byDistance = Comparator.comparingDouble(
                    p -> Geo.distanceMeters(center.centerLat(), center.centerLng(), p.lat, p.lng));
            businesses.sort(byDistance);
            locations.sort(byDistance);
        }
        JsonObject response = Json.obj("originalQuery", query, "searchType", businesses.isEmpty() ? "GEO" : "NONGEO");
        JsonArray results = new JsonArray();
        if (!businesses.isEmpty()) {
            for (Place place : businesses.subList(0, Math.min(hits, businesses.size()))) {
                JsonObject result = searchAddress(place);
                result.addProperty("id", place.id);
                result.addProperty("name", place.name);
                putIfPresent(result, "phone", place.opt("phone"));
                putIfPresent(result, "website", place.opt("website"));
                if (place.json.has("rating")) {
                    result.addProperty("averageRating", place.json.get("rating").getAsString());
                    result.addProperty("numberOfRatings", place.json.get("ratingCount").getAsString());
                }
                if (box != null) {
                    result.addProperty("distance", Math.round(Geo.distanceMeters(box.centerLat(), box.centerLng(), place.lat, place.lng)));
                }
                results.add(result);
            }
            String category = mostPopularCategory(businesses);
            if (category != null) {
                response.addProperty("mostPopularCategory", category);
            }
        }
        response.add("results", results);
        if (!locations.isEmpty()) {
            JsonArray geoAddresses = new JsonArray();
            for (Place place : locations.subList(0, Math.min(hits, locations.size()))) {
                JsonObject address = searchAddress(place);
                address.addProperty("MqId", place.id);
                geoAddresses.add(address);
            }
            response.add("geoAddresses", geoAddresses);
        }
        return LocalServer.Reply.json(response);
    }

    private static JsonObject searchAddress(Place place) {
        JsonObject geoAddress = new JsonObject();
        putIfPresent(geoAddress, "Street", place.street);
        putIfPresent(geoAddress, "AdminArea5", place.city);
        putIfPresent(geoAddress, "AdminArea4", place.county);
        putIfPresent(geoAddress, "AdminArea3", place.stateCode);
        putIfPresent(geoAddress, "AdminArea3Name", place.state);
        putIfPresent(geoAddress, "AdminArea1", place.countryCode);
        putIfPresent(geoAddress, "AdminArea1Name", place.country);
        putIfPresent(geoAddress, "PostalCode", place.postalCode);
        geoAddress.addProperty("ResultCode", Place.CITY.equals(place.kind) ? "A5XAX"
                : Place.ADDRESS.equals(place.kind) ? "P1AAA" : "L1AAA");
        geoAddress.add("LatLng", Json.obj("Lat", place.lat, "Lng", place.lng));
        return Json.obj("GeoAddress", geoAddress);
    }

    private static String mostPopularCategory(List<Place> places) {
        Map<String, Integer> counts = new HashMap<>();
        String best = null;
        for (Place place : places) {
            for (String category : place.categories) {
                int count = counts.merge(category, 1, Integer::sum);
                if (best == null || count > counts.get(best)) {
                    best = category;
                }
            }
        }
        return best;
    }

    /**
     * GET /searchahead?key=&q=&collection=a,b&feedback=&location=lng,lat&limit= — places and
     * categories in the asked collections whose words start with the query's words, nearest to the
     * location first; a business's id is "mqId:{id}", the form of a business id. POST|GET /searchahead/feedback/{viewed|clicked} counts the feedback calls.
     */
    LocalServer.Reply searchAhead(Request request) throws ServiceException {
        if ("feedback".equals(request.segment(1))) {
            String kind = request.segment(2);
            if (!"viewed".equals(kind) && !"clicked".equals(kind)) {
                throw ServiceException.notFound("feedback is viewed or clicked");
            }
            feedbackCounts.computeIfAbsent(kind, k -> new AtomicInteger()).incrementAndGet();
            return LocalServer.Reply.json(new JsonObject());
        }
        request.requireMethod("GET");
        if (request.segment(1) != null) {
            throw ServiceException.notFound("no such path " + request.path());
        }
        mData.checkKey(request);
        String query = request.requiredParam("q");
        if (query.trim().length() < 2) {
            throw ServiceException.badRequest("q needs at least two characters");
        }
        Set<String> collections = new LinkedHashSet<>();
        for (String collection : request.requiredParam("collection").split(",")) {
            if (!collection.isBlank()) {
                collections.add(collection.trim());
            }
        }
        int limit = request.intParam("limit", 10);
        if (limit < 1 || limit > MAX_SUGGESTIONS) {
            throw ServiceException.badRequest("limit must be 1 to " + MAX_SUGGESTIONS);
        }
        double[] location = request.param("location") == null ? null : request.numbersParam("location", 2);
        String language = request.param("languageCode") == null ? "en" : request.param("languageCode");

        List<Place> matches = new ArrayList<>();
        for (Place place : mData.places) {
            if (asked(collections, COLLECTION_OF_KIND.get(place.kind)) && place.matches(query)) {
                matches.add(place);
            }
        }
        if (location != null) {
            matches.sort(Comparator.comparingDouble(p -> Geo.distanceMeters(location[1], location[0], p.lat, p.lng)));
        }
        JsonArray results = new JsonArray();
        if (asked(collections, CATEGORY_COLLECTION)) {
            for (String category : categoriesStartingWith(query)) {
                results.add(Json.obj("displayString", category, "recordType", CATEGORY_COLLECTION,
                        "collection", Json.arr(CATEGORY_COLLECTION), "language", language,
                        "id", "category:" + category.toLowerCase(Locale.US), "name", category));
            }
        }
        for (Place place : matches) {
            JsonObject properties = Json.obj("type", place.kind, "countryCode", place.countryCode,
                    "country", place.country, "state", place.state, "stateCode", place.stateCode,
                    "county", place.county, "city", place.city, "postalCode", place.postalCode,
                    "street", place.street);
            results.add(Json.obj("displayString", place.isBusiness() ? place.name + ", " + place.addressLine() : place.addressLine(),
                    "recordType", place.kind, "collection", Json.arr(COLLECTION_OF_KIND.get(place.kind)),
                    "language", language, "id", place.isBusiness() ? "mqId:" + place.id : place.id, "slug", place.slug, "name", place.name,
                    "place", Json.obj("geometry", Json.obj("type", "Point", "coordinates", Json.arr(place.lng, place.lat)),
                            "properties", properties)));
        }
        while (results.size() > limit) {
            results.remove(results.size() - 1);
        }
        JsonArray echoedCollections = new JsonArray();
        collections.forEach(echoedCollections::add);
        JsonObject echo = Json.obj("q", query, "limit", limit, "collection", echoedCollections);
        if (location != null) {
            echo.add("location", Json.obj("lat", location[1], "long", location[0]));
        }
        JsonObject response = Json.obj("request", echo, "results", results);
        if ("true".equals(request.param("feedback"))) {
            String q = URLEncoder.encode(query, StandardCharsets.UTF_8);
            response.add("feedback", Json.obj(
                    "resultClickedUrl", mBaseUrl + "/searchahead/feedback/clicked?q=" + q,
                    "resultViewedUrl", mBaseUrl + "/searchahead/feedback/viewed?q=" + q));
        }
        return LocalServer.Reply.json(response);
    }

    private static boolean asked(Set<String> collections, String collection) {
        for (String asked : collections) {
            if (asked.equalsIgnoreCase(collection)) {
                return true;
            }
        }
        return false;
    }

    private List<String> categoriesStartingWith(String query) {
        String prefix = query.trim().toLowerCase(Locale.US);
        Set<String> categories = new LinkedHashSet<>();
        for (Place place : mData.places) {
            for (String category : place.categories) {
                if (category.toLowerCase(Locale.US).startsWith(prefix)) {
                    categories.add(category);
                }
            }
        }
        return new ArrayList<>(categories);
    }

    /**
     * GET /places/{id or slug}[?sponsored=true] — the place's details;
     * GET /places/{id}/airport/delays — an airport's delay; GET /places/{id}/events?count=&page= —
     * a venue's coming events; GET /places/{id}/photos/{n}.png — a place's photo n (from 0), a
     * plain rectangle in the photo's colour, linked from the details' "images".
     */
    LocalServer.Reply details(Request request) throws ServiceException {
        request.requireMethod("GET");
        String id = request.segment(1);
        if (id == null) {
            throw ServiceException.badRequest("place id expected: /places/{id}");
        }
        Place place = mData.place(id);
        if (place == null) {
            throw ServiceException.notFound("no place " + id);
        }
        String sub = request.segment(2);
        if (sub == null) {
            return LocalServer.Reply.json(details(place));
        } else if ("airport".equals(sub) && "delays".equals(request.segment(3)) && Place.AIRPORT.equals(place.kind)) {
            JsonElement delay = place.json.get("delay");
            return LocalServer.Reply.json(Json.obj("activeDelay", delay == null ? "none" : delay));
        } else if ("photos".equals(sub) && place.json.has("photos") && request.segment(4) == null) {
            JsonArray photos = place.json.getAsJsonArray("photos");
            for (int i = 0; i < photos.size(); i++) {
                if ((i + ".png").equals(request.segment(3))) {
                    int color = Png.color(Json.str(photos.get(i).getAsJsonObject(), "color"));
                    return new LocalServer.Reply(200, "image/png", new Png(160, 120).fill(0, 0, 160, 120, color).encode());
                }
            }
        } else if ("events".equals(sub) && request.segment(3) == null && place.json.has("events")) {
            int count = request.intParam("count", 20);
            int page = request.intParam("page", 1);
            if (count < 1 || page < 1) {
                throw ServiceException.badRequest("count and page start at 1");
            }
            JsonArray events = place.json.getAsJsonArray("events");
            JsonArray pageOfEvents = new JsonArray();
            for (int i = (page - 1) * count; i < Math.min(events.size(), page * count); i++) {
                pageOfEvents.add(events.get(i));
            }
            return LocalServer.Reply.json(Json.obj("events", pageOfEvents));
        }
        throw ServiceException.notFound("no such path " + request.path());
    }

    private JsonObject details(Place place) {
        JsonObject details = Json.obj(
                "@type", place.isBusiness() ? (Place.AIRPORT.equals(place.kind) ? "Airport" : "LocalBusiness") : "Place",
                "address", Json.obj("address1", place.street, "locality", place.city, "region", place.stateCode,
                        "postalCode", place.postalCode, "country", place.countryCode),
                "displayLatLng", Json.obj("lat", place.lat, "lng", place.lng));
        if (place.name != null) {
            details.add("name", Json.obj("value", place.name));
        }
        for (String[] field : new String[][]{{"description", "description"}, {"phone", "phone"}, {"url", "website"},
                {"servesCuisine", "cuisine"}, {"priceRange", "priceRange"}, {"reservationUrl", "reservationUrl"}}) {
            if (place.opt(field[1]) != null) {
                details.add(field[0], Json.obj("value", place.opt(field[1])));
            }
        }
        JsonArray categories = new JsonArray();
        place.categories.forEach(categories::add);
        details.add("categories", categories);
        if (place.json.has("rating")) {
            details.add("aggregateRating", Json.obj("value", place.json.get("rating").getAsDouble()));
            details.add("reviewCount", Json.obj("value", place.json.get("ratingCount").getAsInt()));
        }
        if (place.json.has("photos")) {
            JsonArray images = new JsonArray();
            JsonArray photos = place.json.getAsJsonArray("photos");
            for (int i = 0; i < photos.size(); i++) {
                images.add(Json.obj("url", mBaseUrl + "/places/" + place.id + "/photos/" + i + ".png",
                        "caption", Json.str(photos.get(i).getAsJsonObject(), "caption")));
            }
            details.add("images", images);
        }
        JsonObject links = new JsonObject();
        if (Place.AIRPORT.equals(place.kind)) {
            links.addProperty("realtime-status", mBaseUrl + "/places/" + place.id + "/airport/delays");
        }
        if (place.json.has("events")) {
            links.add("events", Json.obj("seatgeek", mBaseUrl + "/places/" + place.id + "/events{?count,sort,page}"));
        }
        if (links.size() > 0) {
            details.add("@context", Json.obj("links", links));
        }
        return details;
    }

    /**
     * GET /geocoding/reverse?key=&inFormat=kvp&outFormat=json&location=lat,lng — the nearest street
     * address (or, past 25 km, the nearest city), as one flat object.
     */
    LocalServer.Reply reverseGeocode(Request request) throws ServiceException {
        request.requireMethod("GET");
        if (!"reverse".equals(request.segment(1))) {
            throw ServiceException.notFound("no such path " + request.path());
        }
        mData.checkKey(request);
        double[] location = request.numbersParam("location", 2);
        if (!Geo.validLatLng(location[0], location[1])) {
            throw ServiceException.badRequest("location out of range");
        }
        Place address = mData.nearest(location[0], location[1], p -> p.street != null);
        if (address == null || Geo.distanceMeters(location[0], location[1], address.lat, address.lng) > 25_000) {
            address = mData.nearest(location[0], location[1], p -> Place.CITY.equals(p.kind));
        }
        if (address == null) {
            throw ServiceException.notFound("no address near " + location[0] + "," + location[1]);
        }
        boolean city = address.street == null;
        JsonObject response = Json.obj("street", address.street, "postalCode", address.postalCode,
                "adminArea5", address.city, "adminArea4", address.county, "adminArea3", address.stateCode,
                "regionFullName", address.state, "adminArea1", address.countryCode, "countryFullName", address.country,
                "geoQuality", city ? "A5XAX" : "P1AAA", "lat", address.lat, "lng", address.lng);
        return LocalServer.Reply.json(response);
    }

    /**
     * POST /routing/latlngs?key= with {"locations":[{latLng:{lat,lng}, mqid?, ...}]} — one position
     * to route to per location, in order: the place's own position for a known mqid, else the given
     * latLng.
     */
    LocalServer.Reply routingLatLngs(Request request) throws ServiceException {
        request.requireMethod("POST");
        if (!"latlngs".equals(request.segment(1))) {
            throw ServiceException.notFound("no such path " + request.path());
        }
        mData.checkKey(request);
        JsonObject body = request.jsonBody();
        if (!body.has("locations") || !body.get("locations").isJsonArray()) {
            throw ServiceException.badRequest("locations array expected");
        }
        JsonArray positions = new JsonArray();
        for (JsonElement element : body.getAsJsonArray("locations")) {
            if (!element.isJsonObject()) {
                throw ServiceException.badRequest("each location is an object");
            }
            JsonObject location = element.getAsJsonObject();
            Place place = Json.str(location, "mqid") == null ? null : mData.place(Json.str(location, "mqid"));
            if (place != null) {
                positions.add(Json.obj("lat", place.lat, "lng", place.lng));
                continue;
            }
            JsonObject latLng = location.has("latLng") && location.get("latLng").isJsonObject()
                    ? location.getAsJsonObject("latLng") : null;
            double lat = Json.num(latLng, "lat", Double.NaN);
            double lng = Json.num(latLng, "lng", Double.NaN);
            if (Double.isNaN(lat) || Double.isNaN(lng) || !Geo.validLatLng(lat, lng)) {
                throw ServiceException.badRequest("location without a valid latLng or known mqid");
            }
            positions.add(Json.obj("lat", lat, "lng", lng));
        }
        return LocalServer.Reply.json(Json.obj("locations", positions));
    }

    private static void putIfPresent(JsonObject object, String name, String value) {
        if (value != null) {
            object.addProperty(name, value);
        }
    }
}
