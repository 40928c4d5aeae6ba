/*
 * Describes one published app version: its version string, device, type, file path, notes,
 * forced-update flag, deleted flag, id, and create and modify stamps. The fields are plain
 * properties with a setter and getter each and no checks. Unset fields read as null, 0 or false.
 */
package com.alravia.doctor.bean;

public class VersionInfo {

	/**
	 * createDate and modifyDate are held as long values, not as formatted strings, and the class
	 * does not convert them.
	 */
	private long createDate;
	private String device;
	private String filepath;
	/**
	 * forced defaults to false until setForced is called.
	 */
	private boolean forced; //是否强制更新
	private int id;
	private String introduce; //备注信息
	/**
	 * The accessor pair is named setIsDeleted and isIsDeleted, after the field name, so code
	 * looking for isDeleted() or setDeleted() will not find them.
	 */
	private boolean isDeleted;
	private long modifyDate;
	private String type;
	/**
	 * The version is a String, so comparing two versions requires the caller's own parsing. A
	 * plain string comparison would order "10" before "9".
	 */
	private String version;
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
	public void setDevice(String device) {
		this.device = device;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	public void setForced(boolean forced) {
		this.forced = forced;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public void setIsDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}
	public void setModifyDate(long modifyDate) {
		this.modifyDate = modifyDate;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public long getCreateDate() {
		return createDate;
	}
	public String getDevice() {
		return device;
	}
	public String getFilepath() {
		return filepath;
	}
	public boolean isForced() {
		return forced;
	}
	public int getId() {
		return id;
	}
	public String getIntroduce() {
		return introduce;
	}
	public boolean isIsDeleted() {
		return isDeleted;
	}
	public long getModifyDate() {
		return modifyDate;
	}
	public String getType() {
		return type;
	}
	public String getVersion() {
		return version;
	}

}
