/*
 * Wraps one DetailBean, which inherits every OrderListInfo member and adds only detailStatusLabel,
 * so a detail can be passed anywhere an OrderListInfo is expected.
 */
package com.talbenex.xianmao.framework.model.newversion.order;

/**
 * An order with its goods, timeouts and the label of its status.
 */
public class OrderDetailBean {
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /**
     * Because this class extends OrderListInfo, any field added there also appears in every
     * DetailBean.
     */
    public static class DetailBean extends OrderListInfo {
        private String detailStatusLabel;

        public String getDetailStatusLabel() {
            return detailStatusLabel;
        }

        public void setDetailStatusLabel(String detailStatusLabel) {
            this.detailStatusLabel = detailStatusLabel;
        }
    }
}
