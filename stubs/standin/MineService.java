// Stand-in app server, the doctor's own calls: profile and its upload, ratings and appeals, status, wallet, coupons.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.StandInServer.Answer;
import standin.StandInServer.Failure;
import standin.StandInServer.Req;

class MineService {

    private final Store store;

    MineService(Store store) {
        this.store = store;
    }

    Answer route(String path, Req r) throws Failure {
        switch (path) {
            case "/api/doctor/personal/info.json":
                return new Answer(store.doctorView(store.doctor(r.need("id"))));
            case "/api/doctor/personal/update.json":
                return update(r);
            case "/api/doctor/comment/list.json":
                return comments(r);
            case "/api/doctor/appeal/add.json":
                return appeal(r);
            case "/api/doctor/status/modify.json":
                return status(r);
            case "/api/doctor/personal/accounts.json":
                return accounts(r);
            case "/api/doctor/promo/promoList.json":
                return promos(r);
            case "/api/doctor/promo/givingPromo.json":
                return givePromo(r);
            case "/api/gravida/personal/info.json":
                return gravidaInfo(r);
            default:
                return null;
        }
    }

    /** Multipart from FileUploadRequest: text fields, and the avatar picture when avatarChange is 1. */
    private Answer update(Req r) throws Failure {
        JsonObject d = store.doctor(r.need("id"));
        String nickname = r.need("nickname");
        int age = Store.toInt(r.need("age"), -1);
        if (age <= 0 || age > 120) {
            throw new Failure(40001, "年龄不正确");
        }
        String areaId = r.need("areaId");
        String hospitalId = r.need("hospitalId");
        if ("1".equals(r.get("avatarChange"))) {
            String path = "avatar/doctor-" + Store.str(d, "id") + "-" + System.currentTimeMillis() + ".jpg";
            store.putFile(path, r.files("avatar").get(0));
            d.addProperty("avatar", Store.FILES + path);
        }
        d.addProperty("nickname", nickname);
        d.addProperty("age", age);
        d.addProperty("areaId", Integer.parseInt(areaId));
        d.addProperty("areaName", store.root.getAsJsonObject("areas").get(areaId).getAsString());
        d.addProperty("hospitalId", Integer.parseInt(hospitalId));
        d.addProperty("hospitalName", Store.str(store.find("hospitals", hospitalId), "name"));
        return new Answer(store.doctorView(d)).say(20000, "修改成功");
    }

    /** A doctor's ratings, newest first. */
    private Answer comments(Req r) throws Failure {
        String doctorId = r.need("id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("evaluations")) {
            if (doctorId.equals(Store.str(e.getAsJsonObject(), "doctorId"))) {
                found.add(e.getAsJsonObject());
            }
        }
        Store.newestFirst(found, "createDate");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject e : found) {
            JsonObject o = new JsonObject();
            o.add("id", e.get("id"));
            o.add("author", store.author("GRAVIDA", Store.str(e, "gravidaId")));
            o.add("content", e.get("content"));
            o.add("createDate", e.get("createDate"));
            o.add("buyDate", e.get("buyDate"));
            o.add("score", e.get("score"));
            out.add(o);
        }
        return Store.page(out, r.get("pageNumber"), r.get("pageSize"));
    }

    private Answer appeal(Req r) throws Failure {
        String commentId = r.need("doctorCommentId");
        String content = r.need("content");
        for (JsonElement e : store.list("appeals")) {
            if (commentId.equals(Store.str(e.getAsJsonObject(), "doctorCommentId"))) {
                throw new Failure(40003, "该评价已申诉");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", store.nextId("appeals"));
        a.add("doctorCommentId", Store.idValue(commentId));
        a.addProperty("type", r.get("type"));
        a.addProperty("content", content);
        a.addProperty("status", "待处理");
        a.addProperty("createDate", Store.now());
        store.list("appeals").add(a);
        return new Answer(null).say(20000, "申诉已提交");
    }

    private Answer status(Req r) throws Failure {
        JsonObject d = store.doctor(r.need("id"));
        d.addProperty("status", Integer.parseInt(r.need("status")));
        return new Answer(null);
    }

    /** Wallet records; type 1 all, 2 last week, 3 last month, 4 last year. */
    private Answer accounts(Req r) throws Failure {
        String id = r.need("id");
        String type = r.need("type");
        String since = "";
        Calendar c = Calendar.getInstance();
        if ("2".equals(type)) {
            c.add(Calendar.DAY_OF_MONTH, -7);
        } else if ("3".equals(type)) {
            c.add(Calendar.MONTH, -1);
        } else if ("4".equals(type)) {
            c.add(Calendar.YEAR, -1);
        }
        if (!"1".equals(type)) {
            since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(c.getTime());
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (id.equals(Store.str(a, "doctorId")) && Store.str(a, "createDate").compareTo(since) >= 0) {
                found.add(a);
            }
        }
        Store.newestFirst(found, "createDate");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : found) {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"type", "amount", "content", "createDate", "combo", "gravidaId"}) {
                o.add(f, a.get(f));
            }
            JsonObject g = store.gravida(Store.str(a, "gravidaId"));
            o.addProperty("nickname", g != null ? Store.str(g, "nickname") : "expend".equals(Store.str(a, "type")) ? "提现" : "");
            o.addProperty("avatar", g != null ? Store.str(g, "avatar") : "");
            out.add(o);
        }
        return Store.page(out, r.get("pageNumber"), r.get("pageSize"));
    }

    private Answer promos(Req r) throws Failure {
        String id = r.need("id");
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("promos")) {
            JsonObject p = e.getAsJsonObject();
            if (id.equals(Store.str(p, "doctorId"))) {
                JsonObject o = p.deepCopy();
                o.remove("doctorId");
                o.remove("givenTo");
                out.add(o);
            }
        }
        return new Answer(out);
    }

    /** Gives a usable coupon to a registered pregnant woman; it then reads as used. */
    private Answer givePromo(Req r) throws Failure {
        String doctorId = r.need("doctorId");
        String mobile = r.need("mobile");
        String promoId = r.need("promoId");
        JsonObject p = null;
        for (JsonElement e : store.list("promos")) {
            if (promoId.equals(Store.str(e.getAsJsonObject(), "promoCodeId"))) {
                p = e.getAsJsonObject();
            }
        }
        if (p == null || !doctorId.equals(Store.str(p, "doctorId"))) {
            throw new Failure(40002, "优惠券不存在");
        }
        if (Store.num(p, "status", 1) != 0) {
            throw new Failure(40003, "优惠券已过期");
        }
        if (Store.num(p, "isUsed", 0) == 0) {
            throw new Failure(40003, "优惠券已使用");
        }
        JsonObject g = null;
        for (JsonElement e : store.list("gravidas")) {
            if (mobile.equals(Store.str(e.getAsJsonObject(), "mobile"))) {
                g = e.getAsJsonObject();
            }
        }
        if (g == null) {
            throw new Failure(40002, "该手机号未注册");
        }
        p.addProperty("isUsed", 0);
        p.addProperty("givenTo", mobile);
        return new Answer(null).say(20000, "赠送成功");
    }

    /** WomanAPI's profile of a pregnant woman. */
    private Answer gravidaInfo(Req r) throws Failure {
        return new Answer(store.gravidaView(store.gravida(r.need("id"))));
    }
}
