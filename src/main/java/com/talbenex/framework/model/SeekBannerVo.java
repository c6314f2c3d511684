/*
 * Pairs a description string with a list of banner recommendations, each wrapping a redirect item.
 * The list reference is stored and returned as given and stays null until set.
 */
package com.talbenex.framework.model;

import com.talbenex.xianmao.framework.model.RedirectItemVo;
import java.util.List;

public class SeekBannerVo {
	
	private String desc;
	private List<RecommendVo<RedirectItemVo>> banner;
	public List<RecommendVo<RedirectItemVo>> getBanner() {
		return banner;
	}
	public String getDesc() {
		return desc;
	}
	public void setBanner(List<RecommendVo<RedirectItemVo>> banner) {
		this.banner = banner;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	
}
