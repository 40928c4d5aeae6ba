/*
 * Singleton wrapper that builds parameter maps for two JSON endpoints under the url inherited from
 * API. It hands each map, with the caller's listener, to doRequest, and the reply reaches the
 * caller through that listener.
 */
package com.alravia.doctor.api;

import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;

import java.util.HashMap;

/**
 * Calls that read a pregnant woman's profile and another doctor's comments.
 */
public class WomanAPI extends API {
    private static WomanAPI api = null;

    /**
     * Both URLs are fixed when the single instance is built, from the url field of API.
     */
    private String GRAVIDA_PERSONAL_INFO_URL = url + "/api/gravida/personal/info.json";
    private String DOCTOR_COMMENT_LIST_URL = url + "/api/doctor/comment/list.json";

    private WomanAPI() {
        super();
    }

    public static WomanAPI getInstance() {
        if (api == null) {
            api = new WomanAPI();
        }
        return api;
    }

    /**
     * 获取孕妇信息
     */
    public void accessPersonalInfo(String userId, GsonRequest.GsonListener<JsonResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", userId);
        doRequest(GRAVIDA_PERSONAL_INFO_URL, params, listener);
    }

    /**
     * 获取医生的评论列表
     */
    public void getDoctorComments(String doctorId, String pageNumber, GsonRequest.GsonListener<JsonResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", doctorId);
        params.put("pageNumber", pageNumber);
        // Page size is fixed at ten, and pageNumber is passed through as the caller's string.
        params.put("pageSize", "10");
        doRequest(DOCTOR_COMMENT_LIST_URL, params, listener);
    }
}
