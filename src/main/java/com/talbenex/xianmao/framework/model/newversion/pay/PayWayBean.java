package com.talbenex.xianmao.framework.model.newversion.pay;

import java.util.List;

public class PayWayBean {
    private List<PayWaysBean> payWays;

    public List<PayWaysBean> getPayWays() {
        return payWays;
    }

    /**
     * One pay way; isSelect is screen state only, never sent by the server.
     */
    public static class PayWaysBean {
        private int pay_way;
        private String pay_name;
        private String icon_url;
        private String desc;
        private transient boolean select;

        public int getPay_way() {
            return pay_way;
        }

        public String getPay_name() {
            return pay_name;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
