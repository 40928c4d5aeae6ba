/*
 * Plain order record holding the avatar, chat id, nickname, weeks, document id, sn and two numeric
 * ids. Each field has a setter and a getter that store and return it unchanged, with no
 * validation. Unset ids and weeks read as 0 and unset strings read as null.
 */
package com.alravia.doctor.bean;

public class NormalOrder {

	private String avatar;
	private String documentId;
	private String emchat;
	/**
	 * gravidaId and tradeId are ints while documentId and sn are Strings, so callers pass the ids
	 * on in different forms.
	 */
	private int gravidaId;
	private String nickname;
	private String sn;
	private int weeks;
	private int tradeId;

	public void setSn(String sn) {
		this.sn = sn;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setGravidaId(int gravidaId) {
		this.gravidaId = gravidaId;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setEmchat(String emchat) {
		this.emchat = emchat;
	}
	public void setWeeks(int weeks) {
		this.weeks = weeks;
	}
	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public int getTradeId() {
		return tradeId;
	}

	public void setTradeId(int tradeId) {
		this.tradeId = tradeId;
	}

	public String getSn() {
		return sn;
	}
	public String getNickname() {
		return nickname;
	}
	public int getGravidaId() {
		return gravidaId;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getEmchat() {
		return emchat;
	}
	public int getWeeks() {
		return weeks;
	}
	public String getDocumentId() {
		return documentId;
	}

}
