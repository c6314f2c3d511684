/*
 * Models a shopping-cart response: an OtherBean holding one long value and a list of ListBean cart
 * entries. Each entry carries goods identity, prices as double whole units and int cents, int
 * status codes, a nested GradeTagBean and a nested SellerInfoBean with the seller's profile and
 * counts. Every class is a plain getter/setter holder with no logic or checks; getters return
 * stored references, so lists and nested beans are shared, not copied. Fields whose sample value
 * is null are typed Object and need a runtime type check before any cast.
 */
package com.talbenex.xianmao.framework.model.newversion.shopcart;

import java.util.List;

/**
 * 购物车接口
 */

public class ShopCartBean {

    /**
     * Null until setOther is called; reading expiredSecond through it needs a null check first.
     */
    private OtherBean other;
    /**
     * Null until setList is called, which is a different case from an empty cart list.
     */
    private List<ListBean> list;

    public OtherBean getOther() {
        return other;
    }

    public void setOther(OtherBean other) {
        this.other = other;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Wraps one long value; a long keeps numbers beyond the int limit of 2,147,483,647 from
     * overflowing.
     */
    public static class OtherBean {
        /**
         * expiredSecond : 1641021
         */

        private long expiredSecond;

        /**
         * Returns the stored value as is; it is 0 if setExpiredSecond was never called.
         */
        public long getExpiredSecond() {
            return expiredSecond;
        }

        public void setExpiredSecond(long expiredSecond) {
            this.expiredSecond = expiredSecond;
        }
    }

    /**
     * One cart entry. Field names match the sample keys below and mix camelCase (brandEnName,
     * likedNum) with underscores (goods_id), so renaming one breaks the match with those keys.
     * Primitive fields left unset read as 0; object fields read as null.
     */
    public static class ListBean {
        /**
         * brandEnName : HERMS.COM
         * goods_id : xm_305460015163
         * goods_name : 爱马仕 女士黑色亮面牛皮单肩包 CK89 D码
         * grade : 11
         * buyBackInfo : 建议买家直接向我发问了解商品信息
         * grade_tag : {"tagId":1007,"name":"99成新","value":"99","icon_url":null}
         * shop_price : 21500
         * shop_price_cent : 2150000
         * deal_price_cent : 2150000
         * origin_price : 21500
         * origin_price_cent : 2150000
         * status : 11
         * is_valid : 0
         * is_delete : 0
         * is_liked : null
         * is_reserved : 0
         * service_type : 4
         * support_type : 1
         * audit_status : 0
         * dispatch_type : 2
         * last_shop_price : 21500
         * likedNum : 13
         * browseNum : 323
         * market_price : 23500
         * cartGuarantee : null
         * is_refresh : null
         * surplus_day : null
         * goodsFittingsList : []
         * serviceGiftList : []
         */

        private String brandEnName;
        /**
         * A String, because the sample id has a letter prefix before its digits and cannot be held
         * as a number.
         */
        private String goods_id;
        private String goods_name;
        /**
         * grade is a plain int (11 in the sample), while grade_tag carries its own tagId, name and
         * a String value; nothing here keeps the two consistent.
         */
        private int grade;
        private String buyBackInfo;
        private GradeTagBean grade_tag;
        /**
         * Price pair: shop_price 21500 in the sample goes with shop_price_cent 2150000, 100 times
         * larger. Each field is set on its own, so the double and the int can disagree if only one
         * is updated.
         */
        private double shop_price;
        private int shop_price_cent;
        /**
         * A cent-only price with no double twin; in the sample it equals shop_price_cent.
         */
        private int deal_price_cent;
        /**
         * origin_price and origin_price_cent follow the same pairing: 21500 and 2150000 in the
         * sample.
         */
        private double origin_price;
        private int origin_price_cent;
        /**
         * status, is_valid, is_delete and is_reserved are int codes, not booleans; the sample has
         * status 11 and the others 0, and this class does not define their meanings.
         */
        private int status;
        private int is_valid;
        private int is_delete;
        /**
         * Object because the sample value is null; its runtime type is unknown here, so check it
         * with instanceof before casting.
         */
        private Object is_liked;
        private int is_reserved;
        /**
         * thumb_url and seller_info are absent from the sample record and stay null until set.
         */
        private String thumb_url;
        /**
         * service_type, support_type, audit_status and dispatch_type are int codes; the sample
         * gives 4, 1, 0 and 2.
         */
        private int service_type;
        private int support_type;
        private int audit_status;
        private int dispatch_type;
        /**
         * A double in whole units with no cent twin; in the sample it equals shop_price at 21500.
         */
        private double last_shop_price;
        /**
         * Plain int counters; the sample has likedNum 13 and browseNum 323.
         */
        private int likedNum;
        private int browseNum;
        /**
         * A double only; the sample's 23500 is above shop_price 21500, but no code here enforces
         * any ordering between the two.
         */
        private double market_price;
        /**
         * cartGuarantee, is_refresh and surplus_day are Object for the same reason as is_liked:
         * each is null in the sample, so its type is open.
         */
        private Object cartGuarantee;
        /**
         * Nested seller profile; null until set, so guard it before reading its counts.
         */
        private SellerInfoBean seller_info;
        private Object is_refresh;
        private Object surplus_day;

        public String getBrandEnName() {
            return brandEnName;
        }

        public void setBrandEnName(String brandEnName) {
            this.brandEnName = brandEnName;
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

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public String getBuyBackInfo() {
            return buyBackInfo;
        }

        public void setBuyBackInfo(String buyBackInfo) {
            this.buyBackInfo = buyBackInfo;
        }

        public GradeTagBean getGrade_tag() {
            return grade_tag;
        }

        public void setGrade_tag(GradeTagBean grade_tag) {
            this.grade_tag = grade_tag;
        }

        public double getShop_price() {
            return shop_price;
        }

        public void setShop_price(double shop_price) {
            this.shop_price = shop_price;
        }

        public int getShop_price_cent() {
            return shop_price_cent;
        }

        public void setShop_price_cent(int shop_price_cent) {
            this.shop_price_cent = shop_price_cent;
        }

        public int getDeal_price_cent() {
            return deal_price_cent;
        }

        public void setDeal_price_cent(int deal_price_cent) {
            this.deal_price_cent = deal_price_cent;
        }

        public double getOrigin_price() {
            return origin_price;
        }

        public void setOrigin_price(double origin_price) {
            this.origin_price = origin_price;
        }

        public int getOrigin_price_cent() {
            return origin_price_cent;
        }

        public void setOrigin_price_cent(int origin_price_cent) {
            this.origin_price_cent = origin_price_cent;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIs_valid() {
            return is_valid;
        }

        public void setIs_valid(int is_valid) {
            this.is_valid = is_valid;
        }

        public int getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(int is_delete) {
            this.is_delete = is_delete;
        }

        /**
         * Returns whatever object was stored, possibly null; callers cannot assume it is a Boolean
         * or an Integer.
         */
        public Object getIs_liked() {
            return is_liked;
        }

        public void setIs_liked(Object is_liked) {
            this.is_liked = is_liked;
        }

        public int getIs_reserved() {
            return is_reserved;
        }

        public void setIs_reserved(int is_reserved) {
            this.is_reserved = is_reserved;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public void setThumb_url(String thumb_url) {
            this.thumb_url = thumb_url;
        }

        public int getService_type() {
            return service_type;
        }

        public void setService_type(int service_type) {
            this.service_type = service_type;
        }

        public int getSupport_type() {
            return support_type;
        }

        public void setSupport_type(int support_type) {
            this.support_type = support_type;
        }

        public int getAudit_status() {
            return audit_status;
        }

        public void setAudit_status(int audit_status) {
            this.audit_status = audit_status;
        }

        public int getDispatch_type() {
            return dispatch_type;
        }

        public void setDispatch_type(int dispatch_type) {
            this.dispatch_type = dispatch_type;
        }

        public double getLast_shop_price() {
            return last_shop_price;
        }

        public void setLast_shop_price(double last_shop_price) {
            this.last_shop_price = last_shop_price;
        }

        public int getLikedNum() {
            return likedNum;
        }

        public void setLikedNum(int likedNum) {
            this.likedNum = likedNum;
        }

        public int getBrowseNum() {
            return browseNum;
        }

        public void setBrowseNum(int browseNum) {
            this.browseNum = browseNum;
        }

        public double getMarket_price() {
            return market_price;
        }

        public void setMarket_price(double market_price) {
            this.market_price = market_price;
        }

        public Object getCartGuarantee() {
            return cartGuarantee;
        }

        public void setCartGuarantee(Object cartGuarantee) {
            this.cartGuarantee = cartGuarantee;
        }

        /**
         * Returns the shared nested bean; changes made through it affect this entry.
         */
        public SellerInfoBean getSeller_info() {
            return seller_info;
        }

        public void setSeller_info(SellerInfoBean seller_info) {
            this.seller_info = seller_info;
        }

        public Object getIs_refresh() {
            return is_refresh;
        }

        public void setIs_refresh(Object is_refresh) {
            this.is_refresh = is_refresh;
        }

        public Object getSurplus_day() {
            return surplus_day;
        }

        public void setSurplus_day(Object surplus_day) {
            this.surplus_day = surplus_day;
        }

        /**
         * Declared after the accessors above, which has no effect on them. Both lists are List<?>
         * because the sample lists are empty, so items come out as Object.
         */
        private List<?> goodsFittingsList; //附件
        private List<?> serviceGiftList;  //赠品

        /**
         * Returns the stored list, not a copy, so edits through it change this entry.
         */
        public List<?> getGoodsFittingsList() {
            return goodsFittingsList;
        }

        public void setGoodsFittingsList(List<?> goodsFittingsList) {
            this.goodsFittingsList = goodsFittingsList;
        }

        public List<?> getServiceGiftList() {
            return serviceGiftList;
        }

        public void setServiceGiftList(List<?> serviceGiftList) {
            this.serviceGiftList = serviceGiftList;
        }

        /**
         * Tag record: tagId is an int but value is a String ("99" in the sample), so numeric use
         * needs Integer.parseInt, which throws on non-digit text.
         */
        public static class GradeTagBean {
            /**
             * tagId : 1007
             * name : 99成新
             * value : 99
             * icon_url : null
             */

            private int tagId;
            private String name;
            private String value;
            /**
             * Object because the sample value is null; check its type before treating it as text.
             */
            private Object icon_url;

            public int getTagId() {
                return tagId;
            }

            public void setTagId(int tagId) {
                this.tagId = tagId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Returns the text as stored, for example "99"; no parsing happens here.
             */
            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public Object getIcon_url() {
                return icon_url;
            }

            public void setIcon_url(Object icon_url) {
                this.icon_url = icon_url;
            }
        }

        /**
         * Seller profile made of ids, int codes and counters; each field stays 0 or null when
         * never set, and nothing checks its range.
         */
        public static class SellerInfoBean {
            /**
             * user_id : 10003
             * weixinId : null
             * gender : 2
             * birthday : 0
             * type : 2
             * auth_type : 1
             * is_support_return : 1
             * has_store : 2
             * seller_rank : 1
             * summary : null
             * score : 1
             * isEdit : 0
             * bought_num : 10
             * sold_num : 2
             * goods_num : 389
             * like_num : 1
             * reserve_num : 0
             * follow_num : 6
             * fans_num : 10
             * isfollowing : 0
             * isfans : 0
             * bonus_num : 1
             * isApplyable : 0
             * realName : null
             * identifyCard : null
             * orderGoodsInfoVo : null
             * id : 3
             * create_time : 1536805610
             * storeType : 2
             * sellerBanners : null
             * thirdPart : null
             * authTypes : [1]
             */

            private int user_id;
            /**
             * username, avatar_url and front_url are not in the sample record and stay null until
             * set.
             */
            private String username;
            /**
             * weixinId, summary, realName, identifyCard, orderGoodsInfoVo, sellerBanners and
             * thirdPart are all Object because each is null in the sample; cast only after a type
             * check.
             */
            private Object weixinId;
            private int gender;
            /**
             * A long, while create_time below is an int; the sample has birthday 0.
             */
            private long birthday;
            private String avatar_url;
            private String front_url;
            private int type;
            /**
             * auth_type is a single int (1 in the sample) while authTypes is a list ([1] in the
             * sample); the two are stored separately and not kept in sync.
             */
            private int auth_type;
            private int is_support_return;
            /**
             * has_store and storeType are separate int codes, both 2 in the sample.
             */
            private int has_store;
            private int seller_rank;
            private Object summary;
            private int score;
            private int isEdit;
            /**
             * Counters such as bought_num, sold_num, goods_num and fans_num are ints, each capped
             * at 2,147,483,647.
             */
            private int bought_num;
            private int sold_num;
            private int goods_num;
            private int like_num;
            private int reserve_num;
            private int follow_num;
            private int fans_num;
            /**
             * isfollowing, isfans, isEdit and isApplyable are int flags, 0 in the sample, not
             * booleans.
             */
            private int isfollowing;
            private int isfans;
            private int bonus_num;
            private int isApplyable;
            private Object realName;
            private Object identifyCard;
            private Object orderGoodsInfoVo;
            /**
             * id (3 in the sample) is separate from user_id (10003), so the two must not be
             * swapped.
             */
            private int id;
            /**
             * An int holds up to 2,147,483,647; the sample value 1536805610 fits within that
             * range.
             */
            private int create_time;
            private int storeType;
            private Object sellerBanners;
            private Object thirdPart;
            /**
             * Null until set; the sample holds one element. Elements are boxed Integer, so
             * unboxing a null element throws NullPointerException.
             */
            private List<Integer> authTypes;

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public Object getWeixinId() {
                return weixinId;
            }

            public void setWeixinId(Object weixinId) {
                this.weixinId = weixinId;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            /**
             * Returns 0 when never set, the same value the sample shows.
             */
            public long getBirthday() {
                return birthday;
            }

            public void setBirthday(long birthday) {
                this.birthday = birthday;
            }

            public String getAvatar_url() {
                return avatar_url;
            }

            public void setAvatar_url(String avatar_url) {
                this.avatar_url = avatar_url;
            }

            public String getFront_url() {
                return front_url;
            }

            public void setFront_url(String front_url) {
                this.front_url = front_url;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getAuth_type() {
                return auth_type;
            }

            public void setAuth_type(int auth_type) {
                this.auth_type = auth_type;
            }

            public int getIs_support_return() {
                return is_support_return;
            }

            public void setIs_support_return(int is_support_return) {
                this.is_support_return = is_support_return;
            }

            public int getHas_store() {
                return has_store;
            }

            public void setHas_store(int has_store) {
                this.has_store = has_store;
            }

            public int getSeller_rank() {
                return seller_rank;
            }

            public void setSeller_rank(int seller_rank) {
                this.seller_rank = seller_rank;
            }

            public Object getSummary() {
                return summary;
            }

            public void setSummary(Object summary) {
                this.summary = summary;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getIsEdit() {
                return isEdit;
            }

            public void setIsEdit(int isEdit) {
                this.isEdit = isEdit;
            }

            public int getBought_num() {
                return bought_num;
            }

            public void setBought_num(int bought_num) {
                this.bought_num = bought_num;
            }

            public int getSold_num() {
                return sold_num;
            }

            public void setSold_num(int sold_num) {
                this.sold_num = sold_num;
            }

            public int getGoods_num() {
                return goods_num;
            }

            public void setGoods_num(int goods_num) {
                this.goods_num = goods_num;
            }

            public int getLike_num() {
                return like_num;
            }

            public void setLike_num(int like_num) {
                this.like_num = like_num;
            }

            public int getReserve_num() {
                return reserve_num;
            }

            public void setReserve_num(int reserve_num) {
                this.reserve_num = reserve_num;
            }

            public int getFollow_num() {
                return follow_num;
            }

            public void setFollow_num(int follow_num) {
                this.follow_num = follow_num;
            }

            public int getFans_num() {
                return fans_num;
            }

            public void setFans_num(int fans_num) {
                this.fans_num = fans_num;
            }

            public int getIsfollowing() {
                return isfollowing;
            }

            public void setIsfollowing(int isfollowing) {
                this.isfollowing = isfollowing;
            }

            public int getIsfans() {
                return isfans;
            }

            public void setIsfans(int isfans) {
                this.isfans = isfans;
            }

            public int getBonus_num() {
                return bonus_num;
            }

            public void setBonus_num(int bonus_num) {
                this.bonus_num = bonus_num;
            }

            public int getIsApplyable() {
                return isApplyable;
            }

            public void setIsApplyable(int isApplyable) {
                this.isApplyable = isApplyable;
            }

            public Object getRealName() {
                return realName;
            }

            public void setRealName(Object realName) {
                this.realName = realName;
            }

            public Object getIdentifyCard() {
                return identifyCard;
            }

            public void setIdentifyCard(Object identifyCard) {
                this.identifyCard = identifyCard;
            }

            public Object getOrderGoodsInfoVo() {
                return orderGoodsInfoVo;
            }

            public void setOrderGoodsInfoVo(Object orderGoodsInfoVo) {
                this.orderGoodsInfoVo = orderGoodsInfoVo;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCreate_time() {
                return create_time;
            }

            public void setCreate_time(int create_time) {
                this.create_time = create_time;
            }

            public int getStoreType() {
                return storeType;
            }

            public void setStoreType(int storeType) {
                this.storeType = storeType;
            }

            public Object getSellerBanners() {
                return sellerBanners;
            }

            public void setSellerBanners(Object sellerBanners) {
                this.sellerBanners = sellerBanners;
            }

            public Object getThirdPart() {
                return thirdPart;
            }

            public void setThirdPart(Object thirdPart) {
                this.thirdPart = thirdPart;
            }

            public List<Integer> getAuthTypes() {
                return authTypes;
            }

            /**
             * Stores the given list itself, so later changes to that list show through
             * getAuthTypes.
             */
            public void setAuthTypes(List<Integer> authTypes) {
                this.authTypes = authTypes;
            }
        }
    }
}
