/*
 * Declares the shared server base URL, a VolleyUtil singleton for issuing requests, and one
 * request method that takes parameters and a Gson response listener.
 */
package com.zenlelin.library.activity.base;

import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.alravia.doctor.utils.VolleyUtil;

import java.util.Map;

/**
 * 网络请求接口
 */
public interface API {
    public static final String url = "http://203.0.113.10:8080/front";

    public static final VolleyUtil volley = VolleyUtil.getInstance();

    public void doRequest(String url, Map<String, String> params, GsonRequest.GsonListener<JsonResponse> listener);
}
