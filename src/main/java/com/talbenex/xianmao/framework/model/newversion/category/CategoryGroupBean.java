/*
 * Wraps a paged list of category groups: the outer object holds one PageBean, whose content lists
 * CategoryTypeBean entries and whose last flag marks the final page.
 */
package com.talbenex.xianmao.framework.model.newversion.category;

import java.util.List;

/**
 * One page of category groups.
 */
public class CategoryGroupBean {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * Until set, getContent returns null rather than an empty list and isLast returns false, so an
     * unmarked page reads as if more pages follow.
     */
    public static class PageBean {
        private List<CategoryTypeBean> content;
        private boolean last;

        public List<CategoryTypeBean> getContent() {
            return content;
        }

        public void setContent(List<CategoryTypeBean> content) {
            this.content = content;
        }

        public boolean isLast() {
            return last;
        }

        public void setLast(boolean last) {
            this.last = last;
        }
    }
}
