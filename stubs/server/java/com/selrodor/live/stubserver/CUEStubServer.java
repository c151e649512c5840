/*
 * Stand-in for the live SDK's server (the real one can't be had here). It runs on loopback and
 * does the server's jobs for the SDK: serves a client's show data to its API key, ranks the scores
 * sent during a show and names the winners, takes the winners' forms, and takes photos for the
 * video board. Tests start it on port 0; `main` runs it for a manual try:
 *     java ... CUEStubServer PORT API_KEY DATA_JSON_FILE
 */
package com.selrodor.live.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CUEStubServer {
    private final HttpServer server;
    private final String apiKey;
    private final String data;
    private final int maxPhotoBytes;
    private final Gson gson = new Gson();

    /** Scores by service id. */
    private final Map<Integer, List<Integer>> scores = new HashMap<>();
    private final List<JsonObject> forms = new ArrayList<>();
    private final List<byte[]> photos = new ArrayList<>();
    private int photoPosts;

    /** Serves data (JSON) to apiKey on a free loopback port (port 0) or the given one. */
    public CUEStubServer(int port, String apiKey, String data, int maxPhotoBytes) throws IOException {
        this.apiKey = apiKey;
        this.data = data;
        this.maxPhotoBytes = maxPhotoBytes;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data", this::data);
        server.createContext("/score", this::score);
        server.createContext("/form", this::form);
        server.createContext("/share", this::share);
        server.start();
    }

    /** The SDK's server setting for this server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<JsonObject> forms() { return new ArrayList<>(forms); }

    public synchronized List<byte[]> photos() { return new ArrayList<>(photos); }

    public synchronized int photoPosts() { return photoPosts; }

    private void data(HttpExchange ex) throws IOException {
        String key = query(ex.getRequestURI()).get("api_key");
        if (!"GET".equals(ex.getRequestMethod())) {
            reply(ex, 405, "{}");
        } else if (key == null || !key.equals(apiKey)) {
            reply(ex, 401, "{\"error\":\"unknown api key\"}");
        } else {
            reply(ex, 200, data);
        }
    }

    /**
     * Ranks the score among those sent for the service (1 is the highest); the best `winners`
     * percent of the players so far win.
     */
    private void score(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        if (body == null || !body.has("service-id") || !body.has("score")) {
            reply(ex, 400, "{}");
            return;
        }
        int score = body.get("score").getAsInt();
        float winners = body.has("winners") ? body.get("winners").getAsFloat() : 0f;
        int rank = 1;
        int of;
        synchronized (this) {
            List<Integer> list = scores.computeIfAbsent(body.get("service-id").getAsInt(), k -> new ArrayList<>());
            list.add(score);
            for (int s : list) if (s > score) rank++;
            of = list.size();
        }
        boolean winner = rank <= Math.ceil(of * winners / 100f);
        reply(ex, 200, "{\"winner\":" + winner + ",\"rank\":" + rank + ",\"of\":" + of + "}");
    }

    private void form(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        if (body == null || blank(body, "name") || blank(body, "email") || blank(body, "phone")) {
            reply(ex, 400, "{}");
            return;
        }
        synchronized (this) {
            forms.add(body);
        }
        reply(ex, 200, "{\"ok\":true}");
    }

    /** A photo (Base64) for the service's video board; too large: 413. */
    private void share(HttpExchange ex) throws IOException {
        synchronized (this) {
            photoPosts++;
        }
        JsonObject body = body(ex);
        if (body == null || blank(body, "service-id") || blank(body, "photo-bytes")) {
            reply(ex, 400, "{}");
            return;
        }
        byte[] photo;
        try {
            photo = Base64.getDecoder().decode(body.get("photo-bytes").getAsString());
        } catch (IllegalArgumentException e) {
            reply(ex, 400, "{}");
            return;
        }
        if (photo.length > maxPhotoBytes) {
            reply(ex, 413, "{\"error\":\"photo too large\"}");
            return;
        }
        synchronized (this) {
            photos.add(photo);
        }
        reply(ex, 200, "{\"ok\":true}");
    }

    private JsonObject body(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) return null;
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            return gson.fromJson(text, JsonObject.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean blank(JsonObject body, String key) {
        return !body.has(key) || body.get(key).isJsonNull() || body.get(key).getAsString().trim().isEmpty();
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> map = new HashMap<>();
        String raw = uri.getRawQuery();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void reply(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        String data = new String(Files.readAllBytes(Paths.get(args[2])), StandardCharsets.UTF_8);
        CUEStubServer server = new CUEStubServer(Integer.parseInt(args[0]), args[1], data, 5 * 1024 * 1024);
        System.out.println("Serving on " + server.url());
    }
}
