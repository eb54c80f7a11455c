/*
 * Part of the local stand-in for the app's web services (see LocalServer): traffic flow and
 * incidents inside the asked map area, and current weather from the nearest station, computed
 * from the traffic and weather-station data files.
 */
package com.solviren.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class TrafficWeatherServices {

    /** Flow levels from the lightest; minSeverity keeps this level and the heavier ones. */
    private static final List<String> FLOW_LEVELS = Arrays.asList("green", "yellow", "red", "black");
    /** The incident types each "filters" word asks for. */
    private static final Map<String, String> INCIDENT_TYPE_OF_FILTER = Map.of(
            "construction", "construction", "incidents", "incident", "congestion", "congestion", "events", "event");
    /** Dots per meter the map scale is given in (72 per inch). */
    private static final double DOTS_PER_METER = 2834.64;
    private static final int HIGHEST_CONDITION_CODE = 47;

    private final Data mData;

    TrafficWeatherServices(Data data) {
        mData = data;
    }

    /** /traffic/flow and /traffic/incidents. */
    LocalServer.Reply traffic(Request request) throws ServiceException {
        request.requireMethod("GET");
        String kind = request.segment(1);
        if (request.segment(2) != null || !("flow".equals(kind) || "incidents".equals(kind))) {
            throw ServiceException.notFound("no such path " + request.path());
        }
        mData.checkKey(request);
        return "flow".equals(kind) ? flow(request) : incidents(request);
    }

    /**
     * GET /traffic/flow?key=&mapLat=&mapLng=&mapHeight=&mapWidth=&mapScale=&minSeverity=&maxLines= —
     * the flow lines at or above the severity with a point in the map area (centre, size in pixels,
     * scale in dots per meter), as a GeoJSON FeatureCollection of MultiLineStrings.
     */
    private LocalServer.Reply flow(Request request) throws ServiceException {
        double lat = request.doubleParam("mapLat");
        double lng = request.doubleParam("mapLng");
        int width = request.intParam("mapWidth", 0);
        int height = request.intParam("mapHeight", 0);
        int scale = request.intParam("mapScale", 0);
        if (!Geo.validLatLng(lat, lng) || width <= 0 || height <= 0 || scale <= 0) {
            throw ServiceException.badRequest("map centre, size and scale expected");
        }
        String minSeverity = request.param("minSeverity") == null ? "green" : request.param("minSeverity");
        int minLevel = FLOW_LEVELS.indexOf(minSeverity);
        if (minLevel < 0) {
            throw ServiceException.badRequest("minSeverity is one of " + FLOW_LEVELS);
        }
        int maxLines = request.intParam("maxLines", Integer.MAX_VALUE);
        double metersPerPixel = scale / DOTS_PER_METER;
        double centerX = Geo.mercatorX(lng);
        double centerY = Geo.mercatorY(lat);
        Geo.Box area = new Geo.Box(
                Geo.latFromMercator(centerY + height * metersPerPixel / 2), Geo.lngFromMercator(centerX - width * metersPerPixel / 2),
                Geo.latFromMercator(centerY - height * metersPerPixel / 2), Geo.lngFromMercator(centerX + width * metersPerPixel / 2));
        JsonArray features = new JsonArray();
        for (JsonElement element : mData.traffic.getAsJsonArray("flow")) {
            JsonObject line = element.getAsJsonObject();
            JsonArray coordinates = line.getAsJsonArray("coordinates");
            if (features.size() >= maxLines || FLOW_LEVELS.indexOf(Json.str(line, "traffic")) < minLevel
                    || !anyPointInside(coordinates, area)) {
                continue;
            }
            features.add(Json.obj("type", "Feature",
                    "geometry", Json.obj("type", "MultiLineString", "coordinates", Json.arr(coordinates)),
                    "properties", Json.obj("traffic", Json.str(line, "traffic"))));
        }
        return LocalServer.Reply.json(Json.obj("type", "FeatureCollection", "features", features));
    }

    private static boolean anyPointInside(JsonArray coordinates, Geo.Box area) {
        for (JsonElement point : coordinates) {
            JsonArray lngLat = point.getAsJsonArray();
            if (area.contains(lngLat.get(1).getAsDouble(), lngLat.get(0).getAsDouble())) {
                return true;
            }
        }
        return false;
    }

    /**
     * GET /traffic/incidents?key=&boundingBox=ulLat,ulLng,lrLat,lrLng&filters=construction,incidents —
     * the incidents of the asked types inside the box, as {"incidents":[...]} in the form
     * ace.traffic.incidents.IncidentUnmarshaller reads.
     */
    private LocalServer.Reply incidents(Request request) throws ServiceException {
        double[] corners = request.numbersParam("boundingBox", 4);
        if (!Geo.validLatLng(corners[0], corners[1]) || !Geo.validLatLng(corners[2], corners[3])) {
            throw ServiceException.badRequest("boundingBox out of range");
        }
        Geo.Box box = new Geo.Box(corners[0], corners[1], corners[2], corners[3]);
        Set<String> types = new HashSet<>(INCIDENT_TYPE_OF_FILTER.values());
        if (request.param("filters") != null) {
            types.clear();
            for (String filter : request.param("filters").split(",")) {
                String type = INCIDENT_TYPE_OF_FILTER.get(filter.trim());
                if (type == null) {
                    throw ServiceException.badRequest("unknown filter " + filter);
                }
                types.add(type);
            }
        }
        JsonArray incidents = new JsonArray();
        for (JsonElement element : mData.traffic.getAsJsonArray("incidents")) {
            JsonObject incident = element.getAsJsonObject();
            if (types.contains(Json.str(incident, "type"))
                    && box.contains(incident.get("lat").getAsDouble(), incident.get("lng").getAsDouble())) {
                incidents.add(incident);
            }
        }
        return LocalServer.Reply.json(Json.obj("incidents", incidents));
    }

    /**
     * GET /weather/current?key=&client=&lat=&lng=&unit=C|F — the nearest station's temperature (in
     * the asked unit, rounded) and condition code.
     */
    LocalServer.Reply weather(Request request) throws ServiceException {
        request.requireMethod("GET");
        if (!"current".equals(request.segment(1)) || request.segment(2) != null) {
            throw ServiceException.notFound("no such path " + request.path());
        }
        mData.checkKey(request);
        mData.checkClientId(request, "client");
        double lat = request.doubleParam("lat");
        double lng = request.doubleParam("lng");
        String unit = request.requiredParam("unit");
        if (!Geo.validLatLng(lat, lng) || !("C".equals(unit) || "F".equals(unit))) {
            throw ServiceException.badRequest("lat, lng and unit C or F expected");
        }
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : mData.stations) {
            JsonObject station = element.getAsJsonObject();
            double distance = Geo.distanceMeters(lat, lng, station.get("lat").getAsDouble(), station.get("lng").getAsDouble());
            if (distance < best) {
                best = distance;
                nearest = station;
            }
        }
        if (nearest == null) {
            throw ServiceException.notFound("no weather station");
        }
        double celsius = nearest.get("tempC").getAsDouble();
        int code = Math.min(HIGHEST_CONDITION_CODE, Math.max(0, nearest.get("conditionCode").getAsInt()));
        long temp = Math.round("C".equals(unit) ? celsius : celsius * 9 / 5 + 32);
        return LocalServer.Reply.json(Json.obj("temp", temp, "condition_code", code, "station", Json.str(nearest, "name")));
    }
}
