// Stand-in backend: the data files under stubs/data, with their URLs pointed at this server, and paging.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads JSON files from the data folder (system property stubserver.data, default stubs/data).
 * Every "{{base}}" in a file becomes this server's own http://127.0.0.1:port.
 */
final class Data {

    static final String BASE_PLACEHOLDER = "{{base}}";

    final File dir;
    private final String base;
    private final Map<String, String> cache = new HashMap<String, String>();

    Data(File dir, String base) {
        this.dir = dir;
        this.base = base;
    }

    /** The file's text with the base filled in, or null when the file does not exist. */
    synchronized String text(String rel) throws IOException {
        String cached = cache.get(rel);
        if (cached != null) {
            return cached;
        }
        File f = new File(dir, rel);
        if (!f.isFile() || !f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            return null;
        }
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace(BASE_PLACEHOLDER, base);
        cache.put(rel, text);
        return text;
    }

    /** A fresh parse of a data file that must exist. */
    JsonElement json(String rel) throws IOException {
        String text = text(rel);
        if (text == null) {
            throw new IOException("missing data file " + new File(dir, rel));
        }
        return JsonParser.parseString(text);
    }

    JsonObject object(String rel) throws IOException {
        return json(rel).getAsJsonObject();
    }

    /**
     * One page of a list in the app's page wrapper (BiliVideoData, WeiBoHotData, ...): total items,
     * pageCount, length of this page and its list. Pages count from 1; a page past the last one is
     * empty.
     */
    static JsonObject page(JsonArray all, int pn, int ps) {
        if (pn < 1) {
            throw new Req.Fail(Req.BAD_FIELD, "页码从 1 开始");
        }
        if (ps < 1 || ps > 100) {
            throw new Req.Fail(Req.BAD_FIELD, "每页条数须在 1 到 100 之间");
        }
        JsonArray list = new JsonArray();
        long from = (long) (pn - 1) * ps;
        for (long i = from; i < all.size() && i < from + ps; i++) {
            list.add(all.get((int) i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.addProperty("pageCount", (all.size() + ps - 1) / ps);
        o.addProperty("length", list.size());
        o.add("list", list);
        return o;
    }
}
