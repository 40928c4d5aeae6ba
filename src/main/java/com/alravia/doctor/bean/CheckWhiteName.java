package com.alravia.doctor.bean;

/**
 * Answer of the white-list check: whether the number is listed.
 */
public class CheckWhiteName {
    private boolean flag;

    public boolean isFlag() {
        return flag;
    }
}
