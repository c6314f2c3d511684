/*
 * Models one order as data held on the client: an order header (V4OrderInfoBean), a timeout block
 * (OtherBean), a list of line items (OrderGoodsVoListBean) and a status text. Each line item in
 * turn nests its own goods record, a cover picture record and a per-line order record, plus label
 * and return fields. Every class here only stores values through plain getters and setters;
 * nothing computes, validates or converts a field, so any meaning of status codes, money or times
 * is applied by calling code. None declares a constructor, so each gets the implicit no-argument
 * one, and all fields start at Java defaults (null, 0, 0.0) until set.
 */
package com.talbenex.xianmao.framework.model.newversion.order;

import java.util.List;

/**
 * Declares no equals or hashCode, so two instances holding the same values are unequal under
 * equals and act as distinct keys in hash-based collections.
 */
public class OrderListInfo {
    /**
     * Null until setV4OrderInfo is called; code reading nested values through getV4OrderInfo()
     * must check for null first or it throws NullPointerException.
     */
    private V4OrderInfoBean v4OrderInfo;
    /**
     * Also null until set, so getOther().getPayingTimeoutSeconds() throws NullPointerException
     * when no OtherBean was stored.
     */
    private OtherBean other;
    /**
     * The getter hands back this same List reference, not a copy, so adding or removing items
     * through it changes this object. An unset list is null rather than empty, so check for null
     * before iterating.
     */
    private List<OrderGoodsVoListBean> orderGoodsVoList;
    /**
     * Separate from OrderGoodsVoListBean.statusLabel: setting one never updates the other, so the
     * order-level label and each item's label can differ.
     */
    private String statusLabel;

    public String getStatusLabel() {
        return statusLabel;
    }

    public void setStatusLabel(String statusLabel) {
        this.statusLabel = statusLabel;
    }


    public V4OrderInfoBean getV4OrderInfo() {
        return v4OrderInfo;
    }

    public void setV4OrderInfo(V4OrderInfoBean v4OrderInfo) {
        this.v4OrderInfo = v4OrderInfo;
    }

    public OtherBean getOther() {
        return other;
    }

    public void setOther(OtherBean other) {
        this.other = other;
    }

    public List<OrderGoodsVoListBean> getOrderGoodsVoList() {
        return orderGoodsVoList;
    }

    /**
     * Keeps the caller's list reference as is, so later changes the caller makes to that list are
     * visible here; passing null clears the items.
     */
    public void setOrderGoodsVoList(List<OrderGoodsVoListBean> orderGoodsVoList) {
        this.orderGoodsVoList = orderGoodsVoList;
    }


    /**
     * Static nested class, so it can be created as new OrderListInfo.OrderGoodsVoListBean()
     * without an enclosing OrderListInfo instance.
     */
    public static class OrderGoodsVoListBean {
        /**
         * These three nested records are each null until their setter runs. They are stored
         * independently, and each of them carries its own goodsSn field.
         */
        private V4OrderGoodsBean v4OrderGoods;
        private GoodsBean goods;
        private GoodsCoverPicsBean goodsCoverPics;
        /**
         * The label strings are held exactly as set; no formatting or lookup happens in this
         * class.
         */
        private String brandEnName;
        private String gradeLabel;
        private String statusLabel;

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

        public GoodsCoverPicsBean getGoodsCoverPics() {
            return goodsCoverPics;
        }

        public void setGoodsCoverPics(GoodsCoverPicsBean goodsCoverPics) {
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

        public String getStatusLabel() {
            return statusLabel;
        }

        public void setStatusLabel(String statusLabel) {
            this.statusLabel = statusLabel;
        }

        /**
         * Declared after the methods above, but placement in a Java class body has no effect:
         * these are ordinary instance fields, null until set and usable from any method.
         */
        private String returnStatus;
        private String returnType;

        public String getReturnStatus() {
            return returnStatus;
        }

        public void setReturnStatus(String returnStatus) {
            this.returnStatus = returnStatus;
        }

        public String getReturnType() {
            return returnType;
        }

        public void setReturnType(String returnType) {
            this.returnType = returnType;
        }

        /**
         * Holds one picture entry: the pic string plus id, type, sort order, place and size
         * fields, several of them typed Object.
         */
        public static class GoodsCoverPicsBean {
            /**
             * The int fields read 0 when never set, which cannot be told apart from an explicit 0.
             */
            private int id;
            private String createtime;
            private String goodsSn;
            private String pic;
            private int type;
            /**
             * summary, creatorAdminId, height and width are typed Object, so any value can be
             * stored. Code that reads them must check the runtime type, for example with
             * instanceof, before casting, or a ClassCastException follows.
             */
            private Object summary;
            private Object creatorAdminId;
            private int sortOrder;
            private Object height;
            private Object width;
            private int savePlace;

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

            public String getGoodsSn() {
                return goodsSn;
            }

            public void setGoodsSn(String goodsSn) {
                this.goodsSn = goodsSn;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public Object getSummary() {
                return summary;
            }

            public void setSummary(Object summary) {
                this.summary = summary;
            }

            public Object getCreatorAdminId() {
                return creatorAdminId;
            }

            public void setCreatorAdminId(Object creatorAdminId) {
                this.creatorAdminId = creatorAdminId;
            }

            public int getSortOrder() {
                return sortOrder;
            }

            public void setSortOrder(int sortOrder) {
                this.sortOrder = sortOrder;
            }

            public Object getHeight() {
                return height;
            }

            public void setHeight(Object height) {
                this.height = height;
            }

            public Object getWidth() {
                return width;
            }

            public void setWidth(Object width) {
                this.width = width;
            }

            public int getSavePlace() {
                return savePlace;
            }

            public void setSavePlace(int savePlace) {
                this.savePlace = savePlace;
            }
        }

        /**
         * Wide goods record in which flags and codes are int, prices are double and many optional
         * values are Object; all are plain fields with no logic attached.
         */
        public static class GoodsBean {
            private int id;
            private String createtime;
            private String updatetime;
            private int categoryId;
            private int brandId;
            private String goodsSn;
            private Object incomeId;
            private String goodsName;
            private int sellerId;
            private String goodsBrief;
            /**
             * marketPrice, originPrice and shopPrice are double, so arithmetic on them carries
             * binary rounding: 0.1 + 0.2 yields 0.30000000000000004. Round or format before
             * display or equality checks.
             */
            private double marketPrice;
            private double originPrice;
            /**
             * evaluatePrice and evaluatePriceMax are Object rather than double. They can be null
             * or any type, so they cannot be mixed with the double prices without a type check and
             * a cast.
             */
            private Object evaluatePrice;
            private Object evaluatePriceMax;
            private double shopPrice;
            private Object diaohuoPrice;
            private String keyword;
            private int creatorAdminId;
            /**
             * status, isDelete and isValid are int here and compare with ==, unlike the String
             * status in V4OrderInfoBean, which needs equals.
             */
            private int status;
            private int isDelete;
            private int isValid;
            private int hasVoucher;
            private int goodsType;
            private String onsaleTime;
            private String detail;
            private int serviceType;
            private int supportType;
            private int grade;
            private int fitPeople;
            private int isLimitActivity;
            private int isSupportReturn;
            private int auditStatus;
            private Object admComment;
            private int evaluateStatus;
            private Object source;
            private int sortIndex;
            private int warehouseType;
            private int dispatchType;
            private int isRecommend;
            private Object address;
            private int expectedDeliveryType;
            private String lastModifytime;
            private Object saleTime;
            private Object offSaleTime;
            private Object refGoodsSn;
            private Object openGoodsSn;
            /**
             * mainPic, categoryPath, goodsProps, attribute and tags are Object as well; this class
             * never inspects them, so their shape is whatever was stored.
             */
            private Object mainPic;
            private Object categoryPath;
            /**
             * count is an int that defaults to 0 when unset, the same value as an explicit count
             * of zero.
             */
            private int count;
            private Object goodsProps;
            private Object attribute;
            private Object tags;
            private int serviceGift;
            private String admCode;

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

            public double getOriginPrice() {
                return originPrice;
            }

            public void setOriginPrice(double originPrice) {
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

            public Object getDiaohuoPrice() {
                return diaohuoPrice;
            }

            public void setDiaohuoPrice(Object diaohuoPrice) {
                this.diaohuoPrice = diaohuoPrice;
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

            public String getAdmCode() {
                return admCode;
            }

            public void setAdmCode(String admCode) {
                this.admCode = admCode;
            }
        }

        /**
         * Per-line record with its own id, goods id, goods serial and prices; orderId is a plain
         * int, and no reference to a V4OrderInfoBean object is kept.
         */
        public static class V4OrderGoodsBean {
            private int id;
            private String createtime;
            private int goodsId;
            private String goodsSn;
            /**
             * originalPrice and actualPrice are doubles, so a difference such as 100.0 - 89.9
             * evaluates to 10.099999999999994; round before showing it.
             */
            private double originalPrice;
            private double actualPrice;
            /**
             * delFlag is a String, so compare it with equals and handle null first, or place the
             * literal first so a null field gives false instead of throwing.
             */
            private String delFlag;
            private int orderId;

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
    }

    /**
     * Holds two timeout values as long; both stay 0 until set, which reads the same as a zero
     * timeout.
     */
    public static class OtherBean {
        /**
         * Being long, the value can be turned into milliseconds with * 1000L without overflow,
         * e.g. 1800 becomes 1800000; doing that multiplication in int would overflow for values
         * above 2147483.
         */
        private long payingTimeoutSeconds;
        /**
         * Set and read independently of payingTimeoutSeconds; neither value is derived from the
         * other.
         */
        private long notPayTimeoutSeconds;

        public long getPayingTimeoutSeconds() {
            return payingTimeoutSeconds;
        }

        public void setPayingTimeoutSeconds(long payingTimeoutSeconds) {
            this.payingTimeoutSeconds = payingTimeoutSeconds;
        }

        public long getNotPayTimeoutSeconds() {
            return notPayTimeoutSeconds;
        }

        public void setNotPayTimeoutSeconds(long notPayTimeoutSeconds) {
            this.notPayTimeoutSeconds = notPayTimeoutSeconds;
        }
    }

    /**
     * Order header with numeric ids and prices and text fields for status, serial, times, payment
     * type and receiver details.
     */
    public static class V4OrderInfoBean {
        private int id;
        /**
         * Kept as raw text with no parsing here, so sorting or comparing orders by time needs the
         * caller to parse it first.
         */
        private String createtime;
        private int buyerId;
        private String orderSn;
        /**
         * status is a String here, not an int as in GoodsBean, so compare it with equals rather
         * than ==; putting the literal first makes a null status give false instead of throwing.
         */
        private String status;
        /**
         * originalPrice, actualPrice and paidPrice are three separate doubles. Nothing here
         * derives one from another, so any relation between them comes only from the values that
         * were set.
         */
        private double originalPrice;
        private double actualPrice;
        private double paidPrice;
        private String receiver;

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

        public int getBuyerId() {
            return buyerId;
        }

        public void setBuyerId(int buyerId) {
            this.buyerId = buyerId;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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

        public double getPaidPrice() {
            return paidPrice;
        }

        public void setPaidPrice(double paidPrice) {
            this.paidPrice = paidPrice;
        }

        /**
         * Receiver name, phone and address are stored as plain strings with no format check, so an
         * empty or malformed value passes through unchanged.
         */
        public String getReceiver() {
            return receiver;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        /**
         * These five fields are declared after the methods above; placement has no effect, and
         * like the other String fields they start null.
         */
        private String payType;
        private String receiverPhone;
        private String shippingAddress;
        /**
         * payTime and transactionTime are Strings held as given, with no parsing or time-zone
         * handling in this class.
         */
        private String payTime;
        private String transactionTime;

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public void setReceiverPhone(String receiverPhone) {
            this.receiverPhone = receiverPhone;
        }

        public String getShippingAddress() {
            return shippingAddress;
        }

        public void setShippingAddress(String shippingAddress) {
            this.shippingAddress = shippingAddress;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getTransactionTime() {
            return transactionTime;
        }

        public void setTransactionTime(String transactionTime) {
            this.transactionTime = transactionTime;
        }
    }
}
