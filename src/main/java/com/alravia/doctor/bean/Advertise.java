package com.alravia.doctor.bean;

/**
 * A banner advert: its picture and the link it opens ("ArticleTo:<id>" opens an article).
 */
public class Advertise {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
