package com.talbenex.xianmao.framework.model.newversion.category;

<<<<<<< HEAD
import java.util.List;

/**
 * The page of category groups the category tab lists.
 */
||||||| e8db02b
=======
import java.util.List;

/**
 * One page of category groups.
 */
>>>>>>> main
public class CategoryGroupBean {
<<<<<<< HEAD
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
||||||| e8db02b
=======
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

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
>>>>>>> main
}
