/*
 * Part of the local stand-in for the app's web services (see LocalServer): the remote
 * configuration files (layers with their icon sprite, promotions, prompts, remote values, ad
 * campaigns with their pages, speech overrides), theme bundles, map styles and tracking beacons,
 * from the config/, themes/ and places data files.
 */
package com.solviren.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ConfigServices {

    /** Configuration files served as they are, by name. */
    private static final Set<String> PLAIN_CONFIGS = Set.of(
            "promotions.json", "launch-prompts.json", "remote-values.json", "tts-overrides.json");
    private static final String[] ICON_ROWS = {"layersIcon", "selectedLayersIcon", "poiIcon", "selectedPoiIcon"};
    private static final int ICON_SIZE = 32;
    private static final Map<String, String> STYLE_BACKGROUNDS = Map.of(
            "street", "#F2EFE9", "satellite", "#3B4A2F", "night", "#1B2330");
    /** Zip entries get this time so a bundle's bytes (and its MD5) stay the same between starts. */
    private static final LocalDateTime ZIP_ENTRY_TIME = LocalDateTime.of(2024, 1, 1, 0, 0);

    private final Data mData;
    private final String mBaseUrl;
    /** Counts of tracking beacons by kind. */
    final Map<String, AtomicInteger> beaconCounts = new ConcurrentHashMap<>();

    ConfigServices(Data data, String baseUrl) {
        mData = data;
        mBaseUrl = baseUrl;
    }

    /**
     * GET /config/{layers|promotions|launch-prompts|remote-values|tts-overrides|full-page-ads}.json
     * and /config/layers/sprite.png.
     */
    LocalServer.Reply config(Request request) throws ServiceException {
        request.requireMethod("GET");
        String name = request.segment(1);
        if ("layers".equals(name) && "sprite.png".equals(request.segment(2))) {
            return new LocalServer.Reply(200, "image/png", sprite(layerItems(mData.read("config/layers.json").getAsJsonObject())));
        } else if (name == null || request.segment(2) != null) {
            throw ServiceException.notFound("no such path " + request.path());
        } else if (PLAIN_CONFIGS.contains(name)) {
            return LocalServer.Reply.json(mData.read("config/" + name));
        } else if ("layers.json".equals(name)) {
            return LocalServer.Reply.json(layers());
        } else if ("full-page-ads.json".equals(name)) {
            return LocalServer.Reply.json(ads());
        }
        throw ServiceException.notFound("no configuration " + name);
    }

    /**
     * The layers configuration with the sprite's URL, an icon version that changes with the items,
     * and each item's icons placed in the sprite: one column per item, one row per icon kind.
     */
    private JsonObject layers() {
        JsonObject layers = mData.read("config/layers.json").getAsJsonObject();
        List<JsonObject> items = layerItems(layers);
        JsonObject carousel = layers.getAsJsonObject("carouselConfg");
        carousel.addProperty("carouselSprite", mBaseUrl + "/config/layers/sprite.png");
        carousel.addProperty("iconVersion", Integer.toHexString(items.toString().hashCode()));
        for (int column = 0; column < items.size(); column++) {
            for (int row = 0; row < ICON_ROWS.length; row++) {
                items.get(column).add(ICON_ROWS[row], Json.obj("offsetX", column * ICON_SIZE, "offsetY", row * ICON_SIZE,
                        "width", ICON_SIZE, "height", ICON_SIZE));
            }
        }
        return layers;
    }

    private static List<JsonObject> layerItems(JsonObject layers) {
        JsonObject carousel = layers.getAsJsonObject("carouselConfg");
        List<JsonObject> items = new ArrayList<>();
        for (String list : new String[]{"brandedCarouselItems", "genericCarouselItems"}) {
            if (carousel.has(list)) {
                carousel.getAsJsonArray(list).forEach(item -> items.add(item.getAsJsonObject()));
            }
        }
        return items;
    }

    /** Icons in each item's colour: plain ones with a white centre, selected ones solid. */
    private static byte[] sprite(List<JsonObject> items) {
        Png png = new Png(Math.max(1, items.size()) * ICON_SIZE, ICON_ROWS.length * ICON_SIZE);
        for (int column = 0; column < items.size(); column++) {
            int color = Png.color(Json.str(items.get(column), "selectedColor"));
            for (int row = 0; row < ICON_ROWS.length; row++) {
                png.fill(column * ICON_SIZE + 2, row * ICON_SIZE + 2, ICON_SIZE - 4, ICON_SIZE - 4, color);
                if (row % 2 == 0) {
                    png.fill(column * ICON_SIZE + 10, row * ICON_SIZE + 10, ICON_SIZE - 20, ICON_SIZE - 20, 0xffffffff);
                }
            }
        }
        return png.encode();
    }

    /** The ad campaigns, with each ad's page, click and tracking URLs on this server. */
    private JsonObject ads() {
        JsonObject ads = mData.read("config/full-page-ads.json").getAsJsonObject();
        for (JsonElement element : ads.getAsJsonArray("ads")) {
            JsonObject ad = element.getAsJsonObject();
            String id = Json.str(ad, "id");
            ad.addProperty("url", mBaseUrl + "/ads/" + id + ".html");
            ad.addProperty("clickUrl", mBaseUrl + "/ads/" + id + ".html?clicked=true");
            ad.add("impressionTrackingUrls", Json.arr(mBaseUrl + "/track/impression?ad=" + id));
            ad.add("clickTrackingUrls", Json.arr(mBaseUrl + "/track/click?ad=" + id));
        }
        return ads;
    }

    /** GET /ads/{id}.html — the page of an ad of the campaigns file. */
    LocalServer.Reply adPage(Request request) throws ServiceException {
        request.requireMethod("GET");
        String page = request.segment(1);
        if (page != null && page.endsWith(".html") && request.segment(2) == null) {
            String id = page.substring(0, page.length() - ".html".length());
            for (JsonElement element : mData.read("config/full-page-ads.json").getAsJsonObject().getAsJsonArray("ads")) {
                JsonObject ad = element.getAsJsonObject();
                if (id.equals(Json.str(ad, "id"))) {
                    String title = escapeHtml(Json.str(ad, "title"));
                    return LocalServer.Reply.text("text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>" + title
                            + "</title></head><body style=\"background:" + escapeHtml(Json.str(ad, "color")) + "\"><h1>"
                            + title + "</h1></body></html>");
                }
            }
        }
        throw ServiceException.notFound("no ad page " + page);
    }

    private static String escapeHtml(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * GET /themes/{id}.zip — the theme's files zipped (with a position icon drawn in its primary
     * colour); GET /themes/{id}.md5 — that zip's MD5 in lower-case hex.
     */
    LocalServer.Reply theme(Request request) throws ServiceException {
        request.requireMethod("GET");
        String file = request.segment(1);
        if (file == null || request.segment(2) != null || !(file.endsWith(".zip") || file.endsWith(".md5"))) {
            throw ServiceException.notFound("no such path " + request.path());
        }
        String id = file.substring(0, file.length() - 4);
        Path folder = mData.folder.resolve("themes").resolve(id).normalize();
        if (id.isEmpty() || !folder.startsWith(mData.folder.resolve("themes")) || !Files.isDirectory(folder)) {
            throw ServiceException.notFound("no theme " + id);
        }
        byte[] zip = themeZip(folder, id);
        if (file.endsWith(".zip")) {
            return new LocalServer.Reply(200, "application/zip", zip);
        }
        try {
            return LocalServer.Reply.text("text/plain", HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(zip)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] themeZip(Path folder, String id) {
        try (Stream<Path> files = Files.list(folder)) {
            List<Path> sorted = files.sorted().collect(Collectors.toList());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (Path path : sorted) {
                    if (!Files.isRegularFile(path)) {
                        continue;
                    }
                    putEntry(zip, path.getFileName().toString(), Files.readAllBytes(path));
                }
                JsonObject stylesheet = mData.read("themes/" + id + "/stylesheet.json").getAsJsonObject();
                int color = Png.color(Json.str(stylesheet, "primaryThemeColor"));
                JsonObject core = mData.read("themes/" + id + "/core.json").getAsJsonObject();
                for (JsonElement icon : core.getAsJsonArray("userPositionIcons")) {
                    putEntry(zip, "Images/mdpi/" + Json.str(icon.getAsJsonObject(), "imageName") + ".png",
                            new Png(24, 24).fill(4, 4, 16, 16, color).fill(9, 2, 6, 4, color).encode());
                }
                // every theme carries its progress indicator (the app refuses a theme without it)
                putEntry(zip, "Images/mdpi/ProgressBarIndicator.png", new Png(24, 24).fill(0, 0, 24, 24, color).encode());
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void putEntry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTimeLocal(ZIP_ENTRY_TIME);
        zip.putNextEntry(entry);
        zip.write(data);
        zip.closeEntry();
    }

    /**
     * GET /styles/{street|satellite|night}.json?appVersion= — a map style with a background in the
     * style's colour, the places as the "pois-on-map" GeoJSON source (ids "mqId:{id}") drawn by the
     * layers "pois-on-map-layer" and "pois-on-map-layer-nav", an empty "traffic-flow" source, and
     * the empty marker sources the app fills (MapMarkerController, TypeSpecificSourceUtil), each
     * drawn by a symbol layer, the selected marker's on top.
     */
    LocalServer.Reply style(Request request) throws ServiceException {
        request.requireMethod("GET");
        String file = request.segment(1);
        String name = file == null || !file.endsWith(".json") || request.segment(2) != null ? null
                : file.substring(0, file.length() - ".json".length());
        if (name == null || !STYLE_BACKGROUNDS.containsKey(name)) {
            throw ServiceException.notFound("no style " + file);
        }
        request.intParam("appVersion", 0);
        JsonArray pois = new JsonArray();
        for (Place place : mData.places) {
            if (place.isBusiness()) {
                pois.add(Json.obj("type", "Feature",
                        "geometry", Json.obj("type", "Point", "coordinates", Json.arr(place.lng, place.lat)),
                        "properties", Json.obj("id", "mqId:" + place.id, "name", place.name)));
            }
        }
        JsonObject sources = Json.obj(
                "pois-on-map", Json.obj("type", "geojson", "data", Json.obj("type", "FeatureCollection", "features", pois)),
                "traffic-flow", Json.obj("type", "geojson", "data", Json.obj("type", "FeatureCollection", "features", new JsonArray())));
        JsonArray layers = Json.arr(
                Json.obj("id", "background", "type", "background", "paint", Json.obj("background-color", STYLE_BACKGROUNDS.get(name))),
                Json.obj("id", "traffic-flow-layer", "type", "line", "source", "traffic-flow"),
                Json.obj("id", "pois-on-map-layer", "type", "symbol", "source", "pois-on-map",
                        "layout", Json.obj("visibility", "visible", "text-field", "{name}")),
                Json.obj("id", "pois-on-map-layer-nav", "type", "symbol", "source", "pois-on-map",
                        "layout", Json.obj("visibility", "none", "text-field", "{name}")));
        for (String marker : new String[] {"rest_other", "search", "layer", "traffic", "pom", "mymap_point", "selected"}) {
            sources.add("map_marker_" + marker, Json.obj("type", "geojson",
                    "data", Json.obj("type", "FeatureCollection", "features", new JsonArray())));
            layers.add(Json.obj("id", "map_marker_" + marker + "_layer", "type", "symbol", "source", "map_marker_" + marker));
        }
        return LocalServer.Reply.json(Json.obj("version", 8, "name", name, "sources", sources, "layers", layers));
    }

    /**
     * GET /yp/track/{kind} (search, details and call beacons) and /track/{kind} (ad impressions and
     * clicks) — counts the beacon.
     */
    LocalServer.Reply track(Request request) throws ServiceException {
        request.requireMethod("GET");
        int at = "yp".equals(request.segment(0)) ? 2 : 1;
        String kind = request.segment(at);
        if (kind == null || request.segment(at + 1) != null || (at == 2 && !"track".equals(request.segment(1)))) {
            throw ServiceException.notFound("beacon kind expected: /track/{kind} or /yp/track/{kind}");
        }
        beaconCounts.computeIfAbsent(kind, k -> new AtomicInteger()).incrementAndGet();
        return LocalServer.Reply.json(new JsonObject());
    }
}
