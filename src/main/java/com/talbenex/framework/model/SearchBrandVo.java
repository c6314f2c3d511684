/*
 * Plain holder for one brand entry in search results. It has names, an id, a description, a
 * redirect target, image and site URL strings, and int flags and sizes. It only stores and returns
 * values; nothing here checks ranges or ties fields together, so callers decide how hot, isShow
 * and status are used.
 */
package com.talbenex.framework.model;

public class SearchBrandVo {

	private String redirect_uri;
	private String brandName;
	private String brandEnName;
	private String brandId;
	private String brandDesc;
	/**
	 * Per the notes, brandBgPic is the background used when the brand has no product image, and
	 * mainPic is the large image used when it has one. A display therefore picks one of the two
	 * rather than showing both.
	 */
	private String brandBgPic;//: 背景图(没有产品图),
	private String logoUrl;//: LOGO图,
	private String siteUrl;//: 官网,
	private String mainPic;//: 大图(有产品图),
	/**
	 * Both flags use 1 for yes and 0 for no, per their notes. The setters accept any int, and an
	 * unset field reads 0.
	 */
	private int hot;//: 是否热门1= 热门 0=非热门
	private int isShow;//: 是否显示 1 是 0 否
	private int sortOrder;//: 排序,
	/**
	 * Logo width and height both read 0 until set, which matters to any aspect ratio computed from
	 * them.
	 */
	private int logoPicWidth;//: logo宽,
	private int logoPicHeight;//: logo高,
	private int status;//: 状态,
	public String getBrandBgPic() {
		return brandBgPic;
	}
	public String getBrandDesc() {
		return brandDesc;
	}
	public String getBrandEnName() {
		return brandEnName;
	}
	public String getBrandId() {
		return brandId;
	}
	public String getBrandName() {
		return brandName;
	}
	public int getHot() {
		return hot;
	}
	public int getIsShow() {
		return isShow;
	}
	public int getLogoPicHeight() {
		return logoPicHeight;
	}
	public int getLogoPicWidth() {
		return logoPicWidth;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public String getMainPic() {
		return mainPic;
	}
	public String getRedirect_uri() {
		return redirect_uri;
	}
	public String getSiteUrl() {
		return siteUrl;
	}
	public int getSortOrder() {
		return sortOrder;
	}
	public int getStatus() {
		return status;
	}
	public void setBrandBgPic(String brandBgPic) {
		this.brandBgPic = brandBgPic;
	}
	public void setBrandDesc(String brandDesc) {
		this.brandDesc = brandDesc;
	}
	public void setBrandEnName(String brandEnName) {
		this.brandEnName = brandEnName;
	}
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public void setHot(int hot) {
		this.hot = hot;
	}
	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}
	public void setLogoPicHeight(int logoPicHeight) {
		this.logoPicHeight = logoPicHeight;
	}
	public void setLogoPicWidth(int logoPicWidth) {
		this.logoPicWidth = logoPicWidth;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public void setMainPic(String mainPic) {
		this.mainPic = mainPic;
	}
	public void setRedirect_uri(String redirect_uri) {
		this.redirect_uri = redirect_uri;
	}
	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
}
