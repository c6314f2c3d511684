/*
 * Carries one page of a consignment list: getPage leads to a PageBean holding the
 * SalePublishListBean items and a last flag. Until their setters run, page and content are null
 * and last is false, so readers check page before reading content.
 */
package com.talbenex.xianmao.framework.model.newversion.sale;

import java.util.List;

/**
 * One page of consignments.
 */
public class CommissionGoodsListBean {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class PageBean {
        private List<SalePublishListBean> content;
        private boolean last;

        public List<SalePublishListBean> getContent() {
            return content;
        }

        public void setContent(List<SalePublishListBean> content) {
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
