// Stand-in for the app's video/news backend server: a small HTTP server on 127.0.0.1 over stubs/server/seed.txt.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the video API under /video/api/ and the news API under /api/, plus the images, article
 * pages and media its answers link to. Point the app at it with
 * AppConstants.videoApiUrl = "http://127.0.0.1:PORT/video/api/" and apiUrl = "http://127.0.0.1:PORT/api/".
 * Start: {@code java -cp CLASSES server.BackendServer PORT [DATA_DIR]} (cwd /work/main), or
 * {@link #start(int)} in-process (0 = any free port), then {@link #port()} and {@link #stop()}.
 */
public class BackendServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final File imageDir;

    private BackendServer(int port, File dataDir) throws IOException {
        File uploads = Files.createTempDirectory("jalangotv-uploads").toFile();
        store = new Store(new File(dataDir, "seed.txt"), uploads);
        imageDir = new File(dataDir, "images");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with the data in stubs/server under the working directory. */
    public static BackendServer start(int port) throws IOException { return start(port, new File("stubs/server")); }

    public static BackendServer start(int port, File dataDir) throws IOException { return new BackendServer(port, dataDir); }

    public int port() { return http.getAddress().getPort(); }

    public Store store() { return store; }

    /** Stops serving and deletes the uploaded files. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        File[] kept = store.uploadDir.listFiles();
        if (kept != null) for (File f : kept) f.delete();
        store.uploadDir.delete();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final BackendServer s = args.length > 1 ? start(port, new File(args[1])) : start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Backend stand-in on http://127.0.0.1:" + s.port() + "/ (video API /video/api/, news API /api/)");
    }

    // ---- routing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String base = "http://" + host(ex);
            if (path.startsWith("/video/api/")) send(ex, 200, "application/json", videoApi(ex, path.substring(11), base));
            else if (path.equals("/api/posts.php")) send(ex, 200, "application/json", posts(form(ex), base));
            else if (path.equals("/api/single_post.php")) send(ex, 200, "application/json", singlePost(form(ex), base));
            else if (path.startsWith("/images/")) file(ex, new File(imageDir, safe(path.substring(8))), "image/png");
            else if (path.startsWith("/article/")) article(ex, path.substring(9).replace(".html", ""), base);
            else if (path.startsWith("/media/")) media(ex, safe(path.substring(7)));
            else send(ex, 404, "application/json", fail("Not found"));
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "application/json", fail("Server error")); } catch (IOException | RuntimeException ignored) { }
        } finally {
            try { body(ex); } catch (IOException ignored) { }  // drain what was not read, so the client is not reset mid-send
            ex.close();
        }
    }

    private String videoApi(HttpExchange ex, String name, String base) throws IOException {
        if (name.equals("upload")) return upload(ex);
        Map<String, String> f = form(ex);
        switch (name) {
            case "videos": return videoPage(store.videos("music", blank(f.get("artist_id"))), f, base);
            case "extras": return videoPage(store.videos("extra", blank(f.get("artist_id"))), f, base);
            case "artists": {
                List<String> items = new ArrayList<>();
                for (Store.Artist a : store.artists()) items.add(obj("id", a.id, "name", a.name, "photo", base + "/images/" + a.photo));
                return obj("status", true, "artists", arr(items));
            }
            case "like_video": {
                String refused = store.like(f.get("video_id"), f.get("imei"));
                if (refused != null) return fail(refused);
                return obj("status", true, "message", "Video liked", "likes", store.videoLikes(Integer.parseInt(f.get("video_id").trim())));
            }
            case "view_video": {
                int views = store.view(f.get("video_id"));
                return views < 0 ? fail("Video not found") : obj("status", true, "views", views);
            }
            case "register": {
                String userName = f.get("username"), email = f.get("email"), phone = f.get("phone");
                if (blank(userName) == null || blank(email) == null) return fail("Name and email are required");
                Store.User u = store.register(userName.trim(), email, blank(phone) == null ? "N/A" : phone.trim());
                return obj("status", true,
                        "token", raw(obj("access_token", u.accessToken, "token_type", "Bearer")),
                        "userdetails", arr(list(obj("id", u.id, "name", u.name, "email", u.email, "phone", u.phone, "api_token", u.apiToken))));
            }
            case "register_device": {
                // Authenticates its caller as upload does: a device is registered to a signed-in user.
                Store.User u = store.auth(f.get("api_token"), ex.getRequestHeaders().getFirst("Authorization"));
                if (u == null) return fail("Unauthenticated");
                store.registerDevice(u, f.get("token"), f.get("imei"));
                return obj("status", true, "message", "Device registered", "user_id", u.id);
            }
            default: return fail("Unknown endpoint " + name);
        }
    }

    /** max rows after the first limit rows (limit absent or blank: from the start); status false when the page is empty. */
    private String videoPage(List<Store.Video> rows, Map<String, String> f, String base) {
        int max = num(f.get("max"), 8), limit = num(f.get("limit"), 0);
        List<String> items = new ArrayList<>();
        for (int i = limit; i < rows.size() && i < limit + max; i++) {
            Store.Video v = rows.get(i);
            items.add(obj("id", String.valueOf(v.id), "video_name", v.name, "video_cover", base + "/images/" + v.cover,
                    "views", v.views, "artist_id", v.artistId, "video", base + "/media/" + v.file, "likes", v.likes, "created_at", v.createdAt));
        }
        return items.isEmpty() ? obj("status", false, "message", "No more videos", "videos", arr(items))
                : obj("status", true, "videos", arr(items));
    }

    private String posts(Map<String, String> f, String base) {
        boolean first = f.containsKey("max");
        int size = first ? num(f.get("max"), 8) : 8, offset = first ? 0 : num(f.get("limit"), 0);
        List<Store.Post> all = store.posts();
        List<String> items = new ArrayList<>();
        for (int i = offset; i < all.size() && i < offset + size; i++) items.add(postJson(all.get(i), base));
        return items.isEmpty() ? obj("status", false, "message", "No more posts", "posts", arr(items))
                : obj("status", true, "posts", arr(items));
    }

    private String postJson(Store.Post p, String base) {
        return obj("post_id", String.valueOf(p.id), "post_title", p.title, "post_image", base + "/images/" + p.image,
                "post_modified", p.modified, "category", p.category, "views", String.valueOf(p.views));
    }

    private String singlePost(Map<String, String> f, String base) {
        Store.Post p = store.post(f.get("post_id"));
        if (p == null) return fail("Post not found");
        int views = store.readPost(p);
        List<String> more = new ArrayList<>();
        for (Store.Post o : store.related(p)) more.add(postJson(o, base));
        String link = base + "/article/" + p.id + ".html";
        return obj("status", true, "posts", raw(obj("post_id", String.valueOf(p.id), "post_title", p.title,
                "post_image", base + "/images/" + p.image, "post_modified", p.modified, "category", p.category,
                "views", String.valueOf(views), "post_link", link, "site_url", link,
                "read_more", raw(obj("status", !more.isEmpty(), "posts", arr(more))))));
    }

    private String upload(HttpExchange ex) throws IOException {
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery(), null);
        byte[] body = body(ex);
        Store.User u = store.auth(q.get("api_token"), ex.getRequestHeaders().getFirst("Authorization"));
        if (u == null) return fail("Unauthenticated");
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!type.startsWith("multipart/form-data") || !m.find()) return fail("Expected a multipart upload");
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        multipart(body, m.group(1), fields, files);
        if (!files.containsKey("video") || files.get("video").length == 0) return fail("No video file");
        if (blank(fields.get("video_name")) == null) return fail("Video name is required");
        Store.Video v = store.upload(u, fields.get("video_name").trim(), fields.get("artist_name"), fields.get("phone"),
                fields.get("video"), files.get("video"));
        return obj("status", true, "message", "Upload received; pay to publish", "video_id", v.id,
                "Account", "JTV" + v.id, "Amount", String.valueOf(store.fee));
    }

    private void article(HttpExchange ex, String id, String base) throws IOException {
        Store.Post p = store.post(id);
        if (p == null) { send(ex, 404, "text/html", "<html><body><p>Not found</p></body></html>"); return; }
        send(ex, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(p.title) + "</title></head><body>"
                + "<h1>" + html(p.title) + "</h1><p><small>" + html(p.modified) + " &middot; " + html(p.category) + "</small></p>"
                + "<img src=\"" + base + "/images/" + html(p.image) + "\" width=\"100%\" alt=\"\"><p>" + html(p.body) + "</p></body></html>");
    }

    private void media(HttpExchange ex, String name) throws IOException {
        File f = new File(store.uploadDir, name);
        if (f.isFile()) { file(ex, f, "video/mp4"); return; }
        if (store.hasFile(name)) send(ex, 200, "video/mp4", new byte[0]);
        else send(ex, 404, "text/plain", "Not found");
    }

    // ---- HTTP helpers ----

    private String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h != null && h.matches("[A-Za-z0-9.\\-\\[\\]:]+") ? h : "127.0.0.1:" + port();
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(data); }
    }

    private static void file(HttpExchange ex, File f, String type) throws IOException {
        if (f.isFile()) send(ex, 200, type, Files.readAllBytes(f.toPath()));
        else send(ex, 404, "text/plain", "Not found");
    }

    private static String safe(String name) { return name.matches("[A-Za-z0-9_.\\-]+") && !name.startsWith(".") ? name : "-"; }

    private static byte[] body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Query parameters plus the url-encoded form body (in its declared charset, else UTF-8 when valid, else ISO-8859-1). */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> f = parse(ex.getRequestURI().getRawQuery(), null);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher cs = Pattern.compile("charset=\"?([A-Za-z0-9_\\-]+)").matcher(type);
        String charset = cs.find() ? cs.group(1) : null;
        if (type.startsWith("application/x-www-form-urlencoded") || type.equals("null"))
            f.putAll(parse(new String(body(ex), StandardCharsets.ISO_8859_1), charset));
        return f;
    }

    private static Map<String, String> parse(String s, String charset) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (s == null) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.put(decode(eq < 0 ? pair : pair.substring(0, eq), charset), eq < 0 ? "" : decode(pair.substring(eq + 1), charset));
        }
        return m;
    }

    /** Apache HttpClient's UrlEncodedFormEntity encodes ISO-8859-1 without saying so; curl and okhttp send UTF-8. */
    private static String decode(String s, String charset) throws UnsupportedEncodingException {
        if (charset != null) return URLDecoder.decode(s, charset);
        String latin = URLDecoder.decode(s, "ISO-8859-1");
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(latin.getBytes(StandardCharsets.ISO_8859_1))).toString();
        } catch (CharacterCodingException e) {
            return latin;
        }
    }

    /** Minimal multipart/form-data reader: text parts into fields (a file part's file name too), file bytes into files. */
    private static void multipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        String s = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + boundary;
        Pattern nameP = Pattern.compile("[; ]name=\"([^\"]*)\""), fileP = Pattern.compile("filename=\"([^\"]*)\"");
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int start = s.indexOf("\r\n", pos) + 2, next = s.indexOf("\r\n" + delim, start), split = s.indexOf("\r\n\r\n", start);
            if (start < 2 || next < 0 || split < 0 || split > next) break;
            String headers = s.substring(start, split);
            byte[] content = s.substring(split + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            Matcher n = nameP.matcher(headers), fn = fileP.matcher(headers);
            if (n.find()) {
                if (fn.find()) { fields.put(n.group(1), fn.group(1)); files.put(n.group(1), content); }
                else fields.put(n.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String blank(String s) { return s == null || s.trim().isEmpty() ? null : s; }

    private static int num(String s, int def) {
        try { return Math.max(0, Math.min(1000, Integer.parseInt(s.trim()))); } catch (Exception e) { return def; }
    }

    // ---- JSON and HTML writing ----

    /** A piece of JSON written as is. */
    private static final class Raw { final String json; Raw(String json) { this.json = json; } }

    private static Raw raw(String json) { return new Raw(json); }

    private static Raw arr(List<String> items) { return raw("[" + String.join(",", items) + "]"); }

    private static List<String> list(String item) { List<String> l = new ArrayList<>(); l.add(item); return l; }

    private static String fail(String message) { return obj("status", false, "message", message); }

    /** Key/value pairs to a JSON object: strings are quoted, numbers and booleans written bare, Raw as is. */
    private static String obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            b.append(i == 0 ? "" : ",").append(quote((String) kv[i])).append(':')
             .append(v instanceof Raw ? ((Raw) v).json : v instanceof Number || v instanceof Boolean ? v.toString() : quote((String) v));
        }
        return b.append('}').toString();
    }

    /** JSON string literal; everything outside printable ASCII is \\u-escaped (the app decodes bodies as ISO-8859-1). */
    static String quote(String s) {
        if (s == null) return "null";
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c == '\n') b.append("\\n");
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
