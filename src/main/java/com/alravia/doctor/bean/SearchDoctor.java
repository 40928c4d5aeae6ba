/*
 * Read-only search result; every field, price included, is kept as the String the server sent,
 * with no setters.
 */
package com.alravia.doctor.bean;

/**
 * A doctor found by the contact search.
 */
public class SearchDoctor {
    private String id;
    private String nickname;
    private String introduce;
    /**
     * The price is kept as given; nothing here parses it.
     */
    private String price;
    private String avatar;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getPrice() {
        return price;
    }

    public String getAvatar() {
        return avatar;
    }
}
