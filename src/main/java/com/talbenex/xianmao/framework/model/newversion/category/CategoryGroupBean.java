package com.talbenex.xianmao.framework.model.newversion.category;

import java.util.List;

/**
 * The page of category groups the category tab lists.
 */
public class CategoryGroupBean {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {
        private List<CategoryTypeBean> content;

        public List<CategoryTypeBean> getContent() {
            return content;
        }
    }
}
