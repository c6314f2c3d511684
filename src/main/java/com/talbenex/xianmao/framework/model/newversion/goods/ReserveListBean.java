/*
 * Holds one page of reserved goods as plain mutable fields: the page values reload, hasNextPage
 * and timestamp, plus a list of ListBean items. Each item nests a GradeTagBean and a
 * SellerInfoBean. No method computes, validates or copies anything: each setter stores its
 * argument and the matching getter returns it, so lists and nested beans are shared by reference
 * with whoever set them. Unset fields read as 0, 0.0 or null. Prices appear both as double amounts
 * and as int cent values, and nothing here keeps the two in step.
 */
package com.talbenex.xianmao.framework.model.newversion.goods;

import java.util.List;

public class ReserveListBean {

    /**
     * reload and hasNextPage are ints rather than booleans, so any int is accepted and nothing
     * limits their range.
     */
    private int reload;
    private int hasNextPage;
    /**
     * This is separate from each item's own timestamp field, and setting one never changes the
     * other. It is a long, so it can exceed the int limit of 2,147,483,647.
     */
    private long timestamp;
    /**
     * The list reference is stored and returned as-is, so changes made through the getter or the
     * original reference show up in both. It is null until setList is called, so callers must
     * check before iterating.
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
     * One item in the list: goods fields, price pairs, int flags, counters and two nested beans.
     * All fields are independent, and none is derived from another.
     */
    public static class ListBean {
        private String brandEnName;
        /**
         * goods_id is held as a String, so any text, including an empty one, is stored without
         * checking.
         */
        private String goods_id;
        private String goods_name;
        private int grade;
        private String buyBackInfo;
        /**
         * grade, an int, and grade_tag are held apart; setting one leaves the other as it was.
         */
        private GradeTagBean grade_tag;
        /**
         * shop_price, a double, and shop_price_cent, an int, are separate fields with no
         * conversion between them. If a caller derives cents from the double, truncation matters:
         * 0.29 * 100 is 28.999999999999996 as a double, so an (int) cast gives 28 while Math.round
         * gives 29.
         */
        private double shop_price;
        /**
         * An int cent value tops out at 2,147,483,647, which is 21,474,836.47 once divided by 100;
         * larger amounts need a wider type.
         */
        private int shop_price_cent;
        /**
         * deal_price_cent has no double counterpart in this class.
         */
        private int deal_price_cent;
        private double origin_price;
        /**
         * This follows the same split as the shop price: origin_price and origin_price_cent are
         * set separately and may disagree.
         */
        private int origin_price_cent;
        private int status;
        /**
         * is_valid, is_delete, is_liked and is_reserved are ints, not booleans, and nothing
         * restricts them to 0 or 1. A test written as == 1 and one written as != 0 can therefore
         * disagree for other values.
         */
        private int is_valid;
        private int is_delete;
        private int is_liked;
        private int is_reserved;
        private String thumb_url;
        /**
         * service_type, support_type, audit_status and dispatch_type are plain ints; this class
         * neither defines nor checks any of their values.
         */
        private int service_type;
        private int support_type;
        private int audit_status;
        private int dispatch_type;
        /**
         * last_shop_price is stored on its own; no code here compares it with shop_price or
         * computes a change from it.
         */
        private double last_shop_price;
        /**
         * likedNum, reservedNum and browseNum are counts held apart from the is_liked and
         * is_reserved flags, so updating a flag does not adjust a count.
         */
        private int likedNum;
        private int reservedNum;
        private int browseNum;
        private double market_price;
        /**
         * cartGuarantee, is_refresh and surplus_day are typed as Object, so any value or null is
         * accepted. Callers must check the runtime type with instanceof before casting, or a
         * mismatched cast throws ClassCastException.
         */
        private Object cartGuarantee;
        /**
         * This is null until setSeller_info is called, so reading seller fields needs a null check
         * first.
         */
        private SellerInfoBean seller_info;
        private Object is_refresh;
        private Object surplus_day;
        /**
         * With the wildcard type List<?>, elements read back as Object and only null can be added
         * through this reference. A caller that needs typed access must cast each element.
         */
        private List<?> goodsFittingsList;
        private List<?> serviceGiftList;
        /**
         * modify_time and timestamp are long values with no unit fixed here. They are independent
         * of each other and of the outer page timestamp.
         */
        private long modify_time;
        private long timestamp;

        public long getModify_time() {
            return modify_time;
        }

        public void setModify_time(long modify_time) {
            this.modify_time = modify_time;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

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

        public int getIs_liked() {
            return is_liked;
        }

        public void setIs_liked(int is_liked) {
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

        public int getReservedNum() {
            return reservedNum;
        }

        public void setReservedNum(int reservedNum) {
            this.reservedNum = reservedNum;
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
         * Holds one tag: an int id, name and value strings, and icon_url typed as Object. Because
         * icon_url may hold a non-String value, it needs a type check before use.
         */
        public static class GradeTagBean {
            private int tagId;
            private String name;
            private String value;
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
         * Seller details attached to one item: identity fields, int flags, int counters and
         * several Object-typed fields. Every field is stored and returned as given, with no checks
         * between fields.
         */
        public static class SellerInfoBean {
            /**
             * user_id and id are two separate ints; nothing here ties them together or makes
             * either one unique.
             */
            private int user_id;
            private String username;
            /**
             * weixinId, summary, realName, identifyCard, orderGoodsInfoVo and sellerBanners are
             * typed as Object, so callers must check the runtime type before casting any of them.
             */
            private Object weixinId;
            private int gender;
            /**
             * birthday is a long, while create_time below is an int, so create_time cannot hold
             * values above 2,147,483,647 that birthday can.
             */
            private long birthday;
            private String avatar_url;
            private String front_url;
            private int type;
            private int auth_type;
            /**
             * is_support_return, has_store, isEdit, isfollowing, isfans and isApplyable are ints,
             * so any value is stored, not only 0 or 1.
             */
            private int is_support_return;
            private int has_store;
            private int seller_rank;
            private Object summary;
            private int score;
            private int isEdit;
            /**
             * The counters from bought_num to bonus_num are ints with no lower bound enforced. A
             * negative value is stored unchanged, and none of them is recomputed from other data.
             */
            private int bought_num;
            private int sold_num;
            private int goods_num;
            private int like_num;
            private int reserve_num;
            private int follow_num;
            private int fans_num;
            private int isfollowing;
            private int isfans;
            private int bonus_num;
            private int isApplyable;
            private Object realName;
            private Object identifyCard;
            private Object orderGoodsInfoVo;
            private int id;
            private int create_time;
            private int storeType;
            private Object sellerBanners;
            /**
             * authTypes holds Integer objects, so an element may be null, and unboxing a null
             * element into an int throws NullPointerException.
             */
            private List<Integer> authTypes;
            /**
             * thirdPart is a List<String> held by reference, so changes made through the returned
             * list affect this bean too.
             */
            private List<String> thirdPart;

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

            public List<Integer> getAuthTypes() {
                return authTypes;
            }

            public void setAuthTypes(List<Integer> authTypes) {
                this.authTypes = authTypes;
            }

            public List<String> getThirdPart() {
                return thirdPart;
            }

            public void setThirdPart(List<String> thirdPart) {
                this.thirdPart = thirdPart;
            }
        }
    }
}
