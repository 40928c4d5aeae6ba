// Stand-in app server, contact calls: the doctor's friends (pregnant women and doctors), details, add, delete, search.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer.Answer;
import standin.StandInServer.Failure;
import standin.StandInServer.Req;

class MessagesService {

    private final Store store;

    MessagesService(Store store) {
        this.store = store;
    }

    Answer route(String path, Req r) throws Failure {
        switch (path) {
            case "/api/doctor/friend/my.json":
                return friends(r);
            case "/api/doctor/friend/add.json":
                return add(r);
            case "/api/doctor/friend/delete.json":
                return delete(r);
            case "/api/doctor/friend/detail.json":
                return detail(r);
            case "/api/doctor/friend/search.json":
                return search(r);
            default:
                return null;
        }
    }

    private Answer friends(Req r) throws Failure {
        String doctorId = r.need("id");
        JsonArray gravidas = new JsonArray();
        JsonArray doctors = new JsonArray();
        for (JsonElement e : store.list("friends")) {
            JsonObject f = e.getAsJsonObject();
            if (!doctorId.equals(Store.str(f, "doctorId"))) {
                continue;
            }
            boolean isDoctor = "DOCTOR".equals(Store.str(f, "type"));
            JsonObject t = store.find(isDoctor ? "doctors" : "gravidas", Store.str(f, "targetId"));
            JsonObject c = new JsonObject();
            for (String k : new String[]{"id", "nickname", "avatar", "emchat"}) {
                c.add(k, t.get(k));
            }
            if (isDoctor) {
                c.addProperty("introduce", Store.str(t, "introduce"));
                doctors.add(c);
            } else {
                c.addProperty("expectedTime", Store.str(t, "expected"));
                gravidas.add(c);
            }
        }
        JsonObject o = new JsonObject();
        o.add("gravidas", gravidas);
        o.add("doctors", doctors);
        return new Answer(o);
    }

    private Answer add(Req r) throws Failure {
        String doctorId = r.need("doctorId");
        String type = r.need("type");
        String targetId = r.need("targetId");
        if (type.equals("DOCTOR") && targetId.equals(doctorId)) {
            throw new Failure(40001, "不能添加自己为好友");
        }
        if (find(doctorId, targetId, type) != null) {
            throw new Failure(40003, "已经是好友");
        }
        JsonObject f = new JsonObject();
        f.add("doctorId", Store.idValue(doctorId));
        f.add("targetId", Store.idValue(targetId));
        f.addProperty("type", type);
        store.list("friends").add(f);
        return new Answer(null).say(20000, "添加成功");
    }

    private Answer delete(Req r) throws Failure {
        JsonObject f = find(r.need("doctorId"), r.need("targetId"), r.need("type"));
        if (f == null) {
            throw new Failure(40002, "不是好友");
        }
        store.list("friends").remove(f);
        return new Answer(null).say(20000, "删除成功");
    }

    /** A doctor (DoctorPersonalInfo) or a pregnant woman (WomenlInfo), with whether she or he is a friend. */
    private Answer detail(Req r) throws Failure {
        String doctorId = r.need("id");
        String type = r.need("type");
        String targetId = r.need("targetId");
        JsonObject o = type.equals("DOCTOR") ? store.doctorView(store.doctor(targetId))
                : store.gravidaView(store.gravida(targetId));
        o.addProperty("friend", find(doctorId, targetId, type) != null);
        return new Answer(o);
    }

    /** Pregnant women or doctors whose name or mobile holds the keyword. */
    private Answer search(Req r) throws Failure {
        String doctorId = r.need("doctorId");
        String type = r.need("type");
        String keyword = r.need("keyword");
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : store.list(type.equals("DOCTOR") ? "doctors" : "gravidas")) {
            JsonObject t = e.getAsJsonObject();
            String id = Store.str(t, "id");
            if (type.equals("DOCTOR") && id.equals(doctorId)) {
                continue;
            }
            if (Store.str(t, "nickname").contains(keyword) || Store.str(t, "mobile").contains(keyword)) {
                JsonObject o;
                if (type.equals("DOCTOR")) {
                    o = new JsonObject();
                    for (String k : new String[]{"id", "nickname", "introduce", "price", "avatar"}) {
                        o.add(k, t.get(k));
                    }
                } else {
                    o = store.gravidaView(t);
                    o.addProperty("friend", find(doctorId, id, type) != null);
                }
                out.add(o);
            }
        }
        return Store.page(out, r.get("pageNumber"), r.get("pageSize"));
    }

    private JsonObject find(String doctorId, String targetId, String type) {
        for (JsonElement e : store.list("friends")) {
            JsonObject f = e.getAsJsonObject();
            if (doctorId.equals(Store.str(f, "doctorId")) && targetId.equals(Store.str(f, "targetId"))
                    && type.equals(Store.str(f, "type"))) {
                return f;
            }
        }
        return null;
    }
}
