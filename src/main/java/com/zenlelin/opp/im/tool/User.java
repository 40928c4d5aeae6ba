/*
 * Plain bean for one contact, with a getter and setter for each field and no checks, so any field
 * may be null.
 */
package com.zenlelin.opp.im.tool;

/**
 * A chat contact: IM user name (hid), nick, avatar, app user id, type (AuthorType key) and index letter.
 */
public class User {

    private String username;
    private String nick;
    private String avatar;
    /**
     * The app-side user id, kept separate from the IM user name.
     */
    private String uid;
    /**
     * Reads 0 until it is set, as an unset int field.
     */
    private int type;
    private String pingYing;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPingYing() {
        return pingYing;
    }

    public void setPingYing(String pingYing) {
        this.pingYing = pingYing;
    }
}
