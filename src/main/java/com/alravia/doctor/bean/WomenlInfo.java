/*
 * Holds a pregnant user's full profile as plain properties. Every field has a getter and a setter
 * that store and return values unchanged, with no validation or conversion. Unset fields read as
 * null, 0 or false. Several names match SearchGravida but use other types: days and weeks are
 * Strings here, and month, service, serviceCount, serviceTop, stature, times and weight are ints.
 * Values copied between the two classes therefore need parsing or casting.
 */
package com.alravia.doctor.bean;

public class WomenlInfo {

	private String address;
	private int age;
	private int areaId;
	private String avatar;
	private String behind;
	private String birthday;
	/**
	 * days is a String here, unlike the int days in SearchGravida, so any arithmetic on it needs
	 * Integer.parseInt, which throws on non-numeric text.
	 */
	private String days;
	private String emchat;
	private String expected;
	private String expire;
	/**
	 * friend stays false until setFriend is called.
	 */
	private boolean friend;
	/**
	 * weeks is also a String, so "10" and 10 from the other beans must be converted before
	 * comparison.
	 */
	private String weeks;
	private String front;
	private int hospitalId;
	private String hospitalName;
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	/**
	 * getMonth and setMonth come before month is declared in the field block below. Java allows
	 * this because methods can use a field declared anywhere in the class.
	 */
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	/**
	 * This is the second field block. Together with the first it forms a single set of instance
	 * fields, and where each field is declared has no effect on the accessors.
	 */
	private String id;
	private String idCardNo;
	private String kinship;
	private String mobile;
	/**
	 * month is an int here but a double in SearchGravida, so a fractional month cannot be kept in
	 * this class.
	 */
	private int month;
	private String nickname;
	/**
	 * service, serviceCount and serviceTop are ints, so values that SearchGravida holds as doubles
	 * lose any fractional part when copied here.
	 */
	private int service;
	private int serviceCount;
	private int serviceTop;
	/**
	 * stature and weight are ints, so a caller must round or truncate any value with a fractional
	 * part before calling setStature or setWeight.
	 */
	private int stature;
	private int times;
	private String treepath;
	private int weight;
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
	}
	public String getEmchat() {
		return emchat;
	}
	public void setEmchat(String emchat) {
		this.emchat = emchat;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setBehind(String behind) {
		this.behind = behind;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setExpected(String expected) {
		this.expected = expected;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}
	public void setFront(String front) {
		this.front = front;
	}
	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}
	public void setKinship(String kinship) {
		this.kinship = kinship;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setService(int service) {
		this.service = service;
	}
	public void setServiceCount(int serviceCount) {
		this.serviceCount = serviceCount;
	}
	public void setServiceTop(int serviceTop) {
		this.serviceTop = serviceTop;
	}
	public void setStature(int stature) {
		this.stature = stature;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public void setTreepath(String treepath) {
		this.treepath = treepath;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	public String getAddress() {
		return address;
	}
	public int getAreaId() {
		return areaId;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getBehind() {
		return behind;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getExpected() {
		return expected;
	}
	public String getExpire() {
		return expire;
	}
	public String getFront() {
		return front;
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
	public String getIdCardNo() {
		return idCardNo;
	}
	public String getKinship() {
		return kinship;
	}
	public String getMobile() {
		return mobile;
	}
	public String getNickname() {
		return nickname;
	}
	public int getService() {
		return service;
	}
	public int getServiceCount() {
		return serviceCount;
	}
	public int getServiceTop() {
		return serviceTop;
	}
	public int getStature() {
		return stature;
	}
	public int getTimes() {
		return times;
	}
	public String getTreepath() {
		return treepath;
	}
	public int getWeight() {
		return weight;
	}
	public boolean isFriend() {
		return friend;
	}
	public void setFriend(boolean friend) {
		this.friend = friend;
	}
	public String getWeeks() {
		return weeks;
	}
	public void setWeeks(String weeks) {
		this.weeks = weeks;
	}
	
	
	
}
