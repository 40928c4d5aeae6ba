// Stand-in app server, community calls: categories, articles (list, search, detail, publish, delete), favourites, praise, comments.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import standin.StandInServer.Answer;
import standin.StandInServer.Failure;
import standin.StandInServer.Req;

class CommunityService {

    private final Store store;

    CommunityService(Store store) {
        this.store = store;
    }

    Answer route(String path, Req r) throws Failure {
        switch (path) {
            case "/api/doctor/article/categories.json":
                return new Answer(store.list("categories").deepCopy());
            case "/api/doctor/article/publish.json":
                return publish(r);
            case "/api/doctor/article/my.json":
                return byDoctor(r, false);
            case "/api/doctor/article/favourites.json":
                return byDoctor(r, true);
            case "/api/doctor/article/list.json":
                return byCategory(r);
            case "/api/doctor/article/search.json":
                return search(r);
            case "/api/doctor/article/detail.json":
                return new Answer(details(article(r.need("id")), r.get("doctorId")));
            case "/api/doctor/article/favourite.json":
                return mark(r, "favourites", true);
            case "/api/doctor/article/unfavourite.json":
                return mark(r, "favourites", false);
            case "/api/doctor/article/praise.json":
                return mark(r, "praises", true);
            case "/api/doctor/article/unpraise.json":
                return mark(r, "praises", false);
            case "/api/doctor/article/delete.json":
                return delete(r);
            case "/api/doctor/article/comment.json":
                return comment(r);
            case "/api/doctor/article/comments.json":
                return comments(r);
            case "/api/doctor/personal/comments.json":
                return personalComments(r);
            default:
                return null;
        }
    }

    /** Multipart from FileUploadRequest: sourceId, categoryId, title, content and the pictures as "images". */
    private Answer publish(Req r) throws Failure {
        String content = r.need("content");
        int id = store.nextId("articles");
        JsonArray images = new JsonArray();
        int n = 1;
        for (byte[] picture : r.files("images")) {
            String path = "article/" + id + "-" + n++ + ".jpg";
            store.putFile(path, picture);
            images.add(Store.FILES + path);
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.add("categoryId", Store.idValue(r.need("categoryId")));
        a.addProperty("authorType", "DOCTOR");
        a.add("authorId", Store.idValue(r.need("sourceId")));
        a.addProperty("title", r.need("title"));
        a.addProperty("intro", content.length() > 30 ? content.substring(0, 30) : content);
        a.addProperty("content", content);
        a.addProperty("image", images.size() > 0 ? images.get(0).getAsString() : "");
        a.add("images", images);
        a.addProperty("createDate", Store.now());
        a.add("praises", new JsonArray());
        a.add("favourites", new JsonArray());
        store.list("articles").add(a);
        return new Answer(null).say(20000, "发布成功");
    }

    private Answer byDoctor(Req r, boolean favourites) throws Failure {
        String doctorId = r.need("id");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : newest("articles")) {
            boolean mine = favourites ? contains(a.getAsJsonArray("favourites"), doctorId)
                    : "DOCTOR".equals(Store.str(a, "authorType")) && doctorId.equals(Store.str(a, "authorId"));
            if (mine) {
                out.add(summary(a));
            }
        }
        return Store.page(out, r.get("pageNumber"), r.get("pageSize"));
    }

    /** Category id 0 lists every category. */
    private Answer byCategory(Req r) throws Failure {
        int categoryId = Store.toInt(r.need("id"), 0);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : newest("articles")) {
            if (categoryId == 0 || categoryId == Store.num(a, "categoryId", -1)) {
                out.add(summary(a));
            }
        }
        return Store.page(out, r.get("pageNumber"), r.get("pageSize"));
    }

    private Answer search(Req r) throws Failure {
        String keyword = r.need("keyword");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : newest("articles")) {
            if (Store.str(a, "title").contains(keyword) || Store.str(a, "content").contains(keyword)) {
                out.add(summary(a));
            }
        }
        return Store.page(out, r.get("pageNumber"), r.get("pageSize"));
    }

    /** favourite/unfavourite (one id, or several from the multipart form) and praise/unpraise. */
    private Answer mark(Req r, String field, boolean on) throws Failure {
        JsonPrimitive doctorId = Store.idValue(r.need("id"));
        for (String id : r.all("articleId")) {
            JsonArray who = article(id).getAsJsonArray(field);
            who.remove(doctorId);
            if (on) {
                who.add(doctorId);
            }
        }
        return new Answer(null);
    }

    /** Deletes the articles sent (the doctor's own list), with their comments. */
    private Answer delete(Req r) throws Failure {
        List<String> ids = r.all("articleId");
        for (Iterator<JsonElement> it = store.list("articles").iterator(); it.hasNext(); ) {
            if (ids.contains(Store.str(it.next().getAsJsonObject(), "id"))) {
                it.remove();
            }
        }
        for (Iterator<JsonElement> it = store.list("comments").iterator(); it.hasNext(); ) {
            if (ids.contains(Store.str(it.next().getAsJsonObject(), "articleId"))) {
                it.remove();
            }
        }
        return new Answer(null).say(20000, "删除成功");
    }

    private Answer comment(Req r) throws Failure {
        JsonObject a = article(r.need("articleId"));
        JsonObject c = new JsonObject();
        c.addProperty("id", store.nextId("comments"));
        c.add("articleId", a.get("id"));
        c.addProperty("authorType", "DOCTOR");
        c.add("authorId", Store.idValue(r.need("id")));
        c.addProperty("content", r.need("content"));
        c.addProperty("createDate", Store.now());
        store.list("comments").add(c);
        return new Answer(null).say(20000, "评论成功");
    }

    private Answer comments(Req r) throws Failure {
        String articleId = Store.str(article(r.need("id")), "id");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : newest("comments")) {
            if (articleId.equals(Store.str(c, "articleId"))) {
                JsonObject o = new JsonObject();
                o.add("author", store.author(Store.str(c, "authorType"), Store.str(c, "authorId")));
                o.add("createDate", c.get("createDate"));
                o.add("content", c.get("content"));
                out.add(o);
            }
        }
        return Store.page(out, r.get("pageNumber"), r.get("pageSize"));
    }

    /** type 1: others' comments on the doctor's articles; type 2: the doctor's own comments. */
    private Answer personalComments(Req r) throws Failure {
        String doctorId = r.need("id");
        boolean own = "2".equals(r.get("type"));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : newest("comments")) {
            JsonObject a = store.find("articles", Store.str(c, "articleId"));
            if (a == null) {
                continue;
            }
            boolean byDoctor = "DOCTOR".equals(Store.str(c, "authorType")) && doctorId.equals(Store.str(c, "authorId"));
            boolean onMine = "DOCTOR".equals(Store.str(a, "authorType")) && doctorId.equals(Store.str(a, "authorId"));
            if (own ? byDoctor : onMine && !byDoctor) {
                JsonObject o = new JsonObject();
                o.add("articleId", a.get("id"));
                o.add("title", a.get("title"));
                o.add("author", store.author(Store.str(c, "authorType"), Store.str(c, "authorId")));
                o.add("createDate", c.get("createDate"));
                o.add("content", c.get("content"));
                out.add(o);
            }
        }
        return Store.page(out, r.get("pageNumber"), r.get("pageSize"));
    }

    // ---- views ----

    /** An article in a list (bean Article); hits is the number of comments, as the detail screen counts them. */
    private JsonObject summary(JsonObject a) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "categoryId", "title", "intro", "image"}) {
            o.add(f, a.get(f));
        }
        o.addProperty("hits", commentCount(a));
        return o;
    }

    private JsonObject details(JsonObject a, String doctorId) {
        JsonObject o = summary(a);
        o.add("author", store.author(Store.str(a, "authorType"), Store.str(a, "authorId")));
        o.add("createDate", a.get("createDate"));
        o.add("content", a.get("content"));
        o.add("images", a.get("images").deepCopy());
        o.addProperty("praiseCount", a.getAsJsonArray("praises").size());
        o.addProperty("praised", contains(a.getAsJsonArray("praises"), doctorId));
        o.addProperty("favorited", contains(a.getAsJsonArray("favourites"), doctorId));
        return o;
    }

    private int commentCount(JsonObject a) {
        int n = 0;
        for (JsonElement e : store.list("comments")) {
            if (Store.str(a, "id").equals(Store.str(e.getAsJsonObject(), "articleId"))) {
                n++;
            }
        }
        return n;
    }

    private JsonObject article(String id) throws Failure {
        JsonObject a = store.find("articles", id);
        if (a == null) {
            throw new Failure(40002, "帖子不存在");
        }
        return a;
    }

    /** The articles or comments, newest first. */
    private List<JsonObject> newest(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : store.list(key)) {
            l.add(e.getAsJsonObject());
        }
        Store.newestFirst(l, "createDate");
        return l;
    }

    private static boolean contains(JsonArray a, String id) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
