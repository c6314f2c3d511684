/*
 * Describes one category group as a name plus a list of id-and-name entries;
 * CategoryGroupBean.PageBean pages through lists of these groups.
 */
package com.talbenex.xianmao.framework.model.newversion.category;

import java.util.List;

/**
 * A category group: its name and the categories it holds.
 */
public class CategoryTypeBean {
    private String name;
    /**
     * Null until set, so an unset list and an empty group differ only in being null versus an
     * empty list.
     */
    private List<CategoryGroupRlCategoryListBean> categoryGroupRlCategoryList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CategoryGroupRlCategoryListBean> getCategoryGroupRlCategoryList() {
        return categoryGroupRlCategoryList;
    }

    public void setCategoryGroupRlCategoryList(List<CategoryGroupRlCategoryListBean> categoryGroupRlCategoryList) {
        this.categoryGroupRlCategoryList = categoryGroupRlCategoryList;
    }

    /**
     * Same shape as CategoryListBean.GetCategoryBean, an int id and a String name, but a separate
     * type, so one cannot be passed where the other is expected.
     */
    public static class CategoryGroupRlCategoryListBean {
        private int categoryId;
        private String categoryName;

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
