// Stand-in app server, diagnosis calls: advice templates and diagnosis orders (list, take, status, diagnosed).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import standin.StandInServer.Answer;
import standin.StandInServer.Failure;
import standin.StandInServer.Req;

/** Order status: 0 new, 1 being diagnosed, 2 diagnosed, 3 closed before the diagnosis was done. */
class DiagnosisService {

    private final Store store;

    DiagnosisService(Store store) {
        this.store = store;
    }

    Answer route(String path, Req r) throws Failure {
        switch (path) {
            case "/api/doctor/advise/list.json":
                return advises(r);
            case "/api/doctor/advise/add.json":
                return addAdvise(r);
            case "/api/doctor/advise/delete.json":
                return deleteAdvise(r);
            case "/api/doctor/account/list.json":
                return orders(r);
            case "/api/doctor/account/add.json":
                return takeOrder(r);
            case "/api/gravida/trade/update_status.json":
                return updateStatus(r);
            case "/api/gravida/trade/diagnosed.json":
                return diagnosed(r);
            default:
                return null;
        }
    }

    private Answer advises(Req r) throws Failure {
        String doctorId = r.need("doctorId");
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("advises")) {
            if (doctorId.equals(Store.str(e.getAsJsonObject(), "doctorId"))) {
                JsonObject a = new JsonObject();
                a.add("id", e.getAsJsonObject().get("id"));
                a.add("content", e.getAsJsonObject().get("content"));
                out.add(a);
            }
        }
        return new Answer(out);
    }

    private Answer addAdvise(Req r) throws Failure {
        String doctorId = r.need("doctorId");
        String content = r.need("content");
        for (JsonElement e : store.list("advises")) {
            JsonObject a = e.getAsJsonObject();
            if (doctorId.equals(Store.str(a, "doctorId")) && content.equals(Store.str(a, "content"))) {
                throw new Failure(40003, "该医嘱模板已存在");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", store.nextId("advises"));
        a.add("doctorId", Store.idValue(doctorId));
        a.addProperty("content", content);
        store.list("advises").add(a);
        return new Answer(null);
    }

    private Answer deleteAdvise(Req r) throws Failure {
        String doctorId = r.need("doctorId");
        String id = r.need("adviseId");
        for (Iterator<JsonElement> it = store.list("advises").iterator(); it.hasNext(); ) {
            JsonObject a = it.next().getAsJsonObject();
            if (id.equals(Store.str(a, "id")) && doctorId.equals(Store.str(a, "doctorId"))) {
                it.remove();
                return new Answer(null);
            }
        }
        throw new Failure(40002, "医嘱模板不存在");
    }

    /** The doctor's inbox: every new order, and the doctor's own orders in diagnosis or closed unfinished. */
    private Answer orders(Req r) throws Failure {
        String doctorId = r.need("doctorId");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : store.list("trades")) {
            JsonObject t = e.getAsJsonObject();
            String status = Store.str(t, "status");
            String holder = Store.str(t, "doctorId");
            if ("0".equals(status) && holder.isEmpty()
                    || doctorId.equals(holder) && ("1".equals(status) || "3".equals(status))) {
                mine.add(t);
            }
        }
        Store.newestFirst(mine, "datetime");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject t : mine) {
            out.add(orderView(t));
        }
        return Store.page(out, r.get("pageNumber"), r.get("pageSize"));
    }

    private JsonObject orderView(JsonObject t) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "sn", "documentId", "diagnosisid", "datetime", "amount", "status", "type",
                "content"}) {
            o.add(f, t.get(f));
        }
        JsonObject g = store.gravida(Store.str(t, "gravidaId"));
        o.addProperty("twins", Store.str(store.find("documents", Store.str(t, "documentId")), "twins"));
        o.addProperty("hospitalName", Store.str(g, "hospitalName"));
        o.add("gravidaDTO", store.gravidaView(g));
        return o;
    }

    /** Takes a new order for the doctor; an order someone already took answers "该诊断请求已处理". */
    private Answer takeOrder(Req r) throws Failure {
        String doctorId = r.need("doctorId");
        JsonObject t = trade(r.need("tradeId"));
        String holder = Store.str(t, "doctorId");
        String status = Store.str(t, "status");
        boolean free = holder.isEmpty() && "0".equals(status);
        boolean own = doctorId.equals(holder) && "1".equals(status);
        if (!free && !own) {
            throw new Failure(40003, "该诊断请求已处理");
        }
        t.add("doctorId", Store.idValue(doctorId));
        t.addProperty("status", "1");
        return new Answer(null);
    }

    private Answer updateStatus(Req r) throws Failure {
        JsonObject t = trade(r.need("tradeId"));
        if ("2".equals(Store.str(t, "status"))) {
            throw new Failure(40003, "订单已完成");
        }
        t.addProperty("status", r.need("status"));
        return new Answer(null);
    }

    /** Marks the order diagnosed and pays its amount into the doctor's wallet. */
    private Answer diagnosed(Req r) throws Failure {
        String doctorId = r.need("doctorId");
        JsonObject t = trade(r.need("tradeId"));
        if (!doctorId.equals(Store.str(t, "doctorId"))) {
            throw new Failure(40003, "该诊断请求已处理");
        }
        if ("2".equals(Store.str(t, "status"))) {
            throw new Failure(40003, "订单已完成");
        }
        t.addProperty("status", "2");
        JsonObject a = new JsonObject();
        a.addProperty("id", store.nextId("accounts"));
        a.add("doctorId", Store.idValue(doctorId));
        a.addProperty("type", "income");
        a.addProperty("amount", Store.str(t, "amount"));
        a.add("gravidaId", t.get("gravidaId"));
        a.addProperty("content", Store.str(t, "content"));
        a.addProperty("combo", false);
        a.addProperty("createDate", Store.now());
        store.list("accounts").add(a);
        return new Answer(null);
    }

    private JsonObject trade(String id) throws Failure {
        JsonObject t = store.find("trades", id);
        if (t == null) {
            throw new Failure(40002, "订单不存在");
        }
        return t;
    }
}
