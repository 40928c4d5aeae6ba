/*
 * Tests rules inside the app against the test server and local data. It covers how answers are
 * routed to success or failure, how five scores fall into a diagnosis band, how hex trace strings
 * parse into number lists, and that the bundled region file fills the province, city and area
 * maps. Each request test collects its answer in an Outcome and waits on it through the base
 * class's waitFor, which runs the main looper while it waits.
 */
package com.alravia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alravia.doctor.api.DiagnosisAPI;
import com.alravia.doctor.bean.Address;
import com.alravia.doctor.bean.AlraviaResponse;
import com.alravia.doctor.bean.AnalyseResult;
import com.alravia.doctor.bean.DiagnosisData;
import com.alravia.doctor.bean.HistoricalArchive;
import com.alravia.doctor.bean.diagnosis.DiagnosisFileEntity;
import com.alravia.doctor.utils.AlraviaRequest;
import com.alravia.doctor.utils.ConfigUtil;
import com.alravia.doctor.utils.ProvincesCascade;
import com.alravia.doctor.utils.VolleyUtil;
import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.zenlelin.library.util.JsonUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's own rules that the jobs rest on: the document server's answers, the scoring bands, the
 * traces' hex forms, the region lists.
 */
public class AppRulesTest extends AppTestBase {

    /**
     * All four requests are sent before any is awaited, so they are in flight together; each
     * Outcome records which listener method answered.
     */
    @Test
    public void alraviaRequestRoutesByCode() throws Exception {
        loginAs("1");
        Outcome history = new Outcome();
        DiagnosisAPI.getInstance().accessHistoricalArchivesList("11", "1", history);
        Outcome noDiagnosis = new Outcome();
        // Record 9999 gets a 404 code from the server, as asserted below, and is routed to
        // onFailResponse.
        DiagnosisAPI.getInstance().getDiagnosisHisData("11", "201", "9999", noDiagnosis);
        Outcome unknownPath = new Outcome();
        // The server does not serve this path, so the request fails and the response carries code
        // -1 with the network-failure text.
        VolleyUtil.getInstance().doGsonRequest(Request.Method.POST, BuildConfig.ALRAVIA_API_HOST + "/doctor/none",
                Collections.<String, String>emptyMap(), unknownPath);
        Outcome htmlPage = new Outcome();
        // This path's answer is not the expected JSON, so parsing fails and code -1 comes with the
        // parse-failure text instead.
        VolleyUtil.getInstance().doGsonRequest(Request.Method.POST, BuildConfig.ALRAVIA_API_HOST + "/bbmanage/mdocument/1",
                Collections.<String, String>emptyMap(), htmlPage);

        assertEquals("success", history.await());
        assertEquals(1, history.response.getTotal());
        // The anonymous TypeToken subclass keeps the generic List<HistoricalArchive> type for
        // Gson.
        List<HistoricalArchive> archives = history.response.getObjectToClass(new TypeToken<List<HistoricalArchive>>() {
        });
        assertEquals(2, archives.size());
        assertEquals("fail", noDiagnosis.await());
        // Matched through toString, so the check relies on AlraviaResponse's string form
        // containing the code and msg.
        assertTrue(noDiagnosis.response.toString().contains("code=404"));
        assertEquals("fail", unknownPath.await());
        assertTrue(unknownPath.response.toString().contains("code=-1, msg='请求网络失败'"));
        assertEquals("fail", htmlPage.await());
        assertTrue(htmlPage.response.toString().contains("code=-1, msg='数据解析失败'"));
    }

    /** The largest score decides: 0-2 normal, 3-5 untypical, 6-8 abnormal. */
    @Test
    public void diagnosisDataScoresIntoBands() {
        // Entries 0, 1 and 2 are the texts of the normal, untypical and abnormal bands.
        List<String> results = ConfigUtil.getInstance().getDiagnosisResultList();
        assertEquals(0, new DiagnosisData().diagnosticJudgment());
        // Worked case: the largest of 0, 1, 1, 0, 1 is 1, which lies in 0-2, so band 0.
        assertEquals(0, new DiagnosisData(0, 1, 1, 0, 1).diagnosticJudgment());
        assertEquals(1, new DiagnosisData(3, 0, 0, 0, 1).diagnosticJudgment());
        // Only the fifth score is set, and its 4 lies in 3-5, so the fifth argument counts toward
        // the maximum too.
        assertEquals(1, new DiagnosisData(0, 0, 0, 0, 4).diagnosticJudgment());
        assertEquals(2, new DiagnosisData(0, 0, 0, 6, 0).diagnosticJudgment());
        DiagnosisData abnormal = new DiagnosisData(0, 8, 0, 0, 0);
        // 8 is the top of 6-8; getDiagnosisResult returns that largest score, 8.
        assertEquals(2, abnormal.diagnosticJudgment());
        assertEquals(results.get(2), abnormal.getDiagnosis());
        assertEquals(8, abnormal.getDiagnosisResult());

        // Saved as JSON by the landscape screen and read back by the result screen.
        DiagnosisData saved = JsonUtil.fromJson(JsonUtil.toJson(new DiagnosisData(4, 0, 0, 3, 0)), DiagnosisData.class);
        // The JSON round trip keeps the scores: the largest of 4, 0, 0, 3, 0 is 4, so band 1.
        assertEquals(1, saved.diagnosticJudgment());
        assertEquals(results.get(1), saved.getDiagnosis());
        assertEquals(">160次/分，持续<30分钟", saved.getBaseline());
        assertEquals(1, saved.getAccelerationPosition());

        // Uterine contraction is not needed for a complete diagnosis; the other four are.
        assertTrue(new DiagnosisData(0, 0, 0, 0, -1).isCompleteDiagnosis());
        // -1 marks a missing score; it breaks completeness in the first and fourth positions,
        // while the fifth may be -1.
        assertFalse(new DiagnosisData(-1, 0, 0, 0, 0).isCompleteDiagnosis());
        assertFalse(new DiagnosisData(0, 0, 0, -1, 0).isCompleteDiagnosis());
    }

    /** A document as the document server answers it: traces two hex digits a sample, marks four. */
    @Test
    public void tracesAndAnalysisParseFromHex() {
        // The first trace includes an empty deceleration string, and gives start as a string but
        // end as a number; the second trace has dotted values.
        DiagnosisFileEntity file = JsonUtil.fromJson("{\"FHRInfo\":{"
                + "\"FHR1\":{\"FHR\":\"78848C\",\"Result\":{\"baseline\":\"8C8A8\",\"accelerationmark\":\"01F4X0078\","
                + "\"deccelerationmark\":\"\",\"start\":\"120\",\"end\":1500}},"
                + "\"FHR2\":{\"FHR\":\"....\",\"Result\":{\"baseline\":\"8C.8A\"}}},\"Twins\":\"2\"}", DiagnosisFileEntity.class);

        // Six hex characters at two per sample give three values.
        assertEquals(Arrays.asList(120, 132, 140), file.getFHRInfo().getFhr1().getFHRList());
        AnalyseResult result = file.getFHRInfo().getFhr1().getResult();
        // Five characters yield two values, so the leftover fifth character does not become a
        // sample.
        assertEquals(Arrays.asList(140, 138), result.getBaselineList());
        assertEquals(Arrays.asList(500, 120), result.getAccelerationmarkList());
        // An empty string gives an empty list rather than an error.
        assertTrue(result.getDeccelerationmarkList().isEmpty());
        // start parses from the string "120" and end from the number 1500 into the same int form.
        assertEquals(120, result.getStart());
        assertEquals(1500, result.getEnd());

        // A dotted trace marks a wrong reading: nothing to draw.
        assertTrue(file.getFHRInfo().getFhr2().getFHRList().isEmpty());
        // Even a partly dotted baseline, "8C.8A", gives an empty list, not just the pairs before
        // the dot.
        assertTrue(file.getFHRInfo().getFhr2().getResult().getBaselineList().isEmpty());
        assertTrue(file.getFHRInfo().getFhr2().getResult().getAccelerationmarkList().isEmpty());
        // start is absent from this trace's JSON and reads as 0.
        assertEquals(0, file.getFHRInfo().getFhr2().getResult().getStart());
    }

    /** The province picker starts on province 1 and city 2 and takes the first city and area of each pick. */
    @Test
    public void provincesCascadeReadsTheShippedFile() {
        // Reads the region file bundled with the app through the Robolectric application.
        ProvincesCascade cascade = ProvincesCascade.newInstance(RuntimeEnvironment.getApplication());
        List<Address> provinces = cascade.getProvinceList();
        assertEquals("1", provinces.get(0).getId());
        assertEquals("2", cascade.getCityMap().get("1").get(0).getId());
        // Every province needs at least one city and every city at least one area; each failure
        // message names the empty entry.
        for (Address province : provinces) {
            List<Address> cities = cascade.getCityMap().get(province.getId());
            assertFalse(province.getFullName(), cities.isEmpty());
            for (Address city : cities) {
                assertFalse(city.getFullName(), cascade.getAreaMap().get(city.getId()).isEmpty());
            }
        }
        // A municipality's city can be picked as an area itself; a province's city can not.
        List<Address> beijing = cascade.getAreaMap().get("2");
        assertEquals("2", beijing.get(0).getId());
        assertEquals("北京市朝阳区", beijing.get(3).getFullName());
        // City 16's first area has id 17, not 16, so this city is not among its own areas.
        assertEquals("17", cascade.getAreaMap().get("16").get(0).getId());
    }

    /**
     * Records which listener method ran and with what response; route stays null until one of them
     * does.
     */
    private static class Outcome implements AlraviaRequest.GsonListener<AlraviaResponse> {
        private String route;
        private AlraviaResponse response;

        @Override
        public void onSuccessResponse(AlraviaResponse response) {
            this.route = "success";
            this.response = response;
        }

        @Override
        public void onFailResponse(AlraviaResponse response) {
            this.route = "fail";
            this.response = response;
        }

        String await() throws Exception {
            // waitFor idles the main looper, where the callbacks are delivered, and fails after 15
            // seconds.
            waitFor(() -> route != null);
            return route;
        }
    }
}
