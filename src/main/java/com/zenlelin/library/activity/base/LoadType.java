package com.zenlelin.library.activity.base;

/**
 * How a loaded page goes into a list: replacing it (refresh) or appended to it (next page).
 */
public enum LoadType {

    ReplaceALL(0),

    AddAll(1);

    private final int key;

    LoadType(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
