// Stand-in app server, sign-in and common calls: SMS codes, login, white list, push binding, version, adverts, feedback.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import standin.StandInServer.Answer;
import standin.StandInServer.Failure;
import standin.StandInServer.Req;

class AuthService {

    static final long CODE_LIFE_MS = 10 * 60 * 1000L;

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    /** mobile -> {code, issued at} */
    private final Map<String, String[]> codes = new HashMap<>();

    AuthService(Store store) {
        this.store = store;
    }

    Answer route(String path, Req r) throws Failure {
        switch (path) {
            case "/api/common/msg.json":
                return sendCode(r);
            case "/api/doctor/login.json":
                return login(r);
            case "/api/gravida/login/whiteName.json":
                return whiteName(r);
            case "/api/common/feedback.json":
                return feedback(r);
            case "/api/doctor/personal/getui/bind.json":
                return bind(r, true);
            case "/api/doctor/personal/getui/unbind.json":
                return bind(r, false);
            case "/api/common/version.json":
                return version(r);
            case "/api/common/advertise.json":
                return new Answer(store.list("adverts").deepCopy());
            case "/api/doctor/personal/pointer.json":
                return pointer(r);
            default:
                return null;
        }
    }

    /** No SMS can be sent here, so the fresh code is written to the server's output. */
    private Answer sendCode(Req r) throws Failure {
        String mobile = r.need("mobile");
        if (store.doctorByMobile(mobile) == null) {
            throw new Failure(40002, "该手机号未注册");
        }
        String code = issue(mobile);
        System.out.println("standin: " + ("2".equals(r.get("type")) ? "voice" : "SMS") + " code for " + mobile + ": "
                + code + " (valid 10 minutes)");
        return new Answer(null).say(20000, "验证码已发送");
    }

    private Answer login(Req r) throws Failure {
        String mobile = r.need("mobile");
        String code = r.need("code");
        String[] issued = codes.get(mobile);
        if (issued == null) {
            throw new Failure(40004, "请先获取验证码");
        }
        if (System.currentTimeMillis() - Long.parseLong(issued[1]) > CODE_LIFE_MS) {
            codes.remove(mobile);
            throw new Failure(40004, "验证码已过期，请重新获取");
        }
        if (!issued[0].equals(code)) {
            throw new Failure(40004, "验证码错误");
        }
        JsonObject doctor = store.doctorByMobile(mobile);
        if (doctor == null) {
            throw new Failure(40002, "该手机号未注册");
        }
        codes.remove(mobile);
        return new Answer(store.doctorView(doctor)).say(20000, "登录成功");
    }

    /** A number on the white list gets a fresh code, sent as an SMS is (login checks it), others flag false. */
    private Answer whiteName(Req r) throws Failure {
        String mobile = r.need("mobile");
        JsonObject o = new JsonObject();
        boolean listed = false;
        for (JsonElement e : store.list("whiteNames")) {
            listed |= e.getAsString().equals(mobile);
        }
        o.addProperty("flag", listed);
        if (listed) {
            System.out.println("standin: white-list code for " + mobile + ": " + issue(mobile));
        }
        return new Answer(o);
    }

    private Answer feedback(Req r) throws Failure {
        JsonObject f = new JsonObject();
        f.addProperty("id", store.nextId("feedbacks"));
        f.addProperty("mobile", r.get("mobile"));
        f.addProperty("type", r.get("type"));
        f.addProperty("device", r.get("device"));
        f.addProperty("content", r.need("content"));
        f.addProperty("createDate", Store.now());
        store.list("feedbacks").add(f);
        return new Answer(null).say(20000, "感谢您的反馈");
    }

    private Answer bind(Req r, boolean bind) throws Failure {
        JsonObject doctor = store.doctor(r.need("id"));
        if (bind) {
            doctor.addProperty("clientId", r.need("clientId"));
        } else {
            doctor.remove("clientId");
        }
        return new Answer(null);
    }

    private Answer pointer(Req r) throws Failure {
        JsonObject doctor = store.doctor(r.need("id"));
        JsonObject p = new JsonObject();
        p.addProperty("longitude", Double.parseDouble(r.need("longitude")));
        p.addProperty("latitude", Double.parseDouble(r.need("latitude")));
        p.addProperty("nearby", Boolean.parseBoolean(r.get("nearby")));
        doctor.add("pointer", p);
        return new Answer(null);
    }

    /** 20001 when the version sent is the newest of its app, else the newest record. */
    private Answer version(Req r) throws Failure {
        String sent = r.need("version");
        JsonObject newest = null;
        for (JsonElement e : store.list("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (r.get("type").equals(Store.str(v, "type")) && r.get("device").equals(Store.str(v, "device"))
                    && (newest == null || compare(Store.str(v, "version"), Store.str(newest, "version")) > 0)) {
                newest = v;
            }
        }
        if (newest == null || compare(sent, Store.str(newest, "version")) >= 0) {
            return new Answer(null).say(20001, "当前版本为最新版本");
        }
        return new Answer(newest.deepCopy()).say(20000, "有新版本");
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Store.toInt(x[i], 0) : 0, q = i < y.length ? Store.toInt(y[i], 0) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private String issue(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
        return code;
    }
}
