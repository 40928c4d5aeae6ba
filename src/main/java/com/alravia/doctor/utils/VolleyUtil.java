/*
 * Holds one Volley RequestQueue, backed by a disk cache in the app's cache directory and an
 * HttpURLConnection network stack. Each helper adds one request to that queue. init must run
 * before the first getInstance, because the constructor reads the static context to find the cache
 * directory and throws NullPointerException if it is unset. The helpers differ in how the answer
 * is parsed: GsonRequest into JsonResponse, AlraviaRequest into AlraviaResponse, StringRequest as
 * raw text, or FileUploadRequest with a multipart body.
 */
package com.alravia.doctor.utils;

import android.content.Context;

import com.alravia.doctor.bean.AlraviaResponse;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;

import java.io.File;
import java.util.Map;

/**
 * The app's one Volley request queue. {@link #init(Context)} (from the Application) gives it the
 * context; params go out form-encoded through each request's getParams.
 */
public class VolleyUtil {

    private static Context context;

    private static VolleyUtil instance;

    private RequestQueue requestQueue;

    private VolleyUtil() {
        // Built by hand: Volley.newRequestQueue also links the Apache HttpClient stack, which newer
        // Android runtimes no longer carry.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        // Starting the queue here launches its dispatcher threads, so requests added later run
        // without any further call.
        requestQueue.start();
    }

    public static void init(Context context) {
        // Only the application context is kept, so this static field does not keep an activity
        // alive.
        VolleyUtil.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot build two queues.
     */
    public static synchronized VolleyUtil getInstance() {
        if (instance == null) {
            instance = new VolleyUtil();
        }
        return instance;
    }

    /**
     * POST to the app server.
     */
    public void doGsonRequest(String url, Map<String, String> params, GsonRequest.GsonListener<JsonResponse> listener) {
        doGsonRequest(Request.Method.POST, url, params, listener);
    }

    /**
     * getParams hands back the caller's map as it is, and Volley form-encodes it into the body
     * only for methods that carry one, such as POST. No error listener is given.
     */
    public void doGsonRequest(int method, String url, final Map<String, String> params, GsonRequest.GsonListener<JsonResponse> listener) {
        requestQueue.add(new GsonRequest(method, url, listener, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        });
    }

    /**
     * Same as the overload above, except the answer is parsed into AlraviaResponse and delivered
     * through AlraviaRequest's listener.
     */
    public void doGsonRequest(int method, String url, final Map<String, String> params, AlraviaRequest.GsonListener<AlraviaResponse> listener) {
        requestQueue.add(new AlraviaRequest(method, url, listener, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        });
    }

    /**
     * The response body is handed to the listener as plain text, with no parsing.
     */
    public void doRequest(int method, String url, final Map<String, String> params, Response.Listener<String> listener) {
        requestQueue.add(new StringRequest(method, url, listener, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        });
    }

    /**
     * Values are Objects here because FileUploadRequest writes its own multipart body instead of
     * using getParams.
     */
    public void doUploadRequest(int method, String url, Map<String, Object> params, FileUploadRequest.ResponseListener listener) {
        requestQueue.add(new FileUploadRequest(method, url, params, listener));
    }
}
