// Stand-in for the app's backend server and the recommendation service: one HTTP server on 127.0.0.1 answering from standin/backend.json, standin/catalogue.json and each request's values.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final JSONObject backend;
    /** Catalogue albums in catalogue order, each with at least "id" and "category_id". */
    private final List<JSONObject> albums;
    /** Request bodies by path (no leading slash), in arrival order. */
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();
    /** Replies set by {@link #answer(String, String)}, by path. */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        backend = JSON.parseObject(resource("standin/backend.json"), Feature.OrderedField);
        albums = loadAlbums();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (RuntimeException e) {
                    send(exchange, 500, "application/json; charset=utf-8",
                            envelope(false, "server error: " + e, null).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "StandInServer");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    /**
     * Starts a server on 127.0.0.1.
     * @param port the port, or 0 for any free one
     */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    /**
     * @param path a served path such as "action/api/log" (a leading slash is ignored)
     * @return the bodies of the requests that reached that path, oldest first
     */
    public List<String> received(String path) {
        List<String> bodies = received.get(trimSlash(path));
        if (bodies == null) {
            return new ArrayList<>();
        }
        synchronized (bodies) {
            return new ArrayList<>(bodies);
        }
    }

    /**
     * Makes a path answer the given JSON text from now on instead of its usual reply, e.g. a
     * failed envelope or another version; null gives the path its usual reply again.
     */
    public void answer(String path, String json) {
        if (json == null) {
            answers.remove(trimSlash(path));
        } else {
            answers.put(trimSlash(path), json);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8761;
        StandInServer standIn = start(port);
        System.out.println("StandInServer listening on http://127.0.0.1:" + standIn.port() + "/");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = trimSlash(exchange.getRequestURI().getPath());
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        record(path, body);
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parseForm(body));
        }
        String base = "http://" + host(exchange) + "/";

        if (answers.containsKey(path)) {
            sendJson(exchange, 200, answers.get(path));
            return;
        }
        switch (path) {
            case "pub/appfuncs/all":
                sendJson(exchange, 200, envelope(true, "", backend.getJSONArray("show_config")));
                return;
            case "pub/banner/all":
                sendJson(exchange, 200, envelope(true, "", banners(base)));
                return;
            case "pub/app/config": {
                JSONObject config = backend.getJSONObject("app_config");
                JSONObject data = new JSONObject(true);
                data.put("questions_url", base + config.getString("questions_file"));
                data.put("app_download_url", base + config.getString("app_download_file"));
                sendJson(exchange, 200, envelope(true, "", data));
                return;
            }
            case "pub/app/lasted/version": {
                JSONObject version = backend.getJSONObject("version");
                JSONObject data = new JSONObject(true);
                data.put("version", version.getString("version"));
                data.put("updateVersion", version.getString("updateVersion"));
                data.put("updateinfo", version.getString("updateinfo"));
                data.put("filesize", version.getString("filesize"));
                data.put("appurl", base + version.getString("file"));
                sendJson(exchange, 200, envelope(true, "", data));
                return;
            }
            case "pub/app/like/datasource":
                sendJson(exchange, 200, envelope(true, "", backend.getString("like_datasource")));
                return;
            case "pub/user/create":
                sendJson(exchange, 200, createUser(params.get("id")));
                return;
            case "api/v0/recom/recall":
                recall(exchange, body);
                return;
            case "action/api/log":
                actionLog(exchange, body);
                return;
            case "business/items":
                itemUpload(exchange, body);
                return;
            case "files/questions.html":
                send(exchange, 200, "text/html; charset=utf-8", resource("standin/files/questions.html").getBytes(StandardCharsets.UTF_8));
                return;
            case "files/app.apk":
                send(exchange, 200, "application/vnd.android.package-archive", apk());
                return;
            default:
                if (path.startsWith("files/track/") && path.endsWith(".mp3")) {
                    String trackId = path.substring("files/track/".length(), path.length() - ".mp3".length());
                    send(exchange, 200, "audio/mpeg", mp3(trackId));
                    return;
                }
                sendJson(exchange, 404, envelope(false, "no such path: /" + path, null));
        }
    }

    private JSONArray banners(String base) {
        JSONArray banners = new JSONArray();
        for (Object item : backend.getJSONArray("banners")) {
            JSONObject banner = (JSONObject) item;
            JSONObject data = new JSONObject(true);
            data.put("imageid", banner.getString("imageid"));
            data.put("url", base + banner.getString("file"));
            data.put("scheme", banner.getString("scheme"));
            banners.add(data);
        }
        return banners;
    }

    /**
     * The nickname is the prefix of backend.json and the last six characters of the device id.
     */
    private String createUser(String id) {
        if (id == null || id.isEmpty()) {
            return envelope(false, "id is required", null);
        }
        JSONObject user = new JSONObject(true);
        user.put("id", id);
        user.put("nickname", backend.getString("nickname_prefix") + id.substring(Math.max(0, id.length() - 6)));
        return envelope(true, "", user);
    }

    /**
     * Answers a JSON array of catalogue albums as recommended items, most played first. With an
     * itemID in the body the albums of that item's category come before the rest (the item itself
     * left out); "page" picks the slice of recall_count items.
     */
    private void recall(HttpExchange exchange, String body) throws IOException {
        JSONObject request = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
        String itemId = request.getString("itemID");
        String pageText = request.getString("page");
        int page = pageText == null || pageText.isEmpty() ? 1 : Integer.parseInt(pageText);
        int count = backend.getIntValue("recall_count");

        String categoryId = null;
        for (JSONObject album : albums) {
            if (album.getString("id").equals(itemId)) {
                categoryId = album.getString("category_id");
            }
        }
        List<JSONObject> related = new ArrayList<>();
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject album : albums) {
            if (album.getString("id").equals(itemId)) {
                continue;
            }
            if (album.getString("category_id").equals(categoryId)) {
                related.add(album);
            } else {
                others.add(album);
            }
        }
        Comparator<JSONObject> byPlayCount = new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("play_count"), a.getLongValue("play_count"));
            }
        };
        Collections.sort(related, byPlayCount);
        Collections.sort(others, byPlayCount);
        related.addAll(others);

        JSONArray items = new JSONArray();
        for (int i = (page - 1) * count; i < related.size() && i < page * count; i++) {
            JSONObject album = related.get(i);
            JSONObject item = new JSONObject(true);
            item.put("item_id", album.getString("id"));
            item.put("category_id", album.getString("category_id"));
            item.put("title", album.getString("title"));
            item.put("item_rank", items.size() + 1);
            items.add(item);
        }
        sendJson(exchange, 200, items.toJSONString());
    }

    /**
     * Acknowledges a batch {"actions": [...]} with one status per action; an action without
     * itemId or action gets an error in its status.
     */
    private void actionLog(HttpExchange exchange, String body) throws IOException {
        JSONObject batch;
        try {
            batch = JSON.parseObject(body);
        } catch (RuntimeException e) {
            batch = null;
        }
        if (batch == null || batch.getJSONArray("actions") == null) {
            JSONObject reply = new JSONObject(true);
            reply.put("code", 400);
            reply.put("message", "body must be a JSON object with an actions array");
            sendJson(exchange, 400, reply.toJSONString());
            return;
        }
        JSONArray statuses = new JSONArray();
        JSONArray actions = batch.getJSONArray("actions");
        for (int i = 0; i < actions.size(); i++) {
            JSONObject action = actions.getJSONObject(i);
            JSONObject status = new JSONObject(true);
            status.put("index", i);
            if (isEmpty(action.getString("itemId")) || isEmpty(action.getString("action"))) {
                JSONObject error = new JSONObject(true);
                error.put("code", 400);
                error.put("message", "action " + i + " needs itemId and action");
                status.put("error", error);
            }
            statuses.add(status);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("code", 200);
        reply.put("statuses", statuses);
        sendJson(exchange, 200, reply.toJSONString());
    }

    /**
     * Acknowledges a JSON array of items, each needing an itemId.
     */
    private void itemUpload(HttpExchange exchange, String body) throws IOException {
        JSONArray items;
        try {
            items = JSON.parseArray(body);
        } catch (RuntimeException e) {
            items = null;
        }
        JSONObject reply = new JSONObject(true);
        if (items == null) {
            reply.put("code", 400);
            reply.put("message", "body must be a JSON array of items");
            sendJson(exchange, 400, reply.toJSONString());
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (isEmpty(items.getJSONObject(i).getString("itemId"))) {
                reply.put("code", 400);
                reply.put("message", "item " + i + " has no itemId");
                sendJson(exchange, 400, reply.toJSONString());
                return;
            }
        }
        reply.put("code", 200);
        reply.put("message", "ok");
        reply.put("count", items.size());
        sendJson(exchange, 200, reply.toJSONString());
    }

    /**
     * A small zip, as an APK is one.
     */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write("<manifest package=\"cn.weltera\"/>".getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    /**
     * 5 to 9 MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, 417 bytes each) whose count and
     * payload follow from the track id.
     */
    private static byte[] mp3(String trackId) {
        Random random = new Random(trackId.hashCode());
        int frames = 5 + Math.abs(trackId.hashCode() % 5);
        byte[] bytes = new byte[frames * 417];
        random.nextBytes(bytes);
        for (int i = 0; i < frames; i++) {
            bytes[i * 417] = (byte) 0xFF;
            bytes[i * 417 + 1] = (byte) 0xFB;
            bytes[i * 417 + 2] = (byte) 0x90;
            bytes[i * 417 + 3] = (byte) 0x64;
        }
        return bytes;
    }

    private static List<JSONObject> loadAlbums() throws IOException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray catalogueAlbums = JSON.parseObject(resource("standin/catalogue.json"), Feature.OrderedField).getJSONArray("albums");
        for (int i = 0; i < catalogueAlbums.size(); i++) {
            list.add(catalogueAlbums.getJSONObject(i));
        }
        return list;
    }

    private void record(String path, String body) {
        List<String> bodies = received.get(path);
        if (bodies == null) {
            received.putIfAbsent(path, Collections.synchronizedList(new ArrayList<String>()));
            bodies = received.get(path);
        }
        bodies.add(body);
    }

    private String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host != null ? host : "127.0.0.1:" + port();
    }

    private static String envelope(boolean success, String message, Object data) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("success", success);
        envelope.put("message", message);
        envelope.put("data", data);
        return JSON.toJSONString(envelope, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue);
    }

    private static void sendJson(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static String resource(String name) throws IOException {
        InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IOException("missing resource " + name);
        }
        try {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toByteArray();
    }

    private static String trimSlash(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
