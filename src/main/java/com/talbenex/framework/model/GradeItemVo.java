/*
 * Groups a category's id and name with the list of grade description items that belong to it. It
 * has plain getters and setters and no validation, so the id is 0 and the other fields are null
 * until set.
 */
package com.talbenex.framework.model;

import com.talbenex.xianmao.framework.model.GradeSubItemVo;

import java.util.List;

public class GradeItemVo {

	public int getCategoryId() {
		return categoryId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public List<GradeSubItemVo> getGradeDescVoList() {
		return gradeDescVoList;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public void setGradeDescVoList(List<GradeSubItemVo> gradeDescVoList) {
		this.gradeDescVoList = gradeDescVoList;
	}
	/**
	 * categoryId : 通过该id可以获取品类
	 * categoryName : 品类名称
	 * gradeDescVoList : 成色描述对象
	 */
	private int categoryId;
	private String categoryName;
	/**
	 * getGradeDescVoList returns this same list reference, so a caller that modifies the returned
	 * list changes this object's state.
	 */
	private List<GradeSubItemVo> gradeDescVoList;

}
