// Stand-in backend: one HTTP exchange of the stub server (fields, cookies, signature check, answers).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request and its answer. API answers use the app's ApiResponse shape {code, msg, data}
 * with HTTP 200, so the app's own error path (isSucces / needLogin) reads them.
 */
final class Req {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** The secret the app appends before hashing (NumberFormatUtils.signParams). */
    static final String SIGN_KEY = System.getProperty("stubserver.signKey", "SIGN_KEY_PLACEHOLDER");

    // Answer codes (ApiResponse.code). 0 is success and 403 is "sign in again", as the app reads them.
    static final int OK = 0;
    static final int BAD_FIELD = 400;
    static final int BAD_SIGN = 401;
    static final int NEED_LOGIN = 403;
    static final int NOT_FOUND = 404;
    static final int NOT_ALLOWED = 405;
    static final int TAKEN = 409;
    static final int WRONG_CODE = 410;
    static final int BANNED = 423;
    static final int UNAVAILABLE = 501;

    /** Thrown by a handler to answer {code, msg, data: null}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final HttpExchange ex;
    final String method;
    /** Path without the leading "/" and without the "app/" prefix of the second API base. */
    final String path;
    final byte[] body;
    private final Map<String, String> params = new HashMap<String, String>();
    /** The form fields alone: the signature covers these. */
    private final Map<String, String> form = new HashMap<String, String>();
    private boolean answered;

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        this.method = "HEAD".equals(ex.getRequestMethod()) ? "GET" : ex.getRequestMethod();
        // From the request line as sent: a URI reads the OSS SDK's "//key" as an authority and a path.
        String p = ex.getRequestURI().toString().replaceFirst("[?#].*", "");
        p = decode(p.replaceFirst("^/+", ""));
        this.path = p.startsWith("app/") ? p.substring(4) : p;
        this.body = readAll(ex.getRequestBody());
        parse(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), form);
            params.putAll(form);
        }
    }

    // ---------------------------------------------------------------- fields

    /** A field that must be present and not blank. */
    String need(String name) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(BAD_FIELD, "缺少参数 " + name);
        }
        return v.trim();
    }

    /** A field that must be sent, possibly empty. */
    String sent(String name) {
        String v = params.get(name);
        if (v == null) {
            throw new Fail(BAD_FIELD, "缺少参数 " + name);
        }
        return v.trim();
    }

    int needInt(String name) {
        String v = need(name);
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Fail(BAD_FIELD, "参数 " + name + " 不是整数");
        }
    }

    /**
     * Checks the signature the app computes (NumberFormatUtils.signParams): every form field but
     * sign, sorted by key, joined as k=v with "&", then "&key=" + secret, SHA-1, lower-case hex.
     */
    void checkSign() {
        String sign = need("sign");
        if (!need("ts").matches("\\d{1,19}")) {
            throw new Fail(BAD_FIELD, "参数 ts 不是时间戳");
        }
        need("salt");
        List<String> keys = new ArrayList<String>(form.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(k).append('=').append(form.get(k));
        }
        sb.append("&key=").append(SIGN_KEY);
        if (!hex("SHA-1", sb.toString().getBytes(StandardCharsets.UTF_8)).equals(sign.toLowerCase())) {
            throw new Fail(BAD_SIGN, "签名错误");
        }
    }

    /** The login token: cookie "token" (set at sign-in), or a "token" header. */
    String token() {
        String h = ex.getRequestHeaders().getFirst("token");
        if (h != null && !h.isEmpty()) {
            return h;
        }
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String line : cookies) {
                for (String part : line.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("token") && !kv[1].isEmpty()) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    Map<String, String> form() {
        return form;
    }

    // ---------------------------------------------------------------- answers

    void ok(Object data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("msg", "success");
        o.add("data", GSON.toJsonTree(data));
        send(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    void fail(int code, String msg) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", null);
        send(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    void send(int status, String type, byte[] bytes) throws IOException {
        if (answered) {
            return;
        }
        answered = true;
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
        }
        ex.close();
    }

    void text(int status, String type, String text) throws IOException {
        send(status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    void setCookie(String value) {
        ex.getResponseHeaders().add("Set-Cookie", value);
    }

    boolean answered() {
        return answered;
    }

    // ---------------------------------------------------------------- helpers

    static String hex(String algorithm, byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            into.put(decodeForm(kv[0]), kv.length == 2 ? decodeForm(kv[1]) : "");
        }
    }

    private static String decodeForm(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new Fail(BAD_FIELD, "无法解码的参数");
        }
    }

    /** Path decoding: "+" stays "+". */
    private static String decode(String s) {
        return decodeForm(s.replace("+", "%2B"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
