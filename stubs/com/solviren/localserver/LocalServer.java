/*
 * Stand-in for the app's web services (search, search-ahead, details, reverse geocoding, traffic,
 * weather, accounts, My Maps, tiny URLs, link resolution, routing positions and the remote
 * configuration files), which can't be reached here. A plain JDK HTTP server on 127.0.0.1 that
 * computes each answer from the request and from the small data files in the data/ folder next to
 * this file. Every service URL is one path under the base address start() returns.
 */
package com.solviren.localserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The server: start(port) binds 127.0.0.1 (port 0 picks a free one) and returns the base URL.
 * Paths served (all below the base URL):
 * <pre>
 * GET  /search/{type}                 search (S1)            GET  /searchahead           suggestions (S2)
 * POST /searchahead/feedback/{kind}   viewed/clicked (S3)    GET  /places/{id}           details (S4)
 * GET  /places/{id}/airport/delays    airport delay (S5)     GET  /places/{id}/events    venue events (S6)
 * GET  /geocoding/reverse             reverse geocoding (S7) GET  /traffic/flow, /traffic/incidents (S8, S9)
 * GET  /weather/current               weather (S10)          POST /routing/latlngs       routing positions (S20)
 * POST /accounts/auth/email, /accounts/users/create, /accounts/token/refresh, /accounts/token/revoke,
 * GET  /accounts/token/validate, /accounts/users/{id}/name   accounts (S11-S16)
 * GET  /mymaps/collections[/{id}]     My Maps (S17)          POST /tinyurl, GET /s/{key}  tiny URLs (S18)
 * GET  /mobweb/link                   link resolution (S19)  GET  /config/tts-overrides.json (S21)
 * GET  /config/layers.json, /config/layers/sprite.png (S22, S23)  GET /themes/{id}.md5|.zip (S24)
 * GET  /config/full-page-ads.json, /ads/{id}.html (S25)      GET  /config/promotions.json (S26)
 * GET  /config/launch-prompts.json (S27)  GET /config/remote-values.json (S28)
 * GET  /styles/{street|satellite|night}.json (S29)  GET /yp/track/{kind}, /track/{kind} beacons (S30)
 * </pre>
 */
public final class LocalServer {

    private final HttpServer mServer;
    private final Map<String, Service> mServices = new LinkedHashMap<>();

    private LocalServer(HttpServer server, Data data) {
        mServer = server;
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        PlaceServices places = new PlaceServices(data, base);
        AccountServices accounts = new AccountServices(data);
        ConfigServices config = new ConfigServices(data, base);
        LinkServices links = new LinkServices(data, accounts);
        TrafficWeatherServices trafficWeather = new TrafficWeatherServices(data);
        mServices.put("search", places::search);
        mServices.put("searchahead", places::searchAhead);
        mServices.put("places", places::details);
        mServices.put("geocoding", places::reverseGeocode);
        mServices.put("routing", places::routingLatLngs);
        mServices.put("traffic", trafficWeather::traffic);
        mServices.put("weather", trafficWeather::weather);
        mServices.put("accounts", accounts::handle);
        mServices.put("mymaps", links::myMaps);
        mServices.put("tinyurl", links::createTinyUrl);
        mServices.put("s", links::tinyUrl);
        mServices.put("mobweb", links::resolve);
        mServices.put("config", config::config);
        mServices.put("themes", config::theme);
        mServices.put("ads", config::adPage);
        mServices.put("styles", config::style);
        mServices.put("track", config::track);
        mServices.put("yp", config::track);
        server.createContext("/", this::dispatch);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "local-server");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /**
     * Starts the server with the data files of the data/ folder.
     *
     * @param port the port to bind on 127.0.0.1; 0 picks a free one
     * @return the running server; {@link #getBaseUrl()} names it
     */
    public static LocalServer start(int port) throws IOException {
        return start(port, Data.defaultFolder());
    }

    public static LocalServer start(int port, Path dataFolder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        LocalServer localServer = new LocalServer(server, Data.load(dataFolder));
        server.start();
        return localServer;
    }

    /** The base URL every service path is below, e.g. "http://127.0.0.1:8080". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Starts the server alone: {@code LocalServer [port]} (default 8080; 0 = a free port). */
    public static void main(String[] args) throws IOException {
        LocalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Local services at " + server.getBaseUrl());
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            Service service = request.segments().isEmpty() ? null : mServices.get(request.segment(0));
            if (service == null) {
                throw ServiceException.notFound("no service at " + request.path());
            }
            reply = service.handle(request);
        } catch (ServiceException e) {
            reply = Reply.json(e.getStatus(), e.getBody());
        } catch (RuntimeException e) {
            reply = Reply.json(500, Json.obj("error", String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, head ? -1 : reply.body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    /** One service: answers the requests below its first path segment. */
    interface Service {
        Reply handle(Request request) throws ServiceException;
    }

    /** An answer: status, content type, body and extra headers. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(JsonElement json) {
            return json(200, json);
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(String contentType, String text) {
            return new Reply(200, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
