/*
 * Stands in for the app's own server (the API behind ApiConfig.baseUrl, with the pictures behind
 * ApiConfig.imageBaseUrl and gifBaseUrl), which is not part of this project. Plain JDK HTTP server;
 * data is held in memory, seeded from stubs/data/seed.json (or the folder named by the system
 * property "server.data"), pictures come from stubs/data/images and stubs/data/gifs or from uploads.
 * Tests: WallpaperServer s = WallpaperServer.start(0); s.url(); ... s.stop();
 * Alone: java stubs.server.WallpaperServer [port] (default 8080), from /work/main.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WallpaperServer implements HttpHandler {
    public static final int PER_PAGE = 10;
    public static final String LIST = "video-status-image";

    public final HttpServer server;
    public final ExecutorService executor;
    public final File dataDir;
    public final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    public JsonObject app;
    public JsonArray categories, colors, users, wallpapers, gifs, notifications;
    // uploaded pictures by relative path ("images/upload_25.jpg")
    public final Map<String, byte[]> uploads = new HashMap<>();

    public static WallpaperServer start(int port) throws IOException {
        return new WallpaperServer(port);
    }

    public WallpaperServer(int port) throws IOException {
        dataDir = new File(System.getProperty("server.data", "stubs/data"));
        Reader reader = new InputStreamReader(new java.io.FileInputStream(new File(dataDir, "seed.json")), "UTF-8");
        JsonObject seed = new JsonParser().parse(reader).getAsJsonObject();
        reader.close();
        app = seed.getAsJsonObject("app");
        categories = seed.getAsJsonArray("categories");
        colors = seed.getAsJsonArray("colors");
        users = seed.getAsJsonArray("users");
        wallpapers = seed.getAsJsonArray("wallpapers");
        gifs = seed.getAsJsonArray("gifs");
        notifications = seed.getAsJsonArray("notifications");
        server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "wallpaper-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        WallpaperServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Wallpaper server at " + s.url() + " (data " + s.dataDir.getAbsolutePath() + ")");
    }

    /** One request: query and body fields in params, multipart file parts in files/fileNames. */
    public static class Req {
        public String path, base;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        public int page() {
            try {
                return Math.max(1, Integer.parseInt(get("page")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }
    }

    /** A reply to send: status and JSON body. */
    public static class Reply extends Exception {
        public final int code;
        public final JsonObject body;

        public Reply(int code, JsonObject body) {
            this.code = code;
            this.body = body;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Req req = parse(ex);
            if (req.path.startsWith("images/") || req.path.startsWith("gifs/")) {
                sendFile(ex, req.path);
                return;
            }
            JsonObject body;
            int code = 200;
            try {
                synchronized (this) {
                    body = route(req);
                }
            } catch (Reply r) {
                code = r.code;
                body = r.body;
            }
            send(ex, code, "application/json; charset=utf-8", gson.toJson(body).getBytes("UTF-8"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(error(500, e.toString()).body).getBytes("UTF-8"));
        } finally {
            ex.close();
        }
    }

    public JsonObject route(Req r) throws Reply {
        String p = r.path;
        if (p.equals("get_app_details")) return list(app);
        if (p.equals("email_login")) return emailLogin(r);
        if (p.equals("post_user_email_login")) return emailSignUp(r);
        if (p.equals("post_user_status")) return userStatus(r);
        if (p.equals("post_user_Social_Login")) return socialLogin(r);
        if (p.equals("get_user_profile")) {
            // no such user: an empty list
            JsonObject u = find(users, "id", r.get("id"));
            return list(u == null ? new JsonArray() : userJson(u));
        }
        if (p.equals("post_user_profile_update")) return profileUpdate(r);
        if (p.equals("get_trending_user")) return page(r, trendingUsers());
        if (p.equals("get_img_cat")) return list(categories);
        if (p.equals("get_color_details")) return list(colors);
        if (p.equals("image_upload")) return imageUpload(r);
        if (p.equals("wallpaper_download_count")) return downloadCount(r);
        if (p.equals("get_All_notification")) return notifications(r);
        if (p.equals("get_trending_wallpaper")) return page(r, wallpaperJson(sorted(wallpapers, "trending")));
        if (p.equals("get_recent_wallpaper")) return page(r, wallpaperJson(sorted(wallpapers, "recent")));
        if (p.equals("get_popular_wallpaper")) return page(r, wallpaperJson(sorted(wallpapers, "popular")));
        if (p.equals("get_user_wallpaper")) return userWallpapers(r);
        if (p.equals("search_wallpaper")) return search(r);
        if (p.equals("get_featured_gif")) return page(r, gifJson(true));
        if (p.equals("get_gif_list")) return page(r, gifJson(false));
        throw error(404, "Unknown endpoint: " + p);
    }

    // ---- accounts ----

    public JsonObject emailLogin(Req r) throws Reply {
        JsonObject u = findByEmail(r.get("email"));
        if (u == null) throw error(400, "No account found for this e-mail");
        if (str(u, "password").isEmpty() || !str(u, "password").equals(r.params.get("password"))) {
            throw error(400, "Wrong password");
        }
        if (!r.get("device_id").isEmpty()) u.addProperty("device_id", r.get("device_id"));
        return list(withMsg(userJson(u), "Login successful"));
    }

    public JsonObject emailSignUp(Req r) throws Reply {
        if (r.get("email").isEmpty() || r.get("password").isEmpty()) {
            throw error(400, "E-mail and password are required");
        }
        if (findByEmail(r.get("email")) != null) throw error(400, "This e-mail is already registered");
        JsonObject u = newUser(r);
        u.addProperty("password", r.params.get("password"));
        return list(withMsg(userJson(u), "Registration successful"));
    }

    public JsonObject userStatus(Req r) {
        JsonObject u = findByEmail(r.get("email"));
        JsonObject o = u == null ? new JsonObject() : userJson(u);
        o.addProperty("user_status", u == null ? 0 : 1);
        return list(o);
    }

    public JsonObject socialLogin(Req r) throws Reply {
        if (r.get("email").isEmpty()) throw error(400, "E-mail is required");
        JsonObject u = findByEmail(r.get("email"));
        String msg = "Login successful";
        if (u == null) {
            u = newUser(r);
            u.addProperty("password", "");
            msg = "Registration successful";
        } else {
            update(u, r, "name", "phone", "image", "device_id");
            if (!r.get("login_type").isEmpty()) u.addProperty("login_type", intOf(r.get("login_type"), 0));
        }
        return list(withMsg(userJson(u), msg));
    }

    public JsonObject profileUpdate(Req r) throws Reply {
        JsonObject u = user(r.get("user_id"));
        if (!r.get("email").isEmpty() && findByEmail(r.get("email")) != null && findByEmail(r.get("email")) != u) {
            throw error(400, "This e-mail is already registered");
        }
        update(u, r, "name", "email", "phone");
        String part = firstFile(r);
        if (part != null) {
            u.addProperty("image", store(r, part, "images/profile_" + str(u, "id") + "_" + uploads.size()));
        }
        return list(withMsg(userJson(u), "Profile updated"));
    }

    public JsonObject newUser(Req r) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId(users));
        u.addProperty("login_type", intOf(r.get("login_type"), 3));
        u.addProperty("name", r.get("name"));
        u.addProperty("email", r.get("email"));
        u.addProperty("phone", r.get("phone"));
        u.addProperty("device_id", r.get("device_id"));
        u.addProperty("status", 1);
        u.addProperty("image", r.get("image"));
        users.add(u);
        return u;
    }

    /** Users who uploaded, most downloaded first. */
    public List<JsonObject> trendingUsers() {
        final Map<String, Integer> downloads = new HashMap<>();
        for (JsonElement e : wallpapers) {
            JsonObject w = e.getAsJsonObject();
            Integer d = downloads.get(str(w, "user_id"));
            downloads.put(str(w, "user_id"), (d == null ? 0 : d) + w.get("downloads").getAsInt());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : users) {
            if (downloads.containsKey(str(e.getAsJsonObject(), "id"))) out.add(e.getAsJsonObject());
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return downloads.get(str(b, "id")) - downloads.get(str(a, "id"));
            }
        });
        List<JsonObject> json = new ArrayList<>();
        for (JsonObject u : out) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "login_type", "name", "image", "status"}) o.add(k, u.get(k));
            o.addProperty("downloads", downloads.get(str(u, "id")));
            json.add(o);
        }
        return json;
    }

    // ---- wallpapers ----

    public JsonObject imageUpload(Req r) throws Reply {
        JsonObject u = user(r.get("user_id"));
        String part = firstFile(r);
        if (part == null) throw error(400, "No picture was sent");
        String cid = r.get("cid");
        if (find(categories, "cid", cid) == null) throw error(400, "Unknown category");
        JsonObject w = new JsonObject();
        int id = nextId(wallpapers);
        w.addProperty("id", id);
        w.addProperty("name", r.get("name"));
        w.addProperty("description", r.get("description"));
        w.addProperty("cid", intOf(cid, 0));
        JsonArray cols = new JsonArray();
        // colour names (or ids), comma-separated
        for (String c : r.get("colors").split(",")) {
            JsonObject col = find(colors, "id", c.trim());
            if (col == null) col = find(colors, "color_name", c.trim());
            if (col != null) cols.add(col.get("id"));
        }
        w.add("colors", cols);
        w.add("user_id", u.get("id"));
        w.addProperty("image", store(r, part, "images/upload_" + id));
        w.addProperty("downloads", 0);
        w.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        wallpapers.add(w);
        return list(withMsg(wallpaperJson(Collections.singletonList(w)).get(0), "Wallpaper uploaded"));
    }

    public JsonObject downloadCount(Req r) throws Reply {
        JsonObject w = find(wallpapers, "id", r.get("wallpaper_id"));
        if (w == null) throw error(400, "Unknown wallpaper");
        w.addProperty("downloads", w.get("downloads").getAsInt() + 1);
        JsonObject o = new JsonObject();
        o.addProperty("message", "Download counted");
        o.add("downloads", w.get("downloads"));
        JsonObject reply = new JsonObject();
        reply.add(LIST, o);
        return reply;
    }

    public JsonObject userWallpapers(Req r) throws Reply {
        JsonObject u = user(r.get("user_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : sorted(wallpapers, "recent")) {
            if (str(w, "user_id").equals(str(u, "id"))) out.add(w);
        }
        return page(r, wallpaperJson(out));
    }

    /** Matches the whole search text against the name, the category and the colour names. */
    public JsonObject search(Req r) {
        String q = r.get("search").toLowerCase(Locale.US);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : wallpaperJson(sorted(wallpapers, "popular"))) {
            String text = (str(w, "name") + " " + str(w, "category_name") + " " + str(w, "color_names")).toLowerCase(Locale.US);
            if (text.contains(q)) out.add(w);
        }
        return page(r, out);
    }

    /** recent: newest first; popular: most downloads first; trending: downloads weighed by age against the newest. */
    public List<JsonObject> sorted(JsonArray items, final String order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : items) out.add(e.getAsJsonObject());
        final String newest = out.isEmpty() ? "" : str(Collections.max(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(a, "date").compareTo(str(b, "date"));
            }
        }), "date");
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byDate = (str(b, "date") + pad(b)).compareTo(str(a, "date") + pad(a));
                if (order.equals("recent")) return byDate;
                double da = a.get("downloads").getAsDouble(), db = b.get("downloads").getAsDouble();
                if (order.equals("trending")) {
                    da = da / Math.pow(days(str(a, "date"), newest) + 2, 1.5);
                    db = db / Math.pow(days(str(b, "date"), newest) + 2, 1.5);
                }
                return da != db ? Double.compare(db, da) : byDate;
            }
        });
        return out;
    }

    public static String pad(JsonObject o) {
        return String.format("%08d", o.get("id").getAsInt());
    }

    /** Days from one yyyy-MM-dd date to a later one. */
    public static long days(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            return Math.max(0, (f.parse(to).getTime() - f.parse(from).getTime()) / 86400000L);
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** Wallpapers as sent: stored fields plus category, colour and artist names. */
    public List<JsonObject> wallpaperJson(List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : items) {
            JsonObject o = w.deepCopy();
            JsonObject cat = find(categories, "cid", str(w, "cid"));
            o.addProperty("category_name", cat == null ? "" : str(cat, "category_name"));
            StringBuilder names = new StringBuilder();
            for (JsonElement c : w.getAsJsonArray("colors")) {
                JsonObject col = find(colors, "id", c.getAsString());
                if (col != null) names.append(names.length() > 0 ? "," : "").append(str(col, "color_name"));
            }
            o.addProperty("color_names", names.toString());
            JsonObject u = find(users, "id", str(w, "user_id"));
            o.addProperty("user_name", u == null ? "" : str(u, "name"));
            out.add(o);
        }
        return out;
    }

    public List<JsonObject> gifJson(boolean featuredOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : sorted(gifs, "recent")) {
            if (!featuredOnly || g.get("featured").getAsBoolean()) out.add(g.deepCopy());
        }
        return out;
    }

    // ---- notifications ----

    /** Newest first; picture and link made absolute, since the app loads them as given. */
    public JsonObject notifications(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : sorted(notifications, "recent")) {
            JsonObject o = n.deepCopy();
            if (!str(n, "image").isEmpty()) o.addProperty("image", r.base + str(n, "image"));
            if (!str(n, "url").isEmpty() && !str(n, "url").contains("://")) o.addProperty("url", r.base + str(n, "url"));
            out.add(o);
        }
        return list(out);
    }

    // ---- replies ----

    public static JsonObject list(Object items) {
        JsonArray a = new JsonArray();
        if (items instanceof JsonArray) {
            a = ((JsonArray) items).deepCopy();
        } else if (items instanceof JsonObject) {
            a.add(((JsonObject) items).deepCopy());
        } else {
            for (Object o : (List<?>) items) a.add((JsonElement) o);
        }
        JsonObject reply = new JsonObject();
        reply.add(LIST, a);
        return reply;
    }

    /** One page of PER_PAGE items with totalItems (also as total), perPage and the next page's URL (null on the last). */
    public JsonObject page(Req r, List<JsonObject> items) {
        int page = r.page();
        int from = Math.min(items.size(), (page - 1) * PER_PAGE);
        int to = Math.min(items.size(), from + PER_PAGE);
        JsonObject reply = list(items.subList(from, to));
        reply.addProperty("totalItems", items.size());
        reply.addProperty("total", items.size());
        reply.addProperty("perPage", PER_PAGE);
        if (to < items.size()) {
            StringBuilder next = new StringBuilder(r.base + r.path + "?page=" + (page + 1));
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (!e.getKey().equals("page")) next.append('&').append(enc(e.getKey())).append('=').append(enc(e.getValue()));
            }
            reply.addProperty("nextPageUrl", next.toString());
        } else {
            reply.add("nextPageUrl", JsonNull.INSTANCE);
        }
        return reply;
    }

    public static JsonObject userJson(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        return o;
    }

    public static JsonObject withMsg(JsonObject o, String msg) {
        o.addProperty("msg", msg);
        return o;
    }

    public static Reply error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        return new Reply(code, o);
    }

    // ---- data helpers ----

    public JsonObject user(String id) throws Reply {
        JsonObject u = find(users, "id", id);
        if (u == null) throw error(400, "No user with id " + id);
        return u;
    }

    public JsonObject findByEmail(String email) {
        for (JsonElement e : users) {
            if (!email.isEmpty() && str(e.getAsJsonObject(), "email").equalsIgnoreCase(email)) return e.getAsJsonObject();
        }
        return null;
    }

    public static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            if (str(e.getAsJsonObject(), key).equalsIgnoreCase(value)) return e.getAsJsonObject();
        }
        return null;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int intOf(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static int nextId(JsonArray items) {
        int max = 0;
        for (JsonElement e : items) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    /** Copies the named non-empty request fields onto the record. */
    public static void update(JsonObject o, Req r, String... keys) {
        for (String k : keys) {
            if (!r.get(k).isEmpty()) o.addProperty(k, r.get(k));
        }
    }

    public static String firstFile(Req r) {
        if (r.files.containsKey("image")) return "image";
        return r.files.isEmpty() ? null : r.files.keySet().iterator().next();
    }

    /** Keeps an uploaded part in memory under the given path plus its file's extension. */
    public String store(Req r, String part, String path) {
        String name = r.fileNames.get(part);
        String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')).toLowerCase(Locale.US) : ".jpg";
        uploads.put(path + ext, r.files.get(part));
        return path + ext;
    }

    // ---- HTTP ----

    public Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = host == null ? url() : "http://" + host + "/";
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null) type = "";
        if (type.toLowerCase(Locale.US).startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1), r);
        } else if (body.length > 0) {
            parseForm(new String(body, "UTF-8"), r.params);
        }
        return r;
    }

    public static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Minimal multipart/form-data: fields go to params, parts with a filename to files. */
    public static void parseMultipart(byte[] b, String boundary, Req r) throws IOException {
        byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= b.length || (b[start] == '-' && b[start + 1] == '-')) break;
            int headerEnd = indexOf(b, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            int next = headerEnd < 0 ? -1 : indexOf(b, delim, headerEnd + 4);
            if (next < 0) break;
            String headers = new String(b, start, headerEnd - start, "UTF-8");
            byte[] content = Arrays.copyOfRange(b, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = attr(headers, "name"), fileName = attr(headers, "filename");
            if (name != null && fileName != null) {
                r.files.put(name, content);
                r.fileNames.put(name, fileName);
            } else if (name != null) {
                r.params.put(name, new String(content, "UTF-8"));
            }
            pos = next;
        }
    }

    public static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    public static int indexOf(byte[] b, byte[] sub, int from) {
        outer:
        for (int i = from; i <= b.length - sub.length; i++) {
            for (int j = 0; j < sub.length; j++) {
                if (b[i + j] != sub[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public void sendFile(HttpExchange ex, String path) throws IOException {
        byte[] data;
        synchronized (this) {
            data = uploads.get(path);
        }
        File f = new File(dataDir, path);
        if (data == null && !path.contains("..") && f.isFile()) data = Files.readAllBytes(f.toPath());
        if (data == null) {
            send(ex, 404, "application/json; charset=utf-8", "{\"msg\":\"No such file\"}".getBytes("UTF-8"));
            return;
        }
        String type = path.endsWith(".gif") ? "image/gif" : path.endsWith(".png") ? "image/png" : "image/jpeg";
        send(ex, 200, type, data);
    }

    public static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }
}
