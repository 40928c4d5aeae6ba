/*
 * Base for the endpoint classes: holds the two host URLs from build config and sends every call
 * through the shared VolleyUtil instance. The four doRequest overloads differ only in listener
 * type, which picks a Gson-parsed, raw string or upload request, and all of them send POST.
 */
package com.alravia.doctor.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.Preference;
import com.alravia.doctor.BuildConfig;
import com.alravia.doctor.bean.AlraviaResponse;
import com.alravia.doctor.utils.FileUploadRequest;
import com.alravia.doctor.utils.AlraviaRequest;
import com.alravia.doctor.utils.VolleyUtil;

import java.util.Map;

public class API {

    protected String url = BuildConfig.ZIJING_API_HOST;

    protected String alraviaUrl = BuildConfig.ALRAVIA_API_HOST;

    protected VolleyUtil volleyUtil;

    public API() {
        volleyUtil = VolleyUtil.getInstance();

    }

    /**
     * Reads the doctor id from preferences on each call rather than caching it, so each request
     * uses whichever id is stored at that moment.
     */
    protected String getDoctorId() {
        return Preference.getInstance().getString("doctor_id");
    }

    protected void doRequest(String url, Map<String, String> params, GsonRequest.GsonListener<JsonResponse> listener) {
        volleyUtil.doGsonRequest(Request.Method.POST, url, params, listener);

    }

    protected void doRequest(String url, Map<String, String> params, AlraviaRequest.GsonListener<AlraviaResponse> listener) {
        volleyUtil.doGsonRequest(Request.Method.POST, url, params, listener);

    }

    protected void doRequest(String url, Map<String, String> params, Response.Listener<String> listener) {
        volleyUtil.doRequest(Request.Method.POST, url, params, listener);

    }

    /**
     * Object values let upload callers pass lists such as bitmaps or ids alongside plain strings.
     */
    protected void doRequest(String url, Map<String, Object> params, FileUploadRequest.ResponseListener listener) {
        volleyUtil.doUploadRequest(Request.Method.POST, url, params, listener);

    }
}
