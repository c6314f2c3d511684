/*
 * Carries a list of GetCategoryBean entries, each pairing an int category id with a name; the list
 * field keeps the underscore name get_category, and its getter and setter follow it.
 */
package com.talbenex.xianmao.framework.model.newversion.category;

import java.util.List;

/**
 * Categories that hold a brand.
 */
public class CategoryListBean {
    private List<GetCategoryBean> get_category;

    public List<GetCategoryBean> getGet_category() {
        return get_category;
    }

    public void setGet_category(List<GetCategoryBean> get_category) {
        this.get_category = get_category;
    }

    /**
     * categoryId is a primitive int, so an entry built without an id reports 0 rather than null,
     * and a missing id cannot be told apart from a real id of 0.
     */
    public static class GetCategoryBean {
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
