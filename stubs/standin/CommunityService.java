// Stand-in app server, community calls: categories, articles (list, search, detail, publish, delete), favourites, praise, comments.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        String doctorId = r.need("sourceId");
        if (store.doctor(doctorId) == null) {
            throw new Failure(40002, "医生不存在");
        }
        String categoryId = r.need("categoryId");
        if (store.find("categories", categoryId) == null) {
            throw new Failure(40002, "分类不存在");
        }
        String title = r.need("title");
        String content = r.need("content");
        int id = store.nextId("articles", "id");
        JsonArray images = new JsonArray();
        int n = 1;
        for (byte[] picture : r.files("images")) {
            String path = "article/" + id + "-" + n++ + ((picture[0] & 0xff) == 0xFF ? ".jpg" : ".png");
            store.putFile(path, picture);
            images.add(new JsonPrimitive(Store.FILES + path));
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.add("categoryId", Store.idValue(categoryId));
        a.addProperty("authorType", "DOCTOR");
        a.add("authorId", Store.idValue(doctorId));
        a.addProperty("title", title);
        a.addProperty("intro", content.length() > 30 ? content.substring(0, 30) : content);
        a.addProperty("content", content);
        a.addProperty("image", images.size() > 0 ? images.get(0).getAsString() : "");
        a.add("images", images);
        a.addProperty("createDate", Store.now());
        a.add("praises", new JsonArray());
        a.add("favourites", new JsonArray());
        store.list("articles").add(a);
        return new Answer(summary(a)).say(20000, "发布成功");
    }

    private Answer byDoctor(Req r, boolean favourites) throws Failure {
        String doctorId = doctor(r.need("id"));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : newestArticles()) {
            boolean mine = favourites ? contains(a.getAsJsonArray("favourites"), doctorId)
                    : "DOCTOR".equals(Store.str(a, "authorType")) && doctorId.equals(Store.str(a, "authorId"));
            if (mine) {
                out.add(summary(a));
            }
        }
        return Store.page(out, r.get("pageNumber"), r.get("pageSize"));
    }

    /** Category id 0 (or none) lists every category. */
    private Answer byCategory(Req r) throws Failure {
        int categoryId = Store.toInt(r.get("id") == null ? "" : r.get("id"), 0);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : newestArticles()) {
            if (categoryId == 0 || categoryId == Store.num(a, "categoryId", -1)) {
                out.add(summary(a));
            }
        }
        return Store.page(out, r.get("pageNumber"), r.get("pageSize"));
    }

    private Answer search(Req r) throws Failure {
        String keyword = r.need("keyword");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : newestArticles()) {
            if (Store.str(a, "title").contains(keyword) || Store.str(a, "content").contains(keyword)) {
                out.add(summary(a));
            }
        }
        return Store.page(out, r.get("pageNumber"), r.get("pageSize"));
    }

    /** favourite/unfavourite (one id, or several from the multipart form) and praise/unpraise. */
    private Answer mark(Req r, String field, boolean on) throws Failure {
        String doctorId = doctor(r.need("id"));
        List<Integer> ids = articleIds(r);
        for (Integer id : ids) {
            JsonArray who = article(String.valueOf(id)).getAsJsonArray(field);
            boolean has = contains(who, doctorId);
            if (on && has) {
                throw new Failure(40003, field.equals("praises") ? "已经点过赞了" : "已经收藏过了");
            }
            if (!on && !has && ids.size() == 1) {
                throw new Failure(40003, field.equals("praises") ? "还没有点赞" : "还没有收藏");
            }
            if (on) {
                who.add(Store.idValue(doctorId));
            } else {
                for (Iterator<JsonElement> it = who.iterator(); it.hasNext(); ) {
                    if (it.next().getAsString().equals(doctorId)) {
                        it.remove();
                    }
                }
            }
        }
        return new Answer(null);
    }

    /** Deletes the doctor's own articles among the ids sent, with their comments. */
    private Answer delete(Req r) throws Failure {
        String doctorId = doctor(r.need("id"));
        List<Integer> ids = articleIds(r);
        int deleted = 0;
        for (Integer id : ids) {
            JsonObject a = article(String.valueOf(id));
            if (!"DOCTOR".equals(Store.str(a, "authorType")) || !doctorId.equals(Store.str(a, "authorId"))) {
                throw new Failure(40003, "只能删除自己的帖子");
            }
        }
        for (Iterator<JsonElement> it = store.list("articles").iterator(); it.hasNext(); ) {
            if (ids.contains(Store.num(it.next().getAsJsonObject(), "id", -1))) {
                it.remove();
                deleted++;
            }
        }
        for (Iterator<JsonElement> it = store.list("comments").iterator(); it.hasNext(); ) {
            if (ids.contains(Store.num(it.next().getAsJsonObject(), "articleId", -1))) {
                it.remove();
            }
        }
        return new Answer(new JsonPrimitive(deleted)).say(20000, "删除成功");
    }

    private Answer comment(Req r) throws Failure {
        String doctorId = doctor(r.need("id"));
        JsonObject a = article(r.need("articleId"));
        String content = r.get("content") == null ? "" : r.get("content").trim();
        if (content.isEmpty()) {
            throw new Failure(40001, "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", store.nextId("comments", "id"));
        c.add("articleId", a.get("id"));
        c.addProperty("authorType", "DOCTOR");
        c.add("authorId", Store.idValue(doctorId));
        c.addProperty("content", content);
        c.addProperty("createDate", Store.now());
        store.list("comments").add(c);
        return new Answer(null).say(20000, "评论成功");
    }

    private Answer comments(Req r) throws Failure {
        String articleId = Store.str(article(r.need("id")), "id");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : newestComments()) {
            if (articleId.equals(Store.str(c, "articleId"))) {
                JsonObject o = new JsonObject();
                o.add("id", c.get("id"));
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
        String doctorId = doctor(r.need("id"));
        boolean own = "2".equals(r.get("type"));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : newestComments()) {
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
    JsonObject summary(JsonObject a) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "categoryId", "title", "intro", "image", "createDate"}) {
            o.add(f, a.get(f));
        }
        o.addProperty("hits", commentCount(a));
        o.add("author", store.author(Store.str(a, "authorType"), Store.str(a, "authorId")));
        return o;
    }

    JsonObject details(JsonObject a, String doctorId) {
        JsonObject o = summary(a);
        o.add("content", a.get("content"));
        o.add("images", a.get("images").deepCopy());
        o.addProperty("praiseCount", a.getAsJsonArray("praises").size());
        o.addProperty("praised", doctorId != null && contains(a.getAsJsonArray("praises"), doctorId));
        o.addProperty("favorited", doctorId != null && contains(a.getAsJsonArray("favourites"), doctorId));
        return o;
    }

    int commentCount(JsonObject a) {
        int n = 0;
        for (JsonElement e : store.list("comments")) {
            if (Store.str(a, "id").equals(Store.str(e.getAsJsonObject(), "articleId"))) {
                n++;
            }
        }
        return n;
    }

    JsonObject article(String id) throws Failure {
        JsonObject a = store.find("articles", id);
        if (a == null) {
            throw new Failure(40002, "帖子不存在");
        }
        return a;
    }

    private List<JsonObject> newestArticles() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : store.list("articles")) {
            l.add(e.getAsJsonObject());
        }
        MineService.newestFirst(l, "createDate");
        return l;
    }

    private List<JsonObject> newestComments() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : store.list("comments")) {
            l.add(e.getAsJsonObject());
        }
        MineService.newestFirst(l, "createDate");
        return l;
    }

    private String doctor(String id) throws Failure {
        if (store.doctor(id) == null) {
            throw new Failure(40002, "医生不存在");
        }
        return id;
    }

    /** articleId as one value, repeated values, or a list text such as "[3, 5]". */
    private static List<Integer> articleIds(Req r) throws Failure {
        List<Integer> ids = new ArrayList<>();
        for (String v : r.all("articleId")) {
            Matcher m = Pattern.compile("\\d+").matcher(v);
            while (m.find()) {
                ids.add(Integer.parseInt(m.group()));
            }
        }
        if (ids.isEmpty()) {
            throw new Failure(40001, "缺少参数articleId");
        }
        return ids;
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
