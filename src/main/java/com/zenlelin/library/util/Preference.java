package com.zenlelin.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

/**
 * The app's settings in SharedPreferences; objects are kept as JSON. {@link #init(Context)} must
 * run first (the Application does it).
 */
public class Preference {

    private static Preference instance;

    private final SharedPreferences sp;

    private Preference(Context context) {
        sp = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new Preference(context.getApplicationContext());
    }

    public static Preference getInstance() {
        return instance;
    }

    /**
     * The stored text, "" when none is stored.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * The stored object, null when none is stored.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        return JsonUtil.fromJson(sp.getString(key, null), clazz);
    }

    public <T> T getObject(String key, TypeToken<T> typeToken) {
        return JsonUtil.fromJson(sp.getString(key, null), typeToken);
    }

    /**
     * Stores the object as JSON; null removes the key.
     */
    public void putObject(String key, Object obj) {
        if (obj == null) {
            sp.edit().remove(key).apply();
        } else {
            sp.edit().putString(key, JsonUtil.toJson(obj)).apply();
        }
    }
}
