package com.talbenex.xianmao.framework.model.newversion.order;

public class OrderDetailBean {
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    /**
     * The order as the list shows it, plus the label of the detail page.
     */
    public static class DetailBean extends OrderListInfo {
        private String detailStatusLabel;

        public String getDetailStatusLabel() {
            return detailStatusLabel;
        }
    }
}
