/*
 * Lists an order's shipments as OrderExpressBean items, each built from three nested types: a
 * V4ExpressRecordBean, an OtherBean and a list of GoodsInfoListBean. All members are plain getters
 * and setters, so any pairing of shipments with goods comes from how the lists are filled, not
 * from this class.
 */
package com.talbenex.xianmao.framework.model.newversion.order;

import java.util.List;

/**
 * The parcels of an order: waybill, latest tracking line and the goods in each.
 */
public class OrderLogisticsBean {
    /**
     * Null until set, so a reader must check for null before looping over it.
     */
    private List<OrderExpressBean> orderExpress;

    public List<OrderExpressBean> getOrderExpress() {
        return orderExpress;
    }

    public void setOrderExpress(List<OrderExpressBean> orderExpress) {
        this.orderExpress = orderExpress;
    }

    /**
     * Holds one record, one summary and one goods list per shipment; nothing here checks that the
     * goods list is non-empty or that the record and summary match.
     */
    public static class OrderExpressBean {
        private V4ExpressRecordBean v4ExpressRecord;
        private OtherBean other;
        private List<GoodsInfoListBean> goodsInfoList;

        public V4ExpressRecordBean getV4ExpressRecord() {
            return v4ExpressRecord;
        }

        public void setV4ExpressRecord(V4ExpressRecordBean v4ExpressRecord) {
            this.v4ExpressRecord = v4ExpressRecord;
        }

        public OtherBean getOther() {
            return other;
        }

        public void setOther(OtherBean other) {
            this.other = other;
        }

        public List<GoodsInfoListBean> getGoodsInfoList() {
            return goodsInfoList;
        }

        public void setGoodsInfoList(List<GoodsInfoListBean> goodsInfoList) {
            this.goodsInfoList = goodsInfoList;
        }

        public static class V4ExpressRecordBean {
            private String trackingNumber;
            private String courierCompany;
            /**
             * Kept as a String and never parsed, so sorting by it compares text, which follows
             * time order only when every value has the same fixed-width format; for example, "9"
             * sorts after "10".
             */
            private String createtime;

            public String getTrackingNumber() {
                return trackingNumber;
            }

            public void setTrackingNumber(String trackingNumber) {
                this.trackingNumber = trackingNumber;
            }

            public String getCourierCompany() {
                return courierCompany;
            }

            public void setCourierCompany(String courierCompany) {
                this.courierCompany = courierCompany;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }
        }

        public static class OtherBean {
            /**
             * companyName here and courierCompany in the record are separate fields, so they can
             * hold different text for the same shipment.
             */
            private String companyName;
            /**
             * The latest tracking text and its time arrive as two separate Strings that are not
             * tied together or checked here.
             */
            private String newestInfo;
            private String newestTime;

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public String getNewestInfo() {
                return newestInfo;
            }

            public void setNewestInfo(String newestInfo) {
                this.newestInfo = newestInfo;
            }

            public String getNewestTime() {
                return newestTime;
            }

            public void setNewestTime(String newestTime) {
                this.newestTime = newestTime;
            }
        }

        /**
         * Each goods entry holds only display Strings and no id, so goods cannot be matched back
         * to order lines from this type alone.
         */
        public static class GoodsInfoListBean {
            private String goodsCoverPic;
            private String brandEnName;
            private String goodsName;
            private String gradeLabel;

            public String getGoodsCoverPic() {
                return goodsCoverPic;
            }

            public void setGoodsCoverPic(String goodsCoverPic) {
                this.goodsCoverPic = goodsCoverPic;
            }

            public String getBrandEnName() {
                return brandEnName;
            }

            public void setBrandEnName(String brandEnName) {
                this.brandEnName = brandEnName;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGradeLabel() {
                return gradeLabel;
            }

            public void setGradeLabel(String gradeLabel) {
                this.gradeLabel = gradeLabel;
            }
        }
    }
}
