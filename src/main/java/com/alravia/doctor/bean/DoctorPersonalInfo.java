/*
 * Holds one doctor's profile as plain fields, each with a setter and a getter, so callers can fill
 * it one field at a time and views can read it back. No setter checks or converts its value. Every
 * field keeps its Java default (null, 0 or false) until it is set. The only member that computes
 * anything is getBrTitles, which turns the titles list into one bulleted string with a newline
 * between titles for display.
 */
package com.alravia.doctor.bean;

import java.util.List;

public class DoctorPersonalInfo {
	private String accounted;
	private int age;
	private int areaId;
	private String areaName;
	private String avatar;
	private String doctorType;
	private String emchat;
	private boolean friend;
	private int hospitalId;
	private String hospitalName;
	private String id;
	private String introduce;
	/**
	 * Latitude and longitude are stored as ints, so any fractional part of a coordinate is lost
	 * before it can be set here.
	 */
	private int latitude;
	private int longitude;
	private String mobile;
	private String nickname;
	private String post ;
	private String price;
	private int score;
	private int status;
	/**
	 * getBrTitles reads this list. setTitles stores the caller's list reference, so later changes
	 * made through that reference show up in the next getBrTitles result.
	 */
	private List<String> titles;
	private String total ;
	private String unaccounted;
	public void setAccounted(String accounted) {
		this.accounted = accounted;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setDoctorType(String doctorType) {
		this.doctorType = doctorType;
	}
	public void setEmchat(String emchat) {
		this.emchat = emchat;
	}
	public void setFriend(boolean friend) {
		this.friend = friend;
	}
	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPost(String post) {
		this.post = post;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public void setUnaccounted(String unaccounted) {
		this.unaccounted = unaccounted;
	}
	public void setTitles(List<String> titles) {
		this.titles = titles;
	}
	public String getAccounted() {
		return accounted;
	}
	public int getAge() {
		return age;
	}
	public int getAreaId() {
		return areaId;
	}
	public String getAreaName() {
		return areaName;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getDoctorType() {
		return doctorType;
	}
	public String getEmchat() {
		return emchat;
	}
	public boolean isFriend() {
		return friend;
	}
	public int getHospitalId() {
		return hospitalId;
	}
	public String getHospitalName() {
		return hospitalName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIntroduce() {
		return introduce;
	}
	public int getLatitude() {
		return latitude;
	}
	public int getLongitude() {
		return longitude;
	}
	public String getMobile() {
		return mobile;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPost() {
		return post;
	}
	public String getPrice() {
		return price;
	}
	public int getScore() {
		return score;
	}
	public int getStatus() {
		return status;
	}
	public String getTotal() {
		return total;
	}
	public String getUnaccounted() {
		return unaccounted;
	}
	public List<String> getTitles() {
		return titles;
	}
	
	/**
	 * Puts a bullet before each title and a newline between titles, with none after the last. For
	 * titles ["A", "B"] it returns "•A\n•B", and for ["A"] it returns "•A". A null element is
	 * appended as the text "null", as StringBuilder does.
	 */
	public String getBrTitles() {
        StringBuilder builder = new StringBuilder();
        final String spliter = "\n";
        // Returning here for a null or empty list gives the empty string and means the loop never
        // calls size() or get() on null.
        if (titles == null || titles.size() == 0)
            return "";
        int count = titles.size();
        for (int i = 0; i < count; i++) {
        	builder.append("•").append(titles.get(i));
            // Skipping the separator at the last index keeps a trailing newline off the result.
            if (i != count - 1)
                builder.append(spliter);
        }
        return builder.toString();
    }
}
