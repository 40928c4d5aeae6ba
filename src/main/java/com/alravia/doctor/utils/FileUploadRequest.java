/*
 * Builds a multipart/form-data body in memory from a parameter map and sends it through the
 * GsonRequest machinery, which passes its parsed result on to a ResponseListener supplied by the
 * caller. The constructor wraps the listener, and getBodyContentType announces the boundary.
 * getBody then walks the map, calls writePart once per value or list element, and ends with the
 * closing boundary line.
 */
package com.alravia.doctor.utils;

import android.graphics.Bitmap;

import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Multipart/form-data request to the app server. A String value is a text field, a Bitmap a JPEG
 * file part named by its key, a List one part per element under the same key (e.g. "images",
 * "articleId"). The answer is read and routed by GsonRequest.
 */
public class FileUploadRequest extends GsonRequest {

    /**
     * The boundary is fixed once, when the class loads, so every request in the process shares it.
     * getBodyContentType and the part writer must use this same value or the server cannot split
     * the parts.
     */
    private static final String BOUNDARY = "----AlraviaFormBoundary" + System.currentTimeMillis();
    private static final String LINE_END = "\r\n";

    private final Map<String, Object> mParams;

    public interface ResponseListener {
        void onSuccessResponse(JsonResponse response);

        void onFailResponse(JsonResponse response);
    }

    /**
     * The listener is wrapped in a GsonListener that only forwards both callbacks. A null listener
     * would throw when either callback fires. The error listener passed up is null.
     */
    public FileUploadRequest(int method, String url, Map<String, Object> params, final ResponseListener listener) {
        super(method, url, new GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse response) {
                listener.onSuccessResponse(response);
            }

            @Override
            public void onFailResponse(JsonResponse response) {
                listener.onFailResponse(response);
            }
        }, null);
        mParams = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Parts follow the map's own iteration order. An empty map gives a body that holds
            // only the closing boundary line.
            for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                if (entry.getValue() instanceof List) {
                    List<?> list = (List<?>) entry.getValue();
                    // Each element becomes its own part, with its list position as the index. For
                    // example, three bitmaps under "images" are sent as images0.jpg, images1.jpg
                    // and images2.jpg.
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
        // Right after the headers and the blank line come the Bitmap's JPEG bytes, compressed at
        // quality 100. The filename is the key plus the index.
        if (value instanceof Bitmap) {
            bos.write(("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + key + index + ".jpg\"" + LINE_END
                    + "Content-Type: image/jpeg" + LINE_END + LINE_END).getBytes("UTF-8"));
            ((Bitmap) value).compress(Bitmap.CompressFormat.JPEG, 100, bos);
        } else {
            // Any other value is sent as its String.valueOf text, so a null value becomes the text
            // "null".
            bos.write(("Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END + LINE_END
                    + String.valueOf(value)).getBytes("UTF-8"));
        }
        // Each part ends with CRLF, so the next boundary marker starts on its own line.
        bos.write(LINE_END.getBytes("UTF-8"));
    }
}
