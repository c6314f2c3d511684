/*
 * Groups a nested GoodsBean and BrandBean with three per-item values. GoodsBean is reused by
 * ReserveNewListBean.PageBean.ContentBean, so changing its fields changes what both the liked list
 * and the reserved list carry. LikeGoodsListBean pages through lists of this class.
 */
package com.talbenex.xianmao.framework.model.newversion.goods;

/**
 * A liked goods: the goods, its brand, the reservation flag ("0"/"1"), the price drop and the like count.
 */
public class LikeGoodsBean {
    private GoodsBean goods;
    private BrandBean brand;
    /**
     * Kept as a String rather than a boolean, so checks must compare text with equals; it is null
     * when never set.
     */
    private String isReserve;
    /**
     * A double, so exact comparisons can fail: 0.1 + 0.2 gives 0.30000000000000004, not 0.3. Round
     * before comparing or showing the value.
     */
    private double priceChange;
    /**
     * A primitive int, so an absent count reads as 0, the same as a real count of zero.
     */
    private int likeNum;

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public BrandBean getBrand() {
        return brand;
    }

    public void setBrand(BrandBean brand) {
        this.brand = brand;
    }

    public String getIsReserve() {
        return isReserve;
    }

    public void setIsReserve(String isReserve) {
        this.isReserve = isReserve;
    }

    public double getPriceChange() {
        return priceChange;
    }

    public void setPriceChange(double priceChange) {
        this.priceChange = priceChange;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    /**
     * Goods fields shared by the liked and reserved lists. status is a bare int, and both prices
     * are doubles, so a difference such as marketPrice minus shopPrice can carry binary rounding
     * error.
     */
    public static class GoodsBean {
        private String goodsSn;
        private String mainPic;
        private int status;
        private String goodsName;
        private double shopPrice;
        private double marketPrice;

        public String getGoodsSn() {
            return goodsSn;
        }

        public void setGoodsSn(String goodsSn) {
            this.goodsSn = goodsSn;
        }

        public String getMainPic() {
            return mainPic;
        }

        public void setMainPic(String mainPic) {
            this.mainPic = mainPic;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public double getShopPrice() {
            return shopPrice;
        }

        public void setShopPrice(double shopPrice) {
            this.shopPrice = shopPrice;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(double marketPrice) {
            this.marketPrice = marketPrice;
        }
    }

    /**
     * Carries only brandEnName; unlike GetBrandBean it has no id or logo URL, so a brand here
     * cannot be looked up by id.
     */
    public static class BrandBean {
        private String brandEnName;

        public String getBrandEnName() {
            return brandEnName;
        }

        public void setBrandEnName(String brandEnName) {
            this.brandEnName = brandEnName;
        }
    }
}
