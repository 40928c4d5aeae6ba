// Stand-in for the app's servers (app server, docs cloud, report pages, files, IM): one JDK HttpServer, routed by host.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Answers the hosts the app names (BuildConfig.ZIJING_API_HOST, ALRAVIA_API_HOST, clouddoc, the doctor portal, the IM
 * server) on one loopback port; the app reaches it through http.proxyHost / http.proxyPort.
 */
public class StandInServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final ImService im;
    private final AuthService auth;
    private final DiagnosisService diagnosis;
    private final MineService mine;
    private final MessagesService messages;
    private final CommunityService community;
    private final MonitoringService monitoring;
    private final Pages pages;

    private StandInServer(int port, File dataFile) throws IOException {
        store = new Store(dataFile);
        im = new ImService(store.root);
        auth = new AuthService(store);
        diagnosis = new DiagnosisService(store);
        mine = new MineService(store);
        messages = new MessagesService(store);
        community = new CommunityService(store);
        monitoring = new MonitoringService(store);
        pages = new Pages(store, monitoring);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain; charset=UTF-8", "server error".getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the store loaded from dataFile. */
    public static StandInServer start(int port, File dataFile) {
        try {
            return new StandInServer(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The store's data, for checks made in the same process (guard changes with synchronized on it). */
    public JsonObject getData() {
        return store.root;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** args: port (default 8090), data file (default stubs/standin/data.json); it serves until the process ends. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File data = new File(args.length > 1 ? args[1] : "stubs/standin/data.json");
        StandInServer s = start(port, data);
        System.out.println("Stand-in server on 127.0.0.1:" + s.getPort() + " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="
                + s.getPort() + "), data " + data);
    }

    // ---- routing ----

    private void dispatch(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        String path = uri.getPath();
        if (host.equals("im-server.example")) {
            im.handle(ex);
            return;
        }
        if (host.equals("app-server.example")) {
            if (path.startsWith("/files/")) {
                byte[] b = store.file(path.substring("/files/".length()));
                if (b == null && path.startsWith("/files/report/")) {
                    b = pages.reportPicture(path.substring("/files/report/".length()));
                }
                if (b == null) {
                    notFound(ex);
                } else {
                    send(ex, 200, contentType(path), b);
                }
                return;
            }
            if (path.equals("/xrit/api/view/article.jhtml")) {
                Req req = Req.read(ex);
                html(ex, pages.article(req.get("id")));
                return;
            }
            if (path.startsWith("/xrit/api/")) {
                json(ex, Req.read(ex), path.substring("/xrit".length()), false);
                return;
            }
        } else if (host.equals("docs-cloud.example") || host.equals("clouddoc.example")
                || host.equals("doctor-portal.example")) {
            if (path.startsWith("/index.php/bbmanage/mdocument/")) {
                html(ex, pages.doctorDocuments(path.substring("/index.php/bbmanage/mdocument/".length())));
                return;
            }
            if (path.startsWith("/index.php/bbmanage/sendto/")) {
                html(ex, pages.forward(path.substring("/index.php/bbmanage/sendto/".length()).split("/")));
                return;
            }
            if (path.startsWith("/index.php/")) {
                json(ex, Req.read(ex), path.substring("/index.php".length()), true);
                return;
            }
        }
        notFound(ex);
    }

    private void json(HttpExchange ex, Req req, String path, boolean cloud) throws IOException {
        Answer answer;
        int code;
        String message;
        try {
            synchronized (store.root) {
                answer = cloud ? monitoring.route(path, req) : route(path, req);
            }
            if (answer == null) {
                notFound(ex);
                return;
            }
            code = answer.code != 0 ? answer.code : cloud ? 200 : 20000;
            message = answer.message != null ? answer.message : "成功";
        } catch (Failure f) {
            answer = new Answer(null);
            code = cloud && f.code >= 10000 ? f.code / 100 : f.code;
            message = f.getMessage();
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty(cloud ? "msg" : "message", message);
        body.add(cloud ? "data" : "object", answer.object);
        body.addProperty(cloud ? "total" : "totalPage", answer.total);
        System.out.println("standin: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private Answer route(String path, Req req) throws Failure {
        Answer a = auth.route(path, req);
        if (a == null) {
            a = diagnosis.route(path, req);
        }
        if (a == null) {
            a = mine.route(path, req);
        }
        if (a == null) {
            a = messages.route(path, req);
        }
        if (a == null) {
            a = community.route(path, req);
        }
        return a;
    }

    private void html(HttpExchange ex, String page) throws IOException {
        if (page == null) {
            notFound(ex);
        } else {
            send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void notFound(HttpExchange ex) throws IOException {
        System.out.println("standin: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> 404");
        send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        }
        if (path.endsWith(".jpg")) {
            return "image/jpeg";
        }
        if (path.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---- what a route gets and gives ----

    /**
     * A request's parameters: query and form or multipart body (text parts as values, file parts as files); any other
     * body (an IM upload) is kept as it came.
     */
    static class Req {
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, List<byte[]>> files = new LinkedHashMap<>();
        byte[] body;

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.form(ex.getRequestURI().getRawQuery());
            r.body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                r.multipart(r.body, type);
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                r.form(new String(r.body, StandardCharsets.UTF_8));
            }
            return r;
        }

        /** First value, or null when absent. */
        String get(String name) {
            List<String> v = params.get(name);
            return v == null ? null : v.get(0);
        }

        /** A value that must be there and not empty. */
        String need(String name) throws Failure {
            String v = get(name);
            if (v == null || v.trim().isEmpty()) {
                throw new Failure(40001, "缺少参数" + name);
            }
            return v.trim();
        }

        /** Every value of the name, each part of a multipart list one. */
        List<String> all(String name) {
            List<String> v = params.get(name);
            return v == null ? new ArrayList<String>() : v;
        }

        /** The file parts of the name. */
        List<byte[]> files(String name) {
            List<byte[]> v = files.get(name);
            return v == null ? new ArrayList<byte[]>() : v;
        }

        private static <T> void add(Map<String, List<T>> map, String name, T value) {
            List<T> v = map.get(name);
            if (v == null) {
                v = new ArrayList<>();
                map.put(name, v);
            }
            v.add(value);
        }

        private void form(String s) throws IOException {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                add(params, URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        /** Parts as FileUploadRequest writes them: a text field, or a picture with a filename. */
        private void multipart(byte[] body, String type) {
            String boundary = type.substring(type.indexOf("boundary=") + 9);
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (body[start] == '-' && body[start + 1] == '-') {
                    return;
                }
                start += 2;
                int next = indexOf(body, delim, start);
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = attribute(head, "name");
                if (attribute(head, "filename") != null) {
                    add(files, name, data);
                } else {
                    add(params, name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attribute(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** What a route answers: the object/data and the page count; code and message only when not the plain success. */
    static class Answer {
        final JsonElement object;
        final int total;
        int code;
        String message;

        Answer(JsonElement object, int total) {
            this.object = object;
            this.total = total;
        }

        Answer(JsonElement object) {
            this(object, 0);
        }

        Answer say(int code, String message) {
            this.code = code;
            this.message = message;
            return this;
        }
    }

    /** A failure answer: 4xxxx codes on the app server, 4xx on the docs cloud; never the 400 that means "no network". */
    static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
