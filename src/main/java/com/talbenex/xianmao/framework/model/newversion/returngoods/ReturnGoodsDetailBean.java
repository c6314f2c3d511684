/*
 * Models a tree of mutable holders with no logic. The outer object holds one DetailBean, which
 * holds four nested holders (an express record, a return record, an order-goods record and a goods
 * record), thirteen Strings and one long. Every accessor returns or replaces its field directly,
 * so the tree is filled by setters and read by walking down from getDetail(). Any level may be
 * null until it is set, so getDetail().getGoods().getGoodsName() throws NullPointerException if
 * detail or goods was never assigned. Numeric fields start at 0 and String or Object fields start
 * at null.
 */
package com.talbenex.xianmao.framework.model.newversion.returngoods;

/**
 * @module 退款详情bean
 */

public class ReturnGoodsDetailBean {

    /**
     * The only way into the tree. It is null until setDetail is called, so readers must null-check
     * getDetail() before they descend.
     */
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    /**
     * Stores the given reference itself, not a copy, so later changes made through the caller's
     * DetailBean show up here too.
     */
    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /**
     * A static nested class, so a DetailBean can be created and filled without any enclosing
     * ReturnGoodsDetailBean instance and attached afterwards with setDetail.
     */
    public static class DetailBean {

        /**
         * Each of the four nested holder fields is set on its own, so any mix of them may be
         * present or null, and nothing here checks that they describe the same return.
         */
        private V4ExpressRecord v4ExpressRecord;
        private String refundReasonLabel;
        private V4OrderReturnBean v4OrderReturn;
        private V4OrderGoodsBean v4OrderGoods;
        private GoodsBean goods;
        /**
         * A long with no range check, so negative values are kept as given. 0 is also the value
         * when the field was never set, so the two cases look the same to a reader.
         */
        private long auditTimeoutSeconds;
        private String statusViceContent;
        private String statusMainContent;
        private String waitAuditContent;
        private String returnFailContent;
        private String gradeLabel;
        private String brandEnName;
        /**
         * One String, not a list; it is kept exactly as set, and nothing here splits or parses it.
         */
        private String goodsCoverPics;
        private String expressNewestInfo;
        private String expressNewestTime;
        private String expressCompanyName;
        /**
         * expressCompany and expressCompanyName are separate fields with separate setters, and
         * nothing keeps them consistent; setting one leaves the other unchanged.
         */
        private String expressCompany;
        /**
         * Kept apart from V4ExpressRecord.trackingNumber; setting either one does not update the
         * other, so the two can disagree.
         */
        private String expressNumber;

        /**
         * Returns the stored object itself, so changes made through the returned V4ExpressRecord
         * change this DetailBean's state as well.
         */
        public V4ExpressRecord getV4ExpressRecord() {
            return v4ExpressRecord;
        }

        public void setV4ExpressRecord(V4ExpressRecord v4ExpressRecord) {
            this.v4ExpressRecord = v4ExpressRecord;
        }

        public String getRefundReasonLabel() {
            return refundReasonLabel;
        }

        public void setRefundReasonLabel(String refundReasonLabel) {
            this.refundReasonLabel = refundReasonLabel;
        }

        public V4OrderReturnBean getV4OrderReturn() {
            return v4OrderReturn;
        }

        public void setV4OrderReturn(V4OrderReturnBean v4OrderReturn) {
            this.v4OrderReturn = v4OrderReturn;
        }

        public V4OrderGoodsBean getV4OrderGoods() {
            return v4OrderGoods;
        }

        public void setV4OrderGoods(V4OrderGoodsBean v4OrderGoods) {
            this.v4OrderGoods = v4OrderGoods;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public String getGoodsCoverPics() {
            return goodsCoverPics;
        }

        public void setGoodsCoverPics(String goodsCoverPics) {
            this.goodsCoverPics = goodsCoverPics;
        }

        public String getBrandEnName() {
            return brandEnName;
        }

        public void setBrandEnName(String brandEnName) {
            this.brandEnName = brandEnName;
        }

        public String getGradeLabel() {
            return gradeLabel;
        }

        public void setGradeLabel(String gradeLabel) {
            this.gradeLabel = gradeLabel;
        }

        /**
         * Returns a long. Narrowing it to int wraps large values: for example, 3000000000 becomes
         * 3000000000 − 4294967296 = −1294967296.
         */
        public long getAuditTimeoutSeconds() {
            return auditTimeoutSeconds;
        }

        public void setAuditTimeoutSeconds(long auditTimeoutSeconds) {
            this.auditTimeoutSeconds = auditTimeoutSeconds;
        }

        public String getWaitAuditContent() {
            return waitAuditContent;
        }

        public void setWaitAuditContent(String waitAuditContent) {
            this.waitAuditContent = waitAuditContent;
        }

        public String getReturnFailContent() {
            return returnFailContent;
        }

        public void setReturnFailContent(String returnFailContent) {
            this.returnFailContent = returnFailContent;
        }

        public String getStatusMainContent() {
            return statusMainContent;
        }

        public void setStatusMainContent(String statusMainContent) {
            this.statusMainContent = statusMainContent;
        }

        public String getStatusViceContent() {
            return statusViceContent;
        }

        public void setStatusViceContent(String statusViceContent) {
            this.statusViceContent = statusViceContent;
        }

        public String getExpressNewestInfo() {
            return expressNewestInfo;
        }

        public void setExpressNewestInfo(String expressNewestInfo) {
            this.expressNewestInfo = expressNewestInfo;
        }

        public String getExpressNewestTime() {
            return expressNewestTime;
        }

        public void setExpressNewestTime(String expressNewestTime) {
            this.expressNewestTime = expressNewestTime;
        }

        public String getExpressCompany() {
            return expressCompany;
        }

        public void setExpressCompany(String expressCompany) {
            this.expressCompany = expressCompany;
        }

        public String getExpressCompanyName() {
            return expressCompanyName;
        }

        public void setExpressCompanyName(String expressCompanyName) {
            this.expressCompanyName = expressCompanyName;
        }

        public String getExpressNumber() {
            return expressNumber;
        }

        public void setExpressNumber(String expressNumber) {
            this.expressNumber = expressNumber;
        }

        /**
         * Holds four Strings with the same names as four fields of ReturnExpressParams (sendPhone,
         * remarks, certificateImg, trackingNumber). No conversion between the two classes exists
         * here, so moving data across means copying it field by field.
         */
        public static class V4ExpressRecord {

            private String sendPhone;
            private String remarks;
            private String certificateImg;
            /**
             * Starts as null and is stored as given, with no format or length check.
             */
            private String trackingNumber;

            public String getTrackingNumber() {
                return trackingNumber;
            }

            public void setTrackingNumber(String trackingNumber) {
                this.trackingNumber = trackingNumber;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public String getSendPhone() {
                return sendPhone;
            }

            public void setSendPhone(String sendPhone) {
                this.sendPhone = sendPhone;
            }

            public String getCertificateImg() {
                return certificateImg;
            }

            public void setCertificateImg(String certificateImg) {
                this.certificateImg = certificateImg;
            }
        }

        /**
         * Mixes int ids, one double amount and String status and flag fields. All of them are
         * plain storage, so their meaning and allowed values are decided by whatever sets and
         * reads them, not by this class.
         */
        public static class V4OrderReturnBean {

            private String remarks;
            /**
             * userDelete and delFlag are Strings rather than booleans, so any text, including an
             * empty string, is accepted, and a reader must decide which values count as set.
             */
            private String userDelete;
            private String sn;
            private String delFlag;
            private String refundReason;
            /**
             * id and orderGoodsId are independent ints. Nothing here checks that orderGoodsId
             * equals the id in V4OrderGoodsBean, and both read 0 when unset.
             */
            private int id;
            private int orderGoodsId;
            /**
             * finishTime and createtime are kept as raw Strings with no parsing, so comparing them
             * is text comparison and is only meaningful if every value uses the same format.
             */
            private String finishTime;
            /**
             * A double that starts at 0.0, with no sign or range check, so negative amounts are
             * stored as given.
             */
            private double refundAmount;
            private String createtime;
            private String failReason;
            /**
             * status is a String here but an int in GoodsBean, and no conversion exists between
             * them, so comparing the two needs an explicit parse by the caller.
             */
            private String status;
            /**
             * A separate field from V4ExpressRecord.certificateImg and
             * ReturnExpressParams.certificateImg; setting one leaves the others unchanged.
             */
            private String certificateImg;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public int getOrderGoodsId() {
                return orderGoodsId;
            }

            public void setOrderGoodsId(int orderGoodsId) {
                this.orderGoodsId = orderGoodsId;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public double getRefundAmount() {
                return refundAmount;
            }

            public void setRefundAmount(double refundAmount) {
                this.refundAmount = refundAmount;
            }

            public String getRefundReason() {
                return refundReason;
            }

            public void setRefundReason(String refundReason) {
                this.refundReason = refundReason;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public String getCertificateImg() {
                return certificateImg;
            }

            public void setCertificateImg(String certificateImg) {
                this.certificateImg = certificateImg;
            }

            public String getFinishTime() {
                return finishTime;
            }

            public void setFinishTime(String finishTime) {
                this.finishTime = finishTime;
            }

            public String getFailReason() {
                return failReason;
            }

            public void setFailReason(String failReason) {
                this.failReason = failReason;
            }

            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public String getDelFlag() {
                return delFlag;
            }

            public void setDelFlag(String delFlag) {
                this.delFlag = delFlag;
            }

            public String getUserDelete() {
                return userDelete;
            }

            public void setUserDelete(String userDelete) {
                this.userDelete = userDelete;
            }
        }

        /**
         * Holds ids, two prices and String timestamps and flags as plain fields. The int ids read
         * 0 and the prices read 0.0 until set.
         */
        public static class V4OrderGoodsBean {

            private String delFlag;
            /**
             * A separate field from GoodsBean.goodsSn with no link between them, so the two can
             * hold different values.
             */
            private String goodsSn;
            private String createtime;
            /**
             * actualPrice and originalPrice are independent doubles. Nothing enforces any relation
             * between them, such as one not exceeding the other.
             */
            private double actualPrice;
            /**
             * orderId, id and goodsId are plain ints with no cross-check, so goodsId need not
             * match GoodsBean.id.
             */
            private int orderId;
            private int id;
            private int goodsId;
            private double originalPrice;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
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

            public double getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(double originalPrice) {
                this.originalPrice = originalPrice;
            }

            public double getActualPrice() {
                return actualPrice;
            }

            public void setActualPrice(double actualPrice) {
                this.actualPrice = actualPrice;
            }

            public String getDelFlag() {
                return delFlag;
            }

            public void setDelFlag(String delFlag) {
                this.delFlag = delFlag;
            }

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }
        }

        /**
         * The largest holder, with 51 fields: ints, Strings, two doubles and many Object fields.
         * Each has a plain getter and setter and no logic, so every field is independent and any
         * combination of values is accepted.
         */
        public static class GoodsBean {

            /**
             * The is- and has- prefixed fields are ints, not booleans. Any int is accepted and the
             * default is 0, so code that tests them must decide which values mean true.
             */
            private int isSupportReturn;
            private int auditStatus;
            private int isDelete;
            private int brandId;
            private int creatorAdminId;
            private int serviceType;
            /**
             * Declared as Object, so any value or null can be stored. A reader gets back an Object
             * and must check it with instanceof before casting; for example, casting a stored
             * Double to String throws ClassCastException.
             */
            private Object diaohuoPrice;
            /**
             * A String that is unrelated to the outer ReturnGoodsDetailBean.detail field, which
             * holds a DetailBean. The two share a name but not a type or value.
             */
            private String detail;
            private int isRecommend;
            private int categoryId;
            /**
             * lastModifytime, createtime and updatetime are three separate Strings; nothing here
             * orders them or keeps them in step.
             */
            private String lastModifytime;
            private String admCode;
            private int sellerId;
            private String createtime;
            private String goodsSn;
            private int isLimitActivity;
            private int expectedDeliveryType;
            private int evaluateStatus;
            private int sortIndex;
            private int hasVoucher;
            private String goodsName;
            private int fitPeople;
            private int supportType;
            private String keyword;
            /**
             * An int here, while V4OrderReturnBean.status is a String, so the two statuses cannot
             * be compared directly.
             */
            private int status;
            private int isValid;
            private int grade;
            private int dispatchType;
            private String updatetime;
            private int warehouseType;
            private int id;
            private String goodsBrief;
            private Object incomeId;
            private int goodsType;
            /**
             * marketPrice and shopPrice are doubles that start at 0.0, while originPrice,
             * evaluatePrice, evaluatePriceMax and diaohuoPrice are Object fields that start at
             * null. Code reading these values must handle both types.
             */
            private double marketPrice;
            private Object originPrice;
            private Object evaluatePrice;
            private Object evaluatePriceMax;
            private int serviceGift;
            private double shopPrice;
            private String onsaleTime;
            private Object admComment;
            private Object source;
            private Object address;
            private Object saleTime;
            private Object offSaleTime;
            private Object refGoodsSn;
            private Object openGoodsSn;
            private Object mainPic;
            private Object categoryPath;
            /**
             * A plain int with no lower bound, so negative counts are stored as given; 0 is both
             * the default and a possible real value.
             */
            private int count;
            private Object goodsProps;
            private Object attribute;
            private Object tags;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public void setUpdatetime(String updatetime) {
                this.updatetime = updatetime;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
            }

            public int getBrandId() {
                return brandId;
            }

            public void setBrandId(int brandId) {
                this.brandId = brandId;
            }

            public String getGoodsSn() {
                return goodsSn;
            }

            public void setGoodsSn(String goodsSn) {
                this.goodsSn = goodsSn;
            }

            /**
             * Returns the raw Object as stored; it may be null or of any type, so callers must
             * check it before use.
             */
            public Object getIncomeId() {
                return incomeId;
            }

            public void setIncomeId(Object incomeId) {
                this.incomeId = incomeId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public int getSellerId() {
                return sellerId;
            }

            public void setSellerId(int sellerId) {
                this.sellerId = sellerId;
            }

            public String getGoodsBrief() {
                return goodsBrief;
            }

            public void setGoodsBrief(String goodsBrief) {
                this.goodsBrief = goodsBrief;
            }

            public double getMarketPrice() {
                return marketPrice;
            }

            public void setMarketPrice(double marketPrice) {
                this.marketPrice = marketPrice;
            }

            /**
             * Returns Object, not a number, so arithmetic with marketPrice or shopPrice first
             * needs an instanceof check and a conversion, for example from a Number through
             * doubleValue().
             */
            public Object getOriginPrice() {
                return originPrice;
            }

            public void setOriginPrice(Object originPrice) {
                this.originPrice = originPrice;
            }

            public Object getEvaluatePrice() {
                return evaluatePrice;
            }

            public void setEvaluatePrice(Object evaluatePrice) {
                this.evaluatePrice = evaluatePrice;
            }

            public Object getEvaluatePriceMax() {
                return evaluatePriceMax;
            }

            public void setEvaluatePriceMax(Object evaluatePriceMax) {
                this.evaluatePriceMax = evaluatePriceMax;
            }

            public double getShopPrice() {
                return shopPrice;
            }

            public void setShopPrice(double shopPrice) {
                this.shopPrice = shopPrice;
            }

            public String getKeyword() {
                return keyword;
            }

            public void setKeyword(String keyword) {
                this.keyword = keyword;
            }

            public int getCreatorAdminId() {
                return creatorAdminId;
            }

            public void setCreatorAdminId(int creatorAdminId) {
                this.creatorAdminId = creatorAdminId;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public int getIsValid() {
                return isValid;
            }

            public void setIsValid(int isValid) {
                this.isValid = isValid;
            }

            public int getHasVoucher() {
                return hasVoucher;
            }

            public void setHasVoucher(int hasVoucher) {
                this.hasVoucher = hasVoucher;
            }

            /**
             * Like the other Object-typed accessors, it hands back exactly what was set, with no
             * conversion or default other than null.
             */
            public Object getDiaohuoPrice() {
                return diaohuoPrice;
            }

            public void setDiaohuoPrice(Object diaohuoPrice) {
                this.diaohuoPrice = diaohuoPrice;
            }

            public int getGoodsType() {
                return goodsType;
            }

            public void setGoodsType(int goodsType) {
                this.goodsType = goodsType;
            }

            public String getOnsaleTime() {
                return onsaleTime;
            }

            public void setOnsaleTime(String onsaleTime) {
                this.onsaleTime = onsaleTime;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public int getServiceType() {
                return serviceType;
            }

            public void setServiceType(int serviceType) {
                this.serviceType = serviceType;
            }

            public int getSupportType() {
                return supportType;
            }

            public void setSupportType(int supportType) {
                this.supportType = supportType;
            }

            public int getGrade() {
                return grade;
            }

            public void setGrade(int grade) {
                this.grade = grade;
            }

            public int getFitPeople() {
                return fitPeople;
            }

            public void setFitPeople(int fitPeople) {
                this.fitPeople = fitPeople;
            }

            public int getIsLimitActivity() {
                return isLimitActivity;
            }

            public void setIsLimitActivity(int isLimitActivity) {
                this.isLimitActivity = isLimitActivity;
            }

            public int getIsSupportReturn() {
                return isSupportReturn;
            }

            public void setIsSupportReturn(int isSupportReturn) {
                this.isSupportReturn = isSupportReturn;
            }

            public int getAuditStatus() {
                return auditStatus;
            }

            public void setAuditStatus(int auditStatus) {
                this.auditStatus = auditStatus;
            }

            public Object getAdmComment() {
                return admComment;
            }

            public void setAdmComment(Object admComment) {
                this.admComment = admComment;
            }

            public int getEvaluateStatus() {
                return evaluateStatus;
            }

            public void setEvaluateStatus(int evaluateStatus) {
                this.evaluateStatus = evaluateStatus;
            }

            public Object getSource() {
                return source;
            }

            public void setSource(Object source) {
                this.source = source;
            }

            public int getSortIndex() {
                return sortIndex;
            }

            public void setSortIndex(int sortIndex) {
                this.sortIndex = sortIndex;
            }

            public int getWarehouseType() {
                return warehouseType;
            }

            public void setWarehouseType(int warehouseType) {
                this.warehouseType = warehouseType;
            }

            public int getDispatchType() {
                return dispatchType;
            }

            public void setDispatchType(int dispatchType) {
                this.dispatchType = dispatchType;
            }

            public int getIsRecommend() {
                return isRecommend;
            }

            public void setIsRecommend(int isRecommend) {
                this.isRecommend = isRecommend;
            }

            /**
             * address is an Object that starts as null, with no structure imposed here.
             */
            public Object getAddress() {
                return address;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            public int getExpectedDeliveryType() {
                return expectedDeliveryType;
            }

            public void setExpectedDeliveryType(int expectedDeliveryType) {
                this.expectedDeliveryType = expectedDeliveryType;
            }

            public String getLastModifytime() {
                return lastModifytime;
            }

            public void setLastModifytime(String lastModifytime) {
                this.lastModifytime = lastModifytime;
            }

            public Object getSaleTime() {
                return saleTime;
            }

            public void setSaleTime(Object saleTime) {
                this.saleTime = saleTime;
            }

            public Object getOffSaleTime() {
                return offSaleTime;
            }

            public void setOffSaleTime(Object offSaleTime) {
                this.offSaleTime = offSaleTime;
            }

            public Object getRefGoodsSn() {
                return refGoodsSn;
            }

            public void setRefGoodsSn(Object refGoodsSn) {
                this.refGoodsSn = refGoodsSn;
            }

            public Object getOpenGoodsSn() {
                return openGoodsSn;
            }

            public void setOpenGoodsSn(Object openGoodsSn) {
                this.openGoodsSn = openGoodsSn;
            }

            public Object getMainPic() {
                return mainPic;
            }

            public void setMainPic(Object mainPic) {
                this.mainPic = mainPic;
            }

            public Object getCategoryPath() {
                return categoryPath;
            }

            public void setCategoryPath(Object categoryPath) {
                this.categoryPath = categoryPath;
            }

            /**
             * Returns the stored int as is; an unset count reads as 0.
             */
            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public Object getGoodsProps() {
                return goodsProps;
            }

            public void setGoodsProps(Object goodsProps) {
                this.goodsProps = goodsProps;
            }

            public Object getAttribute() {
                return attribute;
            }

            public void setAttribute(Object attribute) {
                this.attribute = attribute;
            }

            /**
             * tags, attribute and goodsProps are Object fields, so whatever was stored, such as a
             * list, a map or text, comes back unchanged and must be inspected before it is cast.
             */
            public Object getTags() {
                return tags;
            }

            public void setTags(Object tags) {
                this.tags = tags;
            }

            public int getServiceGift() {
                return serviceGift;
            }

            public void setServiceGift(int serviceGift) {
                this.serviceGift = serviceGift;
            }

            /**
             * admCode is a String, while admComment is an Object; the two are independent fields
             * with no link between them.
             */
            public String getAdmCode() {
                return admCode;
            }

            public void setAdmCode(String admCode) {
                this.admCode = admCode;
            }
        }
    }
}
