/*
 * Wraps one page of LikeGoodsBean entries. The nested PageBean has the same content-and-last shape
 * as the paging wrappers for categories, orders and reserved goods, each typed to its own entry
 * class.
 */
package com.talbenex.xianmao.framework.model.newversion.goods;

import java.util.List;

/**
 * One page of liked goods.
 */
public class LikeGoodsListBean {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * Before setContent, getContent returns null rather than an empty list, and isLast returns
     * false.
     */
    public static class PageBean {
        private List<LikeGoodsBean> content;
        private boolean last;

        public List<LikeGoodsBean> getContent() {
            return content;
        }

        public void setContent(List<LikeGoodsBean> content) {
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
