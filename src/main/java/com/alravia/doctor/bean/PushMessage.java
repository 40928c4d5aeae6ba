package com.alravia.doctor.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * A push message: {"content":{...},"type":1}. type 0 is a system order, 11 a normal order, 2 a
 * pass-through command; content is read as the class that the type names.
 */
public class PushMessage {
    private int type;
    private JsonElement content;

    public int getType() {
        return type;
    }

    public <T> T getContentToClass(Class<T> cls) {
        return new Gson().fromJson(content, cls);
    }
}
