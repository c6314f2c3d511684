/*
 * Holds one user's profile, counters, seller certification data and banner lists, and can be
 * passed between Android components as a Parcelable or stored through Java serialization. The
 * public constants give the user types, the genders, the full score of 48 and the single-bit
 * certification flags that are combined into auth_type. writeToParcel writes the parcelled fields
 * in one fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * exactly that order. Any field added to the parcel must be written and read at the same position
 * in both methods, or every later value is read from the wrong bytes.
 */
package com.talbenex.xianmao.framework.model;

import com.talbenex.framework.model.RecommendVo;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息
 */
public class UserInfoVo implements Parcelable, Serializable {

	/**
	 * Fixed at 1L so Java deserialization accepts previously stored instances; changing it makes
	 * those fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**用户类型*/
	public static final int USER_PERSONAL = 0x01;
	public static final int USER_SHOP_MALL = 0x02;
	public static final int USER_CAT_DIAMOND = 0x03;

    //性别
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    
    /**用户沾信信息*/
    public static final int FULL_SCORE = 48; //满星数
    
    /**素质认证类型*/
    public static final int AUTH_TYPE_INTEGRITY = 2;
    
    /**
     * Each flag is a distinct power of two, so flags can be OR-ed into auth_type and tested with a
     * mask, e.g. real-name plus golden seller is 0x01 | 0x08 = 0x09, and (0x09 &
     * AUTH_GOLDEN_SELLER) != 0 is true.
     */
    public static final int AUTH_REAL_NAME = 0x01; //实名认证
    public static final int AUTH_HONEST_SELLER = 0x02;  //诚信卖家
    public static final int AUTH_PREPAY_SELLER = 0x04; //预售卖家
    public static final int AUTH_GOLDEN_SELLER = 0x08; //金牌卖家
    public static final int AUTH_RETRIEVE_SELLER = 0x10; //信得过卖家
    public static final int AUTH_FLASHING_SELLER = 0x20; //闪电发货
    
    /** 素质认证 */
    private int auth_type; //用户的认证类型（按位组合）, 如： 二进制11表示：实名认证和诚信卖家

    private int user_id;
    private String username;
    private int gender;
    private long birthday;
    private String weixinId;
    private String avatar_url;
	private String front_url;
	private int bought_num;
	private int sold_num;
	private int goods_num; //商品数量
	private int like_num; //点赞数
	private int follow_num; //关注数
	private int fans_num;
	private int isfollowing;
	private int isfans;
	private int bonus_num; //优惠券张数
	private String summary;
	private int type;
	private String phone;
	/**
	 * Holds flag values one per element, kept apart from the auth_type bitmask; both are parcelled
	 * independently and nothing here keeps them consistent.
	 */
	private List<Integer> authTypes; //AUTH_REAL_NAME,AUTH_HONEST_SELLER
	private AutotrophyGoodsVo autotrophyGoodsVo;
	
	private int score;
	private int storeType; //商铺类型
	private String realName; //实名认证
	private String identifyCard; //身份证
	private List<ApproveTag> seller_promise_tags;   // “卖家保障”标签
	private List<ApproveTag> seller_cert_tags;	    // “诚信认证”标签
	private List<ApproveTag> seller_payment_tags;	// “信用支付”标签
	private int is_support_return;                  // 是否支持退货
	private int has_store;
	private int seller_rank;
	
	private List<RedirectItemVo> sellerBanners; //卖家广告banner栏
	
	public List<RecommendVo<RedirectItemVo>> getAdBanner() {
		return adBanner;
	}

	public void setAdBanner(List<RecommendVo<RedirectItemVo>> adBanner) {
		this.adBanner = adBanner;
	}
	
	private List<RecommendVo<RedirectItemVo>> adBanner; //广告位
	
	public String getWeinxin_id() {
		return weixinId;
	}

	public void setWeinxin_id(String weixinId) {
		this.weixinId = weixinId;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
	
	public int getAuth_type() {
		return auth_type;
	}

	public void setAuth_type(int auth_type) {
		this.auth_type = auth_type;
	}

	public List<ApproveTag> getSeller_promise_tags() {
		return seller_promise_tags;
	}

	/******* 第三方认证 ********/
	private List<String> thirdPart;
	
	public List<String> getThirdPart() {
		return thirdPart;
	}

	public void setThirdPart(List<String> thirdPart) {
		this.thirdPart = thirdPart;
	}
	
	/**
	 * Leaves every field at its default: 0 for numbers and null for strings, lists and nested
	 * objects.
	 */
	public UserInfoVo() {
		super();
	}
	
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setSeller_promise_tags(List<ApproveTag> seller_promise_tags) {
		this.seller_promise_tags = seller_promise_tags;
	}

	public List<ApproveTag> getSeller_cert_tags() {
		return seller_cert_tags;
	}

	public void setSeller_cert_tags(List<ApproveTag> seller_cert_tags) {
		this.seller_cert_tags = seller_cert_tags;
	}

	public List<ApproveTag> getSeller_payment_tags() {
		return seller_payment_tags;
	}

	public void setSeller_payment_tags(List<ApproveTag> seller_payment_tags) {
		this.seller_payment_tags = seller_payment_tags;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdentifyCard() {
		return identifyCard;
	}

	public void setIdentifyCard(String identifyCard) {
		this.identifyCard = identifyCard;
	}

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

	public int getSold_num() {
		return sold_num;
	}

	public void setSold_num(int sold_num) {
		this.sold_num = sold_num;
	}

	public int getBought_num() {
		return bought_num;
	}

	public void setBought_num(int bought_num) {
		this.bought_num = bought_num;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public List<Integer> getAuthTypes() { 
		return authTypes;
	}
	public void setAuthTypes(List<Integer> authTypes) { 
		this.authTypes = authTypes;
	}
	public AutotrophyGoodsVo getAutotrophyGoodsVo() {
		return autotrophyGoodsVo;
	}
	public void setAutotrophyGoodsVo(AutotrophyGoodsVo autotrophyGoodsVo) {
		this.autotrophyGoodsVo = autotrophyGoodsVo;
	}
    
    public int getStoreType() {
		return storeType;
	}

	public void setStoreType(int storeType) {
		this.storeType = storeType;
	}

	public List<RedirectItemVo> getSellerBanners() {
		return sellerBanners;
	}

	public void setSellerBanners(List<RedirectItemVo> sellerBanners) {
		this.sellerBanners = sellerBanners;
	}
	
	public int getBonus_num() {
		return bonus_num;
	}

	public void setBonus_num(int bonus_num) {
		this.bonus_num = bonus_num;
	}

	/******* Parcelable *******/

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format; the Parcel constructor must read the same
        // types in the same sequence, starting with user_id as an int and username as a string.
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
        dest.writeString(phone);
        dest.writeInt(score);
        // writeList tags each element with its type; a null list is written as length -1, which
        // the reader turns into an empty ArrayList rather than null.
        dest.writeList(authTypes);
        // Written with Java serialization inside the parcel; null is written as a null marker and
        // comes back as null.
        dest.writeSerializable(autotrophyGoodsVo);
        dest.writeInt(storeType);
        dest.writeString(realName);
        dest.writeString(identifyCard);
        // writeTypedList calls each ApproveTag's own writeToParcel; a null list is written as -1
        // and createTypedArrayList returns null for it, so null survives the round trip here.
        dest.writeTypedList(seller_promise_tags);
        dest.writeTypedList(seller_cert_tags);
        dest.writeTypedList(seller_payment_tags);
        dest.writeInt(is_support_return);
        dest.writeInt(has_store);
        dest.writeInt(seller_rank);
        dest.writeTypedList(sellerBanners);
        // A null list is read back as null by createStringArrayList.
        dest.writeStringList(thirdPart);
    }


    /**
     * Android finds this public static CREATOR field by reflection when unparcelling a UserInfoVo,
     * so it must keep this name and modifiers.
     */
    public static final Creator<UserInfoVo> CREATOR = new Creator<UserInfoVo>() {

        @Override
        public UserInfoVo createFromParcel(Parcel source) {
            return new UserInfoVo(source);
        }

        @Override
        public UserInfoVo[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new UserInfoVo[size];
        }
    };

    /**
     * Reads each field in the exact order writeToParcel wrote it; a type or position mismatch
     * shifts every following read.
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
    	goods_num =in.readInt();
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
    	// A fresh list is created first because readList appends into the list it is given; for a
    	// list written as null it stays empty.
    	authTypes = new ArrayList<>();
    	in.readList(authTypes, Integer.class.getClassLoader());
    	
    	// The cast throws ClassCastException if the serialized object at this position is not an
    	// AutotrophyGoodsVo; a null marker gives null.
    	autotrophyGoodsVo = (AutotrophyGoodsVo)in.readSerializable();
    	storeType = in.readInt();
    	realName = in.readString();
    	identifyCard = in.readString();
    	// The three tag lists are read with ApproveTag.CREATOR in the same promise, cert, payment
    	// order they were written.
    	seller_promise_tags = in.createTypedArrayList(ApproveTag.CREATOR);
    	seller_cert_tags = in.createTypedArrayList(ApproveTag.CREATOR);
    	seller_payment_tags = in.createTypedArrayList(ApproveTag.CREATOR);
    	is_support_return = in.readInt();
    	has_store = in.readInt();
    	seller_rank = in.readInt();
    	// Uses RedirectItemVo.CREATOR to rebuild each banner, matching the writeTypedList call for
    	// sellerBanners.
    	sellerBanners = in.createTypedArrayList(RedirectItemVo.CREATOR);
    	thirdPart = in.createStringArrayList();
    }
	
}
