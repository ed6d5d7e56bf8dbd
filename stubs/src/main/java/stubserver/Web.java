// Stand-in backend: avatar upload token and upload (OSS-style PUT), the image host, plain pages and the feedback form.
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Uploads: PUT to any path that is not an API path (as the OSS SDK sends it: /key, or //key for
 * an IP endpoint), or POST/PUT to /oss/key, stores the body under the key, with an upload
 * token's x-oss-security-token header or the login token. GET /key and GET /img/key serve it
 * back. Data files point their pictures at /img/p/..., their pages at /web/... and their media at
 * /media/...; these answer a placeholder picture, a plain page and an empty video.
 */
final class Web {

    private static final class StoredObject {
        final byte[] bytes;
        final String type;

        StoredObject(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long TOKEN_MILLIS = 3600 * 1000L;
    /** A 1x1 grey PNG. */
    private static final byte[] PLACEHOLDER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGOYCQAAmwCarS5ItAAAAABJRU5ErkJggg==");

    private final StubServer s;
    private final Accounts accounts;
    private final String bucket;
    private final Map<String, StoredObject> objects = new HashMap<String, StoredObject>();
    /** Upload tokens (SecurityToken) and when each ends. */
    private final Map<String, Long> uploadTokens = new HashMap<String, Long>();
    private final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();

    Web(StubServer s, Accounts accounts) throws IOException {
        this.s = s;
        this.accounts = accounts;
        bucket = s.data.object("server.json").get("ossBucket").getAsString();
        s.route("GET", "token/oss/upload/avatar", this::uploadToken);
    }

    synchronized List<Map<String, String>> feedback() {
        return new ArrayList<Map<String, String>>(feedback);
    }

    /** UploadAvatarTokenBean: STS-style credentials for an hour, and the user's upload folder. */
    private void uploadToken(Req r) throws IOException {
        Accounts.User u = accounts.user(r);
        long ends = System.currentTimeMillis() + TOKEN_MILLIS;
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        synchronized (this) {
            uploadTokens.put(token, ends);
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject o = new JsonObject();
        // The secret is random and never stored, so nothing is ever signed or checked with it;
        // real STS credentials are what OSS uses to verify each request's signature.
        o.addProperty("AccessKeySecret", Long.toHexString(RANDOM.nextLong()));
        o.addProperty("AccessKeyId", "STS.stub" + u.uid);
        o.addProperty("Expiration", iso.format(new Date(ends)));
        o.addProperty("SecurityToken", token);
        o.addProperty("region", "oss-cn-shanghai");
        o.addProperty("bucket", bucket);
        o.addProperty("dir", "avatar/" + u.uid);
        r.ok(o);
    }

    /** Answers what no API route took; false if nothing here matches either. */
    boolean serve(Req r) throws IOException {
        if (r.method.equals("PUT") || (r.method.equals("POST") && r.path.startsWith("oss/"))) {
            upload(r);
        } else if (r.path.startsWith("product/")) {
            feedbackPage(r);
        } else if (!r.method.equals("GET")) {
            return false;
        } else if (stored(r.path) != null) {
            StoredObject o = stored(r.path);
            r.send(200, o.type, o.bytes);
        } else if (r.path.startsWith("img/p/")) {
            r.send(200, "image/png", PLACEHOLDER);
        } else if (r.path.startsWith("web/") || r.path.startsWith("with-app/html/")) {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            r.text(200, "text/html", page(name, "<p>" + escape(r.path) + "</p>"));
        } else if (r.path.startsWith("media/")) {
            r.send(200, "video/mp4", new byte[0]);
        } else {
            return false;
        }
        return true;
    }

    private void upload(Req r) throws IOException {
        String key = r.path.startsWith("oss/") ? r.path.substring(4) : r.path;
        key = key.startsWith(bucket + "/") ? key.substring(bucket.length() + 1) : key;
        if (key.isEmpty() || key.endsWith("/") || key.contains("..")) {
            r.text(400, "text/plain", "bad object key");
            return;
        }
        // Only this token header, or failing that a login token, is looked at; the Authorization
        // signature is never read, unlike OSS, which rejects a PUT whose signature does not match.
        String sts = r.header("x-oss-security-token");
        boolean allowed;
        synchronized (this) {
            Long ends = sts == null ? null : uploadTokens.get(sts);
            allowed = ends != null && ends > System.currentTimeMillis();
        }
        if (!allowed) {
            try {
                accounts.user(r);
            } catch (Req.Fail e) {
                r.text(403, "text/plain", "upload needs an upload token or a login token");
                return;
            }
        }
        String type = r.header("Content-Type");
        synchronized (this) {
            objects.put(key, new StoredObject(r.body, type == null ? "application/octet-stream" : type));
        }
        r.ex.getResponseHeaders().set("ETag", "\"" + Req.hex("MD5", r.body).toUpperCase() + "\"");
        r.ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(RANDOM.nextLong()));
        JsonObject o = new JsonObject();
        o.addProperty("url", s.base() + "/" + key);
        // The reply carries a JSON body with the object's URL, while OSS answers a successful
        // PutObject with an empty body and only headers such as the ETag.
        r.text(200, "application/json", Req.GSON.toJson(o));
    }

    private synchronized StoredObject stored(String path) {
        StoredObject o = objects.get(path);
        return o != null || !path.startsWith("img/") ? o : objects.get(path.substring(4));
    }

    /** The feedback page: a POSTed form is kept; the page offers a text box that posts back. */
    private void feedbackPage(Req r) throws IOException {
        String done = "";
        if (r.method.equals("POST") && !r.form().isEmpty()) {
            synchronized (this) {
                feedback.add(new LinkedHashMap<String, String>(r.form()));
            }
            StubServer.log("feedback: " + r.form());
            done = "<p>已收到</p>";
        }
        r.text(200, "text/html", page("反馈", done + "<form method=\"post\"><textarea name=\"content\"></textarea>"
                + "<button type=\"submit\">提交</button></form>"));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body>"
                + body + "</body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
