/*
 * Plain holder for one grade entry: its numeric value, a title and a detail text, with no
 * parceling or serialization of its own.
 */
package com.talbenex.xianmao.framework.model;

public class GradeSubItemVo {
    // 等级
    private int gradeValue;

    // 等级标题
    private String gradeValueDesc;

    // 等级详情
    private String detailDesc;

    public int getGradeValue() {
        return gradeValue;
    }

    public void setGradeValue(int gradeValue) {
        this.gradeValue = gradeValue;
    }

    public String getGradeValueDesc() {
        return gradeValueDesc;
    }

    public void setGradeValueDesc(String gradeValueDesc) {
        this.gradeValueDesc = gradeValueDesc;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }
}
