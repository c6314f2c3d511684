package com.talbenex.xianmao.framework.model.newversion.category;

import java.util.List;

/**
 * Top categories that hold a brand.
 */
public class CategoryListBean {
    private List<GetCategoryBean> get_category;

    public List<GetCategoryBean> getGet_category() {
        return get_category;
    }

    public static class GetCategoryBean {
        private int categoryId;
        private String categoryName;
        private int parentId;

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
