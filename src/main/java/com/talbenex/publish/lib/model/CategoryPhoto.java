/*
 * Plain holder pairing one category name with its list of TipItem entries. It has only getters and
 * setters, with no parceling code.
 */
package com.talbenex.publish.lib.model;

import java.util.List;

/**
 * 上传图片小贴士。所有类目实体
 */
public class CategoryPhoto {

    private String categoryName;
    private List<TipItem> tipItemList;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<TipItem> getTipItemList() {
        return tipItemList;
    }

    public void setTipItemList(List<TipItem> tipItemList) {
        this.tipItemList = tipItemList;
    }
}
