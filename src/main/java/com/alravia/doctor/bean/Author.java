package com.alravia.doctor.bean;

/**
 * The writer of an article or comment; type is "DOCTOR" or "GRAVIDA".
 */
public class Author {
    private String id;
    private String nickname;
    private String avatar;
    private String type;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getType() {
        return type;
    }
}
