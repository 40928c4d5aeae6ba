package com.alravia.doctor.bean;

/**
 * An advice template of the doctor.
 */
public class DoctorAdvise {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
