/*
 * Holds a list of recommended goods, each a GoodsListBean made of names, prices, seller fields,
 * counters and int flags. The outer setter stores the list reference and the getter returns that
 * same reference, so the list is shared, not copied, and reads null until set. Within each item
 * every field is independent: nothing is derived, checked or converted.
 */
package com.talbenex.xianmao.framework.model.newversion.goods;

import java.util.List;

public class RecommendNewListBean {

    private List<GoodsListBean> goods_list;

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * A static nested class, so items can be created without an outer RecommendNewListBean
     * instance.
     */
    public static class GoodsListBean {
        private String goodsName;
        private String goodsSn;
        private String brandEnName;
        private String thumbUrl;
        /**
         * shopPrice, marketPrice, originPrice and diaohuoPrice are separate doubles with no
         * ordering enforced between them, so marketPrice may be lower than shopPrice. Binary
         * doubles cannot hold most decimal prices exactly; for example, 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double shopPrice;
        private double marketPrice;
        private double originPrice;
        private double diaohuoPrice;
        /**
         * sellerId and sellerName are stored apart, and setting one never updates the other.
         */
        private int sellerId;
        private String sellerName;
        /**
         * shareNum, visitNum, likeNum and reserveNum are ints with no bounds check, so a negative
         * count is stored as given. They are not adjusted when isLiked or isReserved changes.
         */
        private int shareNum;
        private int visitNum;
        private int likeNum;
        private int reserveNum;
        /**
         * isLiked and isReserved are ints, not booleans, and any value is accepted. A test written
         * as == 1 and one written as != 0 can disagree for values other than 0 and 1.
         */
        private int isLiked;
        private int isReserved;
        private int grade;
        private int status;

        /**
         * priceChange is never computed from the prices above; it holds only what setPriceChange
         * was given, and 0.0 by default.
         */
        private double priceChange;

        public double getPriceChange() {
            return priceChange;
        }

        public void setPriceChange(double priceChange) {
            this.priceChange = priceChange;
        }

        public String getGoodsSn() {
            return goodsSn;
        }

        public void setGoodsSn(String goodsSn) {
            this.goodsSn = goodsSn;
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

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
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

        public double getShopPrice() {
            return shopPrice;
        }

        public void setShopPrice(double shopPrice) {
            this.shopPrice = shopPrice;
        }

        public String getSellerName() {
            return sellerName;
        }

        public void setSellerName(String sellerName) {
            this.sellerName = sellerName;
        }

        public double getDiaohuoPrice() {
            return diaohuoPrice;
        }

        public void setDiaohuoPrice(double diaohuoPrice) {
            this.diaohuoPrice = diaohuoPrice;
        }

        public int getSellerId() {
            return sellerId;
        }

        public void setSellerId(int sellerId) {
            this.sellerId = sellerId;
        }

        public int getShareNum() {
            return shareNum;
        }

        public void setShareNum(int shareNum) {
            this.shareNum = shareNum;
        }

        public int getVisitNum() {
            return visitNum;
        }

        public void setVisitNum(int visitNum) {
            this.visitNum = visitNum;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getReserveNum() {
            return reserveNum;
        }

        public void setReserveNum(int reserveNum) {
            this.reserveNum = reserveNum;
        }

        public int getIsLiked() {
            return isLiked;
        }

        public void setIsLiked(int isLiked) {
            this.isLiked = isLiked;
        }

        public int getIsReserved() {
            return isReserved;
        }

        public void setIsReserved(int isReserved) {
            this.isReserved = isReserved;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
