/*
 * Groups a user's profile, store record, picture list and preferred contact type into one
 * Serializable object with plain accessors.
 */
package com.talbenex.framework.model;

import com.talbenex.xianmao.framework.model.StoreInfoVo;
import java.io.Serializable;
import java.util.List;

public class UserDetailInfoVo implements Serializable {

	/** 用户信息 */
	private UserInfoVo user_info;
	/** 商店信息 */
	private StoreInfoVo store_info;
	private List<PictureVo> gallary;
	/** 1表示电话呼出, 2表示微信, 3表示QQ*/
	private int contactType; 

	/**
	 * A fresh object returns 0, which is none of the listed codes 1 to 3.
	 */
	public int getContactType() {
		return contactType;
	}

	/**
	 * Returns the stored list itself, which may be null; a caller's changes to it show up here.
	 */
	public List<PictureVo> getGallary() {
		return gallary;
	}

	public StoreInfoVo getStore_info() {
		return store_info;
	}

	public UserInfoVo getUser_info() {
		return user_info;
	}

	public void setContactType(int contactType) {
		this.contactType = contactType;
	}

	public void setGallary(List<PictureVo> gallary) {
		this.gallary = gallary;
	}

	public void setStore_info(StoreInfoVo store_info) {
		this.store_info = store_info;
	}

	public void setUser_info(UserInfoVo user_info) {
		this.user_info = user_info;
	}

}
