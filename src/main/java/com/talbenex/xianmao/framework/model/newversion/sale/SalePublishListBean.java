/*
 * Mirrors a nested consignment record through four parts: consignment, other, brand and category,
 * each a static nested bean with plain getters and setters. ConsignmentBean carries the codes,
 * amounts and shipping details. OtherBean carries label strings that match three of those codes.
 * BrandBean and CategoryBean hold names only, without ids. CommissionGoodsListBean.PageBean lists
 * this type, and CommissionDetailBean extends it without adding fields. A part that is absent
 * leaves its field null, so readers check each part before use.
 */
package com.talbenex.xianmao.framework.model.newversion.sale;

/**
 * A consignment with its labels, brand and category.
 */
public class SalePublishListBean {
    private ConsignmentBean consignment;
    private OtherBean other;
    private BrandBean brand;
    private CategoryBean category;

    public ConsignmentBean getConsignment() {
        return consignment;
    }

    public void setConsignment(ConsignmentBean consignment) {
        this.consignment = consignment;
    }

    public OtherBean getOther() {
        return other;
    }

    public void setOther(OtherBean other) {
        this.other = other;
    }

    public BrandBean getBrand() {
        return brand;
    }

    public void setBrand(BrandBean brand) {
        this.brand = brand;
    }

    public CategoryBean getCategory() {
        return category;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    /**
     * Holds the record's own values: ids and serial numbers, status as a String code, the creation
     * time as unparsed text, the asked price and a maintenance fee as doubles, and the return and
     * send shipment details.
     */
    public static class ConsignmentBean {
        private int id;
        private String status;
        private int goodsId;
        private String goodsSn;
        private String sn;
        private String conName;
        /**
         * Kept as a String; nothing here parses or formats it.
         */
        private String createtime;
        /**
         * expectPrice matches the expectPrice entered on CommissionGoodsParams; maintainFee has no
         * counterpart on the form.
         */
        private double expectPrice;
        private double maintainFee;
        private String desc;
        /**
         * Pictures arrive as one string rather than a list, the same shape
         * StupidCommissionGoodsParams sends. Turning the string into pictures is left to the
         * reader.
         */
        private String imagesJson;
        /**
         * The five return fields and the two send fields below are independent strings, and any of
         * them stays null when the data lacks it.
         */
        private String returnAddr;
        private String returnTel;
        private String returnUnit;
        private String returnAwb;
        private String returnCourierCompany;
        private String sendAwb;
        private String sendCourierCompany;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsSn() {
            return goodsSn;
        }

        public void setGoodsSn(String goodsSn) {
            this.goodsSn = goodsSn;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getConName() {
            return conName;
        }

        public void setConName(String conName) {
            this.conName = conName;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public double getExpectPrice() {
            return expectPrice;
        }

        public void setExpectPrice(double expectPrice) {
            this.expectPrice = expectPrice;
        }

        public double getMaintainFee() {
            return maintainFee;
        }

        public void setMaintainFee(double maintainFee) {
            this.maintainFee = maintainFee;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImagesJson() {
            return imagesJson;
        }

        public void setImagesJson(String imagesJson) {
            this.imagesJson = imagesJson;
        }

        public String getReturnAddr() {
            return returnAddr;
        }

        public void setReturnAddr(String returnAddr) {
            this.returnAddr = returnAddr;
        }

        public String getReturnTel() {
            return returnTel;
        }

        public void setReturnTel(String returnTel) {
            this.returnTel = returnTel;
        }

        public String getReturnUnit() {
            return returnUnit;
        }

        public void setReturnUnit(String returnUnit) {
            this.returnUnit = returnUnit;
        }

        public String getReturnAwb() {
            return returnAwb;
        }

        public void setReturnAwb(String returnAwb) {
            this.returnAwb = returnAwb;
        }

        public String getReturnCourierCompany() {
            return returnCourierCompany;
        }

        public void setReturnCourierCompany(String returnCourierCompany) {
            this.returnCourierCompany = returnCourierCompany;
        }

        public String getSendAwb() {
            return sendAwb;
        }

        public void setSendAwb(String sendAwb) {
            this.sendAwb = sendAwb;
        }

        public String getSendCourierCompany() {
            return sendCourierCompany;
        }

        public void setSendCourierCompany(String sendCourierCompany) {
            this.sendCourierCompany = sendCourierCompany;
        }
    }

    /**
     * Display labels: statusLabel goes with ConsignmentBean.status, and the two courier labels go
     * with sendCourierCompany and returnCourierCompany. Screens can therefore show text without
     * mapping the codes themselves.
     */
    public static class OtherBean {
        private String statusLabel;
        private String sendCourierCompanyLabel;
        private String returnCourierCompanyLabel;

        public String getStatusLabel() {
            return statusLabel;
        }

        public void setStatusLabel(String statusLabel) {
            this.statusLabel = statusLabel;
        }

        public String getSendCourierCompanyLabel() {
            return sendCourierCompanyLabel;
        }

        public void setSendCourierCompanyLabel(String sendCourierCompanyLabel) {
            this.sendCourierCompanyLabel = sendCourierCompanyLabel;
        }

        public String getReturnCourierCompanyLabel() {
            return returnCourierCompanyLabel;
        }

        public void setReturnCourierCompanyLabel(String returnCourierCompanyLabel) {
            this.returnCourierCompanyLabel = returnCourierCompanyLabel;
        }
    }

    /**
     * Only names are kept here, brandEnName and brandName, with no brand id; the id that the form
     * sends lives in CommissionGoodsParams.
     */
    public static class BrandBean {
        private String brandEnName;
        private String brandName;

        public String getBrandEnName() {
            return brandEnName;
        }

        public void setBrandEnName(String brandEnName) {
            this.brandEnName = brandEnName;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }
    }

    /**
     * Holds only the category's display name.
     */
    public static class CategoryBean {
        private String categoryName;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
