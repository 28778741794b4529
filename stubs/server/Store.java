// Stand-in for the app's video/news backend: its data (loaded from seed.txt) and the rules that change it.
package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** In-memory state of the backend. Every public method is synchronized, so handlers may call it from any thread. */
public class Store {
    static class Artist { int id; String name, photo; }
    static class Video { int id, artistId, views, likes, userId; String kind, name, cover, file, createdAt, artistName, phone; boolean paid = true; }
    static class Post { int id, views; String category, title, image, modified, body; }
    static class User { int id; String name, email, phone, apiToken, accessToken; }

    final List<Artist> artists = new ArrayList<>();
    final List<Video> videos = new ArrayList<>();
    final List<Post> posts = new ArrayList<>();
    final List<User> users = new ArrayList<>();
    final Set<String> likedBy = new HashSet<>();            // videoId + "|" + imei
    final Map<String, Object[]> devices = new HashMap<>();  // imei -> {fcm token, user id}
    final File uploadDir;
    int fee = 100;
    private final SecureRandom random = new SecureRandom();

    Store(File seed, File uploadDir) throws IOException {
        this.uploadDir = uploadDir;
        for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            if (f[0].equals("fee")) {
                fee = Integer.parseInt(f[1].trim());
            } else if (f[0].equals("artist")) {
                Artist a = new Artist();
                a.id = Integer.parseInt(f[1]); a.name = f[2]; a.photo = f[3];
                artists.add(a);
            } else if (f[0].equals("video")) {
                Video v = new Video();
                v.id = Integer.parseInt(f[1]); v.kind = f[2]; v.artistId = Integer.parseInt(f[3]); v.name = f[4];
                v.cover = f[5]; v.file = f[6]; v.views = Integer.parseInt(f[7]); v.likes = Integer.parseInt(f[8]); v.createdAt = f[9];
                videos.add(v);
            } else if (f[0].equals("post")) {
                Post p = new Post();
                p.id = Integer.parseInt(f[1]); p.category = f[2]; p.title = f[3]; p.image = f[4];
                p.modified = f[5]; p.views = Integer.parseInt(f[6]); p.body = f[7];
                posts.add(p);
            } else {
                throw new IOException("seed: unknown record: " + line);
            }
        }
    }

    /** Published videos of a kind ("music" or "extra"), newest first, of one artist when artistId is not null. */
    synchronized List<Video> videos(String kind, String artistId) {
        List<Video> out = new ArrayList<>();
        for (Video v : videos)
            if (v.paid && v.kind.equals(kind) && (artistId == null || String.valueOf(v.artistId).equals(artistId.trim()))) out.add(v);
        Collections.sort(out, (a, b) -> a.createdAt.equals(b.createdAt) ? b.id - a.id : b.createdAt.compareTo(a.createdAt));
        return out;
    }

    synchronized List<Artist> artists() { return new ArrayList<>(artists); }

    /** Posts newest first. */
    synchronized List<Post> posts() {
        List<Post> out = new ArrayList<>(posts);
        Collections.sort(out, (a, b) -> a.modified.equals(b.modified) ? b.id - a.id : b.modified.compareTo(a.modified));
        return out;
    }

    /** Other posts of the same category, newest first, at most 3. */
    synchronized List<Post> related(Post p) {
        List<Post> out = new ArrayList<>();
        for (Post o : posts()) if (o != p && o.category.equals(p.category) && out.size() < 3) out.add(o);
        return out;
    }

    synchronized Video video(String id) {
        for (Video v : videos) if (v.paid && String.valueOf(v.id).equals(id == null ? null : id.trim())) return v;
        return null;
    }

    synchronized Post post(String id) {
        for (Post p : posts) if (String.valueOf(p.id).equals(id == null ? null : id.trim())) return p;
        return null;
    }

    /** True when a published video links to this media file name. */
    synchronized boolean hasFile(String name) {
        for (Video v : videos) if (v.paid && v.file.equals(name)) return true;
        return false;
    }

    /** Counts one read of a post and returns its new view count. */
    synchronized int readPost(Post p) { return ++p.views; }

    /** null when liked; otherwise the reason it was refused. */
    synchronized String like(String videoId, String imei) {
        Video v = video(videoId);
        if (v == null) return "Video not found";
        if (imei == null || imei.trim().isEmpty()) return "Unknown device";
        if (!likedBy.add(v.id + "|" + imei.trim())) return "You have already liked this video";
        v.likes++;
        return null;
    }

    /** Counts a view; -1 when the video is unknown, else the new count. */
    synchronized int view(String videoId) {
        Video v = video(videoId);
        return v == null ? -1 : ++v.views;
    }

    /** Finds the user by email (case-insensitive) or creates one; a repeat updates the name, and the phone unless it is "N/A". */
    synchronized User register(String name, String email, String phone) {
        for (User u : users) {
            if (u.email.equalsIgnoreCase(email.trim())) {
                u.name = name;
                if (!phone.equals("N/A")) u.phone = phone;
                return u;
            }
        }
        User u = new User();
        u.id = users.size() + 1; u.name = name; u.email = email.trim(); u.phone = phone;
        u.apiToken = token(); u.accessToken = token();
        users.add(u);
        return u;
    }

    /** The user whose api token and access token ("Bearer x" header) both match, else null. */
    synchronized User auth(String apiToken, String authorization) {
        if (apiToken == null || authorization == null || !authorization.startsWith("Bearer ")) return null;
        String bearer = authorization.substring(7).trim();
        for (User u : users) if (u.apiToken.equals(apiToken) && u.accessToken.equals(bearer)) return u;
        return null;
    }

    synchronized void registerDevice(User u, String fcmToken, String imei) {
        devices.put(imei == null ? "" : imei, new Object[] {fcmToken, u.id});
    }

    /** Keeps the uploaded file and records the video as unpaid (not listed until paid). */
    synchronized Video upload(User u, String name, String artistName, String phone, String fileName, byte[] data) throws IOException {
        Video v = new Video();
        v.id = 1;
        for (Video o : videos) v.id = Math.max(v.id, o.id + 1);
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1).replaceAll("[^A-Za-z0-9]", "") : "";
        v.kind = "upload"; v.paid = false; v.userId = u.id; v.name = name; v.artistName = artistName; v.phone = phone;
        v.cover = "red.png"; v.file = "upload-" + v.id + (ext.isEmpty() ? "" : "." + ext);
        v.createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Files.write(new File(uploadDir, v.file).toPath(), data);
        videos.add(v);
        return v;
    }

    private String token() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 20; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }

    // Read access for tests.
    public synchronized int videoLikes(int id) { for (Video v : videos) if (v.id == id) return v.likes; return -1; }
    public synchronized int videoViews(int id) { for (Video v : videos) if (v.id == id) return v.views; return -1; }
    public synchronized int postViews(int id) { for (Post p : posts) if (p.id == id) return p.views; return -1; }
    public synchronized int userCount() { return users.size(); }
    /** The user id a device (imei) was registered to, or null. */
    public synchronized Integer deviceUser(String imei) { Object[] d = devices.get(imei); return d == null ? null : (Integer) d[1]; }
    /** Names of the uploaded videos still waiting for payment. */
    public synchronized List<String> unpaidUploads() {
        List<String> out = new ArrayList<>();
        for (Video v : videos) if (!v.paid) out.add(v.name);
        return out;
    }
}
