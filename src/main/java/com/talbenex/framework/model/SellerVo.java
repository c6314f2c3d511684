/*
 * Groups one seller's user info with a list of goods entries. The fixed serialVersionUID keeps the
 * serialized form's version stable while the fields stay compatible.
 */
package com.talbenex.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * Class Desc:卖家的数据list
 */
public class SellerVo implements Serializable {
	private static final long serialVersionUID = 1L;

	private UserInfoVo user_info;// 姓名住址 等信息
	private List<RedirectVo> list;// 商品信息 list

	public List<RedirectVo> getList() {
		return list;
	}

	public UserInfoVo getUser_info() {
		return user_info;
	}

	public void setList(List<RedirectVo> list) {
		this.list = list;
	}

	public void setUser_info(UserInfoVo user_info) {
		this.user_info = user_info;
	}

}
