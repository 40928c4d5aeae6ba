// Stand-in docs cloud (ALRAVIA_API_HOST, clouddoc): monitoring documents, their analysis, saved diagnoses, report pages.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer.Answer;
import standin.StandInServer.Failure;
import standin.StandInServer.Req;

/**
 * Traces are hex strings, two digits a sample, 75 samples a minute (FHR in bpm, TOCO 0-100, FMP 1 at a movement).
 * The analysis marks samples by index: baseline one value a minute (two hex digits), acceleration and deceleration
 * marks four hex digits each, over the 20 minutes (1500 samples) from `start`.
 */
class MonitoringService {

    static final int SPM = 75;
    static final int WINDOW = 1500;
    /** 15 s at 0.8 s a sample */
    static final int MIN_EVENT = 19;
    static final String[] RESULTS = {"正常NST", "不典型NST", "异常NST"};

    private final Store store;

    MonitoringService(Store store) {
        this.store = store;
    }

    Answer route(String path, Req r) throws Failure {
        switch (path) {
            case "/doctor/getdata":
                return getData(r);
            case "/doctor/getdiagnosishisdata":
                return getHisData(r);
            case "/doctor/analyse":
                return analyse(r);
            case "/doctor/saveresult":
                return saveResult(r);
            case "/doctor/saveadvice":
                return saveAdvice(r);
            case "/doctor/gethistorylist":
                return historyList(r);
            case "/doctor/getdiagnosislist":
                return diagnosisList(r);
            case "/doctor/getFHR":
                return fhr(r);
            case "/document/getdocument":
                return reportPages(r);
            default:
                return null;
        }
    }

    private Answer getData(Req r) throws Failure {
        JsonObject doc = document(r.get("userid"), r.need("documentid"));
        JsonObject diag = diagnosis(Store.str(doc, "id"), r.get("diagnosisid"));
        return new Answer(file(doc, diag, Store.num(diag, "start", 0)));
    }

    private Answer getHisData(Req r) throws Failure {
        JsonObject doc = document(r.get("userid"), r.need("documentid"));
        JsonObject diag = diagnosis(Store.str(doc, "id"), r.need("diagnosisid"));
        if (diag == null) {
            throw new Failure(404, "诊断记录不存在");
        }
        return new Answer(file(doc, diag, Store.num(diag, "start", 0)));
    }

    private Answer analyse(Req r) throws Failure {
        JsonObject doc = document(r.get("userid"), r.need("documentid"));
        int start = Store.toInt(r.need("start"), 0);
        return new Answer(file(doc, diagnosis(Store.str(doc, "id"), r.get("diagnosisid")), start));
    }

    /** Stores the doctor's scoring (ResultData list as JSON in `data`) for the document's diagnosis. */
    private Answer saveResult(Req r) throws Failure {
        JsonObject doc = document(r.get("userid"), r.need("documentid"));
        String diagnosisId = r.get("diagnosisid");
        JsonObject diag = diagnosis(Store.str(doc, "id"), diagnosisId);
        if (diag == null) {
            diag = new JsonObject();
            diag.addProperty("id", diagnosisId);
            diag.add("documentId", doc.get("id"));
            diag.add("gravidaId", doc.get("gravidaId"));
            diag.addProperty("sn", Store.str(trade(Store.str(doc, "id"), diagnosisId), "sn"));
            store.list("diagnoses").add(diag);
        }
        diag.add("doctorId", Store.idValue(r.need("doctorid")));
        diag.addProperty("start", Store.toInt(r.need("start"), 0));
        diag.addProperty("end", Store.toInt(r.need("end"), 0));
        diag.add("results", JsonParser.parseString(r.need("data")));
        diag.addProperty("createdTime", Store.now());
        return new Answer(null).say(200, "保存成功");
    }

    /** The advice text and voice notes (a JSON list of Base64 audio) for a saved diagnosis. */
    private Answer saveAdvice(Req r) throws Failure {
        JsonObject doc = document(r.get("userid"), r.need("documentid"));
        JsonObject diag = diagnosis(Store.str(doc, "id"), r.get("diagnosisid"));
        if (diag == null) {
            throw new Failure(404, "请先保存诊断结果");
        }
        diag.addProperty("text", r.get("text"));
        diag.addProperty("voice", r.get("voice"));
        if (r.get("sn") != null) {
            diag.addProperty("sn", r.get("sn"));
        }
        return new Answer(null).say(200, "保存成功");
    }

    /** A pregnant woman's monitoring documents, newest first, with the latest diagnosis of each. */
    private Answer historyList(Req r) throws Failure {
        String userId = r.need("userid");
        List<JsonObject> docs = new ArrayList<>();
        for (JsonElement e : store.list("documents")) {
            if (userId.equals(Store.str(e.getAsJsonObject(), "gravidaId"))) {
                docs.add(e.getAsJsonObject());
            }
        }
        Store.newestFirst(docs, "datetime");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject doc : docs) {
            JsonObject diag = latestDiagnosis(Store.str(doc, "id"));
            JsonObject o = new JsonObject();
            o.add("documentid", doc.get("id"));
            o.add("datetime", doc.get("datetime"));
            o.addProperty("length", samples(doc) / SPM);
            o.add("twins", doc.get("twins"));
            if (diag != null) {
                o.addProperty("diagnosisid", Store.str(diag, "id"));
                for (int i = 1; i <= 2; i++) {
                    JsonObject res = result(diag, i);
                    if (res != null) {
                        int code = Store.num(res, "result", 0);
                        o.addProperty("resultmsg" + i, label(code));
                        o.addProperty("ctgres" + i, String.valueOf(code));
                    }
                }
            } else {
                o.addProperty("diagnosisid", Store.str(trade(Store.str(doc, "id"), null), "diagnosisid"));
                o.addProperty("resultmsg1", "未诊断");
                o.addProperty("resultmsg2", "未诊断");
            }
            out.add(o);
        }
        return docsPage(out, r);
    }

    /** The doctor's saved diagnoses, newest first (the mine tab groups them by patient). */
    private Answer diagnosisList(Req r) throws Failure {
        String doctorId = r.need("doctorid");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("diagnoses")) {
            JsonObject d = e.getAsJsonObject();
            if (doctorId.equals(Store.str(d, "doctorId"))) {
                found.add(d);
            }
        }
        Store.newestFirst(found, "createdTime");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject d : found) {
            JsonObject g = store.gravida(Store.str(d, "gravidaId"));
            JsonObject o = new JsonObject();
            o.addProperty("Userid", Store.str(d, "gravidaId"));
            o.addProperty("Documentid", Store.str(d, "documentId"));
            o.addProperty("Diagnosisid", Store.str(d, "id"));
            o.addProperty("Username", Store.str(g, "nickname"));
            o.addProperty("Avatar", Store.str(g, "avatar"));
            o.addProperty("age", Store.str(g, "age"));
            o.addProperty("Expectedtime", Store.str(g, "expected"));
            o.addProperty("ResultText", Store.str(d, "text"));
            o.addProperty("Createdtime", Store.str(d, "createdTime"));
            o.addProperty("twins", Store.str(store.find("documents", Store.str(d, "documentId")), "twins"));
            o.addProperty("State1", Store.str(result(d, 1), "result"));
            o.addProperty("State2", Store.str(result(d, 2), "result"));
            out.add(o);
        }
        return docsPage(out, r);
    }

    private Answer fhr(Req r) throws Failure {
        JsonObject doc = document(r.get("userid"), r.need("documentid"));
        int start = Math.min(Store.toInt(r.need("start"), 0), samples(doc));
        int end = Math.min(samples(doc), start + WINDOW);
        JsonObject o = new JsonObject();
        o.addProperty("FHR", Store.str(doc, "FHR1").substring(start * 2, end * 2));
        return new Answer(o);
    }

    /** The report's pages: one picture per 10 minutes of the trace, drawn on request (Pages.reportPicture). */
    private Answer reportPages(Req r) throws Failure {
        JsonObject o = new JsonObject();
        o.add("picpath", Pages.reportUrls(document(r.need("userid"), r.need("documentid"))));
        return new Answer(o);
    }

    // ---- the document as DiagnosisFileEntity reads it ----

    JsonObject file(JsonObject doc, JsonObject diag, int start) {
        JsonObject o = new JsonObject();
        o.addProperty("Twins", Store.str(doc, "twins"));
        o.addProperty("TOCO", Store.str(doc, "TOCO"));
        o.addProperty("FMP", Store.str(doc, "FMP"));
        o.addProperty("ResultText", Store.str(diag, "text"));
        o.addProperty("ResultVoice", Store.str(diag, "voice"));
        JsonObject info = new JsonObject();
        for (int i = 1; i <= 2; i++) {
            String trace = Store.str(doc, "FHR" + i);
            if (trace.isEmpty()) {
                continue;
            }
            JsonObject f = new JsonObject();
            f.addProperty("FHR", trace);
            f.add("Result", analyse(parse(trace), start));
            JsonObject res = diag == null ? null : result(diag, i);
            if (res != null) {
                JsonObject report = new JsonObject();
                for (String k : new String[]{"criteriaNSTFHR", "criteriaNSTVar", "criteriaNSTDec", "criteriaNSTOAcc",
                        "criteriaCSTToco"}) {
                    report.addProperty(k, Store.str(res, k));
                }
                f.add("Report", report);
            }
            info.add("FHR" + i, f);
        }
        o.add("FHRInfo", info);
        return o;
    }

    /** Baseline per minute over the whole trace; counts and marks over the 20 minutes from start. */
    static JsonObject analyse(int[] fhr, int start) {
        int n = fhr.length;
        start = Math.max(0, Math.min(start, Math.max(0, n - 1)));
        int end = Math.min(n, start + WINDOW);
        int minutes = (n + SPM - 1) / SPM;
        int[] base = new int[minutes];
        StringBuilder baseline = new StringBuilder();
        for (int m = 0; m < minutes; m++) {
            base[m] = baseline(fhr, (m - 2) * SPM, (m + 3) * SPM);
            baseline.append(String.format("%02X", Math.min(255, base[m])));
        }
        StringBuilder acc = new StringBuilder(), dec = new StringBuilder();
        int accs = 0, decs = 0;
        for (int i = start; i < end; ) {
            int j = event(fhr, base, i, end, 1);
            if (j > i) {
                acc.append(String.format("%04X", extreme(fhr, i, j, 1)));
                accs++;
                i = j;
                continue;
            }
            j = event(fhr, base, i, end, -1);
            if (j > i) {
                dec.append(String.format("%04X", extreme(fhr, i, j, -1)));
                decs++;
                i = j;
                continue;
            }
            i++;
        }
        List<Integer> windowBase = new ArrayList<>();
        int amplitude = 0, counted = 0;
        for (int m = start / SPM; m * SPM < end; m++) {
            windowBase.add(base[m]);
            int lo = 999, hi = 0;
            for (int k = m * SPM; k < Math.min(end, (m + 1) * SPM); k++) {
                if (valid(fhr[k])) {
                    lo = Math.min(lo, fhr[k]);
                    hi = Math.max(hi, fhr[k]);
                }
            }
            if (hi > 0) {
                amplitude += hi - lo;
                counted++;
            }
        }
        java.util.Collections.sort(windowBase);
        JsonObject o = new JsonObject();
        o.addProperty("start", String.valueOf(start));
        o.addProperty("end", String.valueOf(end));
        o.addProperty("base", (windowBase.isEmpty() ? 0 : windowBase.get(windowBase.size() / 2)) + "次/分");
        o.addProperty("varcount", (counted == 0 ? 0 : Math.round((float) amplitude / counted)) + "次/分");
        o.addProperty("account", accs + "次");
        o.addProperty("decount", decs + "次");
        o.addProperty("baseline", baseline.toString());
        o.addProperty("accelerationmark", acc.toString());
        o.addProperty("deccelerationmark", dec.toString());
        return o;
    }

    /** The end of a run of at least 15 s at 15 bpm above (sign 1) or below (-1) the baseline from i, else i. */
    private static int event(int[] fhr, int[] base, int i, int end, int sign) {
        int j = i, gap = 0, last = i;
        while (j < end && gap <= 3) {
            if (valid(fhr[j]) && sign * (fhr[j] - base[j / SPM]) >= 15) {
                gap = 0;
                last = j + 1;
            } else {
                if (j == i) {
                    return i;
                }
                gap++;
            }
            j++;
        }
        return last - i >= MIN_EVENT ? last : i;
    }

    private static int extreme(int[] fhr, int from, int to, int sign) {
        int best = from;
        for (int k = from; k < to; k++) {
            if (valid(fhr[k]) && sign * (fhr[k] - fhr[best]) > 0) {
                best = k;
            }
        }
        return best;
    }

    /** The usual level of the samples in [from, to): the mean of those within 10 bpm of their median. */
    private static int baseline(int[] fhr, int from, int to) {
        List<Integer> v = new ArrayList<>();
        for (int k = Math.max(0, from); k < Math.min(fhr.length, to); k++) {
            if (valid(fhr[k])) {
                v.add(fhr[k]);
            }
        }
        if (v.isEmpty()) {
            return 0;
        }
        java.util.Collections.sort(v);
        int median = v.get(v.size() / 2), sum = 0, count = 0;
        for (int x : v) {
            if (Math.abs(x - median) <= 10) {
                sum += x;
                count++;
            }
        }
        return Math.round((float) sum / count);
    }

    private static boolean valid(int bpm) {
        return bpm >= 50 && bpm <= 210;
    }

    static int[] parse(String hex) {
        int[] v = new int[hex.length() / 2];
        for (int i = 0; i < v.length; i++) {
            v[i] = Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return v;
    }

    /** The number of samples of the document's trace. */
    static int samples(JsonObject doc) {
        return Store.str(doc, "FHR1").length() / 2;
    }

    // ---- lookups ----

    JsonObject document(String userId, String documentId) throws Failure {
        JsonObject doc = store.find("documents", documentId);
        if (doc == null || userId != null && !userId.isEmpty() && !userId.equals(Store.str(doc, "gravidaId"))) {
            throw new Failure(404, "档案不存在");
        }
        return doc;
    }

    JsonObject diagnosis(String documentId, String diagnosisId) {
        for (JsonElement e : store.list("diagnoses")) {
            JsonObject d = e.getAsJsonObject();
            if (documentId.equals(Store.str(d, "documentId")) && Store.str(d, "id").equals(diagnosisId)) {
                return d;
            }
        }
        return null;
    }

    JsonObject latestDiagnosis(String documentId) {
        JsonObject best = null;
        for (JsonElement e : store.list("diagnoses")) {
            JsonObject d = e.getAsJsonObject();
            if (documentId.equals(Store.str(d, "documentId"))
                    && (best == null || Store.str(d, "createdTime").compareTo(Store.str(best, "createdTime")) > 0)) {
                best = d;
            }
        }
        return best;
    }

    private JsonObject trade(String documentId, String diagnosisId) {
        for (JsonElement e : store.list("trades")) {
            JsonObject t = e.getAsJsonObject();
            if (documentId.equals(Store.str(t, "documentId"))
                    && (diagnosisId == null || diagnosisId.equals(Store.str(t, "diagnosisid")))) {
                return t;
            }
        }
        return null;
    }

    /** The saved scoring of fetus `index` (1 or 2). */
    static JsonObject result(JsonObject diag, int index) {
        for (JsonElement e : diag.getAsJsonArray("results")) {
            if (Store.num(e.getAsJsonObject(), "dataindex", 0) == index) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String label(int result) {
        return result >= 0 && result < RESULTS.length ? RESULTS[result] : "未诊断";
    }

    private static Answer docsPage(List<JsonElement> items, Req r) {
        return Store.page(items, r.get("page"), r.get("rownum"));
    }
}
