/*
 * Models one page of search results: paging flags, a long timestamp and a list of ListBean goods
 * records, each with ids, names, prices in two forms and a nested GoodsStatBean of counters. Every
 * class here is a plain holder with getters and setters and no checks, so a null list or nested
 * bean reaches callers unchanged. Getters return the stored references, so lists and nested beans
 * are shared with whoever set them, not copied.
 */
package com.talbenex.xianmao.framework.model.newversion.search;

import java.util.List;

public class SearchResultBean {

    /**
     * Kept as an int, not a boolean; left unset it is 0.
     */
    private int reload;
    /**
     * Also an int flag, so a paging check has to compare its value; it stays 0 when never set.
     */
    private int hasNextPage;
    /**
     * A long, so values past the int limit of 2,147,483,647 fit.
     */
    private long timestamp;
    /**
     * Null until setList is called, so iterating an unset result throws NullPointerException.
     */
    private List<ListBean> list;

    public int getReload() {
        return reload;
    }

    public void setReload(int reload) {
        this.reload = reload;
    }

    public int getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One goods record. Field names are spelled like the keys of the sample record below,
     * underscores included, and most numeric fields are primitives, so a value never set reads as
     * 0 rather than null.
     */
    public static class ListBean {
        /**
         * category_id : 10106
         * brand_id : 10002
         * brand_en_name : COACH.COM
         * goods_id : xm_303551365523
         * goods_name : COACH 蔻姿 女士黑色皮面迷你手提斜挎包 72994JIBK 1 UNI
         * seller_id : 10006
         * market_price : 3200
         * shop_price : 0
         * diaohuo_price : 3120
         * market_price_cent : 320000
         * shop_price_cent : 312000
         * original_price : 3120
         * original_price_cent : 312000
         * goods_brief : COACH 蔻姿 女士黑色皮面迷你手提斜挎包 72994JIBK 1 UNI
         * goods_stat : {"share_num":0,"visit_num":39,"like_num":5}
         * fit_people : 1
         * status : 2
         * is_limit_activity : 0
         * grade : 9
         * goods_type : 2
         * support_type : 2
         * marketDesc : null
         * listType : 2
         * isLike : 0
         * serviceIcon : []
         */

        private int category_id;
        private int brand_id;
        private String brand_en_name;
        /**
         * A String, not a number: the sample id has a letter prefix before its digits.
         */
        private String goods_id;
        private String goods_name;
        private int seller_id;
        /**
         * Not in the sample record; null when never set.
         */
        private String thumb_url;
        /**
         * Prices come in two forms, a double in whole units and an int in cents that is 100 times
         * larger; in the sample market_price 3200 pairs with market_price_cent 320000. The two
         * fields are set independently, so nothing keeps them in step.
         */
        private double market_price;
        private double shop_price;
        private double diaohuo_price;
        /**
         * An int in cents tops out at 2,147,483,647, which is 21,474,836.47 in whole units; a
         * larger price cannot be held here.
         */
        private int market_price_cent;
        private int shop_price_cent;
        /**
         * Same double/int pairing: the sample has original_price 3120 and original_price_cent
         * 312000.
         */
        private double original_price;
        private int original_price_cent;
        private String goods_brief;
        /**
         * Nested counters; null when never set, so reading share_num through it needs a null check
         * first.
         */
        private GoodsStatBean goods_stat;
        /**
         * These int fields hold codes whose meanings this class does not define; the sample shows,
         * for example, status 2 and grade 9.
         */
        private int fit_people;
        private int status;
        private int is_limit_activity;
        private int grade;
        private int goods_type;
        private int support_type;
        /**
         * Typed Object because the sample value is null; its runtime type is unknown here, so
         * check it before casting.
         */
        private Object marketDesc;
        private int listType;
        private int isLike;
        /**
         * The element type is unknown (the sample is an empty list), so items come out as Object.
         */
        private List<?> serviceIcon;
        /**
         * Neither isReserve nor priceChange appears in the sample record; both stay 0 until set.
         */
        private int isReserve;
        private double priceChange;

        public double getPriceChange() {
            return priceChange;
        }

        public void setPriceChange(double priceChange) {
            this.priceChange = priceChange;
        }

        public int getIsReserve() {
            return isReserve;
        }

        public void setIsReserve(int isReserve) {
            this.isReserve = isReserve;
        }

        public int getCategory_id() {
            return category_id;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public int getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_en_name() {
            return brand_en_name;
        }

        public void setBrand_en_name(String brand_en_name) {
            this.brand_en_name = brand_en_name;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public int getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(int seller_id) {
            this.seller_id = seller_id;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public void setThumb_url(String thumb_url) {
            this.thumb_url = thumb_url;
        }

        public double getMarket_price() {
            return market_price;
        }

        public void setMarket_price(double market_price) {
            this.market_price = market_price;
        }

        public double getShop_price() {
            return shop_price;
        }

        public void setShop_price(double shop_price) {
            this.shop_price = shop_price;
        }

        public double getDiaohuo_price() {
            return diaohuo_price;
        }

        public void setDiaohuo_price(double diaohuo_price) {
            this.diaohuo_price = diaohuo_price;
        }

        public int getMarket_price_cent() {
            return market_price_cent;
        }

        public void setMarket_price_cent(int market_price_cent) {
            this.market_price_cent = market_price_cent;
        }

        public int getShop_price_cent() {
            return shop_price_cent;
        }

        public void setShop_price_cent(int shop_price_cent) {
            this.shop_price_cent = shop_price_cent;
        }

        public double getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(double original_price) {
            this.original_price = original_price;
        }

        public int getOriginal_price_cent() {
            return original_price_cent;
        }

        public void setOriginal_price_cent(int original_price_cent) {
            this.original_price_cent = original_price_cent;
        }

        public String getGoods_brief() {
            return goods_brief;
        }

        public void setGoods_brief(String goods_brief) {
            this.goods_brief = goods_brief;
        }

        public GoodsStatBean getGoods_stat() {
            return goods_stat;
        }

        public void setGoods_stat(GoodsStatBean goods_stat) {
            this.goods_stat = goods_stat;
        }

        public int getFit_people() {
            return fit_people;
        }

        public void setFit_people(int fit_people) {
            this.fit_people = fit_people;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIs_limit_activity() {
            return is_limit_activity;
        }

        public void setIs_limit_activity(int is_limit_activity) {
            this.is_limit_activity = is_limit_activity;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(int goods_type) {
            this.goods_type = goods_type;
        }

        public int getSupport_type() {
            return support_type;
        }

        public void setSupport_type(int support_type) {
            this.support_type = support_type;
        }

        public Object getMarketDesc() {
            return marketDesc;
        }

        public void setMarketDesc(Object marketDesc) {
            this.marketDesc = marketDesc;
        }

        public int getListType() {
            return listType;
        }

        public void setListType(int listType) {
            this.listType = listType;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public List<?> getServiceIcon() {
            return serviceIcon;
        }

        public void setServiceIcon(List<?> serviceIcon) {
            this.serviceIcon = serviceIcon;
        }

        /**
         * Holds the share_num, visit_num and like_num counters as ints that stay 0 until set; the
         * sample gives visit_num 39 and like_num 5.
         */
        public static class GoodsStatBean {
            /**
             * share_num : 0
             * visit_num : 39
             * like_num : 5
             */

            private int share_num;
            private int visit_num;
            private int like_num;

            public int getShare_num() {
                return share_num;
            }

            public void setShare_num(int share_num) {
                this.share_num = share_num;
            }

            public int getVisit_num() {
                return visit_num;
            }

            public void setVisit_num(int visit_num) {
                this.visit_num = visit_num;
            }

            public int getLike_num() {
                return like_num;
            }

            public void setLike_num(int like_num) {
                this.like_num = like_num;
            }
        }
    }
}
