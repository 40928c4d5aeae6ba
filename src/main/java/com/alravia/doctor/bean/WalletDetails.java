/*
 * Holds one wallet ledger entry with its amount, type, content, creation date and the related
 * user's id, nickname and avatar. Two getters substitute defaults and write them back into the
 * field. An amount that StringUtil.isEmpty reports as empty becomes "0.00", and an empty type
 * becomes "", so every later read returns the default too. getTime derives the date part from
 * createDate. showTime is a separate display flag that the data fields never set.
 */
package com.alravia.doctor.bean;

import com.zenlelin.library.util.StringUtil;

public class WalletDetails {

	/**
	 * account and bank are typed as Object, so whatever value is set is kept as it is, and callers
	 * must cast it before use.
	 */
	private Object account;
	private String amount;
	private String avatar;
	private Object bank;
	private boolean combo;
	private String content;
	private String createDate;
	private int gravidaId;
	private String nickname;
	private String type;
	private boolean showTime;

	/**
	 * These label constants are for comparing with getType().
	 */
	public static final String INCOME = "income";
	public static final String EXPEND = "expend";

	public void setAccount(Object account) {
		this.account = account;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBank(Object bank) {
		this.bank = bank;
	}

	public void setCombo(boolean combo) {
		this.combo = combo;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setGravidaId(int gravidaId) {
		this.gravidaId = gravidaId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Object getAccount() {
		return account;
	}

	public String getAmount() {
		// Replaces an empty amount with "0.00" and stores the replacement, so the first read
		// changes the field. For example, an amount of "" reads as "0.00" on this call and on
		// every later one.
		if (StringUtil.isEmpty(amount)) {
			amount = "0.00";
		}
		return amount;
	}

	public String getAvatar() {
		return avatar;
	}

	public Object getBank() {
		return bank;
	}

	public boolean isCombo() {
		return combo;
	}

	public String getContent() {
		return content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public int getGravidaId() {
		return gravidaId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getType() {
		// Uses the same write-back as getAmount: whatever StringUtil.isEmpty treats as empty is
		// replaced by "" and stored before it is returned.
		if (StringUtil.isEmpty(type)) {
			type = "";
		}
		return type;
	}

	public boolean isShowTime() {
		return showTime;
	}

	public void setShowTime(boolean showTime) {
		this.showTime = showTime;
	}

	/**
	 * Returns the text before the first space in createDate. For "A B" it returns "A". A string
	 * with no space is returned whole, and a string with a leading space gives "". A null
	 * createDate makes split throw NullPointerException.
	 */
	public String getTime() {
		return createDate.split(" ")[0];
	}

}
