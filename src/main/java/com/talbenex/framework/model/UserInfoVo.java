/*
 * Holds one user's profile, counters, seller tag lists and banner lists as a mutable bean that can
 * move between components either through an Android Parcel or through Java serialization.
 * Parcelling runs through writeToParcel and the Parcel constructor, which must handle the same
 * fields in the same order, and CREATOR links that constructor to the framework. The constants
 * give named values for gender, store kind and single-bit seller flags. Getters and setters only
 * read and assign fields with no checks, so each list getter returns the very list object that was
 * set.
 */
package com.talbenex.framework.model;

import com.talbenex.xianmao.framework.model.ApproveTag;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both Parcelable and Serializable. A Parcel uses the hand-written field order below,
 * while Java serialization works on the declared fields themselves and does not call
 * writeToParcel.
 */
public class UserInfoVo implements Parcelable, Serializable {

    /**
     * 男性用户
     */
    public static final int GENDER_MALE = 1;
    /**
     * 女性用户
     */
    public static final int GENDER_FEMALE = 2;
    /**
     * 达人用户标识
     */
    public static final int USER_CAT_DIAMOND = 3;
    /**
     * 个人店铺
     */
    public static final int USER_PERSONAL = 1;
    /**
     * 商家店铺
     */
    public static final int USER_SHOP_MALL = 2;

    /**
     * 实名认证
     */
    public static final int AUTH_REAL_NAME = 1 << 0;
    /**
     * 诚信背书
     */
    public static final int AUTH_HONEST_SELLER = 1 << 1;
    /**
     * 担保交易（预付款）
     */
    public static final int AUTH_PREPAY_SELLER = 1 << 2;
    /**
     * Bit value 8. Each AUTH_ constant here is a distinct power of two from 1 to 32, so flags can
     * be joined with | and tested with &. For example, AUTH_REAL_NAME | AUTH_PREPAY_SELLER gives
     * 5, and 5 & AUTH_PREPAY_SELLER gives 4, which is non-zero. AUTH_TYPE_INTEGRITY further down
     * has the value 2, the same as AUTH_HONEST_SELLER.
     */
    public static final int AUTH_GOLDEN_SELLER = 1 << 3;
    /**
     * 帮卖服务
     */
    public static final int AUTH_RETRIEVE_SELLER = 1 << 4;
    /**
     * 闪电发货
     */
    public static final int AUTH_FLASHING_SELLER = 1 << 5;

    /**
     * Fixed at 1 so that streams written earlier still match the class. A field added later reads
     * back as its default from an older stream, but a changed field type makes the read fail.
     */
    private static final long serialVersionUID = 1L;

    private int user_id;
    private String username;
    private String phone;
    private int gender;
    private long birthday;
    private String weixinId;
    private String avatar_url;
    private String front_url;
    private int bought_num;
    private int sold_num;
    private int goods_num;
    private int like_num;
    private int follow_num;
    private int fans_num;
    private int isfollowing;
    private int isfans;
    private int bonus_num;
    private int auth_type;
    private String summary;
    private int has_store;//商铺是否创建
    private int type;
    private int score;
    /**
     * Separate from the int auth_type. The Parcel constructor always gives this field a fresh
     * ArrayList, so an instance rebuilt from a Parcel never has it null.
     */
    private List<Integer> authTypes;
    private AutotrophyGoodsVo autotrophyGoodsVo;
    private int storeType;
    private String realName;
    private String identifyCard;
    private List<ApproveTag> seller_promise_tags;
    private List<ApproveTag> seller_cert_tags;
    private List<ApproveTag> seller_payment_tags;
    private int is_support_return;
    private int seller_rank;
    private List<RedirectItemVo> sellerBanners;
    private List<String> thirdPart;
    /**
     * Neither written by writeToParcel nor read by the Parcel constructor, so an instance rebuilt
     * from a Parcel has this field null. Only setAdBanner fills it.
     */
    private List<RecommendVo<RedirectItemVo>> adBanner;

    /**
     * Nothing in this class compares score with this value or limits setScore to it.
     */
    public static final int FULL_SCORE = 48;//满级

    /**
     * 小V商家认证
     */
    public static final int AUTH_TYPE_INTEGRITY = 1 << 1;

    /**
     * Leaves every field at its default: 0 for numbers and null for strings, lists and the goods
     * object.
     */
    public UserInfoVo() {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. Each read must match the write
     * at the same position in type and order. Swapping two reads, or adding a field on one side
     * only, shifts every later value; for example, reading phone before type would treat an int
     * slot as a string.
     */
    protected UserInfoVo(Parcel in) {
        user_id = in.readInt();
        username = in.readString();
        gender = in.readInt();
        birthday = in.readLong();
        weixinId = in.readString();
        avatar_url = in.readString();
        front_url = in.readString();
        bought_num = in.readInt();
        sold_num = in.readInt();
        goods_num = in.readInt();
        like_num = in.readInt();
        follow_num = in.readInt();
        fans_num = in.readInt();
        isfollowing = in.readInt();
        isfans = in.readInt();
        bonus_num = in.readInt();
        auth_type = in.readInt();
        summary = in.readString();
        type = in.readInt();
        phone = in.readString();
        score = in.readInt();
        // readList adds into an existing list rather than returning a new one, so an empty
        // ArrayList is created first. Integer's class loader is passed to resolve the element
        // class.
        authTypes = new ArrayList<>();
        in.readList(authTypes, Integer.class.getClassLoader());
        // The goods object travels inside the parcel through Java serialization, so its class must
        // stay Serializable and the cast must match what writeToParcel stores.
        autotrophyGoodsVo = (AutotrophyGoodsVo) in.readSerializable();
        storeType = in.readInt();
        realName = in.readString();
        identifyCard = in.readString();
        // Each typed list is built through ApproveTag.CREATOR as the counterpart of
        // writeTypedList. The three tag lists keep the same order on both sides.
        seller_promise_tags = in.createTypedArrayList(ApproveTag.CREATOR);
        seller_cert_tags = in.createTypedArrayList(ApproveTag.CREATOR);
        seller_payment_tags = in.createTypedArrayList(ApproveTag.CREATOR);
        is_support_return = in.readInt();
        // has_store is read here, after is_support_return and not near its declaration, because
        // the position follows the write order rather than the field order.
        has_store = in.readInt();
        seller_rank = in.readInt();
        sellerBanners = in.createTypedArrayList(RedirectItemVo.CREATOR);
        // Last slot in the Parcel; adBanner has no slot.
        thirdPart = in.createStringArrayList();
    }


    public List<RecommendVo<RedirectItemVo>> getAdBanner() {
        return adBanner;
    }

    public List<Integer> getAuthTypes() {
        return authTypes;
    }

    public int getUser_id() {
        return user_id;
    }

    /**
     * The accessor names spell weinxin_id while the field is weixinId; both this getter and
     * setWeinxin_id work on that one field.
     */
    public String getWeinxin_id() {
        return weixinId;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public int getGender() {
        return gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getFront_url() {
        return front_url;
    }

    public int getBought_num() {
        return bought_num;
    }

    public int getSold_num() {
        return sold_num;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public int getLike_num() {
        return like_num;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public int getFans_num() {
        return fans_num;
    }


    public int getIsfollowing() {
        return isfollowing;
    }

    public int getIs_support_return() {
        return is_support_return;
    }

    public int getIsfans() {
        return isfans;
    }

    public int getBonus_num() {
        return bonus_num;
    }

    public int getAuth_type() {
        return auth_type;
    }

    public String getSummary() {
        return summary;
    }

    public int getType() {
        return type;
    }

    public int getScore() {
        return score;
    }

    public int getStoreType() {
        return storeType;
    }

    public AutotrophyGoodsVo getAutotrophyGoodsVo() {
        return autotrophyGoodsVo;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdentifyCard() {
        return identifyCard;
    }

    public List<ApproveTag> getSeller_promise_tags() {
        return seller_promise_tags;
    }

    public List<ApproveTag> getSeller_cert_tags() {
        return seller_cert_tags;
    }

    public List<ApproveTag> getSeller_payment_tags() {
        return seller_payment_tags;
    }

    public int getSeller_rank() {
        return seller_rank;
    }

    public int getHas_store() {
        return has_store;
    }

    public List<RedirectItemVo> getSellerBanners() {
        return sellerBanners;
    }

    public List<String> getThirdPart() {
        return thirdPart;
    }

    public void setAdBanner(List<RecommendVo<RedirectItemVo>> adBanner) {
        this.adBanner = adBanner;
    }

    public void setAutotrophyGoodsVo(AutotrophyGoodsVo autotrophyGoodsVo) {
        this.autotrophyGoodsVo = autotrophyGoodsVo;
    }

    public void setAuthTypes(List<Integer> authTypes) {
        this.authTypes = authTypes;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setWeinxin_id(String weixinId) {
        this.weixinId = weixinId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setFront_url(String front_url) {
        this.front_url = front_url;
    }

    public void setBought_num(int bought_num) {
        this.bought_num = bought_num;
    }

    public void setSold_num(int sold_num) {
        this.sold_num = sold_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public void setIsfollowing(int isfollowing) {
        this.isfollowing = isfollowing;
    }

    public void setIsfans(int isfans) {
        this.isfans = isfans;
    }

    public void setBonus_num(int bonus_num) {
        this.bonus_num = bonus_num;
    }

    public void setAuth_type(int auth_type) {
        this.auth_type = auth_type;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setIs_support_return(int is_support_return) {
        this.is_support_return = is_support_return;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdentifyCard(String identifyCard) {
        this.identifyCard = identifyCard;
    }

    public void setSeller_promise_tags(List<ApproveTag> seller_promise_tags) {
        this.seller_promise_tags = seller_promise_tags;
    }

    public void setSeller_cert_tags(List<ApproveTag> seller_cert_tags) {
        this.seller_cert_tags = seller_cert_tags;
    }

    public void setSeller_payment_tags(List<ApproveTag> seller_payment_tags) {
        this.seller_payment_tags = seller_payment_tags;
    }

    public void setSeller_rank(int seller_rank) {
        this.seller_rank = seller_rank;
    }

    public void setHas_store(int has_store) {
        this.has_store = has_store;
    }

    public void setSellerBanners(List<RedirectItemVo> sellerBanners) {
        this.sellerBanners = sellerBanners;
    }

    public void setThirdPart(List<String> thirdPart) {
        this.thirdPart = thirdPart;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(user_id);
        dest.writeString(username);
        dest.writeInt(gender);
        dest.writeLong(birthday);
        dest.writeString(weixinId);
        dest.writeString(avatar_url);
        dest.writeString(front_url);
        dest.writeInt(bought_num);
        dest.writeInt(sold_num);
        dest.writeInt(goods_num);
        dest.writeInt(like_num);
        dest.writeInt(follow_num);
        dest.writeInt(fans_num);
        dest.writeInt(isfollowing);
        dest.writeInt(isfans);
        dest.writeInt(bonus_num);
        dest.writeInt(auth_type);
        dest.writeString(summary);
        dest.writeInt(type);
        // phone is written after type, not next to username, and the constructor reads it at the
        // same position.
        dest.writeString(phone);
        dest.writeInt(score);
        // writeList tags each Integer with its type, which is why the reader only needs a class
        // loader.
        dest.writeList(authTypes);
        dest.writeSerializable(autotrophyGoodsVo);
        dest.writeInt(storeType);
        dest.writeString(realName);
        dest.writeString(identifyCard);
        dest.writeTypedList(seller_promise_tags);
        dest.writeTypedList(seller_cert_tags);
        dest.writeTypedList(seller_payment_tags);
        dest.writeInt(is_support_return);
        dest.writeInt(has_store);
        dest.writeInt(seller_rank);
        // Read back through RedirectItemVo.CREATOR, so the element class must keep that Creator.
        dest.writeTypedList(sellerBanners);
        dest.writeStringList(thirdPart);
    }

    /**
     * The framework looks up this public static field by name to rebuild UserInfoVo from a Parcel;
     * newArray sizes the arrays used when a Parcel holds several instances.
     */
    public static final Creator<UserInfoVo> CREATOR = new Creator<UserInfoVo>() {
        @Override
        public UserInfoVo createFromParcel(Parcel in) {
            return new UserInfoVo(in);
        }

        @Override
        public UserInfoVo[] newArray(int size) {
            return new UserInfoVo[size];
        }
    };
}
