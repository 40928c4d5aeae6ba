// Stand-in server part: the IM service (host im-server.example) that the Easemob SDK stand-in talks to — sessions,
// mailboxes, acks and chat files, held in memory; plus POST /im/inject for a person to put in a pregnant woman's message.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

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
 * "to", carrying the sender's id, type, nickname and avatar as the app's messages do → {"msgId"}; 404 for an unknown
 * account.</li>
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
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, "UTF-8"), params);
        }

        if (path.startsWith("/im/files/")) {
            byte[] file = files.get(path.substring("/im/files/".length()));
            if (file == null) {
                answer(exchange, 404, error("no such file"));
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                send(exchange, 200, file);
            }
        } else if (path.equals("/im/login")) {
            login(exchange, params);
        } else if (path.equals("/im/inject")) {
            inject(exchange, params);
        } else if (path.equals("/im/fetch") || path.equals("/im/send") || path.equals("/im/ack") || path.equals("/im/upload")) {
            String token = params.get("token");
            if (token != null && replaced.remove(token)) {
                sessions.remove(token);
                JsonObject conflict = new JsonObject();
                conflict.addProperty("conflict", true);
                answer(exchange, 409, conflict);
                return;
            }
            String user = token == null ? null : sessions.get(token);
            if (user == null) {
                answer(exchange, 401, error("no such session"));
            } else if (path.equals("/im/fetch")) {
                fetch(exchange, user);
            } else if (path.equals("/im/send")) {
                JsonObject message = JsonParser.parseString(params.get("message")).getAsJsonObject();
                message.addProperty("kind", "message");
                message.addProperty("from", user);
                mailbox(message.get("to").getAsString()).add(message);
                JsonObject result = new JsonObject();
                result.addProperty("msgId", message.get("msgId").getAsString());
                answer(exchange, 200, result);
            } else if (path.equals("/im/ack")) {
                mailbox(params.get("to")).add(ack("read", params.get("msgId"), user));
                answer(exchange, 200, new JsonObject());
            } else {
                String name = (++fileCount) + "_" + params.get("name").replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(name, body);
                JsonObject result = new JsonObject();
                result.addProperty("url", FILES_URL + name);
                answer(exchange, 200, result);
            }
        } else {
            answer(exchange, 404, error("no such path: " + path));
        }
    }

    private void login(HttpExchange exchange, Map<String, String> params) throws IOException {
        String user = params.get("user");
        JsonObject account = user == null ? null : accounts.get(user);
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

    private void inject(HttpExchange exchange, Map<String, String> params) throws IOException {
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
        attrs.addProperty("id", sender.has("id") ? sender.get("id").getAsString() : "");
        attrs.addProperty("type", doctors.contains(from) ? DOCTOR_TYPE : GRAVIDA_TYPE);
        attrs.addProperty("avatar", sender.has("avatar") && !sender.get("avatar").isJsonNull() ? sender.get("avatar").getAsString() : "");
        attrs.addProperty("nickname", sender.has("nickname") && !sender.get("nickname").isJsonNull() ? sender.get("nickname").getAsString() : from);
        attrs.addProperty("hasExtra", true);
        message.add("attrs", attrs);
        mailbox(to).add(message);
        JsonObject result = new JsonObject();
        result.addProperty("msgId", message.get("msgId").getAsString());
        answer(exchange, 200, result);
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
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(exchange, status, json.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void parseForm(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
