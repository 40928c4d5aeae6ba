// Stand-in server part: the IM service (host im-server.example) that the Easemob SDK stand-in talks to — sessions,
// mailboxes, acks and chat files, held in memory; plus POST /im/inject for a person to put in a pregnant woman's message.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.StandInServer.Req;

/**
 * Paths (form-encoded POSTs; parameters may also come in the query):
 * <ul>
 * <li>POST /im/login user, password (an account's emchat and imPassword) → {"token"}; 401 otherwise. A second login
 * of the same user ends the older session: its next fetch answers 409 {"conflict":true}.</li>
 * <li>GET /im/fetch?token= → {"events":[...]} and empties the mailbox: messages ({"kind":"message", msgId, from, to,
 * type TXT|IMAGE|VOICE, chatType, time, text | url, fileName, length, attrs}) and acks ({"kind":"delivered"|"read",
 * msgId, from}). Each fetched message puts a "delivered" ack in its sender's mailbox.</li>
 * <li>POST /im/send token, message (the JSON of a message) → into the mailbox of its "to".</li>
 * <li>POST /im/ack token, to, msgId → a "read" ack into the mailbox of "to".</li>
 * <li>POST /im/upload?token=&amp;name= with the file as the body → {"url"}; GET /im/files/&lt;name&gt; serves it.</li>
 * <li>POST /im/inject from, to, text → a text message from the account "from" (a pregnant woman, or a doctor) to
 * "to", carrying the sender's id, type, nickname and avatar as the app's messages do; 404 for an unknown account.</li>
 * </ul>
 */
public class ImService {

    private static final String FILES_URL = "http://im-server.example/im/files/";
    /** the app's AuthorType keys, in the "type" attribute of injected messages */
    private static final int GRAVIDA_TYPE = 1;
    private static final int DOCTOR_TYPE = 2;

    /** the doctor and gravida records, by emchat */
    private final Map<String, JsonObject> accounts = new HashMap<String, JsonObject>();
    private final Set<String> doctors = new HashSet<String>();
    /** session token → user */
    private final Map<String, String> sessions = new HashMap<String, String>();
    /** user → token of the newest session */
    private final Map<String, String> newestSession = new HashMap<String, String>();
    /** sessions ended by a later login of the same user, told so at their next fetch */
    private final Set<String> replaced = new HashSet<String>();
    private final Map<String, List<JsonObject>> mailboxes = new HashMap<String, List<JsonObject>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private int fileCount;

    public ImService(JsonObject data) {
        for (String key : new String[]{"doctors", "gravidas"}) {
            for (JsonElement element : data.getAsJsonArray(key)) {
                JsonObject record = element.getAsJsonObject();
                accounts.put(record.get("emchat").getAsString(), record);
                if (key.equals("doctors")) {
                    doctors.add(record.get("emchat").getAsString());
                }
            }
        }
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Req params = Req.read(exchange);

        if (path.startsWith("/im/files/")) {
            byte[] file = files.get(path.substring("/im/files/".length()));
            if (file == null) {
                answer(exchange, 404, error("no such file"));
            } else {
                StandInServer.send(exchange, 200, "application/octet-stream", file);
            }
        } else if (path.equals("/im/login")) {
            login(exchange, params);
        } else if (path.equals("/im/inject")) {
            inject(exchange, params);
        } else if (path.equals("/im/fetch") || path.equals("/im/send") || path.equals("/im/ack") || path.equals("/im/upload")) {
            String token = params.get("token");
            if (replaced.remove(token)) {
                sessions.remove(token);
                JsonObject conflict = new JsonObject();
                conflict.addProperty("conflict", true);
                answer(exchange, 409, conflict);
                return;
            }
            String user = sessions.get(token);
            if (user == null) {
                answer(exchange, 401, error("no such session"));
            } else if (path.equals("/im/fetch")) {
                fetch(exchange, user);
            } else if (path.equals("/im/send")) {
                JsonObject message = JsonParser.parseString(params.get("message")).getAsJsonObject();
                message.addProperty("kind", "message");
                message.addProperty("from", user);
                mailbox(message.get("to").getAsString()).add(message);
                answer(exchange, 200, new JsonObject());
            } else if (path.equals("/im/ack")) {
                mailbox(params.get("to")).add(ack("read", params.get("msgId"), user));
                answer(exchange, 200, new JsonObject());
            } else {
                String name = (++fileCount) + "_" + params.get("name").replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(name, params.body);
                JsonObject result = new JsonObject();
                result.addProperty("url", FILES_URL + name);
                answer(exchange, 200, result);
            }
        } else {
            answer(exchange, 404, error("no such path: " + path));
        }
    }

    private void login(HttpExchange exchange, Req params) throws IOException {
        String user = params.get("user");
        JsonObject account = accounts.get(user);
        if (account == null || !account.get("imPassword").getAsString().equals(params.get("password"))) {
            answer(exchange, 401, error("wrong user name or password"));
            return;
        }
        String older = newestSession.get(user);
        if (older != null) {
            replaced.add(older);
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        newestSession.put(user, token);
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        answer(exchange, 200, result);
    }

    private void fetch(HttpExchange exchange, String user) throws IOException {
        List<JsonObject> events = mailbox(user);
        JsonArray array = new JsonArray();
        for (JsonObject event : events) {
            array.add(event);
            if ("message".equals(event.get("kind").getAsString())) {
                mailbox(event.get("from").getAsString()).add(ack("delivered", event.get("msgId").getAsString(), user));
            }
        }
        events.clear();
        JsonObject result = new JsonObject();
        result.add("events", array);
        answer(exchange, 200, result);
    }

    private void inject(HttpExchange exchange, Req params) throws IOException {
        String from = params.get("from");
        String to = params.get("to");
        String text = params.get("text");
        if (from == null || to == null || text == null || text.isEmpty()) {
            answer(exchange, 400, error("from, to and text are needed"));
            return;
        }
        JsonObject sender = accounts.get(from);
        if (sender == null || !accounts.containsKey(to)) {
            answer(exchange, 404, error("no such account: " + (sender == null ? from : to)));
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("kind", "message");
        message.addProperty("msgId", UUID.randomUUID().toString());
        message.addProperty("from", from);
        message.addProperty("to", to);
        message.addProperty("type", "TXT");
        message.addProperty("chatType", "Chat");
        message.addProperty("time", System.currentTimeMillis());
        message.addProperty("text", text);
        JsonObject attrs = new JsonObject();
        attrs.addProperty("id", Store.str(sender, "id"));
        attrs.addProperty("type", doctors.contains(from) ? DOCTOR_TYPE : GRAVIDA_TYPE);
        attrs.addProperty("avatar", Store.str(sender, "avatar"));
        attrs.addProperty("nickname", Store.str(sender, "nickname"));
        attrs.addProperty("hasExtra", true);
        message.add("attrs", attrs);
        mailbox(to).add(message);
        answer(exchange, 200, new JsonObject());
    }

    private List<JsonObject> mailbox(String user) {
        List<JsonObject> mailbox = mailboxes.get(user);
        if (mailbox == null) {
            mailbox = new ArrayList<JsonObject>();
            mailboxes.put(user, mailbox);
        }
        return mailbox;
    }

    private static JsonObject ack(String kind, String msgId, String from) {
        JsonObject ack = new JsonObject();
        ack.addProperty("kind", kind);
        ack.addProperty("msgId", msgId);
        ack.addProperty("from", from);
        return ack;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static void answer(HttpExchange exchange, int status, JsonObject json) throws IOException {
        StandInServer.send(exchange, status, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
