/*
 * Backend replacement: a stand-in for the app's server, which cannot be had. A small in-memory HTTP
 * server (plain JDK com.sun.net.httpserver + Gson) that does the real work from what the app sends.
 * Not part of the app; compiled as a test source root.
 *
 * Routes:
 *   POST /api/<NAME>      form field "data" = request JSON text, or multipart/form-data with part
 *                         "data" (JSON text) plus file parts. Reply: HTTP 200 JSON with status/message.
 *   GET  /media/<name>    uploads kept by Store.saveMedia()
 *   GET  /static/<name>.png  placeholder images made here (solid colour from the name)
 *   GET  /pages/<name>.html  small static pages (about, faq, how it works, privacy)
 */
package com.pelmeza.socialapp.host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One API method. Runs while holding the lock of {@link #store}, so state needs no other locking. */
    public interface Handler {
        JsonObject handle(Request req) throws Exception;
    }

    /** Thrown by a handler (or by auth()) to answer {"status":false,"message":message}. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    /** One file part of a multipart request. */
    public static class Part {
        public final String name;
        public final String fileName;    // null when the part has no filename
        public final String contentType; // null when the part has no Content-Type
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        /** The file name, or one made from the content type (so a video keeps ".mp4"). */
        public String mediaName() {
            if (fileName != null && fileName.lastIndexOf('.') > 0) return fileName;
            String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
            if (ct.startsWith("video/mp4")) return "upload.mp4";
            if (ct.startsWith("video/3gpp")) return "upload.3gp";
            if (ct.startsWith("video/webm")) return "upload.webm";
            if (ct.startsWith("image/png")) return "upload.png";
            if (ct.startsWith("image/gif")) return "upload.gif";
            if (ct.startsWith("image/webp")) return "upload.webp";
            return "upload.jpg";
        }
    }

    /** A parsed API request. */
    public static class Request {
        public final JsonObject data;           // the "data" JSON; empty object when absent
        final Map<String, List<Part>> parts;    // multipart parts other than "data", by part name

        Request(JsonObject data, Map<String, List<Part>> parts) {
            this.data = data;
            this.parts = parts;
        }

        /** Value of a key as a string: null when absent or JSON null; numbers/booleans as their text. */
        public String str(String key) {
            JsonElement e = data.get(key);
            if (e == null || e.isJsonNull()) return null;
            if (e.isJsonPrimitive()) return e.getAsString();
            return e.toString();
        }

        /** Like str() but trimmed, and "" when absent. */
        public String text(String key) {
            String s = str(key);
            return s == null ? "" : s.trim();
        }

        /** File parts with that part name (e.g. "profile_image", "post_img[]"); empty list when none. */
        public List<Part> files(String partName) {
            List<Part> l = parts.get(partName);
            return l == null ? Collections.<Part>emptyList() : l;
        }

        /** The first file part with that name, or null. */
        public Part file(String partName) {
            List<Part> l = files(partName);
            return l.isEmpty() ? null : l.get(0);
        }
    }

    public static final String SESSION_EXPIRED = "Session expired, please login again";

    public final Store store;
    final SocialData social;
    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> staticImages = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = new Store(this);
        social = new SocialData(this);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with all API methods registered. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        AccountHandlers.register(s);
        PostApi.register(s, s.social);
        SocialApi.register(s, s.social);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Registers the handler of POST /api/<name>. */
    public void route(String name, Handler h) {
        routes.put(name, h);
    }

    public static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("message", message);
        return o;
    }

    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("message", message);
        return o;
    }

    /** The signed-in user of a request (user_id + a_code of an active session); else throws Fail(SESSION_EXPIRED). */
    public Store.User auth(Request req) {
        return store.auth(req.str("user_id"), req.str("a_code"));
    }

    /** Absolute URL of a placeholder image: /static/<name>.png (name: letters, digits, '_' and '-'). */
    public String staticUrl(String name) {
        return baseUrl() + "static/" + name + ".png";
    }

    /** Absolute URL of a page: /pages/<name>.html. */
    public String pageUrl(String name) {
        return baseUrl() + "pages/" + name + ".html";
    }

    // ------------------------------------------------------------------------------------------
    // HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String verb = ex.getRequestMethod();
            if (path.startsWith("/api/")) {
                serveApi(ex, path.substring(5));
            } else if (path.startsWith("/media/") && isGet(verb)) {
                Store.Media m;
                synchronized (store) {
                    m = store.media(path.substring(7));
                }
                if (m == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, m.contentType, m.bytes);
            } else if (path.startsWith("/static/") && path.endsWith(".png") && isGet(verb)) {
                String name = path.substring(8, path.length() - 4);
                if (!name.matches("[A-Za-z0-9_-]+")) {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "image/png", placeholderPng(name));
                }
            } else if (path.startsWith("/pages/") && isGet(verb)) {
                String page = Store.PAGES.get(path.substring(7));
                if (page == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=utf-8",
                        gson.toJson(fail("Server error")).getBytes(StandardCharsets.UTF_8));
            } catch (Throwable ignored) {
                // the reply may already be under way
            }
        } finally {
            ex.close();
        }
    }

    private static boolean isGet(String verb) {
        return "GET".equals(verb) || "HEAD".equals(verb);
    }

    private void serveApi(HttpExchange ex, String name) throws Exception {
        System.out.println("[server] " + ex.getRequestMethod() + " /api/" + name);
        JsonObject reply;
        if (!"POST".equals(ex.getRequestMethod())) {
            reply = fail("Unknown method");
        } else {
            Handler h = routes.get(name);
            if (h == null) {
                reply = fail("Unknown method");
            } else {
                Request req = parseRequest(ex);
                if (req == null) {
                    reply = fail("Invalid request");
                } else {
                    try {
                        synchronized (store) {
                            reply = h.handle(req);
                        }
                    } catch (Fail f) {
                        reply = fail(f.getMessage());
                    }
                }
            }
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /** Returns null when the data JSON cannot be read. */
    private Request parseRequest(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String dataText = null;
        Map<String, List<Part>> files = new LinkedHashMap<>();
        if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            String boundary = headerParam(ct, "boundary");
            if (boundary == null) return null;
            for (Part p : parseMultipart(body, boundary)) {
                if ("data".equals(p.name) && p.fileName == null) {
                    dataText = new String(p.bytes, StandardCharsets.UTF_8);
                } else {
                    files.computeIfAbsent(p.name, k -> new ArrayList<>()).add(p);
                }
            }
        } else {
            dataText = parseForm(new String(body, StandardCharsets.ISO_8859_1)).get("data");
        }
        JsonObject data;
        if (dataText == null || dataText.trim().isEmpty()) {
            data = new JsonObject();
        } else {
            try {
                data = gson.fromJson(dataText, JsonObject.class);
            } catch (RuntimeException e) {
                return null;
            }
            if (data == null) data = new JsonObject();
        }
        return new Request(data, files);
    }

    private static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    /** Value of a parameter in a header such as `multipart/form-data; boundary=xyz` or a Content-Disposition. */
    static String headerParam(String header, String param) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            int i = t.indexOf('=');
            if (i > 0 && t.substring(0, i).trim().equalsIgnoreCase(param)) {
                String v = t.substring(i + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    /** A small multipart/form-data parser (RFC 7578). */
    static List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> out = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int after = pos + delim.length;
            if (after + 1 < body.length && body[after] == '-' && body[after + 1] == '-') break; // closing delimiter
            // skip the CRLF after the delimiter
            if (after + 1 < body.length && body[after] == '\r' && body[after + 1] == '\n') after += 2;
            else if (after < body.length && body[after] == '\n') after += 1;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), after);
            int sepLen = 4;
            if (headEnd < 0) break;
            String head = new String(body, after, headEnd - after, StandardCharsets.UTF_8);
            int contentStart = headEnd + sepLen;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), contentStart);
            if (next < 0) break;
            byte[] content = new byte[next - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = null, fileName = null, type = null;
            for (String line : head.split("\r\n")) {
                int c = line.indexOf(':');
                if (c < 0) continue;
                String hn = line.substring(0, c).trim().toLowerCase(Locale.ROOT);
                String hv = line.substring(c + 1).trim();
                if (hn.equals("content-disposition")) {
                    name = headerParam(hv, "name");
                    fileName = headerParam(hv, "filename");
                } else if (hn.equals("content-type")) {
                    type = hv;
                }
            }
            if (name != null) out.add(new Part(name, fileName, type, content));
            pos = next + 2; // at the "--boundary" of the next delimiter
        }
        return out;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    /** A 96x96 PNG in a colour taken from the name, with a lighter square in the middle. */
    private byte[] placeholderPng(String name) throws IOException {
        synchronized (staticImages) {
            byte[] b = staticImages.get(name);
            if (b != null) return b;
            int h = name.hashCode();
            Color c = Color.getHSBColor(((h >>> 8) & 0xff) / 255f, 0.55f, 0.80f);
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(c);
            g.fillRect(0, 0, 96, 96);
            g.setColor(c.brighter());
            g.fillRect(28, 28, 40, 40);
            g.dispose();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bo);
            b = bo.toByteArray();
            staticImages.put(name, b);
            return b;
        }
    }

    /** Runs on its own: port from -Dsocialapp.port (default 8080); runs until killed. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = Integer.parseInt(System.getProperty("socialapp.port", "8080"));
        BackendServer s = start(port);
        System.out.println("Backend replacement listening on " + s.baseUrl());
        Thread.currentThread().join();
    }
}
