package com.zenlelin.library.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The app server's answer: {"code":20000,"message":"...","object":<any JSON>,"totalPage":N}.
 */
public class JsonResponse {

    private int code;

    private String message;

    private JsonElement object;

    private int totalPage;

    public JsonResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The JSON text of "object"; a JSON string value gives its plain text, a missing one null.
     */
    public String getObject() {
        if (object == null || object.isJsonNull()) {
            return null;
        }
        if (object.isJsonPrimitive() && object.getAsJsonPrimitive().isString()) {
            return object.getAsString();
        }
        return object.toString();
    }

    public int getTotalPage() {
        return totalPage;
    }

    public <T> T getObjectToClass(Class<T> clazz) {
        return new Gson().fromJson(object, clazz);
    }

    /**
     * Reads a list "object", e.g. {@code getObjectToClass(new TypeToken<List<Article>>(){})}.
     */
    public <T> List<T> getObjectToClass(TypeToken<? extends List<?>> typeToken) {
        return new Gson().fromJson(object, typeToken.getType());
    }

    @Override
    public String toString() {
        return "JsonResponse{code=" + code + ", message=" + message + ", object=" + object
                + ", totalPage=" + totalPage + "}";
    }
}
