/*
 * One condition grade entry: an int numbering the picture to show, the grade label and the
 * descriptive text. It has direct getters and setters and no checks.
 */
package com.talbenex.framework.model;

public class GradeSubItemVo{

	/**
	 * gradeValue : 图片编号
	 * gradeValueDesc : 成色
	 * detailDesc : 文案
	 *
	 */

	private int gradeValue;
	/**
	 * Both strings stay null until set. gradeValue defaults to 0.
	 */
	private String gradeValueDesc;
	private String detailDesc;



	public String getDetailDesc() {
		return detailDesc;
	}

	public int getGradeValue() {
		return gradeValue;
	}

	public String getGradeValueDesc() {
		return gradeValueDesc;
	}

	public void setDetailDesc(String detailDesc) {
		this.detailDesc = detailDesc;
	}

	public void setGradeValue(int gradeValue) {
		this.gradeValue = gradeValue;
	}

	public void setGradeValueDesc(String gradeValueDesc) {
		this.gradeValueDesc = gradeValueDesc;
	}
}
