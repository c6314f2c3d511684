/*
 * Holds one goods item as it is received and shown: identity, seller, pictures, prices,
 * statistics, tag lists, status flags, activity, guarantee and grading data, each reached through
 * plain getters and setters. Instances move between Android components as a Parcelable.
 * writeToParcel writes every field in one fixed order, and the Parcel constructor, called through
 * CREATOR, reads them back in that same order with matching types. Only two methods compute
 * anything: getExpectedDelivery maps the delivery code to a resource string, and the static
 * isSupportType tests one bit of a support-type value.
 */
package com.talbenex.xianmao.framework.model;

import com.talbenex.framework.model.UserAvatarVo;
import com.talbenex.framework.model.RecommendVo;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talbenex.publish.lib.model.GradeRoot;
import com.talbenex.xianmao.R;

import java.io.Serializable;
import java.util.List;

/**
 * Description:商品内容
 */
public class GoodsInfoVo implements Parcelable, Serializable {

    /**
     * Fixed at 1, so Java serialization keeps accepting earlier serialized forms after compatible
     * field changes; a different value makes those older forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private long modify_time;   //商品修改时间
    private String goods_id;    //商品id
    private String goods_name;  //商品名称
    private UserInfoVo seller_info; //卖家信息
    private String main_pic_url;
    private List<PictureVo> gallary;    //商品相册
    private String thumb_url;   //缩略图
    private String summary;
    private double market_price; //市场价格
    private double shop_price;
    private int is_reserved;//是否拍下减
    private double priceChange;//拍下减的钱,拍下减不为0就说明，拍下减了

    public double getPriceChange() {
        return priceChange;
    }

    public void setPriceChange(double priceChange) {
        this.priceChange = priceChange;
    }

    public int getIs_reserved() {
        return is_reserved;
    }
    public void setIs_reserved(int is_reserved) {
        this.is_reserved = is_reserved;
    }


    //检测数据（浏览次数，喜欢次数，被分享的次数）
    private GoodsStatVo goods_stat ;
    //喜欢该商品的用户
    private List<UserAvatarVo> liked_users ;

    //适合人群
    private int fit_people;
    private int support_type;//支持类型
    /**
     * Private, so it is used only inside this class, by isSupportType; being 1, it selects the
     * lowest bit of a support-type value.
     */
    private static final int GOODS_SUPPORT_TYPE = 1;

    //服务分类标签
    private int service_type;

    private ApproveTag service_tag;//鉴定服务类型

    //服务内容在长内容标签
    private ApproveTag support_return_tag;

    private List<ApproveTag> promise_tags;   //质保标签信息

    /**
     * Kept apart from promise_tags: nothing in this class derives one list from the other, so each
     * is filled through its own setter and parceled in its own slot.
     */
    private List<ApproveTag> promiseTags;   //去掉了支持退货的标签的质保标签信息

    private int grade;//成色评级

    private ApproveTag grade_tag;//成色评级标签

    private List<ApproveTag> cert_tags; //证书标签

    private List<ApproveTag> payment_tags; //交易方式标签

    // 商品状态
    private int status;

    private int is_valid;

    //是否已删除
    private int is_delete;

    //是否是限定活动商品 1- 是, 0- 否
    private int is_limit_activity;

    //活动信息(当商品为限定活动商品时才返回此字段)
    private ActivityBaseInfoVo activity_base_info;

    //商品上架时间
    private long onsale_time;

    //是否喜欢
    private int is_liked;

    // 管理员备注
    private String adm_comment;

    private PictureVo cover;

    //商品类型
    private int goods_type;

    private long createTime;

    // 价格回购、变卖信息json
    private String buyBackInfo;

    private String goods_brief;//一句话简介

    /**
     * The explicit null initializer does not affect parceled copies, since the Parcel constructor
     * always reassigns this field.
     */
    private List<String> serviceIcon = null;

    private List<GoodsGuaranteeVo> goods_guarantee;//商品保障列表

    private List<GoodsGuaranteeVo> goods_benefit_info;//商品权益信息,

    private GoodsGuaranteeVo cartGuarantee;//购物车保障

    private int listType;

    //美滋滋减价文本
    private String meowReduceTitle;

    //商品卖点
    private String marketDesc;

    //商品配件
    private List<GoodsFitting> goodsFittingsList;

    /**
     * Parceled through Java serialization rather than as a Parcelable, so the RecommendVo and
     * everything it holds must be serializable when writeToParcel runs.
     */
    private RecommendVo<RedirectItemVo> recommendVo;

    //购物车优惠券标识
    private int hasVoucher;

    //预期交货标识
    private int expected_delivery_type;

    /**
     * A known goods_type value. ServiceType_User below shares the value 1 with it, so a bare 1 has
     * meaning only next to the field it was read from.
     */
    public static final int GOODS_TYPE_MALL = 1;//商城商品

    public static final int ServiceType_User=1;   //用户鉴定(需要填写地址)

    public static final int ServiceType_Shop=2;   //质犬或者到店(需要填写时间)

    public static final int GOODS_TYPE_SERVICE_CLEAR =3;   //变卖

    public static final int GOODS_TYPE_SERVICE_IDENTIFY=4;   //鉴别

    public static final int GOODS_TYPE_SERVICE_FIX=5;     //修复

    /**
     * Parceled with writeValue and readValue instead of the typed calls used for the other
     * objects, so its slot carries a type tag chosen from the value's runtime kind.
     */
    private GradeRoot grade_desc_list;//商品等级描述

    public RecommendVo<RedirectItemVo> getRecommendVo() {
        return recommendVo;
    }

    public GradeRoot getGrade_desc_list() {
        return grade_desc_list;
    }

    public void setGrade_desc_list(GradeRoot grade_desc_list) {
        this.grade_desc_list = grade_desc_list;
    }

    public void setRecommendVo(RecommendVo<RedirectItemVo> recommendVo) {
        this.recommendVo = recommendVo;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public String getMeowReduceTitle() {
        return meowReduceTitle;
    }

    public void setMeowReduceTitle(String meowReduceTitle) {
        this.meowReduceTitle = meowReduceTitle;
    }

    public List<String> getServiceIcon() {
        return serviceIcon;
    }

    public void setServiceIcon(List<String> serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public List<GoodsFitting> getGoodsFittingsList() {
        return goodsFittingsList;
    }

    public void setGoodsFittingsList(List<GoodsFitting> goodsFittingsList) {
        this.goodsFittingsList = goodsFittingsList;
    }

    public int getExpected_delivery_type() {
        return expected_delivery_type;
    }

    /**
     * Turns the 1-based expected_delivery_type into a 0-based index into the string array
     * resource, so code 1 gives the first entry. With a three-entry array, code 3 gives index 2,
     * the last entry. Code 0, the default when unset, gives index -1, and code 4 gives index 3;
     * both fail the bounds check, so the method returns null and callers must handle null. The
     * context is used only to reach the app resources.
     */
    public String getExpectedDelivery(Context context) {
        String[] expectStringArray = context.getResources().getStringArray(R.array.release_deliver_picker_item);
        int loc = expected_delivery_type - 1;
        if (loc >= 0 && loc < expectStringArray.length) {
            return expectStringArray[loc];
        }

        return null;
    }

    public void setExpected_delivery_type(int expected_delivery_type) {
        this.expected_delivery_type = expected_delivery_type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModify_time() {
        return modify_time;
    }
    public void setModify_time(long modify_time) {
        this.modify_time = modify_time;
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
    public String getMain_pic_url() {
        return main_pic_url;
    }
    public void setMain_pic_url(String main_pic_url) {
        this.main_pic_url = main_pic_url;
    }
    public List<PictureVo> getGallary() {
        return gallary;
    }
    public void setGallary(List<PictureVo> gallary) {
        this.gallary = gallary;
    }
    public String getThumb_url() {
        return thumb_url;
    }
    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getSummary() {
        return summary;
    }
    public void setSummary(String summary) {
        this.summary = summary;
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
    public GoodsStatVo getGoods_stat() {
        return goods_stat;
    }
    public void setGoods_stat(GoodsStatVo goods_stat) {
        this.goods_stat = goods_stat;
    }
    public List<UserAvatarVo> getLiked_users() {
        return liked_users;
    }
    public void setLiked_users(List<UserAvatarVo> liked_users) {
        this.liked_users = liked_users;
    }

    public int getService_type() {
        return service_type;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public ApproveTag getService_tag() {
        return service_tag;
    }

    public void setService_tag(ApproveTag service_tag) {
        this.service_tag = service_tag;
    }

    public List<ApproveTag> getPromise_tags() {
        return promise_tags;
    }
    public void setPromise_tags(List<ApproveTag> promise_tags) {
        this.promise_tags = promise_tags;
    }
    public int getGrade() {
        return grade;
    }
    public void setGrade(int grade) {
        this.grade = grade;
    }
    public ApproveTag getGrade_tag() {
        return grade_tag;
    }
    public void setGrade_tag(ApproveTag grade_tag) {
        this.grade_tag = grade_tag;
    }
    public List<ApproveTag> getCert_tags() {
        return cert_tags;
    }
    public void setCert_tags(List<ApproveTag> cert_tags) {
        this.cert_tags = cert_tags;
    }
    public List<ApproveTag> getPayment_tags() {
        return payment_tags;
    }
    public void setPayment_tags(List<ApproveTag> payment_tags) {
        this.payment_tags = payment_tags;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public long getOnsale_time() {
        return onsale_time;
    }
    public void setOnsale_time(long onsale_time) {
        this.onsale_time = onsale_time;
    }
    public int getIs_liked() {
        return is_liked;
    }
    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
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

    public int getIs_limit_activity() {
        return is_limit_activity;
    }

    public void setIs_limit_activity(int is_limit_activity) {
        this.is_limit_activity = is_limit_activity;
    }

    public ActivityBaseInfoVo getActivity_base_info() {
        return activity_base_info;
    }

    public void setActivity_base_info(ActivityBaseInfoVo activity_base_info) {
        this.activity_base_info = activity_base_info;
    }

    public UserInfoVo getSeller_info() {
        return seller_info;
    }

    public void setSeller_info(UserInfoVo seller_info) {
        this.seller_info = seller_info;
    }

    public int getFit_people() {
        return fit_people;
    }

    public void setFit_people(int fit_people) {
        this.fit_people = fit_people;
    }

    public ApproveTag getSupport_return_tag() {
        return support_return_tag;
    }

    public void setSupport_return_tag(ApproveTag support_return_tag) {
        this.support_return_tag = support_return_tag;
    }

    public String getAdm_comment() {
        return adm_comment;
    }

    public void setAdm_comment(String adm_comment) {
        this.adm_comment = adm_comment;
    }

    public PictureVo getCover() {
        return cover;
    }

    public void setCover(PictureVo cover) {
        this.cover = cover;
    }

    public int getHasVoucher() {
        return hasVoucher;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    public List<ApproveTag> getPromiseTags() {
        return promiseTags;
    }

    public String getBuyBackInfo() {
        return buyBackInfo;
    }

    public void setBuyBackInfo(String buyBackInfo) {
        this.buyBackInfo = buyBackInfo;
    }

    public void setPromiseTags(List<ApproveTag> promiseTags) {
        this.promiseTags = promiseTags;
    }

    public void setHasVoucher(int hasVoucher) {
        this.hasVoucher = hasVoucher;
    }

    public int getSupport_type() {
        return support_type;
    }

    public void setSupport_type(int support_type) {
        this.support_type = support_type;
    }

    /**
     * Static: it tests the value passed in, not this object's support_type, so callers supply
     * getSupport_type() or another value themselves. The result is true when bit 0 is set,
     * whatever the other bits hold: 1 and 3 give true, 0 and 2 give false, and -1 gives true
     * because its lowest bit is set.
     */
    public static final boolean isSupportType(int support_type) {
        return (support_type&GOODS_SUPPORT_TYPE)==GOODS_SUPPORT_TYPE;
    }

    public String getGoods_brief() {
        return goods_brief;
    }

    public void setGoods_brief(String goods_brief) {
        this.goods_brief = goods_brief;
    }

    public List<GoodsGuaranteeVo> getGoods_guarantee() {
        return goods_guarantee;
    }

    public void setGoods_guarantee(List<GoodsGuaranteeVo> goods_guarantee) {
        this.goods_guarantee = goods_guarantee;
    }

    public List<GoodsGuaranteeVo> getGoods_benefit_info() {
        return goods_benefit_info;
    }

    public void setGoods_benefit_info(List<GoodsGuaranteeVo> goods_benefit_info) {
        this.goods_benefit_info = goods_benefit_info;
    }

    public GoodsGuaranteeVo getCartGuarantee() {
        return cartGuarantee;
    }

    public void setCartGuarantee(GoodsGuaranteeVo cartGuarantee) {
        this.cartGuarantee = cartGuarantee;
    }

    public String getMarketDesc() {
        return marketDesc;
    }

    public void setMarketDesc(String marketDesc) {
        this.marketDesc = marketDesc;
    }

    /**
     * Leaves every field at its Java default (0, 0.0 or null), to be filled through the setters.
     */
    public GoodsInfoVo() {
    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel. Each read must match the write
     * at the same position in both kind and order: a long read where an int was written, or a
     * missing or extra read, shifts every later field. A new field must go at the same position in
     * both methods, as is_reserved and priceChange do at the end of each. The constructor is
     * protected so that CREATOR and subclasses can call it.
     */
    protected GoodsInfoVo(Parcel in) {
        modify_time = in.readLong();
        goods_id = in.readString();
        goods_name = in.readString();
        // Single objects are read with their declared type's class loader, which the Parcel uses
        // to resolve the concrete Parcelable class it recorded at write time.
        seller_info = in.readParcelable(UserInfoVo.class.getClassLoader());
        main_pic_url = in.readString();
        // Typed lists are rebuilt with the element type's CREATOR. This pairs with writeTypedList,
        // which stores only each element's fields and not its class name, so the element type read
        // here must match the one written.
        gallary = in.createTypedArrayList(PictureVo.CREATOR);
        thumb_url = in.readString();
        summary = in.readString();
        market_price = in.readDouble();
        shop_price = in.readDouble();
        goods_stat = in.readParcelable(GoodsStatVo.class.getClassLoader());
        liked_users = in.createTypedArrayList(UserAvatarVo.CREATOR);
        fit_people = in.readInt();
        support_type = in.readInt();
        service_type = in.readInt();
        service_tag = in.readParcelable(ApproveTag.class.getClassLoader());
        support_return_tag = in.readParcelable(ApproveTag.class.getClassLoader());
        promise_tags = in.createTypedArrayList(ApproveTag.CREATOR);
        promiseTags = in.createTypedArrayList(ApproveTag.CREATOR);
        grade = in.readInt();
        grade_tag = in.readParcelable(ApproveTag.class.getClassLoader());
        cert_tags = in.createTypedArrayList(ApproveTag.CREATOR);
        payment_tags = in.createTypedArrayList(ApproveTag.CREATOR);
        status = in.readInt();
        is_valid = in.readInt();
        is_delete = in.readInt();
        is_limit_activity = in.readInt();
        activity_base_info = in.readParcelable(ActivityBaseInfoVo.class.getClassLoader());
        onsale_time = in.readLong();
        is_liked = in.readInt();
        adm_comment = in.readString();
        cover = in.readParcelable(PictureVo.class.getClassLoader());
        goods_type = in.readInt();
        createTime = in.readLong();
        buyBackInfo = in.readString();
        goods_brief = in.readString();
        serviceIcon = in.createStringArrayList();
        goods_guarantee = in.createTypedArrayList(GoodsGuaranteeVo.CREATOR);
        goods_benefit_info = in.createTypedArrayList(GoodsGuaranteeVo.CREATOR);
        cartGuarantee = in.readParcelable(GoodsGuaranteeVo.class.getClassLoader());
        meowReduceTitle = in.readString();
        marketDesc = in.readString();
        listType = in.readInt();
        // readSerializable returns a plain Serializable, so the value is cast back; the
        // RedirectItemVo type argument cannot be checked at runtime.
        recommendVo = (RecommendVo<RedirectItemVo>) in.readSerializable();
        expected_delivery_type = in.readInt();
        hasVoucher = in.readInt();
        goodsFittingsList = in.createTypedArrayList(GoodsFitting.CREATOR);
        grade_desc_list = (GradeRoot) in.readValue(GradeRoot.class.getClassLoader());
        is_reserved = in.readInt();
        priceChange = in.readDouble();
    }

    /**
     * Android finds this static field by name to recreate GoodsInfoVo instances and arrays from a
     * Parcel.
     */
    public static final Creator<GoodsInfoVo> CREATOR = new Creator<GoodsInfoVo>() {
        @Override
        public GoodsInfoVo createFromParcel(Parcel in) {
            return new GoodsInfoVo(in);
        }

        @Override
        public GoodsInfoVo[] newArray(int size) {
            return new GoodsInfoVo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0, declaring no special contents such as file descriptors in the written data.
        return 0;
    }
    /**
     * Writes every field in the order the Parcel constructor reads it, and passes flags on to
     * nested Parcelables so they share the same write context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(modify_time);
        dest.writeString(goods_id);
        dest.writeString(goods_name);
        dest.writeParcelable(seller_info, flags);
        dest.writeString(main_pic_url);
        dest.writeTypedList(gallary);
        dest.writeString(thumb_url);
        dest.writeString(summary);
        dest.writeDouble(market_price);
        dest.writeDouble(shop_price);
        dest.writeParcelable(goods_stat, flags);
        dest.writeTypedList(liked_users);
        dest.writeInt(fit_people);
        dest.writeInt(support_type);
        dest.writeInt(service_type);
        dest.writeParcelable(service_tag, flags);
        dest.writeParcelable(support_return_tag, flags);
        dest.writeTypedList(promise_tags);
        dest.writeTypedList(promiseTags);
        dest.writeInt(grade);
        dest.writeParcelable(grade_tag, flags);
        dest.writeTypedList(cert_tags);
        dest.writeTypedList(payment_tags);
        dest.writeInt(status);
        dest.writeInt(is_valid);
        dest.writeInt(is_delete);
        dest.writeInt(is_limit_activity);
        dest.writeParcelable(activity_base_info, flags);
        dest.writeLong(onsale_time);
        dest.writeInt(is_liked);
        dest.writeString(adm_comment);
        dest.writeParcelable(cover, flags);
        dest.writeInt(goods_type);
        dest.writeLong(createTime);
        dest.writeString(buyBackInfo);
        dest.writeString(goods_brief);
        dest.writeStringList(serviceIcon);
        dest.writeTypedList(goods_guarantee);
        dest.writeTypedList(goods_benefit_info);
        dest.writeParcelable(cartGuarantee, flags);
        dest.writeString(meowReduceTitle);
        dest.writeString(marketDesc);
        dest.writeInt(listType);
        dest.writeSerializable(recommendVo);
        dest.writeInt(expected_delivery_type);
        dest.writeInt(hasVoucher);
        dest.writeTypedList(goodsFittingsList);
        // writeValue records a type tag ahead of the value, and readValue uses that tag to choose
        // how to decode it.
        dest.writeValue(grade_desc_list);
        // These last two writes match the last two reads in the constructor; any later field
        // belongs after them on both sides.
        dest.writeInt(is_reserved);
        dest.writeDouble(priceChange);
    }
}
