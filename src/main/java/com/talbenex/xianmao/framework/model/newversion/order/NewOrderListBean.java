package com.talbenex.xianmao.framework.model.newversion.order;

import java.util.List;

public class NewOrderListBean {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {
        private List<OrderListInfo> content;

        public List<OrderListInfo> getContent() {
            return content;
        }
    }
}
