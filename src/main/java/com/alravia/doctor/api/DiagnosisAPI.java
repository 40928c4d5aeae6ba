package com.alravia.doctor.api;

import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.JsonUtil;
import com.zenlelin.library.util.LogUtil;
import com.alravia.doctor.bean.ResultData;
import com.alravia.doctor.bean.AlraviaResponse;
import com.alravia.doctor.utils.AlraviaRequest;

import java.util.HashMap;
import java.util.List;

/**
 * Client for diagnosis calls against two servers. Calls on url take GsonRequest listeners and
 * camelCase keys such as doctorId. Calls on alraviaUrl take AlraviaRequest listeners and
 * all-lowercase keys such as doctorid. Each key must match its server exactly.
 */
public class DiagnosisAPI extends API {
    private static DiagnosisAPI api = null;
    /**
     * 诊断中
     */
    public static String ORDER_STATUS_DIAGNOSISING = "1";
    /**
     * 异常
     */
    public static String ORDER_STATUS_ABNORMAL = "3";
    /**
     * These strings are joined once, when the single instance is constructed, so they keep
     * whatever url and alraviaUrl held at that moment.
     */
    private String DOCTOR_ADVISE_LIST_URL = url + "/api/doctor/advise/list.json";
    private String DOCTOR_ADVICE_ADD_URL = url + "/api/doctor/advise/add.json";
    private String DOCTOR_ADVICE_DELETE_URL = url + "/api/doctor/advise/delete.json";
    private String ACCESS_DOCTOR_ORDER_URL = url + "/api/doctor/account/list.json";
    private String ADD_DOCTOR_ORDER_URL = url + "/api/doctor/account/add.json";
    private String DOCTOR_ORDER_DIAGNOSED_URL = url + "/api/gravida/trade/diagnosed.json";
    private String UPDATE_ORDER_STATUS_URL = url + "/api/gravida/trade/update_status.json";
    private String ACCESS_FILE_DATA_URL = alraviaUrl + "/doctor/getdata";
    private String ACCESS_HISTORICAL_ARCHIVES_LIST_URL = alraviaUrl + "/doctor/gethistorylist";
    private String SAVE_ARCHIVES_RESULT_URL = alraviaUrl + "/doctor/saveresult";
    private String SAVE_ADVICE_RESULT_URL = alraviaUrl + "/doctor/saveadvice";
    private String DOCUMENT_ANALYSE_URL = alraviaUrl + "/doctor/analyse";
    private String GET_DOCUMENT_FHR_URL = alraviaUrl + "/doctor/getFHR";
    private String GET_DIAGNOSIS_LIST_URL = alraviaUrl + "/doctor/getdiagnosislist";
    private String GET_DIAGNOSIS_HIS_DATA_URL = alraviaUrl + "/doctor/getdiagnosishisdata";
    /**
     * This address is absolute and does not follow url or alraviaUrl.
     */
    private String GET_DOCUMENT_URL = "http://clouddoc.example/index.php/document/getdocument";

    private DiagnosisAPI() {

    }

    /**
     * Creates the instance on the first call and returns that same one afterwards, so the URL
     * strings below are built once per process.
     */
    public static DiagnosisAPI getInstance() {
        if (api == null) {
            api = new DiagnosisAPI();
        }
        return api;
    }

    /**
     * 获取诊断建议列表
     *
     * @param listener
     */
    public void accessDoctorAdviseList(GsonRequest.GsonListener<JsonResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", getDoctorId());
        doRequest(DOCTOR_ADVISE_LIST_URL, params, listener);
    }

    /**
     * 添加诊断建议
     *
     * @param content
     * @param listener
     */
    public void addDoctorAdvice(String content, GsonRequest.GsonListener<JsonResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", getDoctorId());
        params.put("content", content);
        doRequest(DOCTOR_ADVICE_ADD_URL, params, listener);
    }

    /**
     * 删除诊断建议
     *
     * @param adviceId
     * @param listener
     */
    public void deleteDoctorAdvice(String adviceId, GsonRequest.GsonListener<JsonResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        // The server key is spelled adviseId, as in the endpoint path, even though the argument is
        // named adviceId.
        params.put("adviseId", adviceId);
        params.put("doctorId", getDoctorId());
        doRequest(DOCTOR_ADVICE_DELETE_URL, params, listener);
    }

    /**
     * 获取诊断订单列表
     *
     * @param pageNumber
     */
    public void accessDoctorOrder(String pageNumber, GsonRequest.GsonListener<JsonResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", getDoctorId());
        LogUtil.i("msg", " getDoctorId()  ---" + getDoctorId());
        params.put("pageNumber", pageNumber);
        // The page size is fixed at 10, and pageNumber is passed through unchanged.
        params.put("pageSize", "10");
        doRequest(ACCESS_DOCTOR_ORDER_URL, params, listener);
    }

    /**
     * 添加诊断订单
     *
     * @param gravidaId
     * @param tradeId
     * @param listener
     */
    public void addDoctorOrder(String gravidaId, String tradeId, GsonRequest.GsonListener<JsonResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", getDoctorId());
        params.put("gravidaId", gravidaId);
        params.put("tradeId", tradeId);
        doRequest(ADD_DOCTOR_ORDER_URL, params, listener);

    }

    /**
     * 标记订单已诊断
     *
     * @param gravidaId
     * @param documentId
     * @param tradeId
     * @param listener
     */
    public void doctorOrderDiagnosed(String gravidaId, String documentId, String tradeId, GsonRequest.GsonListener<JsonResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", getDoctorId());
        params.put("gravidaId", gravidaId);
        params.put("documentId", documentId);
        params.put("tradeId", tradeId);
        doRequest(DOCTOR_ORDER_DIAGNOSED_URL, params, listener);
    }

    /**
     * 修改订单状态
     *
     * @param tradeId
     * @param status
     * @param listener
     */
    public void updateOrderStatus(String tradeId, String status, GsonRequest.GsonListener<JsonResponse> listener) {
        // Only tradeId and status are sent, and no doctor id goes with this call.
        HashMap<String, String> params = new HashMap<>();
        params.put("tradeId", tradeId);
        params.put("status", status);
        doRequest(UPDATE_ORDER_STATUS_URL, params, listener);
    }

    /**
     * 获取档案信息
     *
     * @param userId       用户id
     * @param documentId   档案id
     * @param diagnosisId  诊断id
     * @param listener
     */
    public void accessFileData(String userId, String documentId, String diagnosisId, AlraviaRequest.GsonListener<AlraviaResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        // Alravia endpoints expect lowercase keys, so doctorId would not match here.
        params.put("doctorid", getDoctorId());
        params.put("userid", userId);
        params.put("documentid", documentId);
        params.put("diagnosisid", diagnosisId);
        doRequest(ACCESS_FILE_DATA_URL, params, listener);
    }

    /**
     * 获取历史档案
     *
     * @param userId
     * @param page
     * @param listener
     */
    public void accessHistoricalArchivesList(String userId, String page, AlraviaRequest.GsonListener<AlraviaResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorid", getDoctorId());
        params.put("userid", userId);
        // Alravia list endpoints page with rownum and page rather than pageSize and pageNumber.
        // Each page holds 10 rows.
        params.put("rownum", "10");
        params.put("page", page);
        doRequest(ACCESS_HISTORICAL_ARCHIVES_LIST_URL, params, listener);
    }

    /**
     * 保存档案分析结果
     *
     * @param userId
     * @param documentId
     * @param diagnosisId
     * @param start
     * @param end
     * @param resultDatas
     * @param listener
     */
    public void savaArchivesResult(String userId, String documentId, String diagnosisId, int start, int end, List<ResultData> resultDatas, AlraviaRequest.GsonListener<AlraviaResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("doctorid", getDoctorId());
        params.put("documentid", documentId);
        params.put("diagnosisid", diagnosisId);
        // The whole result list travels as one JSON string under data. The int offsets become
        // decimal strings, for example 120 becomes "120".
        params.put("data", JsonUtil.toJson(resultDatas));
        params.put("start", String.valueOf(start));
        params.put("end", String.valueOf(end));
        LogUtil.i("resultDatas", JsonUtil.toJson(resultDatas));
        doRequest(SAVE_ARCHIVES_RESULT_URL, params, listener);
    }

    /**
     * 保存声音或文字信息
     *
     * @param userId
     * @param documentId
     * @param diagnosisId
     * @param sn
     * @param text
     * @param voice
     * @param listener
     */
    public void saveAdviceResult(String userId, String documentId, String diagnosisId, String sn, String text, String voice, AlraviaRequest.GsonListener<AlraviaResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorid", getDoctorId());
        params.put("userid", userId);
        params.put("diagnosisid", diagnosisId);
        params.put("documentid", documentId);
        params.put("sn", sn);
        params.put("text", text);
        params.put("voice", voice);
        doRequest(SAVE_ADVICE_RESULT_URL, params, listener);
    }

    /**
     * 档案分析
     *
     * @param userId
     * @param documentId
     * @param diagnosisId
     * @param start
     * @param listener
     */
    public void documentAnalyse(String userId, String documentId, String diagnosisId, String start, AlraviaRequest.GsonListener<AlraviaResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorid", getDoctorId());
        params.put("userid", userId);
        params.put("documentid", documentId);
        params.put("diagnosisid", diagnosisId);
        // Here start is a string and is sent unchanged, while savaArchivesResult takes int
        // offsets.
        params.put("start", start);
        doRequest(DOCUMENT_ANALYSE_URL, params, listener);
    }

    /**
     * 获取相应档案对应的胎心数据
     *
     * @param userId     用户Id
     * @param documentId 档案ID
     * @param start
     * @param listener
     */
    public void getDocumentFHR(String userId, String documentId, String start, AlraviaRequest.GsonListener<AlraviaResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorid", getDoctorId());
        params.put("userid", userId);
        params.put("documentid", documentId);
        params.put("start", start);
        doRequest(GET_DOCUMENT_FHR_URL, params, listener);
    }

    /**
     * 获取诊断结果列表
     *
     * @param page
     * @param listener
     */
    public void getDiagnosisList(String page, AlraviaRequest.GsonListener<AlraviaResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorid", getDoctorId());
        // This uses the same paging pair as the history list, with 10 rows and the page as given.
        params.put("rownum", "10");
        params.put("page", page);
        doRequest(GET_DIAGNOSIS_LIST_URL, params, listener);
    }

    /**
     * 获取诊断历史数据
     *
     * @param userId
     * @param documentId
     * @param diagnosisId
     * @param listener
     */
    public void getDiagnosisHisData(String userId, String documentId, String diagnosisId, AlraviaRequest.GsonListener<AlraviaResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorid", getDoctorId());
        params.put("userid", userId);
        params.put("documentid", documentId);
        params.put("diagnosisid", diagnosisId);
        doRequest(GET_DIAGNOSIS_HIS_DATA_URL, params, listener);
    }

    /**
     * 获取档案数据
     *
     * @param userid
     * @param documentid
     * @param listener
     */
    public void getDocument(String userid, String documentid, AlraviaRequest.GsonListener<AlraviaResponse> listener) {
        // Only userid and documentid are sent, with no doctor id.
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("documentid", documentid);
        doRequest(GET_DOCUMENT_URL, params, listener);
    }
}
