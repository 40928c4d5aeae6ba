package com.alravia.doctor.bean;

/**
 * Answer of the white-list check: whether the number is listed, and its login code.
 */
public class CheckWhiteName {
    private String code;
    private boolean flag;

    public String getCode() {
        return code;
    }

    public boolean isFlag() {
        return flag;
    }
}
