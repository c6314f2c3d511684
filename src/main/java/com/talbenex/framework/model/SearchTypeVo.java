/*
 * Plain holder for one search category entry. It has ids, names, images, flags, timestamps kept as
 * strings, and a redirect target. The meaning of type, isRecommend and status comes only from the
 * notes beside each field; nothing here enforces them.
 */
package com.talbenex.framework.model;

public class SearchTypeVo {

	private int categoryId;//: 分类ID
	private String categoryBackImage;//: 背景图片
	private String updatetime;
	/**
	 * The parent link reads 0 until set, which cannot be told apart from an explicit 0.
	 */
	private int parentId;//: 父级ID
	/**
	 * Per the note, 1 marks a category and 2 a brand. Unlike the other flags here, 0 is not a
	 * listed value, yet it is what an unset field holds.
	 */
	private int type;//: 是否二级 1 分类 2 品牌
	private String categoryName;//: 分类名称
	private int isRecommend;//: 是否推荐 1 推荐 0 不推荐
	private String createtime;
	private String iconUrl;//: 图标
	/**
	 * Per the note, 0 hides the entry and 1 shows it, so an unset field reads as the hidden value.
	 */
	private int status;//: 是否显示 0 隐藏 1 显示,
	private String redirect_uri;
	public String getCategoryBackImage() {
		return categoryBackImage;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public int getIsRecommend() {
		return isRecommend;
	}
	public int getParentId() {
		return parentId;
	}
	public String getRedirect_uri() {
		return redirect_uri;
	}
	public int getStatus() {
		return status;
	}
	public int getType() {
		return type;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setCategoryBackImage(String categoryBackImage) {
		this.categoryBackImage = categoryBackImage;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public void setRedirect_uri(String redirect_uri) {
		this.redirect_uri = redirect_uri;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	
	
}
