/*
 * Volley calls parseNetworkResponse with the raw reply and then deliverResponse with what it
 * returns, which picks the listener method by code. A failed request skips both and reaches
 * deliverError instead.
 */
package com.zenlelin.library.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.zenlelin.library.util.LogUtil;

/**
 * Volley request that reads the app server's answer into a {@link JsonResponse}. Codes from 20000
 * up to 29999 go to onSuccessResponse, any other to onFailResponse; a network failure arrives
 * there with code 400, an unreadable body with code -1.
 */
public class GsonRequest extends Request<JsonResponse> {

    private Gson mGson = new Gson();

    private final GsonListener<JsonResponse> mListener;

    public interface GsonListener<T> {
        void onSuccessResponse(JsonResponse response);

        void onFailResponse(JsonResponse response);
    }

    public GsonRequest(int method, String url, GsonListener<JsonResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    protected Response<JsonResponse> parseNetworkResponse(NetworkResponse response) {
        // Starts from the -1 answer, so a body Gson cannot read still reaches the listener as a
        // failure, and so does one it reads as null, such as an empty body.
        JsonResponse jsonResponse = new JsonResponse(-1, "数据解析失败");
        String jsonString = "";
        try {
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            JsonResponse parsed = mGson.fromJson(jsonString, JsonResponse.class);
            if (parsed != null) {
                jsonResponse = parsed;
            }
        } catch (Exception e) {
            LogUtil.e("GsonRequest", jsonString);
            LogUtil.e("GsonRequest", e.toString());
        }
        // Always reported to Volley as a success, even after a parse failure, so the outcome is
        // decided only by the code in deliverResponse.
        return Response.success(jsonResponse, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(JsonResponse response) {
        if (response.getCode() >= 20000 && response.getCode() < 30000) {
            mListener.onSuccessResponse(response);
        } else {
            mListener.onFailResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // The Volley error listener given to the constructor is told first; then the GsonListener
        // gets a made-up 400 answer, so both hear of the failure.
        super.deliverError(error);
        mListener.onFailResponse(new JsonResponse(400, "请求网络失败"));
    }
}
