/*
 * Lists the payment ways offered. Each PayWaysBean carries an int pay_way code, name, icon URL and
 * description, plus a boolean select that changes only through setSelect.
 */
package com.talbenex.xianmao.framework.model.newversion.pay;

import java.util.List;

/**
 * Payment ways offered for an order (0 Alipay, 1 WeChat, 10 balance, 20 by stages); select is the screen's own mark.
 */
public class PayWayBean {
    private List<PayWaysBean> payWays;

    public List<PayWaysBean> getPayWays() {
        return payWays;
    }

    public void setPayWays(List<PayWaysBean> payWays) {
        this.payWays = payWays;
    }

    public static class PayWaysBean {
        /**
         * A primitive int, so an entry without a code reads 0, which cannot be told apart from a
         * real code of 0.
         */
        private int pay_way;
        private String pay_name;
        private String icon_url;
        private String desc;
        /**
         * Defaults to false. Nothing in this class keeps at most one entry selected, so code that
         * sets one true must clear the others.
         */
        private boolean select;

        public int getPay_way() {
            return pay_way;
        }

        public void setPay_way(int pay_way) {
            this.pay_way = pay_way;
        }

        public String getPay_name() {
            return pay_name;
        }

        public void setPay_name(String pay_name) {
            this.pay_name = pay_name;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
