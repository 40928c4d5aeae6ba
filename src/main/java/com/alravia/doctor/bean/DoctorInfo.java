/*
 * Profile bean of the logged-in doctor. Nickname, avatar, age and area id can be edited in place,
 * while the other fields keep what the server sent.
 */
package com.alravia.doctor.bean;

/**
 * The logged-in doctor's profile and account totals (stored under "doctor_info"). Money values
 * are Strings, as the server sends them.
 */
public class DoctorInfo {
    private String nickname;
    private String avatar;
    private int age;
    /**
     * setAreaId changes only this id; areaName keeps its parsed text.
     */
    private int areaId;
    private String areaName;
    private int hospitalId;
    private String hospitalName;
    /**
     * doctorType and hospitalName have no setter, so a profile edit cannot change them through
     * this bean.
     */
    private String doctorType;
    private String introduce;
    private int score;
    /**
     * total, unaccounted and accounted are read-only here, and the bean has no arithmetic tying
     * total to the other two.
     */
    private String total;
    private String unaccounted;
    private String accounted;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getScore() {
        return score;
    }

    public String getTotal() {
        return total;
    }

    public String getUnaccounted() {
        return unaccounted;
    }

    public String getAccounted() {
        return accounted;
    }
}
