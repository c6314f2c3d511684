/*
 * Holds one bank card record for a user as plain Serializable fields: card number, identity card,
 * holder name, bank name and image, creation time and several ids, with no validation, masking or
 * formatting.
 */
package com.talbenex.framework.model;

import java.io.Serializable;

public class UserCardVo implements Serializable {

	/**
	 * userId, bankId, id and primaryKey are stored independently; nothing here links them or
	 * checks that they agree.
	 */
	private int userId;
	private int bankId;
	private int id;
	private String bankCard;
	private String identityCard;
	private String name;
	private String bankName;
	private String bankImg;
	/**
	 * Creation time is a String that is never parsed here, unlike the long timestamps in the other
	 * model classes.
	 */
	private String createtime;
	private String primaryKey;

	public String getBankCard() {
		return bankCard;
	}

	public int getBankId() {
		return bankId;
	}

	public String getBankImg() {
		return bankImg;
	}

	public String getBankName() {
		return bankName;
	}

	public String getCreatetime() {
		return createtime;
	}

	public int getId() {
		return id;
	}

	public String getIdentityCard() {
		return identityCard;
	}

	public String getName() {
		return name;
	}
	public String getPrimaryKey() {
		return primaryKey;
	}


	public int getUserId() {
		return userId;
	}

	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}

	public void setBankId(int bankId) {
		this.bankId = bankId;
	}

	public void setBankImg(String bankImg) {
		this.bankImg = bankImg;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
