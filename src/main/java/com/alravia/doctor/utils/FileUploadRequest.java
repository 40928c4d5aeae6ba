package com.alravia.doctor.utils;

import android.graphics.Bitmap;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Multipart/form-data request to the app server. A String value is a text field, a Bitmap a JPEG
 * file part named by its key, a List one part per element under the same key (e.g. "images",
 * "articleId"). The answer is read like GsonRequest's: codes 20000-29999 succeed.
 */
public class FileUploadRequest extends Request<JsonResponse> {

    private static final String BOUNDARY = "----AlraviaFormBoundary" + System.currentTimeMillis();
    private static final String LINE_END = "\r\n";

    private Gson mGson = new Gson();

    private final Map<String, Object> mParams;

    private final ResponseListener mListener;

    public interface ResponseListener {
        void onSuccessResponse(JsonResponse response);

        void onFailResponse(JsonResponse response);
    }

    public FileUploadRequest(int method, String url, Map<String, Object> params, ResponseListener listener) {
        super(method, url, null);
        mParams = params;
        mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                if (entry.getValue() instanceof List) {
                    List<?> list = (List<?>) entry.getValue();
                    for (int i = 0; i < list.size(); i++) {
                        writePart(bos, entry.getKey(), list.get(i), i);
                    }
                } else {
                    writePart(bos, entry.getKey(), entry.getValue(), 0);
                }
            }
            bos.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtil.e("FileUploadRequest", e.toString());
        }
        return bos.toByteArray();
    }

    private void writePart(ByteArrayOutputStream bos, String key, Object value, int index) throws IOException {
        bos.write(("--" + BOUNDARY + LINE_END).getBytes("UTF-8"));
        if (value instanceof Bitmap) {
            bos.write(("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + key + index + ".jpg\"" + LINE_END
                    + "Content-Type: image/jpeg" + LINE_END + LINE_END).getBytes("UTF-8"));
            ((Bitmap) value).compress(Bitmap.CompressFormat.JPEG, 100, bos);
        } else {
            bos.write(("Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END + LINE_END
                    + String.valueOf(value)).getBytes("UTF-8"));
        }
        bos.write(LINE_END.getBytes("UTF-8"));
    }

    @Override
    protected Response<JsonResponse> parseNetworkResponse(NetworkResponse response) {
        JsonResponse jsonResponse = new JsonResponse(-1, "数据解析失败");
        String jsonString = "";
        try {
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            if (!StringUtil.isEmpty(jsonString)) {
                JsonResponse parsed = mGson.fromJson(jsonString, JsonResponse.class);
                if (parsed != null) {
                    jsonResponse = parsed;
                }
            }
        } catch (Exception e) {
            LogUtil.e("FileUploadRequest", jsonString);
            LogUtil.e("FileUploadRequest", e.toString());
        }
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
        super.deliverError(error);
        mListener.onFailResponse(new JsonResponse(400, "请求网络失败"));
    }
}
