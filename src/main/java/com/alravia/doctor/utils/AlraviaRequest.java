/*
 * Adapts Volley so every HTTP body becomes one AlraviaResponse decoded by Gson and is routed to a
 * success-or-fail listener. parseNetworkResponse always hands Volley a success result, even when
 * decoding fails, carrying a fallback response with code -1. deliverResponse then splits on
 * isOK(), sending non-OK or null responses to onFailResponse. Transport errors go through
 * deliverError, which reaches both Volley's ErrorListener and onFailResponse.
 */
package com.alravia.doctor.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.StringUtil;
import com.google.gson.Gson;
import com.alravia.doctor.bean.AlraviaResponse;

/**
 * 后台返回的基础封装
 */
public class AlraviaRequest extends Request<AlraviaResponse> {

    private Gson mGson = new Gson();

    private final GsonListener<AlraviaResponse> mListener;

    public interface GsonListener<T> {
        void onSuccessResponse(AlraviaResponse response);

        void onFailResponse(AlraviaResponse response);
    }

    /**
     * Convenience form that always issues a GET.
     */
    public AlraviaRequest(String url, GsonListener<AlraviaResponse> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    /**
     * @param method        	请求方法（GET，POST，PUT，DELETE 或HEAD）
     * @param url              请求地址
     * @param listener         回调接口（SUCCESS，FAILD）
     * @param errorListener    volley回调接口（ERROR）
     */
    public AlraviaRequest(int method, String url, GsonListener<AlraviaResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    protected Response<AlraviaResponse> parseNetworkResponse(NetworkResponse response) {
        // Returned unchanged when the body is empty or decoding throws, so callers get a message
        // instead of an exception.
        AlraviaResponse gsonResponse = new AlraviaResponse(-1, "数据解析失败");
        String jsonString = "";
        try {
            // Decodes with the charset named in the Content-Type header; Volley's HttpHeaderParser
            // falls back to ISO-8859-1 when none is given.
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            if (!StringUtil.isEmpty(jsonString)) {
                // Gson can yield null, for example for the literal body null, which
                // deliverResponse later replaces.
                gsonResponse =  mGson.fromJson(jsonString, AlraviaResponse.class);
            }
        } catch (Exception e) {
            LogUtil.e("AlraviaRequest", jsonString);
            LogUtil.e("AlraviaRequest", e.toString());
        }
        // Reported as success even after a parse failure, so such failures surface through the
        // fallback object rather than the error listener.
        return Response.success(gsonResponse, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(AlraviaResponse response) {
        if (response != null && response.isOK()) {
            mListener.onSuccessResponse(response);
        } else {
            // Wraps a null result so onFailResponse never receives null.
            if (response == null) {
                response = new AlraviaResponse(-1, "返回数据为空");
            }
            mListener.onFailResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // super forwards to the ErrorListener given at construction; the extra onFailResponse call
        // means a network failure reaches both listeners.
        super.deliverError(error);
        AlraviaResponse jsonResponse = new AlraviaResponse(-1, "请求网络失败");
        mListener.onFailResponse(jsonResponse);
    }
}
