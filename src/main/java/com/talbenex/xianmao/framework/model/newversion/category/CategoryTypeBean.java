package com.talbenex.xianmao.framework.model.newversion.category;

import java.util.List;

/**
 * A named category group and its categories.
 */
public class CategoryTypeBean {
    private String name;
    private List<CategoryGroupRlCategoryListBean> categoryGroupRlCategoryList;

    public String getName() {
        return name;
    }

    public List<CategoryGroupRlCategoryListBean> getCategoryGroupRlCategoryList() {
        return categoryGroupRlCategoryList;
    }

    public static class CategoryGroupRlCategoryListBean {
        private int categoryId;
        private String categoryName;

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
