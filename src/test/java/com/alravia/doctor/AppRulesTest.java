package com.alravia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alravia.doctor.api.DiagnosisAPI;
import com.alravia.doctor.bean.Address;
import com.alravia.doctor.bean.AlraviaResponse;
import com.alravia.doctor.bean.AnalyseResult;
import com.alravia.doctor.bean.DiagnosisData;
import com.alravia.doctor.bean.DoctorOrder;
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
 * The app's own rules that the jobs rest on: the document server's answers, the scoring tables and
 * bands, the traces' hex forms, the order's normalised fields, the region lists.
 */
public class AppRulesTest extends AppTestBase {

    @Test
    public void alraviaRequestRoutesByCode() throws Exception {
        loginAs("1");
        Outcome history = new Outcome();
        DiagnosisAPI.getInstance().accessHistoricalArchivesList("11", "1", history);
        Outcome noDiagnosis = new Outcome();
        DiagnosisAPI.getInstance().getDiagnosisHisData("11", "201", "9999", noDiagnosis);
        Outcome unknownPath = new Outcome();
        VolleyUtil.getInstance().doGsonRequest(Request.Method.POST, BuildConfig.ALRAVIA_API_HOST + "/doctor/none",
                Collections.<String, String>emptyMap(), unknownPath);
        Outcome htmlPage = new Outcome();
        VolleyUtil.getInstance().doGsonRequest(Request.Method.POST, BuildConfig.ALRAVIA_API_HOST + "/bbmanage/mdocument/1",
                Collections.<String, String>emptyMap(), htmlPage);

        assertEquals("success", history.await());
        assertEquals(1, history.response.getTotal());
        List<HistoricalArchive> archives = history.response.getObjectToClass(new TypeToken<List<HistoricalArchive>>() {
        });
        assertEquals(2, archives.size());
        assertEquals("fail", noDiagnosis.await());
        assertTrue(noDiagnosis.response.toString().contains("code=404"));
        assertEquals("fail", unknownPath.await());
        assertTrue(unknownPath.response.toString().contains("code=-1, msg='请求网络失败'"));
        assertEquals("fail", htmlPage.await());
        assertTrue(htmlPage.response.toString().contains("code=-1, msg='数据解析失败'"));
    }

    /** Every scoring table is "label;score" with scores in the bands, the first row scoring 0. */
    @Test
    public void configUtilReadsTheShippedArrays() {
        ConfigUtil config = ConfigUtil.getInstance();
        for (List<String> table : Arrays.asList(config.getBaselineList(), config.getVariationList(),
                config.getAccelerationTermList(), config.getAccelerationNoTermList(), config.getDecelerationList(),
                config.getuterineContractionList())) {
            assertTrue(table.get(0).endsWith(";0"));
            for (String row : table) {
                int score = Integer.parseInt(row.split(";")[1]);
                assertTrue(row, score >= 0 && score <= config.getAbnormalValue());
            }
        }
        assertEquals(">160次/分，持续<30分钟", config.getBaseline(4));
        assertEquals(2, config.getBaselinePosition(4));
        assertEquals("晚期减速", config.getDeceleration(7));
        assertEquals(-1, config.getDecelerationPosition(2));
        assertEquals("枚举值错误", config.getVariation(2));

        // DiagnosisActivity colours the result by "正常" and "不典型".
        List<String> results = config.getDiagnosisResultList();
        assertEquals(3, results.size());
        assertTrue(results.get(0).contains("正常"));
        assertTrue(!results.get(1).contains("正常") && results.get(1).contains("不典型"));
        assertTrue(!results.get(2).contains("正常") && !results.get(2).contains("不典型"));
        assertFalse(config.getAppealGroundsList().isEmpty());
    }

    /** The largest score decides: 0-2 normal, 3-5 untypical, 6-8 abnormal. */
    @Test
    public void diagnosisDataScoresIntoBands() {
        List<String> results = ConfigUtil.getInstance().getDiagnosisResultList();
        assertEquals(0, new DiagnosisData().diagnosticJudgment());
        assertEquals(0, new DiagnosisData(0, 1, 1, 0, 1).diagnosticJudgment());
        assertEquals(1, new DiagnosisData(3, 0, 0, 0, 1).diagnosticJudgment());
        assertEquals(1, new DiagnosisData(0, 0, 0, 0, 4).diagnosticJudgment());
        assertEquals(2, new DiagnosisData(0, 0, 0, 6, 0).diagnosticJudgment());
        DiagnosisData abnormal = new DiagnosisData(0, 8, 0, 0, 0);
        assertEquals(2, abnormal.diagnosticJudgment());
        assertEquals(results.get(2), abnormal.getDiagnosis());
        assertEquals(8, abnormal.getDiagnosisResult());

        // Saved as JSON by the landscape screen and read back by the result screen.
        DiagnosisData saved = JsonUtil.fromJson(JsonUtil.toJson(new DiagnosisData(4, 0, 0, 3, 0)), DiagnosisData.class);
        assertEquals(1, saved.diagnosticJudgment());
        assertEquals(results.get(1), saved.getDiagnosis());
        assertEquals(">160次/分，持续<30分钟", saved.getBaseline());
        assertEquals(1, saved.getAccelerationPosition());

        // Uterine contraction is not needed for a complete diagnosis; the other four are.
        assertTrue(new DiagnosisData(0, 0, 0, 0, -1).isCompleteDiagnosis());
        assertFalse(new DiagnosisData(-1, 0, 0, 0, 0).isCompleteDiagnosis());
        assertFalse(new DiagnosisData(0, 0, 0, -1, 0).isCompleteDiagnosis());
    }

    /** A document as the document server answers it: traces two hex digits a sample, marks four. */
    @Test
    public void tracesAndAnalysisParseFromHex() {
        DiagnosisFileEntity file = JsonUtil.fromJson("{\"FHRInfo\":{"
                + "\"FHR1\":{\"FHR\":\"78848C\",\"Result\":{\"baseline\":\"8C8A8\",\"accelerationmark\":\"01F4X0078\","
                + "\"deccelerationmark\":\"\",\"start\":\"120\",\"end\":1500}},"
                + "\"FHR2\":{\"FHR\":\"....\",\"Result\":{\"baseline\":\"8C.8A\"}}},\"Twins\":\"2\"}", DiagnosisFileEntity.class);

        assertEquals(Arrays.asList(120, 132, 140), file.getFHRInfo().getFhr1().getFHRList());
        AnalyseResult result = file.getFHRInfo().getFhr1().getResult();
        assertEquals(Arrays.asList(140, 138), result.getBaselineList());
        assertEquals(Arrays.asList(500, 120), result.getAccelerationmarkList());
        assertTrue(result.getDeccelerationmarkList().isEmpty());
        assertEquals(120, result.getStart());
        assertEquals(1500, result.getEnd());

        // A dotted trace marks a wrong reading: nothing to draw.
        assertTrue(file.getFHRInfo().getFhr2().getFHRList().isEmpty());
        assertTrue(file.getFHRInfo().getFhr2().getResult().getBaselineList().isEmpty());
        assertTrue(file.getFHRInfo().getFhr2().getResult().getAccelerationmarkList().isEmpty());
        assertEquals(0, file.getFHRInfo().getFhr2().getResult().getStart());
    }

    @Test
    public void doctorOrderNormalisesWhatTheListShows() {
        List<DoctorOrder> orders = JsonUtil.fromJson("[{\"id\":401,\"sn\":\"T20250512001\",\"documentId\":201,"
                + "\"diagnosisid\":\"D1201\",\"status\":\"2\",\"gravidaDTO\":{\"id\":11,\"age\":28,\"weeks\":33}},"
                + "{\"sn\":\"T20250512003\",\"gravidaDTO\":{\"age\":\"年龄：30\",\"weeks\":\"孕周：20\"}},"
                + "{\"status\":\"x\",\"gravidaDTO\":{}}]", new TypeToken<List<DoctorOrder>>() {
        });
        DoctorOrder order = orders.get(0);
        assertEquals("1201", order.getDiagnosisid());
        assertEquals("201", order.getDocumentId());
        assertEquals(2, order.getStatus());
        assertEquals("年龄：28", order.getGravidaDTO().getAge());
        assertEquals("孕周：33", order.getGravidaDTO().getWeeks());

        assertEquals("20250512003", orders.get(1).getDiagnosisid());
        assertEquals("年龄：30", orders.get(1).getGravidaDTO().getAge());
        assertEquals("孕周：20", orders.get(1).getGravidaDTO().getWeeks());

        DoctorOrder empty = orders.get(2);
        assertEquals("", empty.getDiagnosisid());
        assertEquals("0", empty.getId());
        assertEquals("", empty.getDocumentId());
        assertEquals("", empty.getSn());
        assertEquals(0, empty.getStatus());
        assertEquals("年龄：0", empty.getGravidaDTO().getAge());
        assertEquals("", empty.getGravidaDTO().getId());

        // The order the landscape screen makes for a record has no server id.
        DoctorOrder record = new DoctorOrder("11", "204", "1204");
        assertEquals("0", record.getId());
        assertEquals("年龄：0", record.getGravidaDTO().getAge());
    }

    /** The province picker starts on province 1 and city 2 and takes the first city and area of each pick. */
    @Test
    public void provincesCascadeReadsTheShippedFile() {
        ProvincesCascade cascade = ProvincesCascade.newInstance(RuntimeEnvironment.getApplication());
        List<Address> provinces = cascade.getProvinceList();
        assertEquals("1", provinces.get(0).getId());
        assertEquals("2", cascade.getCityMap().get("1").get(0).getId());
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
        assertEquals("17", cascade.getAreaMap().get("16").get(0).getId());
    }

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
            waitFor(() -> route != null);
            return route;
        }
    }
}
