/*
 * Singleton that builds POST parameter maps for login, verification codes, feedback, push binding,
 * version checks, advertisements and location updates, then hands each map to the base doRequest
 * with a Gson listener. Endpoint URLs are fixed strings on the ZIJING host, and doctor-scoped
 * calls add the stored doctor id as id.
 */
package com.alravia.doctor.api;

import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;

import java.util.HashMap;
import java.util.Map;

public class AuthAPI extends API {

    private static AuthAPI api = null;

    /**
     * These initializers can use url because the superclass field initializers run first, during
     * super(); as only one instance is kept, the URLs are fixed once for the class's lifetime.
     */
    private String LOGIN_URL = url + "/api/doctor/login.json";
    private String OBTAIN_CODE_URL = url + "/api/common/msg.json";
    private String FEEDBACK_URL = url + "/api/common/feedback.json";
    private String GETUI_BIND_URL = url + "/api/doctor/personal/getui/bind.json";
    private String GETUI_UNBIND_URL = url + "/api/doctor/personal/getui/unbind.json";
    private String CHECK_VERSION_URL = url + "/api/common/version.json";
    private String GET_COMMON_ADVERTISE_URL = url + "/api/common/advertise.json";
    private String UPDATE_DOCTOR_PERSONAL_POINTER_URL = url + "/api/doctor/personal/pointer.json";

    private AuthAPI() {
        super();
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the URL
     * fields are built only once.
     */
    public static AuthAPI getInstance() {
        if (api == null) {
            api = new AuthAPI();
        }

        return api;
    }

    public void login(String mobile, String code, GsonRequest.GsonListener<JsonResponse> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);

        doRequest(LOGIN_URL, params, listener);
    }

    public void obtainCode(String mobile, String type, GsonRequest.GsonListener<JsonResponse> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // appType is fixed to DOCTOR while type is left to the caller.
        params.put("appType", "DOCTOR");
        params.put("type", type);

        doRequest(OBTAIN_CODE_URL, params, listener);
    }
    
    public void feedback(String mobile, String content, GsonRequest.GsonListener<JsonResponse> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", "DOCTOR");
        params.put("device", "ANDROID");
        params.put("content", content);
        params.put("imei", "1234567890");

        doRequest(FEEDBACK_URL, params, listener);
    }
    
    public void getuiBind(String clientId, GsonRequest.GsonListener<JsonResponse> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", getDoctorId());
        params.put("clientId", clientId);
        // Bind and unbind send the same fixed deviceType and type pair, so the two requests match
        // apart from clientId.
        params.put("deviceType", "1");
        params.put("type", "0");

        doRequest(GETUI_BIND_URL, params, listener);
    }

    public void getuiUnBind(GsonRequest.GsonListener<JsonResponse> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", getDoctorId());
        params.put("deviceType", "1");
        params.put("type", "0");

        doRequest(GETUI_UNBIND_URL, params, listener);
    }

    public void checkVersion(String version, GsonRequest.GsonListener<JsonResponse> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("version", version);
        params.put("type", "DOCTOR");
        params.put("device", "ANDROID");

        doRequest(CHECK_VERSION_URL, params, listener);
    }

    /**
     * Sends an empty parameter map; the endpoint URL alone selects the data.
     */
    public void getCommonAdvertise(GsonRequest.GsonListener<JsonResponse> listener) {
        Map<String, String> params = new HashMap<>();

        doRequest(GET_COMMON_ADVERTISE_URL, params, listener);
    }

    /**
     * Coordinates are sent as String.valueOf text, so 121.5 becomes "121.5", with nearby fixed to
     * false.
     */
    public void updateDoctorPointer(double longitude, double latitude, GsonRequest.GsonListener<JsonResponse> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", getDoctorId());
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        params.put("nearby", "false");

        doRequest(UPDATE_DOCTOR_PERSONAL_POINTER_URL, params, listener);
    }
}
