/*
 * Holds one pregnant user found by a search, as plain properties each with a getter and setter
 * that store and return values unchanged. The numeric fields use mixed types: age, days,
 * hospitalId and weeks are ints, while month, service, serviceCount, serviceTop, stature, times
 * and weight are doubles. WomenlInfo holds several of the same names with different types, so
 * values copied between the two classes need conversion. Nothing is validated, and unset fields
 * read as null, 0, 0.0 or false.
 */
package com.alravia.doctor.bean;

/**
 * @Description: 搜索到的孕妇
 */

public class SearchGravida {
	private String avatar;
	private int age;
	private String behind;
	/**
	 * Both days and weeks are ints here, whereas WomenlInfo stores days and weeks as Strings.
	 */
	private int days;
	private String expected;
	/**
	 * friend defaults to false until setFriend is called, so an unset result reads as not a
	 * friend.
	 */
	private boolean friend;
	private String front;
	private int hospitalId;
	private String hospitalName;
	private String id;
	private String mobile;
	/**
	 * month is a double here but an int in WomenlInfo, so a value such as 4.5 survives here and
	 * would be cut to 4 by an int cast.
	 */
	private double month;
	private String nickname;
	private double service;
	/**
	 * serviceCount and serviceTop are stored as doubles, so a value of 3 reads back as 3.0 and
	 * needs a cast wherever an int is required.
	 */
	private double serviceCount;
	private double serviceTop;
	/**
	 * stature and weight are doubles here but ints in WomenlInfo, so copying them over drops any
	 * fractional part.
	 */
	private double stature;
	private double times;
	private double weight;
	private int weeks;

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

	public String getBehind() {
		return behind;
	}

	public void setBehind(String behind) {
		this.behind = behind;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public String getExpected() {
		return expected;
	}

	public void setExpected(String expected) {
		this.expected = expected;
	}

	public boolean isFriend() {
		return friend;
	}

	public void setFriend(boolean friend) {
		this.friend = friend;
	}

	public String getFront() {
		return front;
	}

	public void setFront(String front) {
		this.front = front;
	}

	public int getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public double getMonth() {
		return month;
	}

	public void setMonth(double month) {
		this.month = month;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public double getService() {
		return service;
	}

	public void setService(double service) {
		this.service = service;
	}

	public double getServiceCount() {
		return serviceCount;
	}

	public void setServiceCount(double serviceCount) {
		this.serviceCount = serviceCount;
	}

	public double getServiceTop() {
		return serviceTop;
	}

	public void setServiceTop(double serviceTop) {
		this.serviceTop = serviceTop;
	}

	public double getStature() {
		return stature;
	}

	public void setStature(double stature) {
		this.stature = stature;
	}

	public double getTimes() {
		return times;
	}

	public void setTimes(double times) {
		this.times = times;
	}

	public int getWeeks() {
		return weeks;
	}

	public void setWeeks(int weeks) {
		this.weeks = weeks;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

}
