/*
 * Stand-in for the rental company's backend, which also commands the cars: it cannot be had, so
 * this small in-memory HTTP server on 127.0.0.1 answers every path the app's request classes call,
 * each reply shaped as that class's parseResponse reads it ({"resultCode","message","data"} for the
 * newer families, a flat {"status":"0",...} for the older api family). It keeps what a flow needs:
 * SMS codes, users and tokens, orders, contracts and bookings moving through their statuses, and
 * stands in for the other parties (drivers, merchants, cars) one step per status query. Payments are
 * billing: every pay status answers unpaid; only a test may settle one, through markPaid(...).
 * Plain JDK (com.sun.net.httpserver) and Gson. Run alone: java ... BackendServer [port] (8080).
 */
package com.telvalin.lease.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One endpoint: gets the call, returns the whole reply body. */
    public interface Handler {
        JsonObject handle(Call c) throws Exception;
    }

    /** Thrown by a handler to answer resultCode/status = code with a message. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A request: its JSON body, the user its token names (null when none) and this server. */
    public static class Call {
        final JsonObject in;
        final Store.User user;
        final BackendServer server;
        final String path;
        byte[] upload;

        Call(JsonObject in, Store.User user, BackendServer server, String path) {
            this.in = in;
            this.user = user;
            this.server = server;
            this.path = path;
        }

        String s(String k) {
            return Store.s(in, k);
        }

        int i(String k) {
            return Store.i(in, k);
        }

        double d(String k) {
            return Store.d(in, k);
        }

        long l(String k) {
            return Store.l(in, k);
        }

        /** The token's user; a path that reaches here without one has no user to act for. */
        Store.User user() {
            if (user == null) throw new Fail(1, "not logged in");
            return user;
        }
    }

    static final Gson GSON = new Gson();
    final Store db = new Store(this);
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private int port;

    public BackendServer() {
        AccountApi.register(this);
        LiftApi.register(this);
        RentApi.register(this);
        LeaseApi.register(this);
        LegacyApi.register(this);
    }

    /** Registers a path that needs a valid Authorization token. */
    void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** Registers a path whose request class sends no Authorization header. */
    void onOpen(String path, Handler h) {
        routes.put(path, h);
        open.add(path);
    }

    public synchronized BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        this.port = http.getAddress().getPort();
        return this;
    }

    /** The base every ApiConfig getter should point at. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + port;
    }

    // ---- for tests: the outside services this server stands in for ----

    /** Settles a pending payment as the payment provider would; false when no such payment. */
    public boolean markPaid(String outTradeNo) {
        synchronized (db) {
            return db.settle(outTradeNo);
        }
    }

    /** The out trade number of the newest payment started, or null. */
    public String lastOutTradeNo() {
        synchronized (db) {
            return db.lastPayment;
        }
    }

    /** The SMS code last sent to a phone number, or null. */
    public String lastSmsCode(String phone) {
        synchronized (db) {
            return db.smsCodes.get(phone);
        }
    }

    public static void main(String[] args) throws IOException {
        int p = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = new BackendServer().start(p);
        System.out.println("backend stand-in on " + s.getBaseUrl());
    }

    // ---- transport ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = clean(ex.getRequestURI().getPath());
            if ("GET".equals(ex.getRequestMethod())) {
                serveGet(ex, path);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String token = ex.getRequestHeaders().getFirst("Authorization");
            JsonObject reply;
            synchronized (db) {
                Store.User user = token == null ? null : db.byToken.get(token.trim());
                // A token it doesn't know has expired (401); a guest sends none, and the handler
                // answers or, where it needs a user, fails "not logged in".
                if (user == null && token != null && !token.trim().isEmpty() && !open.contains(path)) {
                    send(ex, 401, "text/plain", "token invalid".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String type = ex.getRequestHeaders().getFirst("Content-type");
                Call c;
                if (type != null && type.startsWith("multipart/form-data")) {
                    c = new Call(new JsonObject(), user, this, path);
                    c.upload = multipartFile(body, type);
                } else {
                    String text = new String(body, StandardCharsets.UTF_8).trim();
                    boolean form = type != null && type.startsWith("application/x-www-form-urlencoded");
                    JsonObject in = text.isEmpty() || form ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
                    // Query and form parameters (the face service's) join the body's.
                    String query = ex.getRequestURI().getRawQuery();
                    for (String pair : ((query == null ? "" : query) + "&" + (form ? text : "")).split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) in.addProperty(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                    c = new Call(in, user, this, path);
                }
                try {
                    reply = h.handle(c);
                } catch (Fail f) {
                    reply = fail(f.code, f.getMessage());
                    if (LegacyApi.isLegacy(path)) reply.addProperty("status", String.valueOf(f.code));
                }
            }
            // Image, file and page links are kept as paths; they go out under the host the app called.
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "\"http://" + (host != null ? host : "127.0.0.1:" + port);
            String text = reply.toString().replace("\"/img/", base + "/img/").replace("\"/files/", base + "/files/")
                    .replace("\"/h5/", base + "/h5/");
            send(ex, 200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** H5 pages, uploaded files and placeholder images. */
    private void serveGet(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/files/")) {
            byte[] file;
            synchronized (db) {
                file = db.files.get(path);
            }
            if (file != null) {
                send(ex, 200, "application/octet-stream", file);
                return;
            }
        } else if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", Store.placeholderPng(path));
            return;
        } else if (path.endsWith(".html") || path.startsWith("/h5/")) {
            String title = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
            String q = ex.getRequestURI().getQuery();
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                    + title + "</h3><p>" + path + (q == null ? "" : "?" + q) + "</p></body></html>";
            send(ex, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 404, "text/plain", ("not found " + path).getBytes(StandardCharsets.UTF_8));
    }

    /** Drops control characters (the activateDevice URL ends in one) and doubled slashes. */
    static String clean(String path) {
        StringBuilder b = new StringBuilder();
        for (char ch : path.toCharArray()) {
            if (ch >= 0x20 && !(ch == '/' && b.length() > 0 && b.charAt(b.length() - 1) == '/')) b.append(ch);
        }
        String p = b.toString();
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    /** The bytes of the "file" part of a multipart body (the uploaders send one file part). */
    static byte[] multipartFile(byte[] body, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"file\"");
        if (part < 0) return new byte[0];
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        return java.util.Arrays.copyOfRange(body, start, end < 0 ? body.length : end);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- reply helpers ----

    /** An object from key, value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            if (kv[k + 1] != null) o.add((String) kv[k], t(kv[k + 1]));
        }
        return o;
    }

    static JsonArray a(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) a.add(t(item));
        return a;
    }

    static JsonArray a(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) a.add(t(item));
        return a;
    }

    static JsonElement t(Object v) {
        if (v instanceof JsonElement) return ((JsonElement) v).deepCopy();
        if (v instanceof Collection) return a((Collection<?>) v);
        return GSON.toJsonTree(v);
    }

    /** Newer families: {"resultCode":0,"message":"ok","data":data}. */
    static JsonObject ok(Object data) {
        return o("resultCode", 0, "message", "ok", "data", data);
    }

    static JsonObject ok() {
        return ok(null);
    }

    static JsonObject fail(int code, String message) {
        return o("resultCode", code, "message", message);
    }

    /** Older api family: flat fields after "status" (a string) and "message". */
    static JsonObject old(String status, Object... kv) {
        JsonObject o = o(kv);
        o.addProperty("status", status);
        if (!o.has("message")) o.addProperty("message", "0".equals(status) ? "ok" : "failed");
        return o;
    }

    /** Page pageNumber (from 0) of a list, size items each; the caller names the keys. */
    static <T> List<T> page(List<T> all, int pageNumber, int size) {
        int from = Math.max(0, pageNumber) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int hasMore(List<?> all, int pageNumber, int size) {
        return (Math.max(0, pageNumber) + 1) * size < all.size() ? 1 : 0;
    }

    static void check(boolean ok, String message) {
        if (!ok) throw new Fail(1, message);
    }
}
