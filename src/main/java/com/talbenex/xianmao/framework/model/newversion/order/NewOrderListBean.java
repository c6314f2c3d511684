/*
 * Wraps one page of OrderListInfo entries in a PageBean with a content list and a last flag;
 * before anything is set, content is null and last is false.
 */
package com.talbenex.xianmao.framework.model.newversion.order;

import java.util.List;

/**
 * One page of orders.
 */
public class NewOrderListBean {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class PageBean {
        private List<OrderListInfo> content;
        private boolean last;

        public List<OrderListInfo> getContent() {
            return content;
        }

        public void setContent(List<OrderListInfo> content) {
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
