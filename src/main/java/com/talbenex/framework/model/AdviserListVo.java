/*
 * Plain data holder for one adviser entry in a list. It holds ids, the user name and avatar, a
 * category, a working status flag, a labour id, and the greeting, nickname, signature and weixinId
 * texts, each with a getter and setter and no logic.
 */
package com.talbenex.framework.model;

public class AdviserListVo {

	/**
	 * Kept as a String, unlike the int userId, categoryId and labourId.
	 */
	private String adviserId;
	private int userId;
	private String username; //用户名
	private String avatar; //头像
	private int categoryId;
	private String categoryName;
	/**
	 * Only the two values in the comment beside it are documented; the setter stores any int
	 * unchecked.
	 */
	private int status; //鉴定师状态:1接单，0休息
	private int labourId;
	private String greetings; //寒暄语
	/**
	 * nickname is separate from username; each has its own setter and neither is derived from the
	 * other.
	 */
	private String nickname;    //鉴定师名称
	private String summary; //鉴定师签名
	private String weixinId; //鉴定师微信号

    public String getAdviserId() {
        return adviserId;
    }
	public String getAvatar() {
		return avatar;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public String getGreetings() {
		return greetings;
	}
	public int getLabourId() {
		return labourId;
	}
	public String getNickname() {
		return nickname;
	}
	public int getStatus() {
		return status;
	}
	public String getSummary() {
		return summary;
	}
	
	public int getUserId() {
		return userId;
	}
	public String getUsername() {
		return username;
	}
	public String getWeixinId() {
		return weixinId;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
    public void setAdviserId(String adviserId) {
        this.adviserId = adviserId;
    }

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public void setGreetings(String greetings) {
		this.greetings = greetings;
	}
	public void setLabourId(int labourId) {
		this.labourId = labourId;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setWeixinId(String weixinId) {
		this.weixinId = weixinId;
	}

}
