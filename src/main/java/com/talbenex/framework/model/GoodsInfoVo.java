/*
 * Holds one goods item's identity, seller, pictures, prices, stats, liked users, several tag
 * groups, status flags, activity and grade descriptions, guarantees, fittings and a recommendation
 * block, and moves it through Android's Parcel or Java serialization. Most members are plain
 * accessors that store and return values unchanged. getExpectedDelivery turns the stored delivery
 * code into display text from a string-array resource, and the static isSupportType tests one bit
 * of a support-type value. writeToParcel and the protected Parcel constructor follow one fixed
 * field order that both must keep in step, and CREATOR connects that constructor to Parcel
 * readers.
 */
package com.talbenex.framework.model;

import com.talbenex.xianmao.framework.model.GoodsGuaranteeVo;
import com.talbenex.xianmao.framework.model.GoodsFitting;
import com.talbenex.xianmao.framework.model.ApproveTag;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talbenex.publish.lib.model.GradeRoot;
import com.talbenex.xianmao.R;

import java.io.Serializable;
import java.util.List;

public class GoodsInfoVo implements Parcelable, Serializable {
    public static final int ServiceType_User = 1;
    public static final int ServiceType_Shop = 2;

    /**
     * Codes for goods_type; setGoods_type accepts any int, so values other than these are stored
     * and parcelled as given.
     */
    public static final int GOODS_TYPE_MALL = 1;
    public static final int GOODS_TYPE_SERVICE_CLEAR = 3;
    public static final int GOODS_TYPE_SERVICE_IDENTIFY = 4;
    public static final int GOODS_TYPE_SERVICE_FIX = 5;


    /**
     * Version tag for the Java serialization form; changing it makes objects serialized under the
     * old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Starts as null and stays null until set or read from a parcel; writeStringList and
     * createStringArrayList carry a null list through as null.
     */
    private List<String> serviceIcon = null;

    /**
     * Mask for isSupportType: the lowest bit of a support-type value.
     */
    private static final int GOODS_SUPPORT_TYPE = 1;
    private long modify_time;

    private int listType;

    /**
     * Tests only the lowest bit of the argument and ignores the others: 1 and 3 give true, 0 and 2
     * give false. It reads no instance state, so a caller checking this object passes
     * getSupport_type() in.
     */
    public static final boolean isSupportType(int supportType) {
        return (supportType & GOODS_SUPPORT_TYPE) == GOODS_SUPPORT_TYPE;
    }

    private String goods_id;
    private String goods_name;
    private UserInfoVo seller_info;
    private String main_pic_url;
    private List<PictureVo> gallary;
    private String thumb_url;
    private String summary;
    private double market_price;
    private double shop_price;
    private GoodsStatVo goods_stat;
    private List<UserAvatarVo> liked_users;
    private int fit_people;
    private int support_type;
    private int service_type;
    private ApproveTag service_tag;
    private ApproveTag support_return_tag;
    /**
     * Kept apart from promiseTags below: the two lists have their own accessors and parcel slots,
     * so setting one leaves the other untouched.
     */
    private List<ApproveTag> promise_tags;
    private List<ApproveTag> promiseTags;
    private int grade;
    private ApproveTag grade_tag;
    private List<ApproveTag> cert_tags;
    private List<ApproveTag> payment_tags;
    private int status;
    private int is_valid;
    private int is_delete;
    private int is_limit_activity;
    private int expected_delivery_type;
    private ActivityBaseInfoVo activity_base_info;
    private GradeRoot grade_desc_list;
    private long onsale_time;
    private int is_liked;

    private String adm_comment;
    private PictureVo cover;
    private List<GoodsGuaranteeVo> goods_guarantee;

    public int getExpected_delivery_type() {
        return expected_delivery_type;
    }

    public void setExpected_delivery_type(int expected_delivery_type) {
        this.expected_delivery_type = expected_delivery_type;
    }

    /**
     * Maps the 1-based expected_delivery_type onto the zero-based release_deliver_picker_item
     * array: type 1 gives element 0, type 2 gives element 1. Type 0 (the value when never set),
     * any negative type, or a type above the array length returns null, so callers must handle a
     * null label. The array is loaded from resources on each call.
     */
    public String getExpectedDelivery(Context context){
        String[] devieryStr = context.getResources().getStringArray(R.array.release_deliver_picker_item);
        int index = expected_delivery_type - 1;
        return index >= 0 && index < devieryStr.length?devieryStr[index]:null;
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

    /**
     * Declared between its accessors; it is parcelled right after goods_guarantee.
     */
    private List<GoodsGuaranteeVo> goods_benefit_info;

    public GoodsGuaranteeVo getCartGuarantee() {
        return cartGuarantee;
    }

    public void setCartGuarantee(GoodsGuaranteeVo cartGuarantee) {
        this.cartGuarantee = cartGuarantee;
    }

    /**
     * Single guarantee, unlike the two guarantee lists above; written with writeParcelable, so it
     * may be null.
     */
    private GoodsGuaranteeVo cartGuarantee;


    private String goods_brief;

    public void setGoods_brief(String goods_brief) {
        this.goods_brief = goods_brief;
    }

    public String getGoods_brief() {
        return goods_brief;

    }

    public List<String> getServiceIcon() {
        return serviceIcon;
    }

    public void setServiceIcon(List<String> serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    private int goods_type;

    public PictureVo getCover() {
        return cover;
    }

    public void setCover(PictureVo cover) {
        this.cover = cover;
    }

    private long createTime;

    private String buyBackInfo;

    public String getMeowReduceTitle() {
        return meowReduceTitle;
    }

    public void setMeowReduceTitle(String meowReduceTitle) {
        this.meowReduceTitle = meowReduceTitle;
    }

    private String meowReduceTitle;

    private String marketDesc;

    public int getHasVoucher() {
        return hasVoucher;
    }

    public void setHasVoucher(int hasVoucher) {
        this.hasVoucher = hasVoucher;
    }

    private int hasVoucher;

    private List<GoodsFitting> goodsFittingsList;

    public List<GoodsFitting> getGoodsFittingsList() {
        return goodsFittingsList;
    }

    public void setGoodsFittingsList(List<GoodsFitting> goodsFittingsList) {
        this.goodsFittingsList = goodsFittingsList;
    }

    public String getMarketDesc() {
        return marketDesc;
    }

    public void setMarketDesc(String marketDesc) {
        this.marketDesc = marketDesc;
    }

    public void setBuyBackInfo(String buyBackInfo) {
        this.buyBackInfo = buyBackInfo;
    }

    public String getBuyBackInfo() {
        return buyBackInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAdm_comment() {
        return adm_comment;
    }

    public void setAdm_comment(String adm_comment) {
        this.adm_comment = adm_comment;
    }

    /**
     * Parcelled with writeSerializable, not as a Parcelable, so the RecommendVo object and
     * everything it references must be serializable or writeToParcel fails at runtime.
     */
    private RecommendVo<RedirectItemVo> recommendVo;

    public RecommendVo<RedirectItemVo> getRecommendVo() {
        return recommendVo;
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

    public UserInfoVo getSeller_info() {
        return seller_info;
    }

    public void setSeller_info(UserInfoVo seller_info) {
        this.seller_info = seller_info;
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

    public int getFit_people() {
        return fit_people;
    }

    public void setFit_people(int fit_people) {
        this.fit_people = fit_people;
    }

    public int getSupport_type() {
        return support_type;
    }

    public void setSupport_type(int support_type) {
        this.support_type = support_type;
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

    public ApproveTag getSupport_return_tag() {
        return support_return_tag;
    }

    public void setSupport_return_tag(ApproveTag support_return_tag) {
        this.support_return_tag = support_return_tag;
    }

    public List<ApproveTag> getPromise_tags() {
        return promise_tags;
    }

    public void setPromise_tags(List<ApproveTag> promise_tags) {
        this.promise_tags = promise_tags;
    }

    public List<ApproveTag> getPromiseTags() {
        return promiseTags;
    }

    public void setPromiseTags(List<ApproveTag> promiseTags) {
        this.promiseTags = promiseTags;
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

    public GradeRoot getGrade_desc_list() {
        return grade_desc_list;
    }

    public void setGrade_desc_list(GradeRoot grade_desc_list) {
        this.grade_desc_list = grade_desc_list;
    }

    public void setOnsale_time(long onsale_time) {
        this.onsale_time = onsale_time;
    }

    public long getOnsale_time() {
        return onsale_time;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    /**
     * Leaves every field at its Java default: 0 for numbers, null for references, including
     * serviceIcon.
     */
    public GoodsInfoVo() {
    }

    @Override
    public int describeContents() {
        // Returns 0: the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format, and the constructor reads in exactly this
        // sequence. A new field must go in at the same position in both methods; a mismatch shifts
        // every later read onto the wrong bytes and can throw or yield garbage values.
        dest.writeLong(this.modify_time);
        dest.writeString(this.goods_id);
        dest.writeString(this.goods_name);
        // Nested Parcelable members may be null: writeParcelable writes the class name first, and
        // readParcelable returns null for a null entry.
        dest.writeParcelable(this.seller_info, flags);
        dest.writeString(this.main_pic_url);
        dest.writeTypedList(this.gallary);
        dest.writeString(this.thumb_url);
        dest.writeString(this.summary);
        dest.writeDouble(this.market_price);
        dest.writeDouble(this.shop_price);
        dest.writeParcelable(this.goods_stat, flags);
        dest.writeTypedList(this.liked_users);
        dest.writeInt(this.fit_people);
        dest.writeInt(this.support_type);
        dest.writeInt(this.service_type);
        dest.writeParcelable(this.service_tag, flags);
        dest.writeParcelable(this.support_return_tag, flags);
        dest.writeTypedList(this.promise_tags);
        dest.writeTypedList(this.promiseTags);
        dest.writeInt(this.grade);
        dest.writeParcelable(this.grade_tag, flags);
        dest.writeTypedList(this.cert_tags);
        dest.writeTypedList(this.payment_tags);
        dest.writeInt(this.status);
        dest.writeInt(this.is_valid);
        dest.writeInt(this.is_delete);
        dest.writeInt(this.is_limit_activity);
        dest.writeParcelable(this.activity_base_info, flags);
        dest.writeLong(this.onsale_time);
        dest.writeInt(this.is_liked);
        dest.writeString(this.adm_comment);
        dest.writeParcelable(this.cover, flags);
        dest.writeInt(this.goods_type);
        dest.writeLong(this.createTime);
        dest.writeString(this.buyBackInfo);
        dest.writeString(this.goods_brief);
        // Strings are written one by one after a count; a null list is recorded as null and read
        // back as null.
        dest.writeStringList(this.serviceIcon);
        dest.writeTypedList(this.goods_guarantee);
        dest.writeTypedList(this.goods_benefit_info);
        dest.writeParcelable(this.cartGuarantee, flags);
        dest.writeString(this.meowReduceTitle);
        dest.writeString(this.marketDesc);
        dest.writeInt(this.listType);
        // The only member stored as a Java serialization stream inside the parcel; it is slower
        // than the typed calls around it and requires the whole object graph to be serializable.
        dest.writeSerializable(this.recommendVo);
        dest.writeInt(this.expected_delivery_type);
        dest.writeInt(this.hasVoucher);
        dest.writeTypedList(this.goodsFittingsList);
        // writeValue writes a type tag, then chooses an encoding from the runtime type, so
        // grade_desc_list must be of a type Parcel.writeValue supports, otherwise the call throws
        // at runtime.
        dest.writeValue(this.grade_desc_list);
    }

    /**
     * Reads back in the writeToParcel order. Nested objects are rebuilt through their CREATOR
     * fields or with the class loader of the declared type, so those types must stay Parcelable
     * for this to work.
     */
    protected GoodsInfoVo(Parcel in) {
        this.modify_time = in.readLong();
        this.goods_id = in.readString();
        this.goods_name = in.readString();
        this.seller_info = in.readParcelable(UserInfoVo.class.getClassLoader());
        this.main_pic_url = in.readString();
        this.gallary = in.createTypedArrayList(PictureVo.CREATOR);
        this.thumb_url = in.readString();
        this.summary = in.readString();
        this.market_price = in.readDouble();
        this.shop_price = in.readDouble();
        this.goods_stat = in.readParcelable(GoodsStatVo.class.getClassLoader());
        this.liked_users = in.createTypedArrayList(UserAvatarVo.CREATOR);
        this.fit_people = in.readInt();
        this.support_type = in.readInt();
        this.service_type = in.readInt();
        this.service_tag = in.readParcelable(ApproveTag.class.getClassLoader());
        this.support_return_tag = in.readParcelable(ApproveTag.class.getClassLoader());
        this.promise_tags = in.createTypedArrayList(ApproveTag.CREATOR);
        this.promiseTags = in.createTypedArrayList(ApproveTag.CREATOR);
        this.grade = in.readInt();
        this.grade_tag = in.readParcelable(ApproveTag.class.getClassLoader());
        this.cert_tags = in.createTypedArrayList(ApproveTag.CREATOR);
        this.payment_tags = in.createTypedArrayList(ApproveTag.CREATOR);
        this.status = in.readInt();
        this.is_valid = in.readInt();
        this.is_delete = in.readInt();
        this.is_limit_activity = in.readInt();
        this.activity_base_info = in.readParcelable(ActivityBaseInfoVo.class.getClassLoader());
        this.onsale_time = in.readLong();
        this.is_liked = in.readInt();
        this.adm_comment = in.readString();
        this.cover = in.readParcelable(PictureVo.class.getClassLoader());
        this.goods_type = in.readInt();
        this.createTime = in.readLong();
        this.buyBackInfo = in.readString();
        this.goods_brief = in.readString();
        this.serviceIcon = in.createStringArrayList();
        this.goods_guarantee = in.createTypedArrayList(GoodsGuaranteeVo.CREATOR);
        this.goods_benefit_info = in.createTypedArrayList(GoodsGuaranteeVo.CREATOR);
        this.cartGuarantee = in.readParcelable(GoodsGuaranteeVo.class.getClassLoader());
        this.meowReduceTitle = in.readString();
        this.marketDesc = in.readString();
        this.listType = in.readInt();
        // Unchecked cast: readSerializable returns a plain Serializable and the generic argument
        // cannot be checked at runtime, so a wrong element type only surfaces when elements are
        // used.
        this.recommendVo = (RecommendVo<RedirectItemVo>) in.readSerializable();
        this.expected_delivery_type = in.readInt();
        this.hasVoucher = in.readInt();
        this.goodsFittingsList = in.createTypedArrayList(GoodsFitting.CREATOR);
        // readValue consumes the type tag written by writeValue and uses GradeRoot's class loader
        // to rebuild the value; the cast throws ClassCastException if some other type was written.
        this.grade_desc_list = (GradeRoot) in.readValue(GradeRoot.class.getClassLoader());
    }

    /**
     * Parcel readers use this to rebuild instances; newArray only allocates an array of nulls of
     * the requested size.
     */
    public static final Creator<GoodsInfoVo> CREATOR = new Creator<GoodsInfoVo>() {
        @Override
        public GoodsInfoVo createFromParcel(Parcel source) {
            return new GoodsInfoVo(source);
        }

        @Override
        public GoodsInfoVo[] newArray(int size) {
            return new GoodsInfoVo[size];
        }
    };
}
