// Stand-in web pages (article page, the doctor's documents page, the forward page) and report page pictures, from the store.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Pages {

    /** One report picture holds 10 minutes of trace. */
    static final int PAGE_SAMPLES = 750;
    static final String PORTAL = "http://doctor-portal.example/index.php/bbmanage/sendto/";

    private final Store store;
    private final MonitoringService monitoring;

    Pages(Store store, MonitoringService monitoring) {
        this.store = store;
        this.monitoring = monitoring;
    }

    /** /xrit/api/view/article.jhtml?id= */
    String article(String id) {
        JsonObject a;
        JsonObject author;
        synchronized (store.root) {
            a = store.find("articles", id);
            if (a == null) {
                return null;
            }
            a = a.deepCopy();
            author = store.author(Store.str(a, "authorType"), Store.str(a, "authorId"));
        }
        StringBuilder b = head(Store.str(a, "title"));
        b.append("<h1>").append(esc(Store.str(a, "title"))).append("</h1>\n<p class=\"meta\">")
                .append(esc(Store.str(author, "nickname"))).append(" · ").append(esc(Store.str(a, "createDate")))
                .append("</p>\n");
        for (String para : Store.str(a, "content").split("\n")) {
            b.append("<p>").append(esc(para)).append("</p>\n");
        }
        images(b, a.getAsJsonArray("images"));
        return b.append("</body></html>\n").toString();
    }

    /** clouddoc /index.php/bbmanage/mdocument/<doctor id>: the doctor's diagnosed documents. */
    String doctorDocuments(String doctorId) {
        StringBuilder b;
        synchronized (store.root) {
            JsonObject d = store.find("doctors", doctorId);
            if (d == null) {
                return null;
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : store.list("diagnoses")) {
                if (doctorId.equals(Store.str(e.getAsJsonObject(), "doctorId"))) {
                    mine.add(e.getAsJsonObject());
                }
            }
            Store.newestFirst(mine, "createdTime");
            b = head(Store.str(d, "nickname") + "的诊断档案");
            b.append("<h1>").append(esc(Store.str(d, "nickname"))).append("的诊断档案</h1>\n<p class=\"meta\">")
                    .append(esc(Store.str(d, "hospitalName"))).append(" · 共").append(mine.size()).append("份</p>\n");
            b.append("<table>\n<tr><th>孕妇</th><th>诊断时间</th><th>结果</th><th>医嘱</th><th></th></tr>\n");
            for (JsonObject diag : mine) {
                JsonObject g = store.gravida(Store.str(diag, "gravidaId"));
                String url = PORTAL + Store.str(diag, "gravidaId") + "/" + Store.str(diag, "documentId") + "/" + doctorId
                        + "/" + Store.str(diag, "sn");
                b.append("<tr><td>").append(esc(Store.str(g, "nickname"))).append("</td><td>")
                        .append(esc(Store.str(diag, "createdTime"))).append("</td><td>").append(esc(results(diag)))
                        .append("</td><td>").append(esc(Store.str(diag, "text"))).append("</td><td><a href=\"")
                        .append(esc(url)).append("\">查看</a></td></tr>\n");
            }
            b.append("</table>\n");
        }
        return b.append("</body></html>\n").toString();
    }

    /** doctor portal /index.php/bbmanage/sendto/<user>/<document>/<doctor>/<sn>: the report to forward. */
    String forward(String[] parts) {
        if (parts.length < 3) {
            return null;
        }
        StringBuilder b;
        synchronized (store.root) {
            JsonObject doc = store.find("documents", parts[1]);
            JsonObject g = store.gravida(parts[0]);
            JsonObject d = store.find("doctors", parts[2]);
            if (doc == null || g == null || d == null || !parts[0].equals(Store.str(doc, "gravidaId"))) {
                return null;
            }
            JsonObject diag = monitoring.latestDiagnosis(Store.str(doc, "id"));
            b = head("胎心监护报告");
            b.append("<h1>胎心监护报告</h1>\n<p class=\"meta\">订单编号 ")
                    .append(esc(parts.length > 3 ? parts[3] : "")).append("</p>\n<table>\n");
            row(b, "孕妇", Store.str(g, "nickname"));
            row(b, "年龄", Store.str(g, "age"));
            row(b, "孕周", Store.str(g, "weeks") + "+" + Store.str(g, "days"));
            row(b, "监护时间", Store.str(doc, "datetime"));
            row(b, "监护时长", MonitoringService.samples(doc) / MonitoringService.SPM + "分钟");
            row(b, "判读医生", Store.str(d, "nickname") + "（" + Store.str(d, "hospitalName") + "）");
            row(b, "诊断结果", diag == null ? "未诊断" : results(diag));
            row(b, "医嘱", Store.str(diag, "text"));
            b.append("</table>\n");
            images(b, reportUrls(doc));
        }
        return b.append("</body></html>\n").toString();
    }

    /**
     * files/report/<document>-<page>.png: 10 minutes of the document, FHR (50-210 bpm, normal band shaded, baseline),
     * the second FHR of twins, movement marks, and TOCO (0-100) below. Null when there is no such page.
     */
    byte[] reportPicture(String name) {
        String[] p = name.replace(".png", "").split("-");
        if (p.length != 2) {
            return null;
        }
        int page = Store.toInt(p[1], 0);
        int[] fhr1, fhr2, toco, fmp;
        synchronized (store.root) {
            JsonObject doc = store.find("documents", p[0]);
            if (doc == null) {
                return null;
            }
            fhr1 = MonitoringService.parse(Store.str(doc, "FHR1"));
            fhr2 = MonitoringService.parse(Store.str(doc, "FHR2"));
            toco = MonitoringService.parse(Store.str(doc, "TOCO"));
            fmp = MonitoringService.parse(Store.str(doc, "FMP"));
        }
        int from = (page - 1) * PAGE_SAMPLES;
        if (page < 1 || from >= fhr1.length) {
            return null;
        }
        JsonObject analysis = MonitoringService.analyse(fhr1, 0);
        int[] base = MonitoringService.parse(Store.str(analysis, "baseline"));
        final int left = 20, top = 20, fhrH = 240, gap = 24, tocoH = 100;
        final int tocoTop = top + fhrH + gap;
        Png png = new Png(PAGE_SAMPLES + 2 * left, tocoTop + tocoH + 20, 0xFFFFFF);
        png.fill(left, fhrY(160, top), left + PAGE_SAMPLES, fhrY(110, top), 0xE6F4E6);
        for (int bpm = 50; bpm <= 210; bpm += 10) {
            png.line(left, fhrY(bpm, top), left + PAGE_SAMPLES, fhrY(bpm, top), bpm % 30 == 0 ? 0xB8B8B8 : 0xE2E2E2);
        }
        for (int v = 0; v <= 100; v += 20) {
            png.line(left, tocoTop + tocoH - v, left + PAGE_SAMPLES, tocoTop + tocoH - v, 0xE2E2E2);
        }
        for (int x = 0; x <= PAGE_SAMPLES; x += MonitoringService.SPM) {
            png.line(left + x, top, left + x, top + fhrH, 0xC8C8C8);
            png.line(left + x, tocoTop, left + x, tocoTop + tocoH, 0xC8C8C8);
        }
        for (int m = from / MonitoringService.SPM; m < base.length && m * MonitoringService.SPM < from + PAGE_SAMPLES; m++) {
            int x0 = left + m * MonitoringService.SPM - from;
            png.line(x0, fhrY(base[m], top), x0 + MonitoringService.SPM - 1, fhrY(base[m], top), 0xFF8000);
        }
        trace(png, fhr2, from, left, top, true, 0x8E44AD);
        trace(png, fhr1, from, left, top, true, 0x1F3A93);
        trace(png, toco, from, left, tocoTop, false, 0x2E8B57);
        for (int i = from; i < Math.min(fmp.length, from + PAGE_SAMPLES); i++) {
            if (fmp[i] > 0) {
                png.fill(left + i - from - 1, top + fhrH - 12, left + i - from + 2, top + fhrH, 0xD0312D);
            }
        }
        return png.bytes();
    }

    /** The addresses of the document's report pictures, one per 10 minutes of trace. */
    static JsonArray reportUrls(JsonObject doc) {
        JsonArray urls = new JsonArray();
        for (int i = 1; i <= (MonitoringService.samples(doc) + PAGE_SAMPLES - 1) / PAGE_SAMPLES; i++) {
            urls.add(Store.FILES + "report/" + Store.str(doc, "id") + "-" + i + ".png");
        }
        return urls;
    }

    private static void trace(Png png, int[] v, int from, int left, int top, boolean fhr, int rgb) {
        for (int i = from + 1; i < Math.min(v.length, from + PAGE_SAMPLES); i++) {
            if (fhr && (v[i - 1] < 50 || v[i] < 50)) {
                continue;
            }
            int y0 = fhr ? fhrY(v[i - 1], top) : top + 100 - v[i - 1];
            int y1 = fhr ? fhrY(v[i], top) : top + 100 - v[i];
            png.line(left + i - 1 - from, y0, left + i - from, y1, rgb);
            png.line(left + i - 1 - from, y0 + 1, left + i - from, y1 + 1, rgb);
        }
    }

    private static int fhrY(int bpm, int top) {
        return top + (210 - Math.max(50, Math.min(210, bpm))) * 3 / 2;
    }

    private static String results(JsonObject diag) {
        StringBuilder s = new StringBuilder();
        for (int i = 1; i <= 2; i++) {
            JsonObject r = MonitoringService.result(diag, i);
            if (r != null) {
                s.append(s.length() > 0 ? "，" : "").append("胎心").append(i).append("：")
                        .append(MonitoringService.label(Store.num(r, "result", -1)));
            }
        }
        return s.length() == 0 ? "未诊断" : s.toString();
    }

    private static void images(StringBuilder b, JsonArray urls) {
        for (JsonElement url : urls) {
            b.append("<img src=\"").append(esc(url.getAsString())).append("\" alt=\"\">\n");
        }
    }

    private static void row(StringBuilder b, String k, String v) {
        b.append("<tr><th>").append(esc(k)).append("</th><td>").append(esc(v)).append("</td></tr>\n");
    }

    private static StringBuilder head(String title) {
        return new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>").append(esc(title))
                .append("</title><style>body{font-family:sans-serif;margin:16px;color:#333}h1{font-size:20px}"
                        + ".meta{color:#888}img{max-width:100%;display:block;margin:8px 0}"
                        + "table{border-collapse:collapse}th,td{border:1px solid #ddd;padding:4px 8px;text-align:left}"
                        + "</style></head><body>\n");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
