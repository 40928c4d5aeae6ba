// Stand-in servers' store: the data file loaded into memory (changes live until the server stops), plus its files.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Store {

    static final String FILES = "http://app-server.example/files/";

    /** The whole data file; ImService gets the same object. Guard changes with synchronized (root). */
    final JsonObject root;
    private final Map<String, byte[]> files = new HashMap<>();

    Store(File dataFile) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(in).getAsJsonObject();
        }
        // wallet records carry their age in days and their time of day, so "this week" always has some
        for (JsonElement e : list("accounts")) {
            JsonObject a = e.getAsJsonObject();
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -a.remove("daysAgo").getAsInt());
            a.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime())
                    + " " + a.remove("time").getAsString());
        }
        makePlaceholders(root);
    }

    // ---- records ----

    JsonArray list(String key) {
        return root.getAsJsonArray(key);
    }

    JsonObject find(String key, String id) {
        for (JsonElement e : list(key)) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    int nextId(String key) {
        int max = 0;
        for (JsonElement e : list(key)) {
            max = Math.max(max, num(e.getAsJsonObject(), "id", 0));
        }
        return max + 1;
    }

    /** The doctor with the id; a failure when there is none. */
    JsonObject doctor(String id) throws StandInServer.Failure {
        JsonObject d = find("doctors", id);
        if (d == null) {
            throw new StandInServer.Failure(40002, "医生不存在");
        }
        return d;
    }

    JsonObject gravida(String id) {
        return find("gravidas", id);
    }

    JsonObject doctorByMobile(String mobile) {
        for (JsonElement e : list("doctors")) {
            if (mobile.equals(str(e.getAsJsonObject(), "mobile"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A doctor as the app reads it: no password, score and money worked out from the store. */
    JsonObject doctorView(JsonObject d) {
        JsonObject o = d.deepCopy();
        o.remove("imPassword");
        o.remove("clientId");
        o.remove("pointer");
        String id = str(d, "id");
        int sum = 0, count = 0;
        for (JsonElement e : list("evaluations")) {
            if (id.equals(str(e.getAsJsonObject(), "doctorId"))) {
                sum += num(e.getAsJsonObject(), "score", 0);
                count++;
            }
        }
        if (count > 0) {
            o.addProperty("score", Math.round((float) sum / count));
        }
        long income = 0, expend = 0;
        for (JsonElement e : list("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (id.equals(str(a, "doctorId"))) {
                long cents = Math.round(Double.parseDouble(str(a, "amount")) * 100);
                if ("expend".equals(str(a, "type"))) {
                    expend += cents;
                } else {
                    income += cents;
                }
            }
        }
        o.addProperty("total", money(income));
        o.addProperty("accounted", money(expend));
        o.addProperty("unaccounted", money(income - expend));
        return o;
    }

    JsonObject gravidaView(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.remove("imPassword");
        return o;
    }

    /** The author block of articles, comments and ratings. */
    JsonObject author(String type, String id) {
        JsonObject src = find("DOCTOR".equals(type) ? "doctors" : "gravidas", id);
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("type", type);
        a.addProperty("nickname", str(src, "nickname"));
        a.addProperty("avatar", str(src, "avatar"));
        return a;
    }

    // ---- paging ----

    static StandInServer.Answer page(List<JsonElement> items, String pageNumber, String pageSize) {
        int size = Math.max(1, toInt(pageSize, 10));
        int number = Math.max(1, toInt(pageNumber, 1));
        JsonArray out = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(items.size(), number * size); i++) {
            out.add(items.get(i));
        }
        return new StandInServer.Answer(out, Math.max(1, (items.size() + size - 1) / size));
    }

    // ---- files under http://app-server.example/files/ ----

    synchronized void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** Every picture and update file the data names gets a placeholder. */
    private void makePlaceholders(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                makePlaceholders(m.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                makePlaceholders(x);
            }
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith(FILES)) {
            String path = e.getAsString().substring(FILES.length());
            if (!files.containsKey(path)) {
                if (path.endsWith(".apk")) {
                    files.put(path, ("Stand-in update file " + path + "\n").getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("avatar/doctor")) {
                    files.put(path, Png.solid(96, 96, 0x3F7FCC));
                } else if (path.startsWith("avatar/")) {
                    files.put(path, Png.solid(96, 96, 0xE0709A));
                } else if (path.startsWith("advert/")) {
                    files.put(path, Png.solid(360, 150, 0xF0A030));
                } else {
                    files.put(path, Png.solid(200, 130, 0x4CAF78));
                }
            }
        }
    }

    // ---- small helpers ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String field, int def) {
        return toInt(str(o, field), def);
    }

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static String money(long cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    /** An id as the data holds it: a number when it is one. */
    static JsonPrimitive idValue(String id) {
        try {
            return new JsonPrimitive(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return new JsonPrimitive(id);
        }
    }

    static void newestFirst(List<JsonObject> list, final String field) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, field).compareTo(str(a, field));
            }
        });
    }
}
