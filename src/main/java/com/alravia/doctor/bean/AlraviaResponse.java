/*
 * Keeps the server's data as a raw JsonElement and turns it into a typed object only when
 * getObjectToClass is called. The Class overload suits plain beans, and the TypeToken one suits
 * generic types such as a List of beans.
 */
package com.alravia.doctor.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

/**
 * Answer of the document server: {"code":200,"msg":"...","data":<any JSON>,"total":N}.
 * Only code 200 is a success.
 */
public class AlraviaResponse {
    private int code;
    private String msg;
    private JsonElement data;
    private int total;

    public AlraviaResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public boolean isOK() {
        return code == 200;
    }

    public <T> T getObjectToClass(Class<T> cls) {
        // A new Gson is built on each call, and JSON that does not fit the class makes Gson throw.
        return new Gson().fromJson(data, cls);
    }

    public <T> T getObjectToClass(TypeToken<T> typeToken) {
        return new Gson().fromJson(data, typeToken.getType());
    }

    /**
     * Number of pages of a paged list.
     */
    public int getTotal() {
        return total;
    }

    @Override
    public String toString() {
        return "AlraviaResponse{code=" + code + ", msg='" + msg + "', data=" + data + ", total=" + total + "}";
    }
}
