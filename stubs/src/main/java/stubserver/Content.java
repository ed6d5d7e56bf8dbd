// Stand-in backend: content lists by category with paging, hot recommend tags and the static config files.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Content lists come from data files content/*.json, each {"categories": [...], "lists":
 * {"<category id>": [...]}}; Weibo and Zhihu have one list, under id "0". The config host's files
 * are served as they are from data/static.
 */
final class Content {

    private final StubServer s;

    Content(StubServer s) {
        this.s = s;
        category("fetch-content/bilibili/video", "content/bilibili_video.json", "rid");
        category("fetch-content/bilibili/article", "content/bilibili_article.json", "cid");
        category("fetch-content/douyin/video", "content/douyin_video.json", "cid");
        category("fetch-content/netease/music", "content/netease_music.json", "cid");
        s.route("GET", "fetch-content/weibo/hot/list", r -> r.ok(page(r, "content/weibo_hot.json", "cid")));
        s.route("GET", "fetch-content/zhihu/hot/list", r -> r.ok(page(r, "content/zhihu_hot.json", "cid")));
        s.route("GET", "tactics/hot/recommend", this::hotRecommend);
        for (String file : new String[]{"basic/config.json", "content/json/ads/With-Android.json", "main_web/config.json"}) {
            s.route("GET", file, r -> r.text(200, "application/json", s.data.text("static/" + file)));
        }
    }

    /** {prefix}/categories answers {length, categories}; {prefix}/ranking one page of a category. */
    private void category(String prefix, String file, String idParam) {
        s.route("GET", prefix + "/categories", r -> {
            JsonArray categories = s.data.object(file).getAsJsonArray("categories");
            JsonObject o = new JsonObject();
            o.addProperty("length", categories.size());
            o.add("categories", categories);
            r.ok(o);
        });
        s.route("GET", prefix + "/ranking", r -> r.ok(page(r, file, idParam)));
    }

    private JsonObject page(Req r, String file, String idParam) throws IOException {
        String id = r.need(idParam);
        int pn = r.needInt("pn");
        int ps = r.needInt("ps");
        JsonObject lists = s.data.object(file).getAsJsonObject("lists");
        if (!lists.has(id)) {
            throw new Req.Fail(Req.NOT_FOUND, "分类不存在");
        }
        return Data.page(lists.getAsJsonArray(id), pn, ps);
    }

    /** Tags for the room's search page: the list for the type asked for, else the default list. */
    private void hotRecommend(Req r) throws IOException {
        r.needInt("version");
        String type = String.valueOf(r.needInt("type"));
        JsonObject types = s.data.object("tactics/hot_recommend.json");
        r.ok(types.has(type) ? types.get(type) : types.get("default"));
    }
}
