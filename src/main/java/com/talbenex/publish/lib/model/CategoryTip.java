/*
 * Plain holder for a title and the list of CategoryPhoto groups under it. The getter returns the
 * stored list directly, and nothing here is parceled.
 */
package com.talbenex.publish.lib.model;

import java.util.List;

/**
 * 上传图片小贴士。所有类目列表。
 */

public class CategoryTip {

    private List<CategoryPhoto> categoryPhotoTipList;
    private String title;

    public List<CategoryPhoto> getCategoryPhotoTipList() {
        return categoryPhotoTipList;
    }

    public void setCategoryPhotoTipList(List<CategoryPhoto> categoryPhotoTipList) {
        this.categoryPhotoTipList = categoryPhotoTipList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
