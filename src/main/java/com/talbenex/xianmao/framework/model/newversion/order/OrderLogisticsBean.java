package com.talbenex.xianmao.framework.model.newversion.order;

import java.util.List;

/**
 * The packages an order was shipped in, one entry per tracking number.
 */
public class OrderLogisticsBean {
    private List<OrderExpressBean> orderExpress;

    public List<OrderExpressBean> getOrderExpress() {
        return orderExpress;
    }

    public static class OrderExpressBean {
        private V4ExpressRecordBean v4ExpressRecord;
        private OtherBean other;
        private List<GoodsInfoListBean> goodsInfoList;

        public V4ExpressRecordBean getV4ExpressRecord() {
            return v4ExpressRecord;
        }

        public OtherBean getOther() {
            return other;
        }

        public List<GoodsInfoListBean> getGoodsInfoList() {
            return goodsInfoList;
        }

        public static class V4ExpressRecordBean {
            private String trackingNumber;
            private String courierCompany;
            private String createtime;

            public String getTrackingNumber() {
                return trackingNumber;
            }

            public String getCourierCompany() {
                return courierCompany;
            }

            public String getCreatetime() {
                return createtime;
            }
        }

        public static class OtherBean {
            private String companyName;
            private String newestInfo;
            private String newestTime;

            public String getCompanyName() {
                return companyName;
            }

            public String getNewestInfo() {
                return newestInfo;
            }

            public String getNewestTime() {
                return newestTime;
            }
        }

        public static class GoodsInfoListBean {
            private String goodsCoverPic;
            private String brandEnName;
            private String goodsName;
            private String gradeLabel;

            public String getGoodsCoverPic() {
                return goodsCoverPic;
            }

            public String getBrandEnName() {
                return brandEnName;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGradeLabel() {
                return gradeLabel;
            }
        }
    }
}
