/*
 * Immutable holder for a chat participant: the constructor sets all five fields and the class
 * offers only getters, so a changed name or avatar needs a new instance.
 */
package com.alravia.doctor.bean;

public class ChatUser  {
    private String userId;
    private String EMuserId;
    private String nickName;
    private String avatar;
    private AuthorType type;

    /**
     * Arguments are stored without checks, so null values pass straight through to the getters.
     */
    public ChatUser(String userId,String EMuserId,String nickName,String avatar,AuthorType type){
        this.userId=userId;
        this.EMuserId=EMuserId;
        this.nickName=nickName;
        this.avatar=avatar;
        this.type=type;
    }

    public String getUserId() {
        return userId;
    }

    public String getEMuserId() {
        return EMuserId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public AuthorType getType() {
        return type;
    }
}
